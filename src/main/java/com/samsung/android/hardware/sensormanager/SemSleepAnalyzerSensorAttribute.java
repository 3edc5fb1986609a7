/*
 * Builds command requests for a sleep-analyzer sensor attribute. Each setter adds its command to a
 * shared enum set, stores that set and any argument in one reused Bundle, and passes the Bundle to
 * the superclass under id 31. Commands pile up across calls, so later requests also carry earlier
 * ones.
 */
package com.samsung.android.hardware.sensormanager;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.EnumSet;

/** @hide */
public class SemSleepAnalyzerSensorAttribute extends SemSensorAttribute {


	public enum Cmd {
		FLUSH,
		/** @hide */
		FORCE_WAKEUP,
		ALGORITHM_VERSION,
	}

	/**
	 * No method here removes a command, so calling flush() and then setForceWakeUp() leaves both
	 * FLUSH and FORCE_WAKEUP under "cmd".
	 */
	private EnumSet<Cmd> mCmd = EnumSet.noneOf(Cmd.class);
	/**
	 * The first setter call creates this Bundle and later calls reuse it, so "algorithm_version"
	 * stays in it for later requests.
	 */
	private Bundle mAttribute = null;
	/** @hide */
	public boolean flush() {
		if(mAttribute == null){
			mAttribute = new Bundle();
		}
		mCmd.add(Cmd.FLUSH);
		mAttribute.putSerializable("cmd", mCmd);
		super.setAttribute(31, mAttribute);
		return true;
	}
	/** @hide */
	public boolean setAlgorithmVersion(SemSleepAnalyzerSensorParam.ALGORITHM_VERSION algo_version) {
		if(mAttribute == null) {
			mAttribute = new Bundle();
		}
		mCmd.add(Cmd.ALGORITHM_VERSION);
		mAttribute.putSerializable("cmd", mCmd);
		mAttribute.putSerializable("algorithm_version", algo_version);
		super.setAttribute(31, mAttribute);
		// Returns true whatever happens in the superclass call.
		return true;
	}
	/** @hide */
	public boolean setForceWakeUp() {
		if(mAttribute == null){
			mAttribute = new Bundle();
		}
		mCmd.add(Cmd.FORCE_WAKEUP);
		mAttribute.putSerializable("cmd", mCmd);
		super.setAttribute(31, mAttribute);
		return true;
	}

	public static final Parcelable.Creator<SemSleepAnalyzerSensorAttribute> CREATOR = new Parcelable.Creator<SemSleepAnalyzerSensorAttribute>() {
		public SemSleepAnalyzerSensorAttribute createFromParcel(Parcel in) { return new SemSleepAnalyzerSensorAttribute(in); }
		public SemSleepAnalyzerSensorAttribute[] newArray(int size) { return new SemSleepAnalyzerSensorAttribute[size]; }
	};

	public SemSleepAnalyzerSensorAttribute () {
		super();
	}

	public SemSleepAnalyzerSensorAttribute (Parcel in) { 
		super(in);
	}

}
