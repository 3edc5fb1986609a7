/*
 * One numeric entry of a sample that carries an int, a float and a long side by side and can be
 * sent through a Parcel; ServiceDataPoint's converters pick the field each position needs. Values
 * are set by the constructor, the setters or the Builder, and writeToParcel and readFromParcel use
 * the same int, float, long order.
 */
package com.samsung.android.service.health.tracking.data;

import android.os.Parcel;
import android.os.Parcelable;

public final class ServiceValue implements Parcelable
{


    public static final Creator<ServiceValue> CREATOR = new Creator<ServiceValue>() {
        @Override
        public ServiceValue createFromParcel(Parcel source) {
            return new ServiceValue(source);
        }

        @Override
        public ServiceValue[] newArray(int size) {
            return new ServiceValue[size];
        }
    };

    /**
     * All three fields exist on every entry and default to 0; reading a field the producer never
     * set returns 0 with no error.
     */
    private int integerValue;
    private float floatValue;
    private long longValue;

    public ServiceValue() {}

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match writeToParcel: int, then float, then long; reading in another order
     * shifts every following value.
     */
    public final void readFromParcel(Parcel in) {
        integerValue = in.readInt();
        floatValue = in.readFloat();
        longValue = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When dest is null nothing is written and no exception is raised.
        if (dest != null) {
            dest.writeInt(integerValue);
        }
        if (dest != null) {
            dest.writeFloat(floatValue);
        }
        if (dest != null) {
            dest.writeLong(longValue);
        }
    }

    public ServiceValue(int integerValue, float floatValue, long longValue) {
        this.integerValue = integerValue;
        this.floatValue = floatValue;
        this.longValue = longValue;
    }

    /**
     * Used by CREATOR; the public readFromParcel can also reload an existing instance from a
     * Parcel.
     */
    public ServiceValue(Parcel in) {
        readFromParcel(in);
    }


    public static Builder builder() {
        return new Builder();
    }

    public final int getIntegerValue() {
        return this.integerValue;
    }

    public final float getFloatValue() {
        return this.floatValue;
    }

    public final long getLongValue() {
        return this.longValue;
    }

    public final void setIntegerValue(int value) {
        this.integerValue = value;
    }

    public final void setFloatValue(float value) {
        this.floatValue = value;
    }

    public final void setLongValue(long value) {
        this.longValue = value;
    }

    /**
     * Fields never set stay 0 in the built value.
     */
    public static class Builder {
        private int mIntegerValue;
        private float mFloatValue;
        private long mLongValue;

        public Builder setIntegerValue(int value) {
            this.mIntegerValue = value;
            return this;
        }

        public Builder setFloatValue(float value) {
            this.mFloatValue = value;
            return this;
        }

        public Builder setLongValue(long value) {
            this.mLongValue = value;
            return this;
        }

        public ServiceValue build() {
            return new ServiceValue(mIntegerValue, mFloatValue, mLongValue);
        }
    }
}
