/*
 * Constants for the exercise calorie sensor: a feature key string and four enums with explicit int
 * codes. SemExerciseCalorieSensorAttribute stores a Control directly in its bundle but a Gender as
 * getValue(), so changing a Gender code changes the int that is sent. CoachingType and EventType
 * expose cached values() arrays through getArray().
 */
package com.samsung.android.hardware.sensormanager;

public class SemExerciseCalorieSensorParam {
    public static final String FEATURE_PAUSE_FLUSH_END = "pause_flush_end";

    public enum CoachingType {
        DURATION(0x1),
        CALORIES(0x2);

        private final int value;
        private static final CoachingType[] array = CoachingType.values();

        private CoachingType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        public static CoachingType[] getArray() {
            return CoachingType.array;
        }
    }

    /**
     * Codes run from START 1 to RESUME 4 in declaration order, each one above its ordinal.
     */
    public enum Control {
        START(0x1),
        STOP(0x2),
        PAUSE(0x3),
        RESUME(0x4);

        private final int value;

        private Control(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * Here FLUSH_END is 2, while the daily heart-rate EventType uses 6 for its FLUSH_END, so the
     * two codes cannot be shared.
     */
    public enum EventType {
        NORMAL(0),
        COACHING(1),
        FLUSH_END(2);

        private final int value;
        private static final EventType[] array = EventType.values();

        private EventType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        public static EventType[] getArray() {
            return EventType.array;
        }
    }

    /**
     * Codes are 1 and 2, not ordinals 0 and 1; setProfile sends these codes.
     */
    public enum Gender {
        MALE(0x1),
        FEMALE(0x2);

        private final int value;
        private static final Gender[] array = Gender.values();

        private Gender(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }


}
