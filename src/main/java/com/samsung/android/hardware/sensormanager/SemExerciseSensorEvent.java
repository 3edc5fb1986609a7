/*
 * Wraps an exercise-tracking sensor report delivered as a Bundle and exposes its entries through
 * typed getters. The constructor keeps the sensor id and the bundle in fields inherited from
 * SemSensorEvent. Every getter is a single keyed read from that bundle, with no caching or
 * validation. Enum-valued entries are read back as serialized SemExerciseSensorParam enums, so the
 * sender and this reader must agree on both the key strings and the stored types.
 */
package com.samsung.android.hardware.sensormanager;

import android.os.Bundle;

public class SemExerciseSensorEvent extends SemSensorEvent {

    /**
     * The bundle is kept as the reference passed in, and a null bundle makes every getter throw
     * NullPointerException.
     */
    public SemExerciseSensorEvent(int sensorId, Bundle context) {
        mSensorId = sensorId;
        mContext = context;
    }

    public int[] getAccuracyList() {
        // Array getters return null when the key is absent or holds another type, so callers must
        // null-check before indexing.
        return mContext.getIntArray("acc_arr");
    }

    public float getAltitude() {
        // Scalar getters fall back to Bundle defaults when the key is absent (0.0f for floats, 0
        // for ints and 0L for longs), so a missing value cannot be told apart from a real zero.
        return mContext.getFloat("altitude");
    }

    public double[] getAltitudeList() {
        return mContext.getDoubleArray("alt_arr");
    }

    public SemExerciseSensorParam.AutoPauseStatus getAutoPauseStatus() {
        // getSerializable returns null for an absent key and the cast passes null through, but a
        // stored value of a different class throws ClassCastException here.
        return (SemExerciseSensorParam.AutoPauseStatus) mContext.getSerializable("auto_pause_status");
    }

    public float getAveragePace() {
        return mContext.getFloat("average_pace");
    }

    public float getAverageSpeed() {
        return mContext.getFloat("average_speed");
    }

    public float getCalorie() {
        return mContext.getFloat("calorie");
    }

    public SemExerciseSensorParam.CoachingType getCoachingType() {
        return (SemExerciseSensorParam.CoachingType) mContext.getSerializable("coaching_type");
    }

    public int getDataProvider() {
        return mContext.getInt("provider");
    }

    public float getDeclineDistance() {
        return mContext.getFloat("decline_distance");
    }

    public long getDeclineTime() {
        return mContext.getLong("decline_time");
    }

    public double[] getDistanceList() {
        // The sample lists (latitude, longitude, altitude, distance, speed and others) are
        // separate arrays. Nothing here checks that their lengths match each other or getLocCount.
        return mContext.getDoubleArray("dist_arr");
    }

    public int getDuration() {
        return mContext.getInt("duration");
    }

    public long[] getElapsedTimeList() {
        return mContext.getLongArray("elaps_arr");
    }

    public float getElevationGain() {
        return mContext.getFloat("elevation_gain");
    }

    public float getElevationLoss() {
        return mContext.getFloat("elevation_loss");
    }

    public SemExerciseSensorParam.EventType getEventType() {
        return (SemExerciseSensorParam.EventType) mContext.getSerializable("event_type");
    }

    public float getFlatDistance() {
        return mContext.getFloat("flat_distance");
    }

    public long getFlatTime() {
        return mContext.getLong("flat_time");
    }

    public SemExerciseSensorParam.GolfShotType getGolfShotType() {
        return (SemExerciseSensorParam.GolfShotType) mContext.getSerializable("golf_shot_type");
    }

    public SemExerciseSensorParam.GpsStatus[] getGpsStatusList() {
        // The whole array is stored as one serializable value, so the cast succeeds only if a
        // GpsStatus[] was stored, not an array of int codes.
        return (SemExerciseSensorParam.GpsStatus[]) mContext.getSerializable("gps_status_arr");
    }

    public float getInclineDistance() {
        return mContext.getFloat("incline_distance");
    }

    public long getInclineTime() {
        return mContext.getLong("inclien_time");
    }

    public double[] getLatitudeList() {
        return mContext.getDoubleArray("lat_arr");
    }

    public int getLocCount() {
        return mContext.getInt("loc_cnt");
    }

    public double[] getLongitudeList() {
        return mContext.getDoubleArray("lon_arr");
    }

    public float getMaxAltitude() {
        return mContext.getFloat("max_altitude");
    }

    public float getMaxPace() {
        return mContext.getFloat("max_pace");
    }

    public float getMaxSpeed() {
        return mContext.getFloat("max_speed");
    }

    public float getMinAltitude() {
        return mContext.getFloat("min_altitude");
    }

    public float getPace() {
        return mContext.getFloat("pace");
    }

    public float getSpeed() {
        return mContext.getFloat("speed");
    }

    public double[] getSpeedList() {
        return mContext.getDoubleArray("spd_arr");
    }

    public long getStandTime() {
        return mContext.getLong("exercise_stand_time");
    }

    public int getStepCount() {
        return mContext.getInt("step_count");
    }

    public float getStepPerMin() {
        return mContext.getFloat("spm");
    }

    public double[] getStepPerMinList() {
        return mContext.getDoubleArray("spm_arr");
    }

    public long getTimestamp() {
        return mContext.getLong("timestamp");
    }

    public float getTotalDistance() {
        return mContext.getFloat("total_distance");
    }

    public long getWorkoutDuration() {
        return mContext.getLong("workout_duration");
    }

    public long[] getWorkoutDurationList() {
        return mContext.getLongArray("workout_dur_arr");
    }
}
