package com.samsung.android.hardware.sensormanager;

/** This class provides the definitions for SemVo2SensorParams.
 */
public class SemVo2SensorParam {
    /** Values for the vo2_flag.
     */
    public enum Vo2Flag {
        /**
         * Apart from NOT_READY at 0, the values are distinct single bits (1, 2, 4, 8). The array
         * index is not the value: index 3 holds 4.
         */
        NOT_READY(0), /** Not ready */
        NORMAL(1), /** Normal */
        INVALID_HR(2), /** Invalid HR */
        INVALID_SPEED(4), /** Invalid speed */
        NO_VO2MAX(8); /** No VO2MAX */

        /** @hide */
        public static Vo2Flag[] getArray() {
            return array;
        }

        public int getValue() {
            return value;
        }

        private Vo2Flag(int v) {
            value = v;
        }
        private final int value;
        private static final Vo2Flag[] array = Vo2Flag.values();
    };

    /** Values for the vo2max_flag.
     */
    public enum Vo2MaxFlag {
        /**
         * Up to 128 each value is a single bit. WEAR_OFF is 240 = 16+32+64+128 and
         * CHECKING_VERSION is 255, so those two must be matched by equality, because a mask test
         * also hits the lower flags.
         */
        NOT_READY(0), /** Not ready */
        NORMAL(1), /** Normal */
        HR_SPEED_NOT_STABLE(2), /** HR speed is not stable */
        CACULATING_VO2MAX(4), /** Calculating VO2MAX */
        LOW_SPEED(8), /** Low speed */
        LOW_PERCENT_OF_MAX_HR(16), /** Percent of max HR is too low */
        NOT_ENOUGH_TIME(32), /** Not enought time*/
        LOW_QUALITY(64), /** Low accuracy of acc_x/acc_y/acc_z*/
        NOT_STABLE_SPEED(128), /** Movement is not stable*/
        WEAR_OFF(240), /** Wear off the device */
        CHECKING_VERSION(255); /** Checking the version of chip firmware */

        /** @hide */
        public static Vo2MaxFlag[] getArray() {
            return array;
        }

        public int getValue() {
            return value;
        }

        private Vo2MaxFlag(int v) {
            value = v;
        }
        private final int value;
        private static final Vo2MaxFlag[] array = Vo2MaxFlag.values();
    };


    /** Values for the operation mode.
     */
    public enum OperationMode {
        /**
         * Unlike the flag enums, this enum has no getArray().
         */
        RAW_DATA(0), /** Raw data mode */
        VO2_MAX(1); /** VO2MAX mode */

        public int getValue() {
            return value;
        }

        private OperationMode(int v) {
            value = v;
        }

        private final int value;
    };


    /** Values for the event type.
     */
    public enum EventType {
        /**
         * There is no getArray() here, so a raw value must be matched against getValue().
         */
        NORMAL(0), /** Normal */
        FLUSH_END(1), /** Flush end */
        RAW_DATA(2); /** RAW DATA */

        public int getValue() {
            return value;
        }

        private EventType(int v) {
            value = v;
        }

        private final int value;
    };

    /** Values for the hr_max.
     */
    public static final String FEATURE_HR_MAX = "hr_max";
}
