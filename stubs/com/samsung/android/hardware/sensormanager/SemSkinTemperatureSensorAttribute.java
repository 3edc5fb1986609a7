/*
 * Stand-in for the watch framework's skin-temperature attribute of the sensor hub (not on any
 * registry): the measuring mode sent with the registration, and a flush request.
 */
package com.samsung.android.hardware.sensormanager;

import android.os.Bundle;

public class SemSkinTemperatureSensorAttribute extends SemSensorAttribute {
    private final Bundle mSettings = new Bundle();

    public boolean setMode(SemSkinTemperatureSensorParam.Mode mode) {
        mSettings.putSerializable("mode", mode);
        return setAttribute(50, mSettings);
    }

    public boolean flush() {
        mSettings.putBoolean("flush", true);
        return setWakeLockAttribute(50, mSettings, 1);
    }
}
