/*
 * Builds a command bundle for an ECG sensor. getDiagnosis() adds DIAGNOSIS to an EnumSet, stores
 * the set under "cmd" in a lazily created Bundle, and passes that bundle to the superclass
 * setAttribute under the constant 27.
 */
package com.samsung.android.hardware.sensormanager;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.EnumSet;

public class SemEcgSensorAttribute extends SemSensorAttribute {
    public enum Cmd {
        DIAGNOSIS
    };

    private EnumSet<Cmd> mCmd;
    private Bundle mAttribute;

    public SemEcgSensorAttribute() {
        super();
        this.mCmd = EnumSet.noneOf(Cmd.class);
        this.mAttribute = null;
    }

    /**
     * Despite the name, this reads no result: it only records and sends the command and returns
     * true every time. Repeated calls leave the set with one element, because EnumSet ignores
     * duplicates.
     */
    public boolean getDiagnosis() {
        if (this.mAttribute == null)
            this.mAttribute = new Bundle();

        this.mCmd.add(Cmd.DIAGNOSIS);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        super.setAttribute(27, this.mAttribute);
        return true;
    }

    public static final Parcelable.Creator<SemEcgSensorAttribute> CREATOR = new Parcelable.Creator<SemEcgSensorAttribute>() {
        @Override
        public SemEcgSensorAttribute createFromParcel(Parcel in) {
            return new SemEcgSensorAttribute(in);
        }

        @Override
        public SemEcgSensorAttribute[] newArray(int size) {
            return new SemEcgSensorAttribute[size];
        }
    };

    /**
     * mCmd starts empty here, as with the no-argument constructor.
     */
    public SemEcgSensorAttribute(Parcel in) {
        // mAttribute is left at its default null, so getDiagnosis() creates a new Bundle on its
        // first call after unparceling.
        super(in);
        this.mCmd = EnumSet.noneOf(Cmd.class);
    }
}
