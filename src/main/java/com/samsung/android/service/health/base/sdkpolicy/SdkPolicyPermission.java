/*
 * Describes one permission entry as an immutable Parcelable: an item, an operation, and a start
 * and expiration date. SdkPolicy nests these entries in its typed list. Reading and writing use
 * one field order, and equals and hashCode use all four fields.
 */
package com.samsung.android.service.health.base.sdkpolicy;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class SdkPolicyPermission implements Parcelable {
    public static final Parcelable.Creator<SdkPolicyPermission> CREATOR = new Parcelable.Creator<SdkPolicyPermission>() {
        public SdkPolicyPermission createFromParcel(Parcel parcel) {
            return new SdkPolicyPermission(parcel);
        }

        public SdkPolicyPermission[] newArray(int i) {
            return new SdkPolicyPermission[i];
        }
    };
    public final long expirationDate;
    public final String item;
    public final String operation;
    public final long startDate;

    /**
     * The field order must match writeToParcel, because SdkPolicy reads each nested entry back
     * through CREATOR.
     */
    private SdkPolicyPermission(Parcel parcel) {
        this.item = parcel.readString();
        this.operation = parcel.readString();
        this.startDate = parcel.readLong();
        this.expirationDate = parcel.readLong();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.item);
        parcel.writeString(this.operation);
        parcel.writeLong(this.startDate);
        parcel.writeLong(this.expirationDate);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || SdkPolicyPermission.class != obj.getClass()) {
            return false;
        }
        SdkPolicyPermission sdkPolicyPermission = (SdkPolicyPermission) obj;
        // item is compared with a direct equals call, unlike operation. This path needs a non-null
        // item on the receiver, while operation may be null on either side.
        if (this.startDate != sdkPolicyPermission.startDate || this.expirationDate != sdkPolicyPermission.expirationDate || !this.item.equals(sdkPolicyPermission.item) || !Objects.equals(this.operation, sdkPolicyPermission.operation)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal permissions produce equal
        // hashes.
        return Objects.hash(new Object[]{this.item, this.operation, Long.valueOf(this.startDate), Long.valueOf(this.expirationDate)});
    }
}
