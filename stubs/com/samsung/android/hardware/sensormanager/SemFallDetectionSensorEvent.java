/*
 * Stand-in for the watch framework's fall-detection event of the sensor hub (not on any registry):
 * the detection status.
 */
package com.samsung.android.hardware.sensormanager;

import android.os.Bundle;

public class SemFallDetectionSensorEvent extends SemSensorEvent {

    public SemFallDetectionSensorEvent(int sensorId, Bundle context) {
        mSensorId = sensorId;
        mContext = context;
    }

    public int getStatus() {
        return mContext.getInt("status");
    }
}
