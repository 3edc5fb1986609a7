package com.samsung.android.hardware.sensormanager;

/** This class provides the definitions for SemStepLevelSensorParams.
 */
public class SemStepLevelSensorParam {
    /** Values for the GPS status.
     */
    public enum GpsStatus {
        /**
         * Values equal ordinals, so getArray()[v] is the constant whose getValue() is v, for v
         * from 0 to 4.
         */
        NOT_FIXED(0), /** GPS status: NOT FIXED */
        WEAK(1), /** GPS status: WEAK */
        NORMAL(2), /** GPS status: NORMAL */
        STRONG(3), /** GPS status: STRONG */
        STOPPED(4); /** GPS status: STOPPED */

        /** @hide */
        public static GpsStatus[] getArray() {
            return array;
        }

        public int getValue() {
            return value;
        }

        private GpsStatus(int v) {
            value = v;
        }
        private final int value;
        private static final GpsStatus[] array = GpsStatus.values();
    };

    /** Values for the exercise control.
     */
    public enum ExerciseControl {
        /**
         * FINISH is 1, there is no constant with value 0, and this enum has no getArray().
         */
        FINISH(1); /** Exercise control: FINISH */

        public int getValue() {
            return value;
        }

        private ExerciseControl(int v) {
            value = v;
        }

        private final int value;
    };

    /** Values for the live status.
     */
    public enum LiveStatus {
        /**
         * Values equal ordinals, so getArray()[v] gives the constant for a raw value from 0 to 2.
         */
        STOP(0), /** Live status: STOP */
        WALK(1), /** Live status: WALK */
        RUN(2);  /** Live status: RUN */

        /** @hide */
        public static LiveStatus[] getArray() {
            return array;
        }

        public int getValue() {
            return value;
        }

        private LiveStatus(int v) {
            value = v;
        }
        private final int value;
        private static final LiveStatus[] array = LiveStatus.values();
    };

    /** Values for the pause status.
     */
    public enum PauseStatus {
        /**
         * Values start at 1, so the array index is getValue() - 1. RESUME sits at index 1 but has
         * value 2.
         */
        PAUSE(1),  /** Pause status: PAUSE */
        RESUME(2); /** Pause status: RESUME */

        /** @hide */
        public static PauseStatus[] getArray() {
            return array;
        }

        public int getValue() {
            return value;
        }

        private PauseStatus(int v) {
            value = v;
        }
        private final int value;
        private static final PauseStatus[] array = PauseStatus.values();
    };

    /** Values for the exercise type.
     */
    public enum ExerciseType {
        WALK(0), /** Exercise type: WALK */
        RUN(1); /** Exercise type: RUN */

        /** @hide */
        public static ExerciseType[] getArray() {
            return array;
        }

        public int getValue() {
            return value;
        }

        private ExerciseType(int v) {
            value = v;
        }
        private final int value;
        private static final ExerciseType[] array = ExerciseType.values();
    };


    /** Values for the activity type.
     */
    public enum ActivityType {
        /**
         * Values equal ordinals, so index and value agree, for example WALK is at index 1 with
         * value 1.
         */
        UNKNOWN(0), /** Activity type: UNKNOWN */
        WALK(1),    /** Activity type: WALK */
        RUN(2);     /** Activity type: RUN */

        /** @hide */
        public static ActivityType[] getArray() {
            return array;
        }

        public int getValue() {
            return value;
        }

        private ActivityType(int v) {
            value = v;
        }
        private final int value;
        private static final ActivityType[] array = ActivityType.values();
    };


    /** Values for the status.
     */
    public enum Status {
        /**
         * Values start at 1, so END sits at index 2 with value 3. Look constants up by getValue(),
         * not by index.
         */
        START(1), /** Status: START */
        CONTINUE(2), /** Status: CONTINUE */
        END(3); /** Status: END */

        /** @hide */
        public static Status[] getArray() {
            return array;
        }

        public int getValue() {
            return value;
        }

        private Status(int v) {
            value = v;
        }
        private final int value;
        private static final Status[] array = Status.values();
    };

    /** Values for the mode.
     */
    public enum Mode {
        /**
         * Value 2 is not used, so from REMAIN_TIME_TO_FINISH on, the index lags the value by one.
         * Index 2 holds value 3 and index 5 holds value 6.
         */
        HEALTHY_PACE(0), /** Mode: HEALTHY_PACE */
        HEALTHY_PACE_TIMER(1), /** Mode: HEALTHY_PACE + TIMER */
        REMAIN_TIME_TO_FINISH(3), /** Mode: REMAIN TIME TO FINISH */
        LIVE_STATUS(4), /** Mode: LIVE STATUS */
        NORMAL(5), /** Mode: NORMAL */
        GPS_STATUS(6); /** Mode: GPS STATUS */

        /** @hide */
        public static Mode[] getArray() {
            return array;
        }

        public int getValue() {
            return value;
        }

        private Mode(int v) {
            value = v;
        }
        private final int value;
        private static final Mode[] array = Mode.values();
    };

    /** Feature name for forcing the finish.
     */
    public static final String FEATURE_FORCE_FINISH = "force_finish";
    /** Feature name for GPS tracking.
     */
    public static final String FEATURE_GPS_TRACKING = "gps_tracking";
}
