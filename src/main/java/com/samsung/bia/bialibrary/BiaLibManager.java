/*
 * Wraps a native body-composition library: it passes calibration and user data in, buffers raw
 * sample frames, hands each full buffer to native code and reports the result or error to a
 * listener. The fields hold state shared across calls, and the order matters: setModel, then
 * loadNvParams (which picks algoType and frameSize via selectAlgo), setUserInfo and setBodyFactor,
 * then init, which copies the stored user values to native code, then repeated feedSamples calls.
 */
package com.samsung.bia.bialibrary;

import android.util.Log;

import com.samsung.bia.bialibrary.BiaErrorCode;
import com.samsung.bia.bialibrary.BiaMeasuringListener;
import com.samsung.bia.bialibrary.Gender;

import java.util.Arrays;

public class BiaLibManager {

    public BiaResult result;
    public BiaMeasuringListener measuringListener;

    public int[] sampleBuffer = new int[320];
    public int sampleCount;

    public float bodyFactor;
    public int gender; // -1: not define, 0: female, 1: male
    public int age;
    public float weight;
    public float height;
    public int frameSize;
    public float maxValue;
    public float gain;
    public int algoType;
    public String algoVersion;
    public String model;
    public String hwVersion;
    public int nvParamIndex;

    static {
        System.loadLibrary("bialibrary");
    }

    public BiaLibManager() {
        this.result = new BiaResult();
    }

    public void setMeasuringListener(BiaMeasuringListener listener) {
        measuringListener = listener;
    }

    public static native void biaUserInit(float max, float gain, int gender, int age, float weight, float height, float factor);
    public static native Object biaUserMain();
    public static native void biaUserAlloc(int[] input);
    public static native String biaUserGetAlgoVer();
    public static native void biaUserSetNvParam(float[] params, int index, int algoType);

    public void feedSamples(int[] adc) {
        // sampleCount stays a multiple of frameSize, so i % frameSize maps the slice back to adc
        // indices, e.g. frameSize 12 and sampleCount 24 copy adc[0..11] into slots 24..35.
        for ( int i = sampleCount; i < sampleCount + frameSize; i++ ) {
            sampleBuffer[i] = adc[(i % frameSize)];
        }

        sampleCount += frameSize;

        // Ten frames fill the buffer: 320 samples at frame size 32, 240 at 24, 120 at 12.
        // measuringListener must be set by then.
        if (sampleCount == frameSize * 10) {
            biaUserAlloc(sampleBuffer);
            result = (BiaResult) biaUserMain();

            // Codes that map to NONE go to onMeasuring, all others to onError.
            BiaErrorCode errorCode = BiaErrorCode.fromCode(result.err_cod);
            if (errorCode == BiaErrorCode.NONE) {
                measuringListener.onMeasuring(result);
            } else {
                measuringListener.onError(errorCode);
            }
            sampleCount = 0;
            Log.i("BIALibrary", "BIA_ADC = : " + Arrays.toString(adc));
        }
    }

    /**
     * Fixes max value and gain, then passes them with the stored user values to native init, so
     * setUserInfo and setBodyFactor must come first.
     */
    public void init() {
        sampleCount = 0;
        maxValue = 50000.0F;
        gain = 2.0F;
        nvParamIndex = 0;

        biaUserInit(maxValue, gain, gender, age, weight, height, bodyFactor);

        algoVersion = biaUserGetAlgoVer();
        Log.e("BIALibrary", "BAV: " + algoVersion);
    }

    /**
     * A null or unknown model falls back to algoType 40 with frame size 32.
     */
    public final void selectAlgo(){
        if ( model != null && model.equals("AFE4500S") ) {	// AFE4500S Algo
            if ( hwVersion != null && hwVersion.contains("GW6")) {
                algoType = 60;
            } else if ( hwVersion != null && hwVersion.contains("GW5")) {
                algoType = 50;
            } else {
                algoType = 40;
            }
            frameSize = 32;
        } else if (model != null && model.equals("ADPD6000")) { 	// ADPD6000 Algo
            if ( hwVersion != null && hwVersion.contains("GW5")) {
                algoType = 51;
            } else {
                algoType = 41;
            }
            frameSize = 12;
        } else if (model != null && model.equals("ADPD7000")) { 	// ADPD7000 Algo
            algoType = 61;
            frameSize = 24;
        } else {
            algoType = 40;
            frameSize = 32;
        }
        Log.i( "BIALibrary", "setAlgo: " + algoType + " , " + frameSize );
    }

