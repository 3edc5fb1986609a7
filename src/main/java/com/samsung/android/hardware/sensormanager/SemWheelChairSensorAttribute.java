package com.samsung.android.hardware.sensormanager;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.EnumSet;

/**
 * Same scheme as the other attributes, with FLUSH as the only command. The bundle goes to the base
 * class under 46.
 */
public class SemWheelChairSensorAttribute extends SemSensorAttribute {
    /** Attribute Command that specified the SemWheelChairSensorAttribute.
     */
    public enum Cmd {
        FLUSH, /** cmd to flush*/
    };

    public static final Parcelable.Creator<SemWheelChairSensorAttribute> CREATOR
            = new Parcelable.Creator<SemWheelChairSensorAttribute>() {
        /** implementation of the interface Creator. */
        public SemWheelChairSensorAttribute createFromParcel(Parcel in) {
            return new SemWheelChairSensorAttribute(in);
        }
        /** implementation of the interface Creator. */
        public SemWheelChairSensorAttribute[] newArray(int size) {
            return new SemWheelChairSensorAttribute[size];
        }
    };


    /** Returns an instance of SemWheelChairSensorAttribute.
     */
    public SemWheelChairSensorAttribute() {
    }

    /** Executes flush of the wheelchair sensor.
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
        super.setWakeLockAttribute(46, mAttribute, 1);
        return true;
    }

    /**
     * Used by CREATOR. mCmd and mAttribute are not restored from the parcel and start empty.
     */
    public SemWheelChairSensorAttribute(Parcel in) {
        super(in);
    }

    /** @hide */
    private EnumSet<Cmd> mCmd = EnumSet.noneOf(Cmd.class);
    private Bundle mAttribute = null;
}
