/*
 * Loads the native spo2 library and exposes three native entry points with no Java-side logic.
 */
package com.samsung.spo2.spo2library;

public class SpO2LibManager {

    static {
            System.loadLibrary("spo2");
    }

    public native void funci();
    public native void funcd();
    public native int funcr(int[] JNI_inputA, float[] JNI_inputB, int JNI_inputC, int JNI_inputD, int[] JNI_outputE);
    }
