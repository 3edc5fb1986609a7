/*
 * Exposes one event of the cycle monitor sensor. The constructor keeps the sensor id and the data
 * Bundle, and every getter reads one fixed key from that bundle. Scalar getters return summary
 * values, while every list getter reads a per-sample array under a key ending in "_arr". Nothing
 * here checks that those arrays have matching lengths.
 */
package com.samsung.android.hardware.sensormanager;

import android.os.Bundle;

public class SemCycleMonitorSensorEvent extends SemSensorEvent {

    /**
     * Keeps the bundle as passed rather than copying it here, so later changes to it show through
     * the getters.
     */
    public SemCycleMonitorSensorEvent(int sensorid, Bundle data) {
        mSensorId = sensorid;
        mContext = data;
    }

    /**
     * {@hide}
     */
    public SemCycleMonitorSensorParam.EventType getEventType() {
        // Returns null when the key is absent; the same holds for getStatus and getGpsStatusList.
        return (SemCycleMonitorSensorParam.EventType) mContext.getSerializable("event_type");
    }

    /**
     * {@hide}
     */
    public long getTimestamp() {
        // Primitive getters fall back to 0 when the key is missing, so an absent value reads as
        // zero.
        return mContext.getLong("timestamp");
    }

    /**
     * {@hide}
     */
    public SemCycleMonitorSensorParam.Status getStatus() {
        return (SemCycleMonitorSensorParam.Status) mContext.getSerializable("status");
    }

    /**
     * {@hide}
     */
    public SemCycleMonitorSensorParam.GpsStatus[] getGpsStatusList() {
        // Casts the stored Serializable to a GpsStatus array; a value of another type throws
        // ClassCastException here.
        return (SemCycleMonitorSensorParam.GpsStatus[]) mContext.getSerializable("gps_status_arr");
    }

    /**
     * {@hide}
     */
    public int[] getAccuracyList() {
        return mContext.getIntArray("acc_arr");
    }

    /**
     * {@hide}
     */
    public float getAltitude() {
        return mContext.getFloat("altitude");
    }

    /**
     * {@hide}
     */
    public float getAverageSpeed() {
        return mContext.getFloat("avg_speed");
    }

    /**
     * {@hide}
     */
    public float getCalorie() {
        return mContext.getFloat("calorie");
    }

    /**
     * {@hide}
     */
    public int getDataProvider() {
        // Reads the key "provider" and returns the raw int without mapping it to an enum.
        return mContext.getInt("provider");
    }

    /**
     * {@hide}
     */
    public float getDeclineDistance() {
        return mContext.getFloat("decline_distance");
    }

    /**
     * {@hide}
     */
    public long getDeclineTime() {
        return mContext.getLong("decline_time");
    }

    /**
     * {@hide}
     */
    public float getDistance() {
        return mContext.getFloat("distance");
    }

    /**
     * {@hide}
     */
    public float[] getDistanceList() {
        return mContext.getFloatArray("dist_arr");
    }

    /**
     * {@hide}
     */
    public int getDuration() {
        return mContext.getInt("duration");
    }

    /**
     * {@hide}
     */
    public long[] getElapsedTimeList() {
        // Reads "total_ts_arr", a key whose name differs from the getter's.
        return mContext.getLongArray("total_ts_arr");
    }

    /**
     * {@hide}
     */
    public float getElevationGain() {
        return mContext.getFloat("elev_gain");
    }

    /**
     * {@hide}
     */
    public float getElevationLoss() {
        return mContext.getFloat("elev_loss");
    }

    /**
     * {@hide}
     */
    public float getFlatDistance() {
        return mContext.getFloat("flat_distance");
    }

    /**
     * {@hide}
     */
    public long getFlatTime() {
        return mContext.getLong("flat_time");
    }

    /**
     * {@hide}
     */
    public float getInclineDistance() {
        return mContext.getFloat("incline_distance");
    }

    /**
     * {@hide}
     */
    public long getInclineTime() {
        return mContext.getLong("incline_time");
    }

    /**
     * {@hide}
     */
    public double[] getLatitudeList() {
        // Latitude and longitude come from separate arrays, "lat_arr" and "long_arr"; this class
        // does not check that their lengths match.
        return mContext.getDoubleArray("lat_arr");
    }

    /**
     * {@hide}
     */
    public int getLocCount() {
        // Reads "location_count"; nothing here ties it to the length of any array.
        return mContext.getInt("location_count");
    }

    /**
     * {@hide}
     */
    public double[] getLongitudeList() {
        return mContext.getDoubleArray("long_arr");
    }

    /**
     * {@hide}
     */
    public float getMaxAltitude() {
        return mContext.getFloat("max_altitude");
    }

    /**
     * {@hide}
     */
    public float getMaxSpeed() {
        return mContext.getFloat("max_speed");
    }

    /**
     * {@hide}
     */
    public float getMinAltitude() {
        return mContext.getFloat("min_altitude");
    }

    /**
     * {@hide}
     */
    public float getSpeed() {
        return mContext.getFloat("speed");
    }

    /**
     * {@hide}
     */
    public long getStandTime() {
        return mContext.getLong("stand_time");
    }

    /**
     * {@hide}
     */
    public int getStepCount() {
        return mContext.getInt("step_count");
    }

    /**
     * {@hide}
     */
    public float getStepPerMin() {
        // Reads the key "spm", while getStepPerMinList reads "spm_arr".
        return mContext.getFloat("spm");
    }

    /**
     * {@hide}
     */
    public float getTotalDistance() {
        return mContext.getFloat("total_distance");
    }

    /**
     * {@hide}
     */
    public long getWorkoutDuration() {
        return mContext.getLong("workout_duration");
    }

    /**
     * {@hide}
     */
    public float[] getAltitudeList() {
        return mContext.getFloatArray("alt_arr");
    }

    /**
     * {@hide}
     */
    public float getPace() {
        return mContext.getFloat("pace");
    }

    /**
     * {@hide}
     */
    public float getAveragePace() {
        return mContext.getFloat("avg_pace");
    }

    /**
     * {@hide}
     */
    public long[] getWorkoutDurationList() {
        // Reads "workout_arr", which is separate from the scalar "workout_duration" read by
        // getWorkoutDuration.
        return mContext.getLongArray("workout_arr");
    }

    /**
     * {@hide}
     */
    public float[] getSpeedList() {
        return mContext.getFloatArray("speed_arr");
    }

    /**
     * {@hide}
     */
    public float getMaxPace() {
        return mContext.getFloat("max_pace");
    }

    /**
     * {@hide}
     */
    public float[] getStepPerMinList() {
        return mContext.getFloatArray("spm_arr");
    }
}
