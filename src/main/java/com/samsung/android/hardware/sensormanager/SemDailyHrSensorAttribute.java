/*
 * Builds attribute requests for sensor id 25. Each setter records its command in a growing
 * EnumSet, writes the set and its values into one lazily created Bundle, and sends the bundle.
 * Only flush goes through setWakeLockAttribute, with an extra argument of 1; the other setters use
 * setAttribute. Earlier commands and values stay in the bundle and are resent.
 */
package com.samsung.android.hardware.sensormanager;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.EnumSet;

public class SemDailyHrSensorAttribute extends SemSensorAttribute {

    /** Commands that select which attribute values are sent to the sensor. */
    public enum Cmd {
        FLUSH,
        INTERVAL,
        ELEVATED_HR,
        LOW_ALERT;
    }

    /**
     * Starts at 30, but this value is only written to the bundle after setInterval runs.
     */
    private short mInterval = 30;
    private EnumSet<Cmd> mCmd = EnumSet.noneOf(Cmd.class);
    private Bundle mAttribute = null;

    public boolean flush() {
        if (mAttribute == null) mAttribute = new Bundle();

        mCmd.add(Cmd.FLUSH);
        mAttribute.putSerializable("cmd", mCmd);

        setWakeLockAttribute(25, mAttribute, 1);
        return true;
    }

    public boolean setInterval(int interval) {
        // Rejects only negative values; zero passes.
        if (interval < 0) {
            return false;
        }

        if (mAttribute == null) mAttribute = new Bundle();

        // The cast keeps only the low 16 bits, so 40000 is stored and sent as -25536.
        mInterval = (short) interval;

        mCmd.add(Cmd.INTERVAL);
        mAttribute.putSerializable("cmd", mCmd);
        mAttribute.putShort("interval", mInterval);

        setAttribute(25, mAttribute);
        return true;
    }

    /**
     * Neither argument is checked, so any int, including a negative one, is sent and true is
     * returned.
     */
    public boolean setElevatedHr(int duration, int threshold) {
        if (mAttribute == null) mAttribute = new Bundle();

        mCmd.add(Cmd.ELEVATED_HR);
        mAttribute.putSerializable("cmd", mCmd);
        mAttribute.putInt("elevated_dur", duration);
        mAttribute.putInt("elevated_thr", threshold);

        setAttribute(25, mAttribute);
        return true;
    }

    public boolean setLowAlert(int duration, int threshold) {
        if (mAttribute == null) mAttribute = new Bundle();

        mCmd.add(Cmd.LOW_ALERT);
        mAttribute.putSerializable("cmd", mCmd);
        mAttribute.putInt("lowalert_dur", duration);
        mAttribute.putInt("lowalert_thr", threshold);

        setAttribute(25, mAttribute);
        return true;
    }

    public static final Parcelable.Creator<SemDailyHrSensorAttribute> CREATOR = new Parcelable.Creator<SemDailyHrSensorAttribute>() {
        @Override
        public SemDailyHrSensorAttribute createFromParcel(Parcel parcel) {
            return new SemDailyHrSensorAttribute(parcel);
        }

        @Override
        public SemDailyHrSensorAttribute[] newArray(int size) {
            return new SemDailyHrSensorAttribute[size];
        }
    };

    public SemDailyHrSensorAttribute(Parcel parcel) {
        super(parcel);
    }

    public SemDailyHrSensorAttribute() {
        super();
    }
}
