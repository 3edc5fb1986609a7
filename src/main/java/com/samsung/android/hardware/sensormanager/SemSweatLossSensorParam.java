/*
 * Pairs each sweat-loss event type and accuracy flag with a fixed integer code and defines a
 * feature-name string.
 */
package com.samsung.android.hardware.sensormanager;

/** This class provides the definitions for SemSweatLossSensorParams.
 */
public class SemSweatLossSensorParam {
    /** EventType
    */
    public enum EventType {
        NORMAL(0),
        FLUSH_END(1);

        /** @hide */
        public static EventType[] getArray() {
            return array;
        }

        public int getValue() {
            return value;
        }

        private EventType(int v) {
            value = v;
        }
        private final int value;
        /**
         * Built once when the enum loads, so getArray hands out this same array on every call, and
         * a caller writing into it changes what later callers see.
         */
        private static final EventType[] array = EventType.values();
    };

    /** ValidFlag
    */
    public enum ValidFlag {
        /**
         * The codes do not count up from 0 in declaration order: LOW_ACCURACY is -1 and
         * HIGH_ACCURACY is 0.
         */
        LOW_ACCURACY(-1),
        HIGH_ACCURACY(0);

        /** @hide */
        public static ValidFlag[] getArray() {
            return array;
        }

        public int getValue() {
            return value;
        }

        private ValidFlag(int v) {
            value = v;
        }
        private final int value;
        private static final ValidFlag[] array = ValidFlag.values();
    };

    /** Feature name for using the skin temperature.
     */
    public static final String FEATURE_USE_SKIN_TEMPERATURE = "skin_temp";
}
