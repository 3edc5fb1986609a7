/*
 * Holds the Accuracy and EventType enums that SemPpgSensorEvent casts its Bundle values to, each
 * with an int code from getValue.
 */
package com.samsung.android.hardware.sensormanager;

public class SemPpgSensorParam {
    public static final String FEATURE_ACCURACY = "accuracy";

    public enum Accuracy {
        ERROR(-1),
        NORMAL(0);
        
        private static final Accuracy[] array = values();
        private final int value;
        
        Accuracy(final int value) {
            this.value = value;
        }
        
        public static Accuracy[] getArray() {
            return Accuracy.array;
        }
        
        public int getValue() {
            return this.value;
        }
    }

    public enum EventType {
        NORMAL(0),
        /**
         * FLUSH_END has code 1 here, while the pedometer EventType gives its FLUSH_END code 2, so
         * a code only has meaning for its own sensor.
         */
        FLUSH_END(1);

        private final int value;

        private EventType(final int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }
}
