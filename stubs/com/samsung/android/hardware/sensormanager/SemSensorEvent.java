/*
 * Stand-in for the watch framework's sensor-hub event base class (not on any registry): a sensor id and
 * the event's values in a Bundle, read by the Sem*SensorEvent classes of the app's tree.
 */
package com.samsung.android.hardware.sensormanager;

import android.os.Bundle;

public class SemSensorEvent {
    protected int mSensorId;
    protected Bundle mContext;

    public SemSensorEvent() {
    }

    /** The sensor type this event comes from, e.g. 24 for heart rate. */
    public int getType() {
        return mSensorId;
    }
}
