/*
 * Builds command requests for a sleep-detect feature sensor attribute. Commands collect in an enum
 * set, which is stored with any argument in one reused Bundle under id 48. flush() hands the
 * Bundle to the superclass wake-lock setter with an extra argument of 1, while setPassiveMode()
 * uses the plain attribute setter.
 */
package com.samsung.android.hardware.sensormanager;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.EnumSet;

/** @hide */
public class SemSleepDetectFeatureSensorAttribute extends SemSensorAttribute {


	public enum Cmd {
		FLUSH,
		PASSIVE_MODE,
	}

	/**
	 * Never cleared, so a passive-mode request sent after a flush still lists FLUSH.
	 */
	private EnumSet<Cmd> mCmd = EnumSet.noneOf(Cmd.class);
	private Bundle mAttribute = null;
	/** @hide */
	public boolean flush() {
		if(mAttribute == null){
			mAttribute = new Bundle();
		}
		mCmd.add(Cmd.FLUSH);
		mAttribute.putSerializable("cmd", mCmd);
		super.setWakeLockAttribute(48, mAttribute, 1);
		return true;
	}
	/** @hide */
	public boolean setPassiveMode(boolean passiveMode) {
		if(mAttribute == null){
			mAttribute = new Bundle();
		}
		mCmd.add(Cmd.PASSIVE_MODE);
		mAttribute.putSerializable("cmd", mCmd);
		// The value stays in the shared Bundle and goes out again with later flushes.
		mAttribute.putBoolean("passive_mode", passiveMode);
		super.setAttribute(48, mAttribute);
		return true;
	}

	public static final Parcelable.Creator<SemSleepDetectFeatureSensorAttribute> CREATOR = new Parcelable.Creator<SemSleepDetectFeatureSensorAttribute>() {
		public SemSleepDetectFeatureSensorAttribute createFromParcel(Parcel in) { return new SemSleepDetectFeatureSensorAttribute(in); }
		public SemSleepDetectFeatureSensorAttribute[] newArray(int size) { return new SemSleepDetectFeatureSensorAttribute[size]; }
	};

	public SemSleepDetectFeatureSensorAttribute () {
		super();
	}

	public SemSleepDetectFeatureSensorAttribute (Parcel in) { 
		super(in);
	}

}
