/*
 * Stand-in for the watch framework's sensor-hub listener interface (not on any registry).
 */
package com.samsung.android.hardware.sensormanager;

public interface SemSensorListener {
    void onEventChanged(SemSensorEvent event);

    void onStatusChanged(int sensorType, String reason);
}
