/*
 * Stand-in for the watch framework's pedometer event of the sensor hub (not on any registry): live
 * step counts and distance, or, when logging_count is set, per-sample lists of a logged batch.
 */
package com.samsung.android.hardware.sensormanager;

import android.os.Bundle;

public class SemPedometerSensorEvent extends SemSensorEvent {

    public SemPedometerSensorEvent(int sensorId, Bundle context) {
        mSensorId = sensorId;
        mContext = context;
    }

    public SemPedometerSensorParam.EventType getEventType() {
        return (SemPedometerSensorParam.EventType) mContext.getSerializable("event_type");
    }

    public int getLoggingCount() {
        return mContext.getInt("logging_count");
    }

    public long getTotalStepCount() {
        return mContext.getLong("total_step_count");
    }

    public long getTotalStepCountDiff() {
        return mContext.getLong("total_step_count_diff");
    }

    public long getWalkStepCountDiff() {
        return mContext.getLong("walk_step_count_diff");
    }

    public long getRunStepCountDiff() {
        return mContext.getLong("run_step_count_diff");
    }

    public double getCalorieDiff() {
        return mContext.getDouble("calorie_diff");
    }

    public double getDistanceDiff() {
        return mContext.getDouble("distance_diff");
    }

    public double getSpeed() {
        return mContext.getDouble("speed");
    }

    public long[] getTimestampList() {
        return mContext.getLongArray("timestamp");
    }

    public long[] getTotalStepCountDiffList() {
        return mContext.getLongArray("total_step_count_diff_list");
    }

    public long[] getWalkStepCountDiffList() {
        return mContext.getLongArray("walk_step_count_diff_list");
    }

    public long[] getRunStepCountDiffList() {
        return mContext.getLongArray("run_step_count_diff_list");
    }

    public double[] getCalorieDiffList() {
        return mContext.getDoubleArray("calorie_diff_list");
    }

    public double[] getDistanceDiffList() {
        return mContext.getDoubleArray("distance_diff_list");
    }

    public double[] getSpeedDiffList() {
        return mContext.getDoubleArray("speed_diff_list");
    }
}