    public void setModel(String arg){

        model = arg;
        Log.i("BIALibrary", "BIA : " + model);
    }

    /**
     * The token count picks the layout: 34 tokens put the count in token 0, values from token 1
     * and the index in token 33; 35 put the count in token 1, values from token 2 and the index in
     * token 34; 36 add a hardware version in token 35. Other counts log an error and skip the
     * native call, but selectAlgo still runs.
     */
    public void loadNvParams(char[] NVParams) {
        String NVParam = String.valueOf(NVParams);
        float[] MM = new float[32];
        int arrLen;
        int sIndex;
        boolean bValid = false;
        long temp;

        int i = 0;

        String[] change = NVParam.split(" ");

        Log.i("BIALibrary", "BIA NV : " + change.length);
        if(change.length == 34){  // aFE4500 8 param
            bValid = true;
            arrLen = Integer.parseInt(change[i]);
            i++;
            sIndex = 33;
        }
        else if(change.length == 35){ // ADPD6000 6 param
            bValid = true;
            arrLen = Integer.parseInt(change[1]);
            i = 2;
            sIndex = 34;
        }
        else if(change.length == 36){ // ADPD6000 6 param, hardware version last
            bValid = true;
            arrLen = Integer.parseInt(change[1]);
            i = 2;
            sIndex = 34;
            // Set before selectAlgo so the hardware version can affect the algorithm choice.
            hwVersion = change[35];
        }
        else{
            Log.e("BIALibrary", "BIA NV length error : " +  change.length);
            arrLen = 0;
            i = 0;
            sIndex = 0;
        }

        selectAlgo();

        if(bValid){
            // Parameters are hex-encoded float bit patterns
            for(int j = i; j < i + arrLen; j++){
                // Parsed as a long so tokens with the top bit set, such as bf800000, don't
                // overflow; narrowing to int keeps the 32 bits, so 3f800000 becomes 1.0f.
                temp = Long.parseLong(change[j], 16);
                MM[j - i] = Float.intBitsToFloat((int) temp);
            }
            nvParamIndex = Integer.parseInt(change[sIndex].trim());
            biaUserSetNvParam(MM, nvParamIndex, algoType);
        }
    }

    /**
     * Maps gender to 1, 0 or -1 and logs a 32-entry array whose first four entries mix gender,
     * age, and weight and height times ten, the rest random 1..10000. E.g. male, 30, 70.5, 175.0:
     * 1+30+705+1750 = 2486.
     */
    public void setUserInfo(Gender genderType, int age, float weight, float height) {
        if (genderType == Gender.MALE) {
            this.gender = 1;
        } else if (genderType == Gender.FEMALE) {
            this.gender = 0;
        } else {
            this.gender = -1;
        }
        this.age = age;
        this.weight = weight;
        this.height = height;

        int iWeight = Math.round(weight*10);
        int iHeight = Math.round(height*10);
        int[] sSN = new int[32];
        sSN[0] = gender + age + iWeight + iHeight;
        sSN[1] = gender * 3 + age + iWeight * 3 + iHeight;
        sSN[2] = gender * 3 + age * 3 + iWeight + iHeight;
        sSN[3] = gender * 3 + age + iWeight + iHeight * 3;
        for (int i = 4; i < 32; i++)
            sSN[i] = (int) (Math.random() * 10000) + 1;
        Log.e("BIALibrary",sSN[0]+","+  sSN[1]+","+  sSN[2]+","+  sSN[3]+","+  sSN[4]+","+  sSN[5]+","+  sSN[6]+","+  sSN[7]+","+  sSN[8]+","+  sSN[9]+","+  sSN[10]+","+  sSN[11]+","+  sSN[12]+","+  sSN[13]+","+  sSN[14]+","+  sSN[15]+","+  sSN[16]+","+  sSN[17]+","+  sSN[18]+","+  sSN[19]+","+  sSN[20]+","+  sSN[21]+","+  sSN[22]+","+  sSN[23]+","+  sSN[24]+","+  sSN[25]+","+  sSN[26]+","+  sSN[27]+","+  sSN[28]+","+  sSN[29]+","+  sSN[30]+","+  sSN[31]);
    }
    public void setBodyFactor(float factor) {
        this.bodyFactor = factor;
    }
}
