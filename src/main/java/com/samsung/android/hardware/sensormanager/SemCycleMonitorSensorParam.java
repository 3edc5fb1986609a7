/*
 * Collects the cycle monitor constants: two feature name strings and four enums that pair each
 * constant with an int code. GpsStatus and Status cache values() for getArray, while EventType and
 * ExerciseControl offer only getValue.
 */
package com.samsung.android.hardware.sensormanager;

public class SemCycleMonitorSensorParam {
    public static final String FEATURE_GPS_TRACKING = "gps_tracking";
    public static final String FEATURE_FORCE_FINISH = "force_finish";

    public enum EventType {
        NORMAL(0),
        AUTO(1),
        GPS_STATUS(2);

        private final int value;

        EventType(int value) { this.value = value; }

        public int getValue() { return value; }
    }

    public enum GpsStatus {
        /**
         * GpsStatus codes 0 to 4 equal the ordinals, so getArray()[code] gives the matching
         * constant. For Status the codes start at 1, so END (3) sits at index 2.
         */
        NOT_FIXED(0),
        WEAK(1),
        NORMAL(2),
        STRONG(3),
        STOPPED(4);

        private static final GpsStatus[] array = values();
        private final int value;

        GpsStatus(int value) { this.value = value; }

        public static GpsStatus[] getArray() { return array; }

        public int getValue() { return value; }
    }

    public enum Status {
        START(1),
        CONTINUE(2),
        END(3);

        private static final Status[] array = values();
        private final int value;

        Status(int value) { this.value = value; }

        public static Status[] getArray() { return array; }

        public int getValue() { return value; }
    }

    public enum ExerciseControl {
        FINISH(1);

        private final int value;

        ExerciseControl(int value) { this.value = value; }

        public int getValue() { return value; }
    }
}
