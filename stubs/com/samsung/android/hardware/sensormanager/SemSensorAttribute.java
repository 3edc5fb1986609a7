/*
 * Stand-in for the watch framework's sensor-hub attribute base class (not on any registry): keeps the
 * sensor type and the settings Bundle that a Sem*SensorAttribute of the app's tree hands it, for
 * SemSensorManager to apply.
 */
package com.samsung.android.hardware.sensormanager;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class SemSensorAttribute implements Parcelable {
    int mSensorType;
    Bundle mAttribute;
    int mWakeLock;

    public SemSensorAttribute() {
    }

    public SemSensorAttribute(Parcel in) {
        mSensorType = in.readInt();
        mAttribute = in.readBundle(getClass().getClassLoader());
        mWakeLock = in.readInt();
    }

    public boolean setAttribute(int sensorType, Bundle attribute) {
        mSensorType = sensorType;
        mAttribute = attribute;
        return true;
    }

    public boolean setWakeLockAttribute(int sensorType, Bundle attribute, int wakeLock) {
        mWakeLock = wakeLock;
        return setAttribute(sensorType, attribute);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mSensorType);
        dest.writeBundle(mAttribute);
        dest.writeInt(mWakeLock);
    }
}
