/*
 * Builds attribute requests for sensor id 47. Each setter adds one command to an EnumSet, stores
 * the set under "cmd" in a lazily created Bundle, adds any value, and calls setAttribute with the
 * whole bundle. Nothing removes commands, so after setGpsOn and then setGpsOff the set that is
 * sent contains both GPS_ON and GPS_OFF.
 */
package com.samsung.android.hardware.sensormanager;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.EnumSet;

public class SemCycleMonitorSensorAttribute extends SemSensorAttribute {

    private EnumSet<Cmd> mCmd = EnumSet.noneOf(Cmd.class);
    private Bundle mAttribute = null;

    public enum Cmd {
        GPS_ON,
        GPS_ON_DEMAND,
        GPS_OFF,
        EXER_CTRL;
    }

    /**
     * Takes no argument and always returns true; only the command flag changes.
     */
    public boolean setGpsOn() {
        if (mAttribute == null) mAttribute = new Bundle();

        mCmd.add(Cmd.GPS_ON);
        mAttribute.putSerializable("cmd", mCmd);

        setAttribute(47, mAttribute);
        return true;
    }

    public boolean setGpsOnDemand() {
        if (mAttribute == null) mAttribute = new Bundle();

        mCmd.add(Cmd.GPS_ON_DEMAND);
        mAttribute.putSerializable("cmd", mCmd);

        setAttribute(47, mAttribute);
        return true;
    }

    public boolean setGpsOff() {
        if (mAttribute == null) mAttribute = new Bundle();

        mCmd.add(Cmd.GPS_OFF);
        mAttribute.putSerializable("cmd", mCmd);

        setAttribute(47, mAttribute);
        return true;
    }

    public boolean setExerciseControl(SemCycleMonitorSensorParam.ExerciseControl exercontrol) {
        if (mAttribute == null) mAttribute = new Bundle();

        mCmd.add(Cmd.EXER_CTRL);
        mAttribute.putSerializable("cmd", mCmd);
        // Stores the enum as a serializable, not as its getValue code.
        mAttribute.putSerializable("exer_ctrl", exercontrol);

        setAttribute(47, mAttribute);
        return true;
    }

    public static final Parcelable.Creator<SemCycleMonitorSensorAttribute> CREATOR = new Parcelable.Creator<SemCycleMonitorSensorAttribute>() {
        @Override
        public SemCycleMonitorSensorAttribute createFromParcel(Parcel parcel) {
            return new SemCycleMonitorSensorAttribute(parcel);
        }

        @Override
        public SemCycleMonitorSensorAttribute[] newArray(int size) {
            return new SemCycleMonitorSensorAttribute[size];
        }
    };

    /**
     * Only forwards to the superclass, so this class's command set and bundle start empty.
     */
    public SemCycleMonitorSensorAttribute(Parcel parcel) {
        super(parcel);
    }

    public SemCycleMonitorSensorAttribute() {
        super();
    }
}
