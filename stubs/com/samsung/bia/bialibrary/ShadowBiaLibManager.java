/*
 * Stand-in for the native BIA algorithm library libbialibrary.so (not to be had), as the host runs it:
 * a Robolectric shadow that gives BiaLibManager's native methods a plain body, and skips the library
 * load of its static initializer. It turns ten frames of ADC values into an impedance and the body
 * composition by common BIA regressions on the user's height, weight, age and gender.
 */
package com.samsung.bia.bialibrary;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(BiaLibManager.class)
public class ShadowBiaLibManager {
    private static float sMax;
    private static int sGender;
    private static int sAge;
    private static float sWeight;
    private static float sHeight;
    private static int[] sInput = new int[0];

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void biaUserInit(float max, float gain, int gender, int age, float weight, float height, float factor) {
        sMax = max;
        sGender = gender;
        sAge = age;
        sWeight = weight;
        sHeight = height;
    }

    @Implementation
    protected static void biaUserAlloc(int[] input) {
        sInput = input.clone();
    }

    @Implementation
    protected static Object biaUserMain() {
        BiaResult result = new BiaResult();
        long sum = 0;
        int count = 0;
        for (int value : sInput) {
            if (value != 0) {
                sum += Math.abs(value);
                count++;
            }
        }
        if (count == 0 || sMax <= 0 || sWeight <= 0) {
            result.err_cod = 1;
            return result;
        }
        // impedance in ohm: full scale of the ADC is 1000 ohm
        float impedance = (sum / (float) count) * 1000f / sMax;
        result.bod_mag = impedance;
        result.tbw = Math.max(0f, 0.372f * sHeight * sHeight / impedance + 3.05f * Math.max(sGender, 0) + 0.142f * sWeight - 0.069f * sAge);
        result.ffm = Math.min(sWeight, result.tbw / 0.732f);
        result.bfm = sWeight - result.ffm;
        result.bfr = result.bfm / sWeight * 100f;
        result.ffr = 100f - result.bfr;
        result.smm = 0.566f * result.ffm;
        result.smr = result.smm / sWeight * 100f;
        result.bmr = 370f + 21.6f * result.ffm;
        return result;
    }

    @Implementation
    protected static String biaUserGetAlgoVer() {
        return "stand-in";
    }

    @Implementation
    protected static void biaUserSetNvParam(float[] params, int index, int algoType) {
    }
}
