/*
 * Groups the int-coded enums and feature-name strings used with the pedometer sensor. Each enum
 * pairs a constant with a fixed int that getValue returns, and most also cache values() in a
 * static array exposed by getArray. The int codes differ from the ordinals, so code that sends or
 * decodes them must go through getValue rather than ordinal().
 */
package com.samsung.android.hardware.sensormanager;

public class SemPedometerSensorParam {
    public static enum TPDCControl {
        INIT(0),
        START(1),
        END(2),
        PAUSE(3),
        RESUME(4);
        
        /**
         * Filled once in the static block, since values() builds a new array on every call;
         * getArray hands out this same array, so callers must not write into it.
         */
        private static final TPDCControl[] array;
        private final int value;
        
        static {
            array = TPDCControl.values();
        }
        
        private TPDCControl(final int value) {
            this.value = value;
        }
        
        public static TPDCControl[] getArray() {
            return TPDCControl.array;
        }
        
        public int getValue() {
            return this.value;
        }
    }
    
    public static enum TPDCNoti {
        NOT_AVAILABLE(0),
        AVAILABLE(1);
        
        private static final TPDCNoti[] array;
        private final int value;
        
        static {
            array = TPDCNoti.values();
        }
        
        private TPDCNoti(final int value) {
            this.value = value;
        }
        
        public static TPDCNoti[] getArray() {
            return TPDCNoti.array;
        }
        
        public int getValue() {
            return this.value;
        }
    }
    
    public static final String FEATURE_COACHING = "coaching";
    public static final String FEATURE_TPDC = "tpdc";

    public enum CoachingType {
        STEP(0),
        DISTANCE(1),
        CALORIE(2);
        
        private static final CoachingType[] array = values();
        private final int value;
        
        CoachingType(final int value) {
            this.value = value;
        }
        
        public static CoachingType[] getArray() {
            return CoachingType.array;
        }
        
        public int getValue() {
            return this.value;
        }
    }

    /**
     * EventType has no getArray, and its codes skip 1 and jump to 256, so HISTORY.ordinal() is 6
     * while HISTORY.getValue() is 256.
     */
    public enum EventType {
        NORMAL(0),
        FLUSH_END(2),
        SCALE_FACTOR(3),
        COACHING(4),
        TPDC_NOTI(5),
        TPDC_SCALE_FACTOR(6),
        HISTORY(256);

        private final int value;

        private EventType(final int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * Gender codes start at 1, so MALE.getValue() is 1 although its ordinal is 0.
     */
    public enum Gender {
        MALE(1),
        FEMALE(2);
        
        private static final Gender[] array = values();
        private final int value;
        
        Gender(final int value) {
            this.value = value;
        }
        
        public static Gender[] getArray() {
            return Gender.array;
        }
        
        public int getValue() {
            return this.value;
        }
    }
}
