/*
 * Carries a client's policy record as an immutable Parcelable: client id, type, start and
 * expiration dates, a wearable sync interval and a list of SdkPolicyPermission entries. The Parcel
 * constructor reads the fields in the order writeToParcel writes them, and each list entry is read
 * back through SdkPolicyPermission.CREATOR. equals and hashCode cover every field, including the
 * list compared element by element.
 */
package com.samsung.android.service.health.base.sdkpolicy;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;

public class SdkPolicy implements Parcelable {
    public static final Parcelable.Creator<SdkPolicy> CREATOR = new Parcelable.Creator<SdkPolicy>() {
        public SdkPolicy createFromParcel(Parcel parcel) {
            return new SdkPolicy(parcel);
        }

        public SdkPolicy[] newArray(int i) {
            return new SdkPolicy[i];
        }
    };
    /**
     * Compared with Objects.equals, and List equality depends on order. The same permissions in a
     * different order make two policies unequal.
     */
    public final List<SdkPolicyPermission> allPermissions;
    public final String clientId;
    public final long expirationDate;
    public final long startDate;
    public final String type;
    public final long wearableSyncInterval;

    private SdkPolicy(Parcel parcel) {
        this.clientId = parcel.readString();
        this.type = parcel.readString();
        this.startDate = parcel.readLong();
        this.expirationDate = parcel.readLong();
        this.wearableSyncInterval = parcel.readLong();
        // Must stay last to match writeToParcel, which writes the typed list after the three
        // longs.
        this.allPermissions = parcel.createTypedArrayList(SdkPolicyPermission.CREATOR);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.clientId);
        parcel.writeString(this.type);
        parcel.writeLong(this.startDate);
        parcel.writeLong(this.expirationDate);
        parcel.writeLong(this.wearableSyncInterval);
        parcel.writeTypedList(this.allPermissions);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || SdkPolicy.class != obj.getClass()) {
            return false;
        }
        SdkPolicy sdkPolicy = (SdkPolicy) obj;
        if (this.startDate != sdkPolicy.startDate || this.expirationDate != sdkPolicy.expirationDate || this.wearableSyncInterval != sdkPolicy.wearableSyncInterval || !Objects.equals(this.clientId, sdkPolicy.clientId) || !Objects.equals(this.type, sdkPolicy.type) || !Objects.equals(this.allPermissions, sdkPolicy.allPermissions)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return Objects.hash(new Object[]{this.clientId, this.type, Long.valueOf(this.startDate), Long.valueOf(this.expirationDate), Long.valueOf(this.wearableSyncInterval), this.allPermissions});
    }
}
