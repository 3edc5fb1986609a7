/*
 * Holds optional long bounds for a named integer field, each bound paired with a flag telling
 * whether it was set. The setters store a bound and raise its flag together, so only the flag
 * tells a zero bound apart from no bound. Parceling writes name, minimum, maximum, then the two
 * flags as bytes, and the parcel constructor reads them back in that order.
 */
package com.samsung.android.service.health.base.data.validator;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.service.health.base.util.LOG;

public class IntegerDataValidator extends DataValidator {
    static {
        LOG.makeTag("IntegerDataValidator");
    }

    public static final Parcelable.Creator<IntegerDataValidator> CREATOR = new Parcelable.Creator<IntegerDataValidator>() {

        @Override // android.os.Parcelable.Creator
        public IntegerDataValidator createFromParcel(Parcel parcel) {
            return new IntegerDataValidator(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public IntegerDataValidator[] newArray(int i) {
            return new IntegerDataValidator[i];
        }
    };
    public long maximum;
    public boolean hasMaximum;
    public boolean hasMinimum;
    public long minimum;

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.name);
        parcel.writeLong(this.minimum);
        parcel.writeLong(this.maximum);
        parcel.writeByte((byte) (this.hasMinimum ? 1 : 0));
        parcel.writeByte((byte) (this.hasMaximum ? 1 : 0));
    }

    /**
     * Starts with both bounds unset; the zeros are placeholders that mean nothing while the flags
     * are false.
     */
    public IntegerDataValidator(String str) {
        super(str);
        this.minimum = 0;
        this.maximum = 0;
        this.hasMinimum = false;
        this.hasMaximum = false;
    }

    public void setMaximum(long maximum) {
        this.maximum = maximum;
        this.hasMaximum = true;
    }

    public void setMinimum(long minimum) {
        this.minimum = minimum;
        this.hasMinimum = true;
    }

    public IntegerDataValidator(Parcel parcel) {
        super(parcel.readString());
        this.minimum = parcel.readLong();
        this.maximum = parcel.readLong();
        boolean z = true;
        // A flag is true only for byte 1, the value writeToParcel emits for true; any other byte
        // reads as false.
        this.hasMinimum = parcel.readByte() == 1;
        this.hasMaximum = parcel.readByte() != 1 ? false : z;
    }
}
