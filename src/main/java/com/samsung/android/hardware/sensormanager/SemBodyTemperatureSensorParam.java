/*
 * Holds the three enums used by the body temperature sensor attribute and event classes, each
 * pairing a constant with a fixed int value. Each enum caches values() once in a static array, so
 * getArray returns that same array on every call.
 */
package com.samsung.android.hardware.sensormanager;

public class SemBodyTemperatureSensorParam {

    public enum Accuracy {
        /**
         * value differs from ordinal here: ERROR has value -1 but ordinal 0. Look up entries in
         * array by ordinal, not by value.
         */
        ERROR(-1),
        NORMAL(0);
        
        public static final Accuracy[] array = values();
        public final int value;

        Accuracy(int i) {
            this.value = i;
        }

        public static Accuracy[] getArray() {
            return array;
        }

        public int getValue() {
            return this.value;
        }
    }

    public enum DataType {
        NORMAL(0),
        FLUSH_END(1),
        CALIBRATION(2);
        
        public static final DataType[] array = values();
        public final int value;

        DataType(int i) {
            this.value = i;
        }

        public static DataType[] getArray() {
            return array;
        }

        public int getValue() {
            return this.value;
        }
    }

    public enum Mode {
        CONTINUOUS(0),
        TEST(1);
        
        public static final Mode[] array = values();
        public final int value;

        Mode(int i) {
            this.value = i;
        }

        public static Mode[] getArray() {
            return array;
        }

        public int getValue() {
            return this.value;
        }
    }
}
