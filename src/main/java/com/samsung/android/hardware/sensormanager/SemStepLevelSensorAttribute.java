/*
 * Builds step-level sensor commands and forwards them to the base attribute class under id 9.
 * Every setter follows one pattern: create the shared Bundle on first use, add its command to the
 * shared EnumSet, store that set under "cmd", write its own keyed values, then call setAttribute
 * with the whole bundle and return true. Because neither the set nor the bundle is ever cleared,
 * each call resends all earlier commands and values set on this object, and a repeated setter
 * overwrites its previous value.
 */
package com.samsung.android.hardware.sensormanager;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.EnumSet;

public class SemStepLevelSensorAttribute extends SemSensorAttribute {
    private Bundle mAttribute = null;
    /**
     * An EnumSet holds each constant once, so calling the same setter twice leaves one entry here
     * while the bundle keeps only the newest value.
     */
    private EnumSet<Cmd> mCmd = EnumSet.noneOf(Cmd.class);

    public enum Cmd {
        FLUSH,
        POWER_WALK_DURATION,
        POWER_RUN_DURATION,
        HP_TIMER_CONTROL,
        HP_TIMER_DURATION,
        TRACKING_ON,
        TRACKING_OFF,
        GPS_ON,
        GPS_ON_DEMAND,
        GPS_OFF,
        EXER_CTRL
    }

    public SemStepLevelSensorAttribute() {
    }

    public SemStepLevelSensorAttribute(Parcel parcel) {
        super(parcel);
    }

    public static final Parcelable.Creator<SemStepLevelSensorAttribute> CREATOR = new Parcelable.Creator<SemStepLevelSensorAttribute>() {
        @Override
        public SemStepLevelSensorAttribute createFromParcel(Parcel parcel) {
            return new SemStepLevelSensorAttribute(parcel);
        }

        @Override
        public SemStepLevelSensorAttribute[] newArray(int size) {
            return new SemStepLevelSensorAttribute[size];
        }
    };

    public boolean setPowerWalkDuration(int duration) {
        // Created on the first setter call and reused by every later call.
        if (this.mAttribute == null) {
            this.mAttribute = new Bundle();
        }
        this.mCmd.add(Cmd.POWER_WALK_DURATION);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        // Stored as given with no range check, so a zero or negative duration passes through.
        this.mAttribute.putInt("power_walk_duration", duration);
        // Sends the whole bundle, not just this key, so anything set earlier on this object goes
        // along with it.
        setAttribute(9, this.mAttribute);
        return true;
    }

    public boolean setPowerRunDuration(int duration) {
        if (this.mAttribute == null) {
            this.mAttribute = new Bundle();
        }
        this.mCmd.add(Cmd.POWER_RUN_DURATION);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        this.mAttribute.putInt("power_run_duration", duration);
        setAttribute(9, this.mAttribute);
        return true;
    }

    public boolean setHealthyPaceTimerControl(boolean enable) {
        if (this.mAttribute == null) {
            this.mAttribute = new Bundle();
        }
        this.mCmd.add(Cmd.HP_TIMER_CONTROL);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        // Encodes the flag as 1 for enable and 2 for disable, so 0 never appears;
        // setHealthyPaceTimerControl(false) stores 2.
        this.mAttribute.putInt("hpt_control", enable ? 1 : 2);
        setAttribute(9, this.mAttribute);
        return true;
    }

    public boolean setHealthyPaceTimerDuration(int duration) {
        if (this.mAttribute == null) {
            this.mAttribute = new Bundle();
        }
        this.mCmd.add(Cmd.HP_TIMER_DURATION);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        this.mAttribute.putInt("hpt_duration", duration);
        setAttribute(9, this.mAttribute);
        return true;
    }

    /**
     * The four list setters share one shape: an ExerciseType array stored as a Serializable with a
     * length beside it, under keys unique to each command. Tracking and GPS lists can therefore
     * coexist in one bundle.
     */
    public boolean setTrackingOn(SemStepLevelSensorParam.ExerciseType[] menu, int len) {
        if (this.mAttribute == null) {
            this.mAttribute = new Bundle();
        }
        this.mCmd.add(Cmd.TRACKING_ON);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        this.mAttribute.putSerializable("tracking_on_list", menu);
        // len is stored as given and is not checked against menu.length; a null menu is stored as
        // null as well.
        this.mAttribute.putInt("tracking_on_len", len);
        setAttribute(9, this.mAttribute);
        return true;
    }

    public boolean setTrackingOff(SemStepLevelSensorParam.ExerciseType[] menu, int len) {
        if (this.mAttribute == null) {
            this.mAttribute = new Bundle();
        }
        this.mCmd.add(Cmd.TRACKING_OFF);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        this.mAttribute.putSerializable("tracking_off_list", menu);
        this.mAttribute.putInt("tracking_off_len", len);
        setAttribute(9, this.mAttribute);
        return true;
    }

    public boolean setGpsOn(SemStepLevelSensorParam.ExerciseType[] menu, int len) {
        if (this.mAttribute == null) {
            this.mAttribute = new Bundle();
        }
        this.mCmd.add(Cmd.GPS_ON);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        this.mAttribute.putSerializable("gps_on_list", menu);
        this.mAttribute.putInt("gps_on_len", len);
        setAttribute(9, this.mAttribute);
        return true;
    }

    /**
     * Uses its own "gps_ondemand" keys, so it does not overwrite the lists written by setGpsOn or
     * setGpsOff.
     */
    public boolean setGpsOnDemand(SemStepLevelSensorParam.ExerciseType[] menu, int len) {
        if (this.mAttribute == null) {
            this.mAttribute = new Bundle();
        }
        this.mCmd.add(Cmd.GPS_ON_DEMAND);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        this.mAttribute.putSerializable("gps_ondemand_list", menu);
        this.mAttribute.putInt("gps_ondemand_len", len);
        setAttribute(9, this.mAttribute);
        return true;
    }

    public boolean setGpsOff(SemStepLevelSensorParam.ExerciseType[] menu, int len) {
        if (this.mAttribute == null) {
            this.mAttribute = new Bundle();
        }
        this.mCmd.add(Cmd.GPS_OFF);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        this.mAttribute.putSerializable("gps_off_list", menu);
        this.mAttribute.putInt("gps_off_len", len);
        setAttribute(9, this.mAttribute);
        return true;
    }

    /**
     * Adds only FLUSH and writes no extra keys, but the bundle still carries whatever earlier
     * setters wrote.
     */
    public boolean flush() {
        if (this.mAttribute == null) {
            this.mAttribute = new Bundle();
        }
        this.mCmd.add(Cmd.FLUSH);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        setAttribute(9, this.mAttribute);
        return true;
    }

    public boolean setExerciseControl(SemStepLevelSensorParam.ExerciseControl control) {
        if (this.mAttribute == null) {
            this.mAttribute = new Bundle();
        }
        this.mCmd.add(Cmd.EXER_CTRL);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        // Stores the ExerciseControl constant itself, not a numeric code.
        this.mAttribute.putSerializable("exer_ctrl", control);
        setAttribute(9, this.mAttribute);
        return true;
    }
}
