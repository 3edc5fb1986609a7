/*
 * Describes a file by data id, label and byte payload, and moves it across a Parcel in that order.
 * Identity rests on dataId alone: equals and hashCode ignore label, payload and caller.
 * writeToParcel does not write caller, so a copy read back from a Parcel has a null caller.
 */
package com.samsung.android.service.health.base.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.service.health.base.util.LOG;

public class FileDescription implements Parcelable {
    static {
        LOG.makeTag("FileDescription");
    }

    public static final Parcelable.Creator<FileDescription> CREATOR = new Parcelable.Creator<FileDescription>() {
        @Override // android.os.Parcelable.Creator
        public FileDescription createFromParcel(Parcel parcel) {
            return new FileDescription(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public FileDescription[] newArray(int i) {
            return new FileDescription[i];
        }
    };
    public final String caller;
    public final String dataId;
    public String label;
    /**
     * 0 marks an empty cache, so a dataId whose hash is itself 0 is hashed again on each call.
     * dataId is final, so a cached value cannot go stale.
     */
    public int hashCache = 0;
    public final byte[] payload;

    public boolean equals(Object obj) {
        // Two descriptions with the same dataId but different payloads compare equal.
        return (obj instanceof FileDescription) && this.dataId.equals(((FileDescription) obj).dataId);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public FileDescription(Parcel parcel) {
        this.dataId = parcel.readString();
        this.label = parcel.readString();
        // createByteArray reads the length-prefixed array that writeByteArray writes, and a null
        // payload comes back as null.
        this.payload = parcel.createByteArray();
        this.caller = null;
    }

    public int hashCode() {
        if (this.hashCache == 0) {
            this.hashCache = this.dataId.hashCode();
        }
        return this.hashCache;
    }

    public String toString() {
        return "Data id : " + this.dataId + ", Caller : " + this.caller;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.dataId);
        parcel.writeString(this.label);
        parcel.writeByteArray(this.payload);
    }
}
