package com.samsung.android.hardware.sensormanager;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.EnumSet;

/**
 * Same scheme as the other attributes, with FLUSH as the only command. The bundle goes to the base
 * class under 39.
 */
public class SemSweatLossSensorAttribute extends SemSensorAttribute {
    /** Attribute Command that specified the SemSweatLossSensorAttribute.
     */
    public enum Cmd {
        FLUSH, /** cmd to flush*/
    };

    public static final Parcelable.Creator<SemSweatLossSensorAttribute> CREATOR
            = new Parcelable.Creator<SemSweatLossSensorAttribute>() {
        /** implementation of the interface Creator. */
        public SemSweatLossSensorAttribute createFromParcel(Parcel in) {
            return new SemSweatLossSensorAttribute(in);
        }
        /** implementation of the interface Creator. */
        public SemSweatLossSensorAttribute[] newArray(int size) {
            return new SemSweatLossSensorAttribute[size];
        }
    };


    /** Returns an instance of SemSweatLossSensorAttribute.
     */
    public SemSweatLossSensorAttribute() {
    }

    /** Executes flush of the sweat_loss sensor.
     * @return an boolean as the result of flush
     */
    public boolean flush() {
        // Repeated flushes reuse the bundle and the set. Adding FLUSH again leaves the set
        // unchanged.
        if (mAttribute == null)
            mAttribute = new Bundle();
        mCmd.add(Cmd.FLUSH);
        mAttribute.putSerializable("cmd", mCmd);
        // Always goes through the wake-lock path, and always returns true.
        super.setWakeLockAttribute(39, mAttribute, 1);
        return true;
    }

    /**
     * Used by CREATOR. mCmd and mAttribute are not restored from the parcel and start empty.
     */
    public SemSweatLossSensorAttribute(Parcel in) {
        super(in);
    }

    /** @hide */
    private EnumSet<Cmd> mCmd = EnumSet.noneOf(Cmd.class);
    private Bundle mAttribute = null;
}
