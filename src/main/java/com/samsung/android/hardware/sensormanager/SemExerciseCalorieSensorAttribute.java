/*
 * Builds command bundles for an exercise calorie sensor and passes them to the superclass under
 * the constant 3. Setters that check their arguments return false on bad input before changing any
 * state. Otherwise each adds its Cmd to a shared EnumSet, rewrites that set under "cmd" in one
 * lazily created Bundle, adds its own keys and sends the whole bundle again. Keys from earlier
 * calls stay in the bundle, so one object can carry a profile, a target and a control together.
 * flush() alone goes through setWakeLockAttribute.
 */
package com.samsung.android.hardware.sensormanager;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.EnumSet;

public class SemExerciseCalorieSensorAttribute extends SemSensorAttribute {
    public enum Cmd {
        FLUSH,
        CTRL,
        SET_CALORIE,
        SET_MAX_HR,
        PROFILE,
        COACHING_TRIGGER_PARAM,
        COACHING_TRIGGER_CTRL,
        OFFSET_DATA
    };

    private EnumSet<Cmd> mCmd;
    private Bundle mAttribute;

    public SemExerciseCalorieSensorAttribute() {
        super();
        this.mCmd = EnumSet.noneOf(Cmd.class);
        this.mAttribute = null;
    }

    public boolean flush() {
        if (this.mAttribute == null)
            this.mAttribute = new Bundle();

        this.mCmd.add(Cmd.FLUSH);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        // Unlike every other command here, this uses setWakeLockAttribute with an extra argument
        // of 1. The bundle sent still carries any keys left by earlier calls.
        super.setWakeLockAttribute(3, this.mAttribute, 1);
        return true;
    }

    public boolean setCoachingTriggerParam(int coachingCalorie, int coachingDuration, boolean coachingRepeat) {
        // A negative calorie or duration returns false, and zero is accepted for both.
        if (coachingCalorie < 0)
            return false;

        if (coachingDuration < 0)
            return false;

        if (this.mAttribute == null)
            this.mAttribute = new Bundle();

        this.mCmd.add(Cmd.COACHING_TRIGGER_PARAM);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        // The calorie goal is sent scaled by 100, so 12 becomes 1200. Inputs above 21474836
        // overflow int.
        this.mAttribute.putInt("coaching_calorie", coachingCalorie * 100);
        this.mAttribute.putInt("coaching_duration", coachingDuration);
        // Repeat is encoded as char 2 for true and char 1 for false.
        this.mAttribute.putChar("coaching_repeat", coachingRepeat ? (char)2 : (char)1);
        super.setAttribute(3, this.mAttribute);
        return true;
    }

    /**
     * Neither argument is checked. A null ctrl is stored as is, and the char cast keeps the low 16
     * bits, so a value of -1 is sent as 65535.
     */
    public boolean setControl(SemExerciseCalorieSensorParam.Control ctrl, int value) {
        if (this.mAttribute == null)
            this.mAttribute = new Bundle();

        this.mCmd.add(Cmd.CTRL);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        this.mAttribute.putSerializable("ctrl", ctrl);
        this.mAttribute.putChar("type", (char)value);
        super.setAttribute(3, this.mAttribute);
        return true;
    }

    public boolean setMaxHeartRate(int maxHr) {
        if (maxHr < 0)
            return false;

        if (this.mAttribute == null)
            this.mAttribute = new Bundle();

        this.mCmd.add(Cmd.SET_MAX_HR);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        // char is unsigned 16-bit, so a maxHr of 65536 wraps to 0 and 70000 to 4464.
        this.mAttribute.putChar("max_hr", (char)maxHr);
        super.setAttribute(3, this.mAttribute);
        return true;
    }

    public boolean setOffsetData(int[] offsets) {
        // Only arrays of exactly two elements are accepted. A null array throws
        // NullPointerException at this length check.
        if (offsets.length != 2)
            return false;

        if (this.mAttribute == null)
            this.mAttribute = new Bundle();

        this.mCmd.add(Cmd.OFFSET_DATA);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        this.mAttribute.putIntArray("offset_values", offsets);
        super.setAttribute(3, this.mAttribute);
        return true;
    }

    public boolean setProfile(int height, int weight, int age, SemExerciseCalorieSensorParam.Gender gender) {
        // Height and weight may be 0, but age must be at least 1 and gender must be non-null.
        if (height < 0)
            return false;

        if (weight < 0)
            return false;

        if (age <= 0)
            return false;

        if (gender == null)
            return false;

        if (this.mAttribute == null)
            this.mAttribute = new Bundle();

        this.mCmd.add(Cmd.PROFILE);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        this.mAttribute.putInt("height", height);
        this.mAttribute.putInt("weight", weight);
        this.mAttribute.putInt("age", age);
        // Gender is stored as its int code (MALE 1, FEMALE 2) rather than as a serialized enum,
        // unlike ctrl in setControl.
        this.mAttribute.putInt("gender", gender.getValue());
        super.setAttribute(3, this.mAttribute);
        return true;
    }

    public boolean setTargetCalorie(int calorie) {
        if (calorie < 0)
            return false;

        if (this.mAttribute == null)
            this.mAttribute = new Bundle();

        this.mCmd.add(Cmd.SET_CALORIE);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        // The short cast wraps values above 32767, so a calorie target of 40000 is sent as -25536.
        this.mAttribute.putShort("calorie", (short)calorie);
        super.setAttribute(3, this.mAttribute);
        return true;
    }

    public static final Parcelable.Creator<SemExerciseCalorieSensorAttribute> CREATOR = new Parcelable.Creator<SemExerciseCalorieSensorAttribute>() {
        @Override
        public SemExerciseCalorieSensorAttribute createFromParcel(Parcel in) {
            return new SemExerciseCalorieSensorAttribute(in);
        }

        @Override
        public SemExerciseCalorieSensorAttribute[] newArray(int size) {
            return new SemExerciseCalorieSensorAttribute[size];
        }
    };

    /**
     * mCmd starts empty here, as with the no-argument constructor.
     */
    public SemExerciseCalorieSensorAttribute(Parcel in) {
        // mAttribute keeps its default null, so the first command after unparceling builds a new
        // Bundle holding only keys set from then on.
        super(in);
        this.mCmd = EnumSet.noneOf(Cmd.class);
    }
}
