/*
 * Builds attribute requests for the sensor with id 6. Each public setter first validates its
 * argument, then lazily creates one shared Bundle, adds its command to an accumulating EnumSet,
 * stores that set under "cmd" along with any value, and passes the whole bundle to setAttribute.
 * The set and the bundle are never cleared, so each call resends every command and value recorded
 * by earlier calls on the same object.
 */
package com.samsung.android.hardware.sensormanager;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.EnumSet;

public class SemAutoSwimmingSensorAttribute extends SemSensorAttribute {
    public static final int MODE_TEST = 0;
    public static final int MODE_NORMAL = 1;

    private int mDuration = 600;
    /**
     * Only grows; no method removes a command.
     */
    private EnumSet<Cmd> mCmd = EnumSet.noneOf(Cmd.class);
    private Bundle mAttribute = null;

    public enum Cmd {
        FLUSH,
        DURATION,
        MODE,
        EXER_CTRL;
    }


    public boolean flush() {
        if (mAttribute == null) mAttribute = new Bundle();

        mCmd.add(Cmd.FLUSH);
        mAttribute.putSerializable("cmd", mCmd);

        setAttribute(6, mAttribute);
        return true;
    }


    /**
     * Accepts 0 through 600 inclusive. For example, 600 is sent, while 601 or -1 returns false
     * before the bundle or the command set is touched.
     */
    public boolean setDuration(int duration) {
        if (duration < 0 || duration > 600) {
            return false;
        }

        if (mAttribute == null) mAttribute = new Bundle();

        mCmd.add(Cmd.DURATION);
        mAttribute.putSerializable("cmd", mCmd);
        mAttribute.putInt("duration", duration);

        setAttribute(6, mAttribute);
        return true;
    }

    public boolean setExerciseControl(SemAutoSwimmingSensorParam.ExerciseControl exer_ctrl) {
        if (mAttribute == null) mAttribute = new Bundle();

        mCmd.add(Cmd.EXER_CTRL);

        mAttribute.putSerializable("cmd", mCmd);
        mAttribute.putSerializable("exer_ctrl", exer_ctrl);

        setAttribute(6, mAttribute);
        return true;
    }

    public boolean setMode(int mode) {
        // Only MODE_TEST (0) and MODE_NORMAL (1) pass; a mode of 2 returns false and changes
        // nothing.
        if (mode != MODE_TEST && mode != MODE_NORMAL) {
            return false;
        }

        if (mAttribute == null) mAttribute = new Bundle();

        mCmd.add(Cmd.MODE);
        mAttribute.putSerializable("cmd", mCmd);
        mAttribute.putInt("mode", mode);

        setAttribute(6, mAttribute);
        return true;
    }


    public static final Parcelable.Creator<SemAutoSwimmingSensorAttribute> CREATOR = new Parcelable.Creator<SemAutoSwimmingSensorAttribute>() {
        @Override
        public SemAutoSwimmingSensorAttribute createFromParcel(Parcel parcel) {
            return new SemAutoSwimmingSensorAttribute(parcel);
        }

        @Override
        public SemAutoSwimmingSensorAttribute[] newArray(int size) {
            return new SemAutoSwimmingSensorAttribute[size];
        }
    };

    /**
     * Only forwards to the superclass, so this class's command set and bundle start empty, as with
     * the no-argument constructor.
     */
    public SemAutoSwimmingSensorAttribute(Parcel parcel) {
        super(parcel);
    }

    public SemAutoSwimmingSensorAttribute() {
        super();
    }
}
