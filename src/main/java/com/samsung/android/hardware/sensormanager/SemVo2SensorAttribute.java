package com.samsung.android.hardware.sensormanager;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.EnumSet;

/**
 * Commands go to the base class under 33. The command set and the bundle accumulate across calls
 * on this instance.
 */
public class SemVo2SensorAttribute extends SemSensorAttribute {
    /** Attribute Command that specified the SemVo2SensorAttribute.
     */
    public enum Cmd {
        PREV_INFO, /** cmd to set the previous information*/
        TUNE, /** cmd to set the tune information*/
        FLUSH, /** cmd to flush*/
        MODE, /** cmd to set the operation mode*/
    };

    public static final Parcelable.Creator<SemVo2SensorAttribute> CREATOR
            = new Parcelable.Creator<SemVo2SensorAttribute>() {
        /** implementation of the interface Creator. */
        public SemVo2SensorAttribute createFromParcel(Parcel in) {
            return new SemVo2SensorAttribute(in);
        }
        /** implementation of the interface Creator. */
        public SemVo2SensorAttribute[] newArray(int size) {
            return new SemVo2SensorAttribute[size];
        }
    };

    /** Returns an instance of SemVo2SensorAttribute.
     */
    public SemVo2SensorAttribute() {
    }

    /** Executes flush of the vo2 sensor.
     * @return an boolean as the result of flush
     */
    public boolean flush() {
        if (mAttribute == null)
            mAttribute = new Bundle();
        mCmd.add(Cmd.FLUSH);
        mAttribute.putSerializable("cmd", mCmd);
        // Only flush uses the wake-lock path. Always returns true.
        super.setWakeLockAttribute(33, mAttribute, 1);
        return true;
    }

    /** Set the MODE extra value.
     * @return an boolean as the result of setOperationMode
     * @param mode the vo2 operation mode
     */
    public boolean setOperationMode(SemVo2SensorParam.OperationMode mode) {
        if (mAttribute == null)
            mAttribute = new Bundle();
        mCmd.add(Cmd.MODE);
        mAttribute.putSerializable("cmd", mCmd);
        mAttribute.putSerializable("mode", mode);
        super.setAttribute(33, mAttribute);
        return true;
    }

    /** Set the PREV_INFO extra value.
     * @return an boolean as the result of setPrevInfo
     * @param vo2max the vo2max value between 100 and 10000
     * @param timestamp the timestamp value
     * @param weight the weight value between 0 and 255
     */
    public boolean setPrevInfo(float vo2max, long timestamp, int weight) {
        // Both bounds are inclusive: weight from 0 to 255 and vo2max from 100.0 to 10000.0.
        // Nothing is recorded on failure.
        if ((weight < 0) || (weight > 255) || (vo2max < 100.0f) || (vo2max > 10000.0f))
            return false;

        if (mAttribute == null)
            mAttribute = new Bundle();
        mCmd.add(Cmd.PREV_INFO);
        mAttribute.putSerializable("cmd", mCmd);
        mAttribute.putFloat("prev_vo2max", vo2max);
        // The cast to int keeps only the low 32 bits, so 4294967296L is stored as 0.
        mAttribute.putInt("prev_timestamp", (int)timestamp);
        mAttribute.putInt("prev_weight", weight);
        super.setAttribute(33, mAttribute);
        return true;
    }

    /** Set the PREV_INFO extra value.
     * @return an boolean as the result of setPrevInfo
     * @param vo2max the vo2max value between 100 and 10000
     * @param timestamp the timestamp value
     * @param weight the weight value between 0 and 255
     */
    public boolean setPrevInfo(float vo2max, int timestamp, int weight) {
        // Same checks as the long overload, but the timestamp is stored unchanged.
        if ((weight < 0) || (weight > 255) || (vo2max < 100.0f) || (vo2max > 10000.0f))
            return false;

        if (mAttribute == null)
            mAttribute = new Bundle();
        mCmd.add(Cmd.PREV_INFO);
        mAttribute.putSerializable("cmd", mCmd);
        mAttribute.putFloat("prev_vo2max", vo2max);
        mAttribute.putInt("prev_timestamp", timestamp);
        mAttribute.putInt("prev_weight", weight);
        super.setAttribute(33, mAttribute);
        return true;
    }

    /** Sets the special value of vo2 tune.
     * @return boolean return the result
     * @param index Index to set
     * @param value Value to set
     */
    public boolean setTuneValue(int index, int value) {
        // Indexes 0 through 101 are accepted, 102 slots in all. The value is not range checked.
        if (index > 101 || index < 0) {
            return false;
        }

        if (mAttribute == null)
            mAttribute = new Bundle();
        // The tune_index and tune_value keys are overwritten on each call, so only the last pair
        // stays in the bundle, while TUNE remains in the set.
        mCmd.add(Cmd.TUNE);
        mAttribute.putSerializable("cmd", mCmd);
        mAttribute.putInt("tune_index", index);
        mAttribute.putInt("tune_value", value);
        super.setAttribute(33, mAttribute);
        return true;
    }

    /**
     * Used by CREATOR. mCmd and mAttribute start empty rather than read from the parcel.
     */
    public SemVo2SensorAttribute(Parcel in) {
        super(in);
    }

    /** @hide */
    private EnumSet<Cmd> mCmd = EnumSet.noneOf(Cmd.class);
    private Bundle mAttribute = null;
}
