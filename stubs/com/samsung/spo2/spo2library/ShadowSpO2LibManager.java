/*
 * Stand-in for the native SpO2 algorithm library libspo2.so (not to be had), as the host runs it: a
 * Robolectric shadow that gives SpO2LibManager's native methods a plain body, and skips the library
 * load of its static initializer. funcr collects the IR and red signals and, after 100 still
 * samples, estimates SpO2 by the ratio of ratios; out = {status, SpO2, grade, 0}.
 */
package com.samsung.spo2.spo2library;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(SpO2LibManager.class)
public class ShadowSpO2LibManager {
    private static final int WAIT = 0;
    private static final int COMPLETE = 2;
    private static final int MOTION = -4;
    private static final int LOWSQ = -5;
    private static final int SAMPLES = 100;

    private final List<int[]> mSignals = new ArrayList<>();

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected synchronized void funci() {
        mSignals.clear();
    }

    @Implementation
    protected synchronized void funcd() {
        mSignals.clear();
    }

    @Implementation
    protected synchronized int funcr(int[] signals, float[] acc, int extra1, int extra2, int[] out) {
        double gravity = Math.sqrt(acc[0] * acc[0] + acc[1] * acc[1] + acc[2] * acc[2]);
        if (Math.abs(gravity - 9.81) > 2.0) {
            mSignals.clear();
            out[0] = MOTION;
            return 0;
        }
        mSignals.add(new int[] {signals[0], signals[1]});
        if (mSignals.size() < SAMPLES) {
            out[0] = WAIT;
            return 0;
        }
        double irRatio = acOverDc(0);
        double redRatio = acOverDc(1);
        mSignals.clear();
        if (irRatio < 0.001 || redRatio <= 0) {
            out[0] = LOWSQ;
            return 0;
        }
        double ratio = redRatio / irRatio;
        out[0] = COMPLETE;
        out[1] = (int) Math.round(Math.max(70, Math.min(100, 110 - 25 * ratio)));
        out[2] = irRatio > 0.01 ? 2 : 1;
        return 0;
    }

    private double acOverDc(int index) {
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        double sum = 0;
        for (int[] signal : mSignals) {
            min = Math.min(min, signal[index]);
            max = Math.max(max, signal[index]);
            sum += signal[index];
        }
        double dc = sum / mSignals.size();
        return dc == 0 ? 0 : (max - min) / dc;
    }
}
