/*
 * Holds two enums whose constants carry fixed int codes separate from their ordinals: DataType
 * marks a normal sample or the end of a flush, and Accuracy maps low and high accuracy to -1 and
 * 0.
 */
package com.samsung.android.hardware.sensormanager;

public class SemSleepDetectFeatureSensorParam {
    public enum DataType {
        NORMAL(0),
        FLUSH_END(1);

        private final int value;
        /**
         * Filled once from values(), and getArray hands out this same array on every call.
         */
        private final static DataType[] array = values();

        private DataType(int value) {
            this.value = value;
        }

        public static DataType[] getArray() {
            return array;
        }

        public int getValue() {
            return this.value;
        }
    }

    public enum Accuracy {
        /**
         * Ordinal 0 but code -1, so getValue and ordinal differ for both Accuracy constants.
         */
        LOW_ACCURACY(-1),
        HIGH_ACCURACY(0);

        private final int value;
        private final static Accuracy[] array = values();

        private Accuracy(int value) {
            this.value = value;
        }

        public static Accuracy[] getArray() {
            return array;
        }

        public int getValue() {
            return this.value;
        }
    }
}
