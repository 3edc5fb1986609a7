/*
 * Stand-in for the native sweat-loss estimator libdehydration_jni.so (not to be had), as the host runs
 * it: a Robolectric shadow that gives DehydrationLibManager's native methods a plain body, and skips the
 * library load of its static initializer. It estimates the loss in ml over the time the data spans,
 * at a rate that grows with heart rate and temperature above rest.
 */
package com.samsung.dehydration;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

@Implements(DehydrationLibManager.class)
public class ShadowDehydrationLibManager {
    private final Map<String, double[]> mSums = new HashMap<>();
    private long mFirstTime = Long.MAX_VALUE;
    private long mLastTime = Long.MIN_VALUE;
    private float mWeight;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected int createEstimatorObject(int sex, float weight, float height, int gender, int age) {
        mSums.clear();
        mWeight = weight;
        return weight > 0 && height > 0 ? 0 : -1;
    }

    @Implementation
    protected void deleteEstimatorObject() {
        mSums.clear();
        mFirstTime = Long.MAX_VALUE;
        mLastTime = Long.MIN_VALUE;
    }

    @Implementation
    protected synchronized int accumulateDataNative(String type, long[] timeStamp, float[] values) {
        if (timeStamp == null || values == null || values.length == 0) {
            return 4;
        }
        double[] sum = mSums.get(type);
        if (sum == null) {
            sum = new double[2];
            mSums.put(type, sum);
        }
        for (float value : values) {
            sum[0] += value;
            sum[1]++;
        }
        for (long time : timeStamp) {
            mFirstTime = Math.min(mFirstTime, time);
            mLastTime = Math.max(mLastTime, time);
        }
        return 0;
    }

    @Implementation
    protected synchronized Object[] predictSweatLoss() {
        if (mWeight <= 0 || mLastTime < mFirstTime) {
            return new Object[] {-1, 0f};
        }
        double hours = (mLastTime - mFirstTime) / 3_600_000.0;
        double rate = 300 + 5 * Math.max(0, mean("bpm", 70) - 70) + 20 * Math.max(0, mean("temp_ap", mean("skinTemp_ambient", 25)) - 25);
        return new Object[] {0, (float) (hours * rate * mWeight / 70)};
    }

    @Implementation
    protected String getModelVersion() {
        return "stand-in";
    }

    private double mean(String type, double otherwise) {
        double[] sum = mSums.get(type);
        return sum == null || sum[1] == 0 ? otherwise : sum[0] / sum[1];
    }
}
