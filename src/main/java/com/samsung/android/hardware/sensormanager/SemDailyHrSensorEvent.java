/*
 * Wraps one event of this sensor: a sensor id plus a data Bundle from which each getter reads a
 * single key. Apart from the logging count and the event type, every getter returns a per-entry
 * array. Some are primitive arrays, and others are enum arrays stored as Serializable and cast
 * back.
 */
package com.samsung.android.hardware.sensormanager;

import android.os.Bundle;

public class SemDailyHrSensorEvent extends SemSensorEvent {

    public SemDailyHrSensorEvent(int sensorid, Bundle data) {
        mSensorId = sensorid;
        mContext = data;
    }

    /**
     * {@hide}
     */
    public int getLoggingCount() {
        // Reads "count" and returns 0 if it is absent.
        return mContext.getInt("count");
    }

    /**
     * {@hide}
     */
    public SemDailyHrSensorParam.EventType getEventType() {
        return (SemDailyHrSensorParam.EventType) mContext.getSerializable("event_type");
    }

    /**
     * {@hide}
     */
    public SemDailyHrSensorParam.ActivityType[] getActivityTypeList() {
        // Returns null when the key is absent. A stored value that is not an ActivityType array
        // throws ClassCastException, as with the other enum array getters.
        return (SemDailyHrSensorParam.ActivityType[]) mContext.getSerializable("activity_type");
    }

    /**
     * {@hide}
     */
    public int[] getAlertBpmList() {
        return mContext.getIntArray("alert_bpm");
    }

    /**
     * {@hide}
     */
    public int[] getDurationList() {
        // The key "duration" holds an int array here, unlike the scalar "duration" read in the
        // cycle monitor event.
        return mContext.getIntArray("duration");
    }

    /**
     * {@hide}
     */
    public SemDailyHrSensorParam.MoveSensitivity[] getMoveSensitivityList() {
        return (SemDailyHrSensorParam.MoveSensitivity[]) mContext.getSerializable("move_sensitivity");
    }

    /**
     * {@hide}
     */
    public int[] getHeartRateList() {
        return mContext.getIntArray("hr");
    }

    /**
     * {@hide}
     */
    public SemDailyHrSensorParam.Status[] getHeartRateStatusList() {
        return (SemDailyHrSensorParam.Status[]) mContext.getSerializable("hr_state");
    }

    /**
     * {@hide}
     */
    public long[] getTimestampList() {
        return mContext.getLongArray("timestamp");
    }

    /**
     * {@hide}
     */
    public int[] getReliabilityList() {
        return mContext.getIntArray("reliability");
    }

    /**
     * {@hide}
     */
    public int[] getTryCountList() {
        return mContext.getIntArray("num_try");
    }
}
