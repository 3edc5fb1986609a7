/*
 * Builds a command bundle for a dynamic workout sensor and hands it to the SemSensorAttribute
 * superclass under the constant 11. Each setter adds its Cmd to a shared EnumSet and writes that
 * set under "cmd", plus its own key, into one lazily created Bundle. It then re-sends the whole
 * bundle, so successive calls on one object accumulate commands instead of replacing earlier ones.
 */
package com.samsung.android.hardware.sensormanager;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.EnumSet;

public class SemDynamicWorkoutSensorAttribute extends SemSensorAttribute {
    public enum Cmd {
        DURATION,
        EXER_CTRL
    };

    private EnumSet<Cmd> mCmd;
    private Bundle mAttribute;

    public SemDynamicWorkoutSensorAttribute() {
        super();
        this.mCmd = EnumSet.noneOf(Cmd.class);
        this.mAttribute = null;
    }

    /**
     * A negative duration returns false before the bundle is created or the command is recorded.
     */
    public boolean setDuration(int duration) {
        if (duration < 0)
            return false;

        if (this.mAttribute == null)
            this.mAttribute = new Bundle();

        this.mCmd.add(Cmd.DURATION);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        // The short cast keeps only the low 16 bits, so a duration of 40000 is stored as -25536.
        this.mAttribute.putShort("duration", (short)duration);
        super.setAttribute(11, this.mAttribute);
        return true;
    }

    /**
     * exer_ctrl is not checked, so a null is stored under "exer_ctrl" as is; the method returns
     * true in every case.
     */
    public boolean setExerciseControl(SemDynamicWorkoutSensorParam.ExerciseControl exer_ctrl) {

        if (this.mAttribute == null)
            this.mAttribute = new Bundle();

        this.mCmd.add(Cmd.EXER_CTRL);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        this.mAttribute.putSerializable("exer_ctrl", exer_ctrl);
        super.setAttribute(11, this.mAttribute);
        return true;
    }

    public static final Parcelable.Creator<SemDynamicWorkoutSensorAttribute> CREATOR = new Parcelable.Creator<SemDynamicWorkoutSensorAttribute>() {
        @Override
        public SemDynamicWorkoutSensorAttribute createFromParcel(Parcel in) {
            return new SemDynamicWorkoutSensorAttribute(in);
        }

        @Override
        public SemDynamicWorkoutSensorAttribute[] newArray(int size) {
            return new SemDynamicWorkoutSensorAttribute[size];
        }
    };

    /**
     * mCmd starts empty here, as with the no-argument constructor.
     */
    public SemDynamicWorkoutSensorAttribute(Parcel in) {
        // mAttribute is not assigned here and keeps its default null, so the first setter called
        // after unparceling starts a new Bundle.
        super(in);
        this.mCmd = EnumSet.noneOf(Cmd.class);
    }
}
