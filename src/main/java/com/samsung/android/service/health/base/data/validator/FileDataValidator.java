/*
 * A validator that carries only its name, parceling that single string and rebuilding from it. Its
 * parcel form is just the name, the same first field every sibling validator writes before its own
 * data.
 */
package com.samsung.android.service.health.base.data.validator;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.service.health.base.util.LOG;

public class FileDataValidator extends DataValidator {
    static {
        LOG.makeTag("FileDataValidator");
    }

    public static final Parcelable.Creator<FileDataValidator> CREATOR = new Parcelable.Creator<FileDataValidator>() {

        @Override // android.os.Parcelable.Creator
        public FileDataValidator createFromParcel(Parcel parcel) {
            return new FileDataValidator(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public FileDataValidator[] newArray(int i) {
            return new FileDataValidator[i];
        }
    };

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.name);
    }

    /**
     * Reads exactly one string, matching the single write in writeToParcel; reading more would
     * consume bytes belonging to whatever the parcel holds next.
     */
    public FileDataValidator(Parcel parcel) {
        super(parcel.readString());
    }

    public FileDataValidator(String str) {
        super(str);
    }
}
