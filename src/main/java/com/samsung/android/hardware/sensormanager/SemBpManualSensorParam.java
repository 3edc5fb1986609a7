/*
 * Holds the accuracy feature name and an Accuracy enum whose codes sit one below the ordinal:
 * ERROR is ordinal 0 with value -1, and NORMAL is ordinal 1 with value 0.
 */
package com.samsung.android.hardware.sensormanager;

public class SemBpManualSensorParam {
    public static final String FEATURE_ACCURACY = "accuracy";

    public enum Accuracy {
        ERROR(-1),
        NORMAL(0);

        private static final Accuracy[] array = values();
        private final int value;

        Accuracy(int value) { this.value = value; }

        public static Accuracy[] getArray() { return array; }

        public int getValue() { return value; }
    }
}
