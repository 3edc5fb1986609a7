/*
 * Builds up one command Bundle for a body temperature sensor and hands it to the parent's
 * setAttribute after each change. On first use every setter creates the Bundle. It then adds its
 * command to a shared EnumSet, stores that set under "cmd" along with any value, and sends the
 * whole Bundle again. Commands and values from earlier calls on the same object therefore go out
 * again with later ones. Each setter returns true without checking anything.
 */
package com.samsung.android.hardware.sensormanager;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.EnumSet;

public class SemBodyTemperatureSensorAttribute extends SemSensorAttribute {
    public static final Parcelable.Creator<SemBodyTemperatureSensorAttribute> CREATOR = new Parcelable.Creator<SemBodyTemperatureSensorAttribute>() {
        @Override // android.os.Parcelable.Creator
        public SemBodyTemperatureSensorAttribute createFromParcel(Parcel parcel) {
            return new SemBodyTemperatureSensorAttribute(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public SemBodyTemperatureSensorAttribute[] newArray(int i) {
            return new SemBodyTemperatureSensorAttribute[i];
        }
    };
    public Bundle mAttribute = null;
    /**
     * No method here removes a command, so the set grows to record every command requested on this
     * object.
     */
    public EnumSet<Cmd> mCmd = EnumSet.noneOf(Cmd.class);

    public enum Cmd {
        CALIBRATION,
        FLUSH,
        FREQUENCY,
        MODE
    }

    public SemBodyTemperatureSensorAttribute() {
    }

    /**
     * Java runs the field initializers after super(parcel) returns, so an object restored from a
     * Parcel starts here with no Bundle and an empty command set.
     */
    public SemBodyTemperatureSensorAttribute(Parcel parcel) {
        super(parcel);
    }

    public boolean setFrequency(int i) {
        if (this.mAttribute == null) {
            this.mAttribute = new Bundle();
        }
        this.mCmd.add(Cmd.FREQUENCY);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        // The frequency stays in the Bundle after later calls such as setFlush, because the same
        // Bundle is reused rather than rebuilt.
        this.mAttribute.putInt("frequency", i);
        super.setAttribute(45, this.mAttribute);
        return true;
    }

    public boolean setFlush() {
        if (this.mAttribute == null) {
            this.mAttribute = new Bundle();
        }
        // A flush request adds no value of its own; the Bundle still holds any frequency or mode
        // set earlier.
        this.mCmd.add(Cmd.FLUSH);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        super.setAttribute(45, this.mAttribute);
        return true;
    }

    public boolean requestCalibrationRawData() {
        if (this.mAttribute == null) {
            this.mAttribute = new Bundle();
        }
        this.mCmd.add(Cmd.CALIBRATION);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        super.setAttribute(45, this.mAttribute);
        return true;
    }

    public boolean setMode(SemBodyTemperatureSensorParam.Mode mode) {
        if (this.mAttribute == null) {
            this.mAttribute = new Bundle();
        }
        this.mCmd.add(Cmd.MODE);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        // The Mode enum constant is stored as a Serializable under "mode".
        this.mAttribute.putSerializable("mode", mode);
        super.setAttribute(45, this.mAttribute);
        return true;
    }
}
