/*
 * Stand-in for the watch framework's pedometer attribute of the sensor hub (not on any registry):
 * asks the hub to flush the logged steps of the pedometer (type 1).
 */
package com.samsung.android.hardware.sensormanager;

import android.os.Bundle;

public class SemPedometerSensorAttribute extends SemSensorAttribute {

    public boolean flush() {
        Bundle attribute = new Bundle();
        attribute.putBoolean("flush", true);
        return setWakeLockAttribute(1, attribute, 1);
    }
}
