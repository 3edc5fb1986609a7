/*
 * Lists the sensor types whose stuck state can be dumped, each with an int code; the codes 0, 1, 5
 * and 24 skip values, so they are not ordinals.
 */
package com.samsung.android.hardware.sensormanager;

public class SemStatisticSensorParam {
    public enum StuckSensorType {
        ACCELEROMETER(0),
        GYROSCOPE(1),
        BAROMETER(5),
        GEOMAGNETIC(24);

        private final int value;

        private StuckSensorType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }
}
