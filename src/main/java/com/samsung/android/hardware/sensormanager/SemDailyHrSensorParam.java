/*
 * Constants for a daily heart-rate sensor: a feature key string and four enums that pair each
 * constant with a fixed int code, read through getValue(). ActivityType, MoveSensitivity and
 * Status cache their values() array once in a static field and return it from getArray();
 * EventType has no such array.
 */
package com.samsung.android.hardware.sensormanager;

public class SemDailyHrSensorParam {
    public static final String FEATURE_ALERT = "ALERT";

    /**
     * Codes are not ordinals: RESTING is 0 and CONTINUOUS is 6, so convert with getValue() rather
     * than ordinal().
     */
    public enum ActivityType {
        RESTING(0),
        CONTINUOUS(0x6);

        private final int value;
        /**
         * Built once when the enum class initializes, and getArray() returns this same array, so a
         * caller that writes into it changes what every later caller sees.
         */
        private static final ActivityType[] array = ActivityType.values();

        private ActivityType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        public static ActivityType[] getArray() {
            return ActivityType.array;
        }
    }

    /**
     * Codes skip values (0, 2, 3, 6), so finding a constant by its code means searching getValue()
     * rather than indexing by the code.
     */
    public enum EventType {
        NORMAL(0),
        ELEVATED_ALERT(2),
        LOW_ALERT(3),
        FLUSH_END(6);

        private final int value;

        private EventType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * LOW carries -1 while MEDIUM and HIGH carry 1 and 2, and no constant has code 0.
     */
    public enum MoveSensitivity {
        LOW(-1),
        MEDIUM(1),
        HIGH(2);

        private final int value;
        private static final MoveSensitivity[] array = MoveSensitivity.values();

        private MoveSensitivity(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        public static MoveSensitivity[] getArray() {
            return MoveSensitivity.array;
        }
    }

    /**
     * Codes rise by one in declaration order from 0x3E8 for OK to 0x3F2 for TIMEOVER, so
     * getArray()[i].getValue() equals 0x3E8 + i.
     */
    public enum Status {
        OK(0x3E8),
        NONE(0x3E9),
        MEASURED(0x3EA),
        TIMEOUT(0x3EB),
        RETRY(0x3EC),
        NOT_STABLE(0x3ED),
        NOT_MEASURED(0x3EE),
        ATTACHED(0x3EF),
        DETACHED(0x3F0),
        NO_REQ(0x3F1),
        TIMEOVER(0x3F2);

        private final int value;
        private static final Status[] array = Status.values();

        private Status(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        public static Status[] getArray() {
            return Status.array;
        }
    }


}
