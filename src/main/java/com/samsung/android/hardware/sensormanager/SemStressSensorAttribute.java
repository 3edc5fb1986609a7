package com.samsung.android.hardware.sensormanager;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.EnumSet;

/**
 * Each call records its command in mCmd and its extra in one lazily created Bundle, then passes
 * the whole bundle to the base class under 32.
 */
public class SemStressSensorAttribute extends SemSensorAttribute {
    /** Attribute Command that specified the SemStressSensorAttribute.
     */
    public enum Cmd {
        SET_OPERATION_MODE, /** cmd to set operation mode*/
        FLUSH, /** cmd to flush*/
        SET_BASE_HR, /** cmd to set base HR*/
        SET_HISTOGRAM, /** cmd to set histogram*/
        SET_TUNE, /** cmd to set tune value*/
    };

    /** Maximum number of histogram values.
     */
    public static final int HISTOGRAM_SIZE = 44;
    /** Maximum number of tune values.
     */
    public static final int TUNE_SIZE = 35;

    public static final Parcelable.Creator<SemStressSensorAttribute> CREATOR
            = new Parcelable.Creator<SemStressSensorAttribute>() {
        /** implementation of the interface Creator. */
        public SemStressSensorAttribute createFromParcel(Parcel in) {
            return new SemStressSensorAttribute(in);
        }
        /** implementation of the interface Creator. */
        public SemStressSensorAttribute[] newArray(int size) {
            return new SemStressSensorAttribute[size];
        }
    };


    /** Returns an instance of SemStressSensorAttribute.
     */
    public SemStressSensorAttribute() {
    }

    /** Executes flush of the stress sensor.
     * @return an boolean as the result of flush
     */
    public boolean flush() {
        // The bundle is created on first use and then reused, so extras from earlier calls on this
        // instance stay in it.
        if (mAttribute == null)
            mAttribute = new Bundle();
        // Commands are only ever added, so "cmd" carries every command issued so far on this
        // instance, not just this one.
        mCmd.add(Cmd.FLUSH);
        mAttribute.putSerializable("cmd", mCmd);
        // Only flush goes through setWakeLockAttribute. The setters use setAttribute.
        super.setWakeLockAttribute(32, mAttribute, 1);
        // Always returns true.
        return true;
    }

    /** Set the base HR extra value.
     * @return an boolean as the result of setBaseHr
     * @param baseHr the base HR value
     */
    public boolean setBaseHr(long baseHr) {
        if (mAttribute == null)
            mAttribute = new Bundle();
        mCmd.add(Cmd.SET_BASE_HR);
        mAttribute.putSerializable("cmd", mCmd);
        mAttribute.putLong("base_hr", baseHr);
        super.setAttribute(32, mAttribute);
        return true;
    }

    /** Set the histogram extra value.
     * @return an boolean as the result of setHistogram
     * @param histogram the histogram values, at most HISTOGRAM_SIZE of them
     */
    public boolean setHistogram(long[] histogram) {
        // A null array throws here, but an empty array passes. An array longer than 44 is rejected
        // before anything is recorded.
        if (histogram.length > HISTOGRAM_SIZE)
            return false;
        if (mAttribute == null)
            mAttribute = new Bundle();
        mCmd.add(Cmd.SET_HISTOGRAM);
        mAttribute.putSerializable("cmd", mCmd);
        mAttribute.putLongArray("histogram", histogram);
        super.setAttribute(32, mAttribute);
        return true;
    }

    /** Set the operation mode.
     * @return an boolean as the result of setOperationMode
     * @param mode the stress operation mode
     */
    public boolean setOperationMode(SemStressSensorParam.OperationMode mode) {
        if (mAttribute == null)
            mAttribute = new Bundle();
        mCmd.add(Cmd.SET_OPERATION_MODE);
        mAttribute.putSerializable("cmd", mCmd);
        mAttribute.putSerializable("mode", mode);
        super.setAttribute(32, mAttribute);
        return true;
    }

    /** Set the tune extra value.
     * @return an boolean as the result of setTune
     * @param tune the tune values, at most TUNE_SIZE of them
     */
    public boolean setTune(int[] tune) {
        // Same rule with TUNE_SIZE: up to 35 values are accepted, and nothing is recorded on
        // failure.
        if (tune.length > TUNE_SIZE)
            return false;
        if (mAttribute == null)
            mAttribute = new Bundle();
        mCmd.add(Cmd.SET_TUNE);
        mAttribute.putSerializable("cmd", mCmd);
        mAttribute.putIntArray("tune", tune);
        super.setAttribute(32, mAttribute);
        return true;
    }

    /**
     * Used by CREATOR. Only base-class state is read from the parcel, so mCmd and mAttribute start
     * empty.
     */
    public SemStressSensorAttribute(Parcel in) {
        super(in);
    }

    /** @hide */
    private EnumSet<Cmd> mCmd = EnumSet.noneOf(Cmd.class);
    private Bundle mAttribute = null;
}
