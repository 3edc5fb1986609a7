/*
 * Names a health data source by app id and stream name, and passes it through a Parcel as two
 * strings. Equality and hashing cover both fields and accept null in either. A source with a null
 * stream name matches only another source with a null stream name and the same app id.
 */
package com.samsung.android.service.health.base.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class HealthDataSource implements Parcelable {
    public static final Parcelable.Creator<HealthDataSource> CREATOR = new Parcelable.Creator<HealthDataSource>() {
        @Override // android.os.Parcelable.Creator
        public HealthDataSource createFromParcel(Parcel parcel) {
            // The Creator goes through the two-argument constructor with null, and that
            // constructor only forwards to the Parcel constructor.
            return new HealthDataSource(parcel, null);
        }

        @Override // android.os.Parcelable.Creator
        public HealthDataSource[] newArray(int i) {
            return new HealthDataSource[i];
        }
    };
    public final String appId;
    public final String streamName;

    public HealthDataSource(Parcel parcel, Object accessTag) {
        this(parcel);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.appId);
        parcel.writeString(this.streamName);
    }

    public HealthDataSource(Parcel parcel) {
        // The read order must match writeToParcel: appId first, then streamName.
        this.appId = parcel.readString();
        this.streamName = parcel.readString();
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // getClass is compared rather than instanceof, so only exact HealthDataSource instances
        // can be equal.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        HealthDataSource healthDataSource = (HealthDataSource) obj;
        return Objects.equals(this.appId, healthDataSource.appId) && Objects.equals(this.streamName, healthDataSource.streamName);
    }

    public int hashCode() {
        // Objects.hash gives 31 * (31 + hash(appId)) + hash(streamName), where null counts as 0.
        // For example, appId null and streamName null give 961.
        return Objects.hash(this.appId, this.streamName);
    }

    public String toString() {
        return "HealthDataSource(" + this.appId + ", " + this.streamName + ")";
    }
}
