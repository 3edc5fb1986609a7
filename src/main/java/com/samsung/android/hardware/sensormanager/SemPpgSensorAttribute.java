/*
 * Builds attribute requests that are passed with 26. Each setter adds a Cmd flag to mCmd, writes
 * the flag set and its argument into one lazily created Bundle, and hands that Bundle to the
 * superclass. flush alone goes through setWakeLockAttribute with an extra argument of 1. The other
 * setters use setAttribute.
 */
package com.samsung.android.hardware.sensormanager;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.EnumSet;

public class SemPpgSensorAttribute extends SemSensorAttribute {

    public static final Parcelable.Creator<SemPpgSensorAttribute> CREATOR;
    /**
     * Flags are only ever added. Once setInterval has run, every later request still carries
     * INTERVAL, along with the "interval" value left in mAttribute.
     */
    private EnumSet<Cmd> mCmd;
    private Bundle mAttribute;
    
    static {
        CREATOR = new Parcelable.Creator<SemPpgSensorAttribute>() {
            public SemPpgSensorAttribute createFromParcel(final Parcel source) {
                return new SemPpgSensorAttribute(source);
            }
            
            public SemPpgSensorAttribute[] newArray(final int n) {
                return new SemPpgSensorAttribute[n];
            }
        };
    }

    public SemPpgSensorAttribute() {
        this.mCmd = EnumSet.noneOf(Cmd.class);
        this.mAttribute = null;
    }

    public boolean flush() {
        if (this.mAttribute == null) {
            this.mAttribute = new Bundle();
        }
        this.mCmd.add(Cmd.FLUSH);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        super.setWakeLockAttribute(26, this.mAttribute, 1);
        return true;
    }

    public boolean setAutoFlush(final boolean bAutoFlush) {
        if (this.mAttribute == null) {
            this.mAttribute = new Bundle();
        }
        this.mCmd.add(Cmd.AUTO_FLUSH);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        this.mAttribute.putBoolean("auto_flush", bAutoFlush);
        super.setAttribute(26, this.mAttribute);
        return true;
    }

    /**
     * The interval is stored as given with no range check, so zero or negative values pass through
     * unchanged.
     */
    public boolean setInterval(final int nInterval) {
        if (this.mAttribute == null) {
            this.mAttribute = new Bundle();
        }
        this.mCmd.add(Cmd.INTERVAL);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        this.mAttribute.putInt("interval", nInterval);
        super.setAttribute(26, this.mAttribute);
        return true;
    }

    public SemPpgSensorAttribute(final Parcel in) {
        super(in);
    }
    
    public enum Cmd {
        INTERVAL,
        FLUSH,
        AUTO_FLUSH;
    }

}
