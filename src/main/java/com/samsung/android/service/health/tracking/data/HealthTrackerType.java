package com.samsung.android.service.health.tracking.data;

/**
 * Supported tracker type.
 */
public enum HealthTrackerType {
    /**
     * Green Sensor.Measures heart rates by using light sources of different wavelengths.
     */
    PPG_GREEN,

    /**
     * Red Sensor.Measures the heartbeat of the user. It emits red light to the blood vessels and measures the light reflected from the user when it is worn.
     */
    PPG_RED,

    /**
     * Infrared Sensor.Measures the heartbeat of the user.
     */
    PPG_IR,

    /**
     * Heart Rate Sensor.Collect the value by calculating the heart rates based on the ambient readings of the user.
     */
    HEART_RATE,

    /**
     * Electro Cardio Gram.Measures the electrical force of the human heart through electrodes. Can record and analyze the user's electrocardiogram (ECG).
     */
    ECG,

    /**
     * Accelerometer Sensor.Collect data about the acceleration force of the device movement.
     */
    ACCELEROMETER,

    /**
     * BioElectrical Impedance Analysis Sensor.Collects the body composition data of the user through electrical impedance.
     */
    BIA,

    /**
     * Sweat Loss Sensor.
     */
    SWEAT_LOSS,

    /**
     * SpO2 Sensor.Measures the percentage of blood oxygen of the user wearing the device and provides detailed analysis.
     */
    SPO2,

    /**
     * Skin Temperature Sensor.
     */
    SKIN_TEMPERATURE,
    /**
     * Continuous Skin Temperature Sensor.
     */
    SKIN_TEMPERATURE_CONTINUOUS

}
