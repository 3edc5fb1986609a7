/*
 * Builds requests for the statistic sensor and passes them to the base attribute class under id
 * 52. Each request creates the shared Bundle on first use, adds its command to the shared EnumSet
 * stored under "cmd", and calls setAttribute with the whole bundle. As a result, commands
 * accumulate across calls on the same object.
 */
package com.samsung.android.hardware.sensormanager;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.EnumSet;

public class SemStatisticSensorAttribute extends SemSensorAttribute {
    private Bundle mAttribute = null;
    private EnumSet<Cmd> mCmd = EnumSet.noneOf(Cmd.class);

    public enum Cmd {
        REQ_STUCK_COUNT,
        REQ_REG_DUMP
    }

    public SemStatisticSensorAttribute() {
    }

    public SemStatisticSensorAttribute(Parcel parcel) {
        super(parcel);
    }

    public static final Parcelable.Creator<SemStatisticSensorAttribute> CREATOR = new Parcelable.Creator<SemStatisticSensorAttribute>() {
        public SemStatisticSensorAttribute createFromParcel(Parcel parcel) {
            return new SemStatisticSensorAttribute(parcel);
        }

        public SemStatisticSensorAttribute[] newArray(int size) {
            return new SemStatisticSensorAttribute[size];
        }
    };

    public boolean requestSensorStuckCount() {
        Bundle bundle = this.mAttribute;
        if (bundle == null) {
            this.mAttribute = new Bundle();
        }
        this.mCmd.add(Cmd.REQ_STUCK_COUNT);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        super.setAttribute(52, this.mAttribute);
        return true;
    }

    public boolean requestSensorStuckRegisterDump(SemStatisticSensorParam.StuckSensorType type) {
        // A null type returns false before anything is created or changed; this is the only path
        // in the class that reports failure.
        if (type == null) {
            return false;
        }
        Bundle bundle = this.mAttribute;
        if (bundle == null) {
            this.mAttribute = new Bundle();
        }
        this.mCmd.add(Cmd.REQ_REG_DUMP);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        // Stores the enum constant itself rather than its getValue code; a later
        // requestSensorStuckCount on this object still carries this entry.
        this.mAttribute.putSerializable("stuck_sensor_type", type);
        super.setAttribute(52, this.mAttribute);
        return true;
    }
}
