/*
 * Builds command bundles for the sleep SpO2 sensor and hands them to the base attribute class
 * under id 49. Both request methods create one shared Bundle on first use, add their command to a
 * shared EnumSet, store that set under "cmd" and call setAttribute with the whole bundle. Because
 * neither is ever cleared, later calls on the same object also carry every earlier command and
 * key.
 */
package com.samsung.android.hardware.sensormanager;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.EnumSet;

public class SemSleepWatchSpO2SensorAttribute extends SemSensorAttribute {
    private Bundle mAttribute = null;
    /**
     * Only ever grows, since nothing removes a command; after flush then getData it holds both
     * FLUSH and GET_DATA.
     */
    private EnumSet<Cmd> mCmd = EnumSet.noneOf(Cmd.class);

    public enum Cmd {
        FLUSH,
        GET_DATA
    }

    public SemSleepWatchSpO2SensorAttribute() {
    }

    public SemSleepWatchSpO2SensorAttribute(Parcel parcel) {
        super(parcel);
    }

    public static final Parcelable.Creator<SemSleepWatchSpO2SensorAttribute> CREATOR = new Parcelable.Creator<SemSleepWatchSpO2SensorAttribute>() {
        public SemSleepWatchSpO2SensorAttribute createFromParcel(Parcel parcel) {
            return new SemSleepWatchSpO2SensorAttribute(parcel);
        }

        public SemSleepWatchSpO2SensorAttribute[] newArray(int size) {
            return new SemSleepWatchSpO2SensorAttribute[size];
        }
    };

    public boolean flush() {
        Bundle bundle = this.mAttribute;
        if (bundle == null) {
            this.mAttribute = new Bundle();
        }
        this.mCmd.add(Cmd.FLUSH);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        super.setAttribute(49, this.mAttribute);
        return true;
    }

    public boolean getData(long sTS, long eTS) {
        Bundle bundle = this.mAttribute;
        if (bundle == null) {
            this.mAttribute = new Bundle();
        }
        this.mCmd.add(Cmd.GET_DATA);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        // The timestamps stay in the bundle after this call, so a later flush on the same object
        // still sends them.
        this.mAttribute.putLong("startTimestamp", sTS);
        this.mAttribute.putLong("endTimestamp", eTS);
        super.setAttribute(49, this.mAttribute);
        return true;
    }
}
