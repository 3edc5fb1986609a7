/*
 * String names for the tracker types, kept as constants; each of the eleven values equals the name
 * of the HealthTrackerType constant of the same kind, so HealthTrackerType.valueOf on any of them
 * returns that constant.
 */
package com.samsung.android.service.health.tracking.data;

public final class ServiceHealthTrackerType {
    public static final String SENSOR_TYPE_HEART_RATE = "HEART_RATE";
    public static final String HEALTH_TYPE_ECG = "ECG";
    public static final String SENSOR_TYPE_ACC = "ACCELEROMETER";
    public static final String SENSOR_TYPE_BIA = "BIA";
    public static final String SENSOR_TYPE_SWEAT_LOSS = "SWEAT_LOSS";
    public static final String SENSOR_TYPE_PPG_RED = "PPG_RED";
    public static final String SENSOR_TYPE_PPG_IR = "PPG_IR";
    public static final String SENSOR_TYPE_PPG_GREEN = "PPG_GREEN";
    public static final String SENSOR_TYPE_SPO2 = "SPO2";
    public static final String SENSOR_TYPE_SKIN_TEMPERATURE = "SKIN_TEMPERATURE";
    public static final String SENSOR_TYPE_SKIN_TEMPERATURE_CONTINUOUS = "SKIN_TEMPERATURE_CONTINUOUS";

}
