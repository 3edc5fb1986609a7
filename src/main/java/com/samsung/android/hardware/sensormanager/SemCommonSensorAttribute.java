/*
 * Builds attribute requests for sensor id 255. Every setter adds its command to a growing EnumSet,
 * writes that set and its values into one lazily created Bundle, and passes the bundle to
 * setAttribute. Settings from earlier calls stay in the bundle, so a later call resends them.
 */
package com.samsung.android.hardware.sensormanager;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.EnumSet;

public class SemCommonSensorAttribute extends SemSensorAttribute {

    /** Commands that select which attribute values are sent to the sensor. */
    public enum Cmd {
        PROFILE,
        DISPLAY_UNIT,
        BLOCK_AR;
    }

    private EnumSet<Cmd> mCmd = EnumSet.noneOf(Cmd.class);
    private Bundle mAttribute = null;
    /**
     * Holds the last value sent by setAutoRecognitionBlock: 1 for blocked, 0 otherwise.
     */
    private char mBlockAR = 0;

    /** Sets the user profile; returns false on invalid values. */
    public boolean setProfile(int height, int weight, int age, SemCommonSensorParam.Gender gender) {
        // Zero height or weight is allowed, but age must be at least 1, so (170, 65, 0, gender)
        // returns false and sends nothing. A null gender is rejected before getValue would be
        // called on it.
        if (height < 0 || weight < 0 || age <= 0 || gender == null) {
            return false;
        }

        if (mAttribute == null) mAttribute = new Bundle();

        mCmd.add(Cmd.PROFILE);
        mAttribute.putSerializable("cmd", mCmd);
        mAttribute.putInt("height", height);
        mAttribute.putInt("weight", weight);
        mAttribute.putInt("age", age);
        // Gender goes out as its int code, while setDisplayUnit stores the Unit enum itself.
        mAttribute.putInt("gender", gender.getValue());

        setAttribute(255, mAttribute);
        return true;
    }

    public boolean setDisplayUnit(SemCommonSensorParam.Unit unit) {
        if (mAttribute == null) mAttribute = new Bundle();

        mCmd.add(Cmd.DISPLAY_UNIT);
        mAttribute.putSerializable("cmd", mCmd);
        mAttribute.putSerializable("display_unit", unit);

        setAttribute(255, mAttribute);
        return true;
    }

    public boolean setAutoRecognitionBlock(boolean block) {
        if (mAttribute == null) mAttribute = new Bundle();

        // The boolean becomes a char because the bundle entry "block_ar" is written with putChar.
        mBlockAR = (char) ((block)? (char)1: (char)0);

        mCmd.add(Cmd.BLOCK_AR);
        mAttribute.putSerializable("cmd", mCmd);
        mAttribute.putChar("block_ar", mBlockAR);

        setAttribute(255, mAttribute);
        return true;
    }

    public static final Parcelable.Creator<SemCommonSensorAttribute> CREATOR = new Parcelable.Creator<SemCommonSensorAttribute>() {
        @Override
        public SemCommonSensorAttribute createFromParcel(Parcel parcel) {
            return new SemCommonSensorAttribute(parcel);
        }

        @Override
        public SemCommonSensorAttribute[] newArray(int size) {
            return new SemCommonSensorAttribute[size];
        }
    };

    public SemCommonSensorAttribute(Parcel parcel) {
        super(parcel);
    }

    public SemCommonSensorAttribute() {
        super();
    }

}
