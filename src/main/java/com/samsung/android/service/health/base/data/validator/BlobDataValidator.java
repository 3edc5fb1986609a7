/*
 * Describes a named validator carrying a regular expression. It moves across Android parcels by
 * writing the name and then the pattern, and the parcel constructor reads them back in that order.
 * Both constructors compile the pattern only to check its syntax, so a malformed expression throws
 * PatternSyntaxException and no instance is built.
 */
package com.samsung.android.service.health.base.data.validator;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.regex.Pattern;

public class BlobDataValidator extends DataValidator {
    public static final Parcelable.Creator<BlobDataValidator> CREATOR = new Parcelable.Creator<BlobDataValidator>() {

        @Override // android.os.Parcelable.Creator
        public BlobDataValidator createFromParcel(Parcel parcel) {
            return new BlobDataValidator(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public BlobDataValidator[] newArray(int i) {
            return new BlobDataValidator[i];
        }
    };
    public final String pattern;

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.name);
        parcel.writeString(this.pattern);
    }

    public BlobDataValidator(Parcel parcel) {
        super(parcel.readString());
        this.pattern = parcel.readString();
        // The compiled result is dropped; the call only rejects bad syntax before the object
        // exists.
        Pattern.compile(this.pattern);
    }

    public BlobDataValidator(String str, String str2) {
        super(str);
        this.pattern = str2;
        Pattern.compile(this.pattern);
    }
}
