/*
 * Holds the codes for continuous SpO2 events: DataType runs from 1 to 4, so getValue is the
 * ordinal plus one, and ParameterSource names an external or internal source as 1 or 2.
 */
package com.samsung.android.hardware.sensormanager;

public class SemSpo2ContinuousSensorParam {
    public enum DataType {
        DATA_NORMAL(1),
        ALGO_VERSION(2),
        FLUSH(3),
        POST_PROCESS(4);

        private final int value;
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

    /**
     * Unlike DataType, it keeps no cached array, so callers that need all constants use values().
     */
    public enum ParameterSource {
        EXTERNAL(1),
        INTERNAL(2);

        private final int value;

        private ParameterSource(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }
}
