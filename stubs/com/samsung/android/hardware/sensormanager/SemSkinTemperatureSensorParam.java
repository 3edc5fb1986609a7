/*
 * Stand-in for the watch framework's skin-temperature parameters of the sensor hub (not on any
 * registry): the measuring mode and the event type that marks the end of a flush.
 */
package com.samsung.android.hardware.sensormanager;

public class SemSkinTemperatureSensorParam {

    public enum Mode {
        CONTINUOUS,
        ONDEMAND
    }

    public enum EventType {
        NORMAL,
        FLUSH_END
    }
}
