/*
 * Defines the enums this sensor exchanges. SemPpgIhrnSensorAttribute.setBatchMode writes
 * BatchMode, while SemPpgIhrnSensorEvent reads back Accuracy and EventType. Each enum carries an
 * int code returned by getValue.
 */
package com.samsung.android.hardware.sensormanager;

public class SemPpgIhrnSensorParam {

    public static final String FEATURE_ACCURACY = "accuracy";

    public enum BatchMode {
        ONE(0),
        MEDIUM(1),
        MAX(2);
        
        /**
         * getArray returns this shared array, so callers must not modify it.
         */
        private static final BatchMode[] array = values();
        private final int value;
        
        BatchMode(final int value) {
            this.value = value;
        }
        
        public static BatchMode[] getArray() {
            return BatchMode.array;
        }
        
        public int getValue() {
            return this.value;
        }
    }

    /**
     * Accuracy codes start at -1, so ERROR.getValue() is -1 while its ordinal is 0.
     */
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
        SYSTICK(1);

        private final int value;

        private EventType(final int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
        
    }
}
