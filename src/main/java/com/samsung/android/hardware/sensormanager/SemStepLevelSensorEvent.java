/*
 * Presents one step-level event as typed getters over the Bundle given to the constructor. The
 * getters cover counts, speed and pace, altitude, per-sample location and metric arrays, time
 * splits and status enums. Each getter reads one fixed key with the matching Bundle method, so an
 * absent scalar gives 0, 0L or 0.0f and an absent array or enum gives null. Getters never check
 * the bundle, so a null context makes any getter throw NullPointerException.
 */
package com.samsung.android.hardware.sensormanager;

import android.os.Bundle;

public class SemStepLevelSensorEvent extends SemSensorEvent {
    public SemStepLevelSensorEvent(int sensorId, Bundle context) {
        this.mSensorId = sensorId;
        this.mContext = context;
    }

    public long getTimestamp() {
        return this.mContext.getLong("timestamp");
    }

    public SemStepLevelSensorParam.Status getStatus() {
        // Status, Mode, ActivityType, PauseStatus and LiveStatus are stored as enum objects and
        // cast on read; a value of another type throws ClassCastException.
        return (SemStepLevelSensorParam.Status) this.mContext.getSerializable("status");
    }

    public int getDuration() {
        return this.mContext.getInt("duration");
    }

    public int getStepCount() {
        return this.mContext.getInt("step_count");
    }

    public float getDistance() {
        return this.mContext.getFloat("distance");
    }

    public float getSpeed() {
        return this.mContext.getFloat("speed");
    }

    public float getPace() {
        return this.mContext.getFloat("pace");
    }

    public float getCalorie() {
        return this.mContext.getFloat("calorie");
    }

    public float getStepPerMin() {
        return this.mContext.getFloat("spm");
    }

    public float getAverageSpeed() {
        return this.mContext.getFloat("avg_speed");
    }

    public float getMaxSpeed() {
        return this.mContext.getFloat("max_speed");
    }

    public float getAveragePace() {
        return this.mContext.getFloat("avg_pace");
    }

    public float getMaxPace() {
        return this.mContext.getFloat("max_pace");
    }

    public double[] getLatitudeList() {
        // Latitude and longitude come as separate arrays, and nothing here checks that they have
        // the same length or match getLocCount.
        return this.mContext.getDoubleArray("lat_arr");
    }

    public double[] getLongitudeList() {
        return this.mContext.getDoubleArray("long_arr");
    }

    public float getAltitude() {
        return this.mContext.getFloat("altitude");
    }

    public float getMaxAltitude() {
        return this.mContext.getFloat("max_altitude");
    }

    public float getMinAltitude() {
        return this.mContext.getFloat("min_altitude");
    }

    public float getElevationGain() {
        return this.mContext.getFloat("elev_gain");
    }

    public float getElevationLoss() {
        return this.mContext.getFloat("elev_loss");
    }

    public int getLocCount() {
        // Returned as stored, not derived from the length of any of the lists.
        return this.mContext.getInt("location_count");
    }

    public int getStep() {
        return this.mContext.getInt("step");
    }

    public long[] getElapsedTimeList() {
        // Reads "total_ts_arr"; getWorkoutDurationList reads a separate "workout_arr", so the two
        // lists are independent.
        return this.mContext.getLongArray("total_ts_arr");
    }

    public long[] getWorkoutDurationList() {
        return this.mContext.getLongArray("workout_arr");
    }

    public long getWorkoutDuration() {
        return this.mContext.getLong("workout_duration");
    }

    public long getInclineTime() {
        return this.mContext.getLong("incline_time");
    }

    public long getFlatTime() {
        return this.mContext.getLong("flat_time");
    }

    public long getDeclineTime() {
        return this.mContext.getLong("decline_time");
    }

    public float getInclineDistance() {
        return this.mContext.getFloat("incline_distance");
    }

    public float getFlatDistance() {
        return this.mContext.getFloat("flat_distance");
    }

    public float getDeclineDistance() {
        return this.mContext.getFloat("decline_distance");
    }

    public int getRemainTime() {
        // An int, while the other time values here are longs; a value stored as a long under this
        // key reads back as 0.
        return this.mContext.getInt("remain_time");
    }

    public SemStepLevelSensorParam.Mode getMode() {
        return (SemStepLevelSensorParam.Mode) this.mContext.getSerializable("mode");
    }

    public float getTotalDistance() {
        return this.mContext.getFloat("total_distance");
    }

    public float[] getDistanceList() {
        return this.mContext.getFloatArray("dist_arr");
    }

    public int[] getAccuracyList() {
        return this.mContext.getIntArray("acc_arr");
    }

    public SemStepLevelSensorParam.GpsStatus[] getGpsStatusList() {
        // GPS statuses arrive as a serialized GpsStatus array rather than a primitive array, so
        // the cast fails if another array type was stored.
        return (SemStepLevelSensorParam.GpsStatus[]) this.mContext.getSerializable("gps_status_arr");
    }

    public float[] getSpeedList() {
        return this.mContext.getFloatArray("speed_arr");
    }

    public float[] getStepPerMinList() {
        return this.mContext.getFloatArray("spm_arr");
    }

    public float[] getAltitudeList() {
        return this.mContext.getFloatArray("alt_arr");
    }

    public long getStandTime() {
        return this.mContext.getLong("stand_time");
    }

    public SemStepLevelSensorParam.ActivityType getActivityType() {
        return (SemStepLevelSensorParam.ActivityType) this.mContext.getSerializable("activity_type");
    }

    public SemStepLevelSensorParam.PauseStatus getPauseStatus() {
        return (SemStepLevelSensorParam.PauseStatus) this.mContext.getSerializable("pause_status");
    }

    public int getDataProvider() {
        // A plain int code rather than an enum, so its values are not checked here.
        return this.mContext.getInt("provider");
    }

    public SemStepLevelSensorParam.LiveStatus getLiveStatus() {
        return (SemStepLevelSensorParam.LiveStatus) this.mContext.getSerializable("live_status");
    }
}
