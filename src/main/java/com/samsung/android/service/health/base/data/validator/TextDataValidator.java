/*
 * Holds minimum and maximum length limits for a named text field as longs, with -1 as the value
 * left when a setter is never called. There are no presence flags, so -1 is the only marker of an
 * unset limit, and the setters accept any long, including -1. Parceling writes name, minimum,
 * maximum, and the parcel constructor reads them back in that order.
 */
package com.samsung.android.service.health.base.data.validator;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.service.health.base.util.LOG;

public class TextDataValidator extends DataValidator {
    static {
        LOG.makeTag("TextDataValidator");
    }

    public static final Parcelable.Creator<TextDataValidator> CREATOR = new Parcelable.Creator<TextDataValidator>() {

        @Override // android.os.Parcelable.Creator
        public TextDataValidator createFromParcel(Parcel parcel) {
            return new TextDataValidator(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public TextDataValidator[] newArray(int i) {
            return new TextDataValidator[i];
        }
    };
    public long maxLength;
    public long minLength;

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.name);
        parcel.writeLong(this.minLength);
        parcel.writeLong(this.maxLength);
    }

    public TextDataValidator(String str) {
        super(str);
        this.minLength = -1;
        this.maxLength = -1;
    }

    public void setMaxLength(long maxLength) {
        this.maxLength = maxLength;
    }

    public void setMinLength(long minLength) {
        this.minLength = minLength;
    }

    public TextDataValidator(Parcel parcel) {
        super(parcel.readString());
        // These -1 defaults are replaced by the two reads just below, so the object ends up with
        // the parcel's values.
        this.minLength = -1;
        this.maxLength = -1;
        this.minLength = parcel.readLong();
        this.maxLength = parcel.readLong();
    }
}
