/*
 * Wraps a GPS sensor report held in a Bundle, storing the sensor id and bundle in inherited fields
 * and reading each array or the count by key on demand. Absent array keys yield null and an absent
 * count yields 0. No getter checks that the array lengths agree with getCount or with each other.
 */
package com.samsung.android.hardware.sensormanager;

import android.os.Bundle;

public class SemGpsSensorEvent extends SemSensorEvent {

    public SemGpsSensorEvent(int sensorId, Bundle context) {
        mSensorId = sensorId;
        mContext = context;
    }

    public int[] getAccuracyList() {
        // Accuracy comes back as int values, while positions, speeds and altitudes are doubles.
        // The keys differ from those SemExerciseSensorEvent uses for similar lists (acc_arr,
        // lat_arr).
        return mContext.getIntArray("accuracy");
    }

    public double[] getAltitudeList() {
        return mContext.getDoubleArray("altitude");
    }

    public int getCount() {
        return mContext.getInt("count");
    }

    public double[] getLatitudeList() {
        return mContext.getDoubleArray("latitude");
    }

    public double[] getLongitudeList() {
        return mContext.getDoubleArray("longitude");
    }

    public double[] getRawLatitudeList() {
        return mContext.getDoubleArray("raw_latitude");
    }

    public double[] getRawLongitudeList() {
        return mContext.getDoubleArray("raw_longitude");
    }

    public double[] getRawSpeedList() {
        return mContext.getDoubleArray("raw_speed");
    }

    public double[] getSpeedList() {
        return mContext.getDoubleArray("speed");
    }

    public long[] getTimestampList() {
        return mContext.getLongArray("timestamp");
    }
}
