/*
 * Builds attribute requests that are passed with 37. Each public setter records a Cmd flag in mCmd
 * and writes the flag set and any argument into a lazily created Bundle. It then passes that
 * Bundle to the superclass setAttribute.
 */
package com.samsung.android.hardware.sensormanager;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.EnumSet;

public class SemPpgIhrnSensorAttribute extends SemSensorAttribute {
    public static final Parcelable.Creator<SemPpgIhrnSensorAttribute> CREATOR;
    /**
     * Flags are added and never removed, so after setBatchMode and then getSystick the "cmd" entry
     * holds both BATCH_MODE and SYSTICK.
     */
    private EnumSet<Cmd> mCmd;
    /**
     * Created on the first setter call and reused afterwards, so a key such as "batch_mode" stays
     * in it for later requests.
     */
    private Bundle mAttribute;

    static {
        CREATOR = new Parcelable.Creator<SemPpgIhrnSensorAttribute>() {
            public SemPpgIhrnSensorAttribute createFromParcel(final Parcel source) {
                return new SemPpgIhrnSensorAttribute(source);
            }
            
            public SemPpgIhrnSensorAttribute[] newArray(final int n) {
                return new SemPpgIhrnSensorAttribute[n];
            }
        };
    }

    public SemPpgIhrnSensorAttribute() {
        this.mCmd = EnumSet.noneOf(Cmd.class);
        this.mAttribute = null;
    }

    public boolean getSystick() {
        if (this.mAttribute == null) {
            this.mAttribute = new Bundle();
        }
        this.mCmd.add(Cmd.SYSTICK);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        super.setAttribute(37, this.mAttribute);
        return true;
    }

    public boolean setBatchMode(final SemPpgIhrnSensorParam.BatchMode batchModeEnum) {
        if (this.mAttribute == null) {
            this.mAttribute = new Bundle();
        }
        this.mCmd.add(Cmd.BATCH_MODE);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        this.mAttribute.putSerializable("batch_mode", batchModeEnum);
        super.setAttribute(37, this.mAttribute);
        return true;
    }

    public SemPpgIhrnSensorAttribute(final Parcel in) {
        super(in);
    }
    
    public enum Cmd {
        BATCH_MODE, 
        SYSTICK;
    }
}
