/*
 * Defines the data-type codes for sleep SpO2 events, NORMAL 0 and EMPTY 1, which match their
 * ordinals; getArray returns one array cached at class load.
 */
package com.samsung.android.hardware.sensormanager;

public class SemSleepWatchSpO2SensorParam {
    public enum DataType {
        NORMAL(0),
        EMPTY(1);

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
}
