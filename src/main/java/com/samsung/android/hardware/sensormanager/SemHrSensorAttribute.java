/*
 * Builds configuration commands for the heart-rate sensor and hands them to SemSensorAttribute.
 * Each setter lazily creates one Bundle, adds its tag to an accumulating EnumSet of Cmd, and
 * writes that set under "cmd" along with its own parameter keys. It then calls the base class with
 * the same bundle. Because the set and the bundle persist across calls, each submission also
 * carries every earlier command and parameter: setType followed by setDuration(30) sends both TYPE
 * and DURATION, with the type and the duration 30.
 */
package com.samsung.android.hardware.sensormanager;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.EnumSet;

public class SemHrSensorAttribute extends SemSensorAttribute {

    public static final Parcelable.Creator<SemHrSensorAttribute> CREATOR
            = new Parcelable.Creator<SemHrSensorAttribute>() {
        @Override
        public SemHrSensorAttribute createFromParcel(Parcel in) {
            return new SemHrSensorAttribute(in);
        }

        @Override
        public SemHrSensorAttribute[] newArray(int size) {
            return new SemHrSensorAttribute[size];
        }
    };

    /**
     * Grows with every setter and is never cleared, so a command once added stays in every later
     * submission from this instance.
     */
    private EnumSet<Cmd> mCmd = EnumSet.noneOf(Cmd.class);
    private Bundle mAttribute = null;

    public SemHrSensorAttribute() {
    }

    /**
     * Unlike the other setters, this goes through setWakeLockAttribute with an extra argument of
     * 1. It takes no parameters and always returns true.
     */
    public boolean flush() {
        if (mAttribute == null) {
            mAttribute = new Bundle();
        }

        mCmd.add(Cmd.FLUSH);
        mAttribute.putSerializable("cmd", mCmd);

        super.setWakeLockAttribute(24, mAttribute, 1);
        return true;
    }

    /**
     * @param duration must be between 1 and 600
     * @return false if duration is out of range
     */
    public boolean setDuration(int duration) {
        // Rejects 0, negatives and anything above 600. So 1 and 600 are accepted, while 601
        // returns false before anything is added to the set or bundle.
        if (duration <= 0 || duration > 600) {
            return false;
        }
        if (mAttribute == null) {
            mAttribute = new Bundle();
        }

        mCmd.add(Cmd.DURATION);
        mAttribute.putSerializable("cmd", mCmd);
        mAttribute.putInt("duration", duration);

        super.setAttribute(24, mAttribute);
        return true;
    }

    public boolean setElevatedHr(int duration, int threshold) {
        if (mAttribute == null) {
            mAttribute = new Bundle();
        }

        mCmd.add(Cmd.ELEVATED_HR);
        mAttribute.putSerializable("cmd", mCmd);
        mAttribute.putInt("elevated_dur", duration);
        mAttribute.putInt("elevated_thr", threshold);

        super.setAttribute(24, mAttribute);
        return true;
    }

    public boolean setExerciseAlert(int low, int high, int outSec, int inSec) {
        if (mAttribute == null) {
            mAttribute = new Bundle();
        }

        // No range checks on the bounds or the second counts; they go into the bundle as given.
        mCmd.add(Cmd.EXERCISE_ALERT);
        mAttribute.putSerializable("cmd", mCmd);
        mAttribute.putInt("low_hr", low);
        mAttribute.putInt("high_hr", high);
        mAttribute.putInt("out_sec", outSec);
        mAttribute.putInt("in_sec", inSec);

        super.setAttribute(24, mAttribute);
        return true;
    }

    public boolean setLowAlert(int duration, int threshold) {
        if (mAttribute == null) {
            mAttribute = new Bundle();
        }

        mCmd.add(Cmd.LOW_ALERT);
        mAttribute.putSerializable("cmd", mCmd);
        mAttribute.putInt("lowalert_dur", duration);
        mAttribute.putInt("lowalert_thr", threshold);

        super.setAttribute(24, mAttribute);
        return true;
    }

    public boolean setOffsetData(int[] offset_data) {
        // Needs at least four values, and longer arrays are stored whole. A null array throws
        // NullPointerException on the length read.
        if (offset_data.length < 4) {
            return false;
        } else {
            if (mAttribute == null) {
                mAttribute = new Bundle();
            }

            mCmd.add(Cmd.OFFSET_DATA);
            mAttribute.putSerializable("cmd", mCmd);
            mAttribute.putIntArray("offset_values", offset_data);

            super.setAttribute(24, mAttribute);
            return true;
        }
    }

    public boolean setOperationMode(SemHrSensorParam.OperationMode operationMode) {
        if (mAttribute == null) {
            mAttribute = new Bundle();
        }

        mCmd.add(Cmd.MODE);
        mAttribute.putSerializable("cmd", mCmd);
        mAttribute.putSerializable("mode", operationMode);

        super.setAttribute(24, mAttribute);
        return true;
    }

    public boolean setType(SemHrSensorParam.Type type) {
        if (mAttribute == null) {
            mAttribute = new Bundle();
        }

        mCmd.add(Cmd.TYPE);
        mAttribute.putSerializable("cmd", mCmd);
        mAttribute.putSerializable("type", type);

        super.setAttribute(24, mAttribute);
        return true;
    }

    public SemHrSensorAttribute(Parcel in) {
        // Only the base class reads the parcel. The field initializers still run, so on this
        // instance mCmd starts empty and mAttribute null.
        super(in);
    }

    /**
     * Tags collected in the "cmd" set, one per setter, marking which parameter keys have been
     * written into the bundle.
     */
    public enum Cmd {
        FLUSH,
        TYPE,
        DURATION,
        ELEVATED_HR,
        LOW_ALERT,
        MODE,
        OFFSET_DATA,
        EXERCISE_ALERT;
    }
}
