/*
 * Stand-in for the watch framework's skin-temperature event of the sensor hub (type 50, not on any
 * registry): object (skin) and ambient temperature in degrees Celsius, a status and the time.
 */
package com.samsung.android.hardware.sensormanager;

import android.os.Bundle;

public class SemSkinTemperatureSensorEvent extends SemSensorEvent {

    public SemSkinTemperatureSensorEvent(int sensorId, Bundle context) {
        mSensorId = sensorId;
        mContext = context;
    }

    public SemSkinTemperatureSensorParam.EventType getEventType() {
        return (SemSkinTemperatureSensorParam.EventType) mContext.getSerializable("event_type");
    }

    public float getObjectTemperature() {
        return mContext.getFloat("object_temp");
    }

    public float getAmbientTemperature() {
        return mContext.getFloat("ambient_temp");
    }

    public int getStatus() {
        return mContext.getInt("status");
    }

    public long getTimestamp() {
        return mContext.getLong("timestamp");
    }
}
