/*
 * Pairs a client id with a type as a Parcelable value. equals and hashCode use exactly these two
 * fields, so equal pairs collide as hash keys.
 */
package com.samsung.android.service.health.base.sdkpolicy;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class SdkPolicyKey implements Parcelable {
    public static final Parcelable.Creator<SdkPolicyKey> CREATOR = new Parcelable.Creator<SdkPolicyKey>() {
        public SdkPolicyKey createFromParcel(Parcel parcel) {
            return new SdkPolicyKey(parcel);
        }

        public SdkPolicyKey[] newArray(int i) {
            return new SdkPolicyKey[i];
        }
    };
    public final String clientId;
    public final String type;

    /**
     * Reads clientId and then type, the same order writeToParcel uses.
     */
    private SdkPolicyKey(Parcel parcel) {
        this.clientId = parcel.readString();
        this.type = parcel.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.clientId);
        parcel.writeString(this.type);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || SdkPolicyKey.class != obj.getClass()) {
            return false;
        }
        SdkPolicyKey sdkPolicyKey = (SdkPolicyKey) obj;
        // Objects.equals accepts null on either side, so two keys with null clientIds count as
        // equal when their types match.
        if (!Objects.equals(this.clientId, sdkPolicyKey.clientId) || !Objects.equals(this.type, sdkPolicyKey.type)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return Objects.hash(new Object[]{this.clientId, this.type});
    }
}
