/*
 * Wraps a native sweat-loss estimator: initEstimator creates it, accumulateData feeds sensor data
 * and, when a listener is set, refreshes the prediction and warns at loss thresholds relative to
 * body weight, and releaseEstimator frees it. initEstimator clears the listener, so lossListener
 * must be set after it.
 */
package com.samsung.dehydration;

public class DehydrationLibManager {
    public float sweatLoss = -1;
    public float bodyWeight = -1;
    public SweatLossListener lossListener;

    static {
        System.loadLibrary("dehydration_jni");
    }

    public int initEstimator(float weight, float height, int gender, int sex, int age) {
        lossListener = null;
        bodyWeight = weight;
        return createEstimatorObject(sex, weight, height, gender, age);
    }

    public int accumulateData(String asStr, long[] timeStamp, float[] humDataGrid) {
        int ret = 0;

        ret = accumulateDataNative(asStr, timeStamp, humDataGrid);

        if (ret == 0 && lossListener != null) {
            updatePrediction();

            float loss = getSweatLoss() / 1000;
            // Loss over 1000 is compared with bodyWeight: a ratio from 0.01 below 0.02 is
            // moderate, 0.02 or more high, e.g. weight 70 and sweatLoss 1050 give 1.05/70 = 0.015,
            // moderate.
            if (loss/bodyWeight < 0.02F && loss/bodyWeight >= 0.01F ) {
                lossListener.onModerateLoss();
            } else if (loss/bodyWeight >= 0.02F) {
                lossListener.onHighLoss();
            }
        }
        return ret;
    }

    public native int accumulateDataNative(String asStr, long[] timeStamp, float[] humDataGrid);

    public int updatePrediction() {
        Object[] output = predictSweatLoss();
        // output[0] is the boxed status, output[1] the boxed loss value.
        Integer ret = (Integer) output[0];
        sweatLoss = (float) output[1];
        return ret;
    }

    public float getSweatLoss() {
        return sweatLoss;
    }

    public void releaseEstimator() {
        deleteEstimatorObject();
    }

    public native int createEstimatorObject(int sex,float Weight,float Height,int Gender,int Age);

    public native void deleteEstimatorObject();

    public native Object[] predictSweatLoss();

    public native String getModelVersion();

    public interface SweatLossListener {
        void onModerateLoss();
        void onHighLoss();
    }
}
