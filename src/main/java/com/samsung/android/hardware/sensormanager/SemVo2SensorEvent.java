/*
 * Wraps the Bundle of one VO2 event and exposes a getter per fixed key, returning scalars,
 * per-sample arrays, and enum flags read back as serialized objects. Scalar getters give 0 when
 * their key is absent, and array or object getters give null, following Bundle's default results.
 */
package com.samsung.android.hardware.sensormanager;

import android.os.Bundle;

public class SemVo2SensorEvent extends SemSensorEvent {

    /**
     * Stores the Bundle by reference in inherited fields, so later edits to it show through every
     * getter, and a null bundle makes each getter throw NullPointerException.
     */
    public SemVo2SensorEvent(int type, Bundle bundle) {
        mSensorId = type;
        mContext = bundle;
    }

    public int getAerobicThresholdHr() {
        return mContext.getInt("aerobic_thr_hr");
    }

    public int getAnaerobicThresholdHr() {
        return mContext.getInt("anaerobic_thr_hr");
    }

    public int[] getCurrentHrList() {
        return mContext.getIntArray("current_hr");
    }

    public int[] getCurrentSpeedList() {
        return mContext.getIntArray("current_spd");
    }

    public SemVo2SensorParam.EventType getEventType() {
        return (SemVo2SensorParam.EventType)mContext.getSerializable("event_type");
    }

    public int getHrMax() {
        return mContext.getInt("hr_max");
    }

    public int[] getHrStandardDeviationList() {
        return mContext.getIntArray("std_hr");
    }

    /**
     * Reads the key "count", not "logging_count" as the sweat-loss event does.
     */
    public int getLoggingCount() {
        return mContext.getInt("count");
    }

    public int[] getPercentVo2MaxList() {
        return mContext.getIntArray("percent_vo2max");
    }

    public int[] getSpeedStandardDeviationList() {
        return mContext.getIntArray("std_spd");
    }

    public int[] getStableGpsSpeedList() {
        return mContext.getIntArray("stable_gps_spd");
    }

    public int[] getStableHrList() {
        return mContext.getIntArray("stable_hr");
    }

    public int[] getStablePedometerSpeedList() {
        return mContext.getIntArray("stable_pedo_spd");
    }

    public long getTimestamp() {
        return mContext.getLong("timestamp");
    }

    /**
     * Reads the long array under "timestamps", a key separate from the single "timestamp" value
     * read by getTimestamp.
     */
    public long[] getTimestampList() {
        return mContext.getLongArray("timestamps");
    }

    /**
     * The stored object must be a Vo2Flag array; any other type fails the cast with
     * ClassCastException, and an absent key gives null.
     */
    public SemVo2SensorParam.Vo2Flag[] getVo2FlagList() {
        return (SemVo2SensorParam.Vo2Flag[])mContext.getSerializable("vo2_flag");
    }

    /**
     * Same rule as the Vo2Flag list: the object must be a Vo2MaxFlag array, or the cast throws.
     */
    public SemVo2SensorParam.Vo2MaxFlag[] getVo2MaxFlagList() {
        return (SemVo2SensorParam.Vo2MaxFlag[])mContext.getSerializable("vo2max_flag");
    }

    public int[] getVo2MaxList() {
        return mContext.getIntArray("vo2max");
    }

    public int[] getVo2MaxWeightList() {
        return mContext.getIntArray("vo2max_weight");
    }

    public int[] getVo2WeightList() {
        return mContext.getIntArray("vo2_weight");
    }

    public int[] getVo2RawDiffStepCountList() {
        return mContext.getIntArray("vo2_raw_diff_step_counts");
    }

    public int[] getVo2RawGpsSpeedList() {
        return mContext.getIntArray("vo2_raw_gps_speeds");
    }

    public int[] getVo2RawHrList() {
        return mContext.getIntArray("vo2_raw_hrs");
    }

    public int[] getVo2RawPedoSpeedList() {
        return mContext.getIntArray("vo2_raw_pedo_speeds");
    }

    public int[] getVo2RawStepFrequencyList() {
        return mContext.getIntArray("vo2_raw_step_frequency");
    }

    /**
     * The raw timestamps have their own key, separate from both "timestamp" and "timestamps".
     */
    public long[] getVo2RawTimestampList() {
        return mContext.getLongArray("vo2_raw_timestamps");
    }
}
