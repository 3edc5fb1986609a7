/*
 * Defines constants for the manual SpO2 sensor: two feature-name strings, an Accuracy enum with
 * ERROR -1 and NORMAL 0, and a Flag enum whose codes run 0 to 3 and then -4 to -6.
 */
package com.samsung.android.hardware.sensormanager;

public class SemSpo2ManualSensorParam {
    public static final String FEATURE_ACCURACY = "accuracy";
    public static final String FEATURE_FRESH_HRM_DUALIZED = "fresh_hrm_dualized";

    public enum Accuracy {
        ERROR(-1),
        NORMAL(0);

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

    public enum Flag {
        WAIT(0),
        READY(1),
        COMPLETE(2),
        COMPLETE_NOTILT(3),
        /**
         * The codes jump from 3 to -4 here, so from this constant on getValue no longer equals the
         * ordinal; MOTION has ordinal 4 but value -4.
         */
        MOTION(-4),
        LOWSQ(-5),
        TIMEOUT(-6);

        private final int value;
        private final static Flag[] array = values();

        private Flag(int value) {
            this.value = value;
        }

        public static Flag[] getArray() {
            return array;
        }

        public int getValue() {
            return this.value;
        }
    }
}
