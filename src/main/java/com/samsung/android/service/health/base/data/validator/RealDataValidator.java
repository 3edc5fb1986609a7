/*
 * Holds optional double bounds for a named real-valued field, each paired with a flag telling
 * whether it was set. Setting a bound also raises its flag, so only the flag distinguishes a bound
 * of 0.0 from an absent one. The parcel layout is name, minimum, maximum, minimum flag, maximum
 * flag, and the parcel constructor reads them in that same order.
 */
package com.samsung.android.service.health.base.data.validator;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.service.health.base.util.LOG;

public class RealDataValidator extends DataValidator {
    static {
        LOG.makeTag("RealDataValidator");
    }

    public static final Parcelable.Creator<RealDataValidator> CREATOR = new Parcelable.Creator<RealDataValidator>() {

        @Override // android.os.Parcelable.Creator
        public RealDataValidator createFromParcel(Parcel parcel) {
            return new RealDataValidator(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public RealDataValidator[] newArray(int i) {
            return new RealDataValidator[i];
        }
    };
    public boolean hasMaximum;
    public boolean hasMinimum;
    public double maximum;
    public double minimum;

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.name);
        parcel.writeDouble(this.minimum);
        parcel.writeDouble(this.maximum);
        parcel.writeByte((byte) (this.hasMinimum ? 1 : 0));
        parcel.writeByte((byte) (this.hasMaximum ? 1 : 0));
    }

    /**
     * Both bounds begin unset, so the 0.0 values carry no meaning until a setter runs.
     */
    public RealDataValidator(String str) {
        super(str);
        this.minimum = 0.0d;
        this.maximum = 0.0d;
        this.hasMinimum = false;
        this.hasMaximum = false;
    }

    public void setMaximum(double maximum) {
        this.maximum = maximum;
        this.hasMaximum = true;
    }

    public void setMinimum(double minimum) {
        this.minimum = minimum;
        this.hasMinimum = true;
    }

    public RealDataValidator(Parcel parcel) {
        super(parcel.readString());
        this.minimum = parcel.readDouble();
        this.maximum = parcel.readDouble();
        boolean z = true;
        // Each flag byte counts as true only when it equals 1, matching the 1 or 0 written by
        // writeToParcel.
        this.hasMinimum = parcel.readByte() == 1;
        this.hasMaximum = parcel.readByte() != 1 ? false : z;
    }
}
