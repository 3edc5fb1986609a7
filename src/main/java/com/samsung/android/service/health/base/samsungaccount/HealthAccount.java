/*
 * Holds an account's ids, type, auth and refresh tokens with their expiry times, two server URLs,
 * last update time and birth date as an immutable Parcelable. Fields are written and read in one
 * fixed order, so writeToParcel and the private Parcel constructor must be changed together.
 * Equality and hashing use only id, userId, type and authToken. toString leaves out both tokens.
 */
package com.samsung.android.service.health.base.samsungaccount;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.service.health.base.util.LOG;

import java.util.Date;
import java.util.Objects;

public final class HealthAccount implements Parcelable {
    public static final Parcelable.Creator<HealthAccount> CREATOR = new Parcelable.Creator<HealthAccount>() {
        public HealthAccount createFromParcel(Parcel parcel) {
            return new HealthAccount(parcel);
        }

        public HealthAccount[] newArray(int i) {
            return new HealthAccount[i];
        }
    };
    public final String apiServerUrl;
    public final String authServerUrl;
    public final String authToken;
    public final long authTokenExpiredTime;
    public final Date birthDate;
    public final String id;
    public final long lastUpdateTime;
    public final String refreshToken;
    public final long refreshTokenExpiredTime;
    public final String type;
    public final String userId;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. birthDate is never null
     * after this, because a null date is written as 0 and comes back as new Date(0).
     */
    private HealthAccount(Parcel parcel) {
        this.id = parcel.readString();
        this.userId = parcel.readString();
        this.type = parcel.readString();
        this.authToken = parcel.readString();
        this.authTokenExpiredTime = parcel.readLong();
        this.refreshToken = parcel.readString();
        this.refreshTokenExpiredTime = parcel.readLong();
        this.authServerUrl = parcel.readString();
        this.apiServerUrl = parcel.readString();
        this.lastUpdateTime = parcel.readLong();
        this.birthDate = new Date(parcel.readLong());
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Passes id through LOG.safeSubString with a limit of 5. toString uses this value and never
     * the raw id.
     */
    public final String printId() {
        return LOG.safeSubString(this.id, 5);
    }

    public final String printUserId() {
        return LOG.safeSubString(this.userId, 5);
    }

    /**
     * Formats lastUpdateTime through Date, so the value is read as epoch milliseconds.
     */
    public final String printLastUpdateTime() {
        return new Date(this.lastUpdateTime).toString();
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.id);
        parcel.writeString(this.userId);
        parcel.writeString(this.type);
        parcel.writeString(this.authToken);
        parcel.writeLong(this.authTokenExpiredTime);
        parcel.writeString(this.refreshToken);
        parcel.writeLong(this.refreshTokenExpiredTime);
        parcel.writeString(this.authServerUrl);
        parcel.writeString(this.apiServerUrl);
        parcel.writeLong(this.lastUpdateTime);
        Date date = this.birthDate;
        // A null birthDate is still written as a long (0), so the slot keeps its place and later
        // reads do not shift.
        parcel.writeLong(date != null ? date.getTime() : 0);
    }

    public String toString() {
        return "HealthAccount(type=" + this.type + ", authTokenExpiredTime=" + this.authTokenExpiredTime + ", refreshTokenExpiredTime=" + this.refreshTokenExpiredTime + ", authServerUrl=" + this.authServerUrl + ", apiServerUrl=" + this.apiServerUrl + ", birthDate=" + this.birthDate + ", printId=" + printId() + ", printUserId=" + printUserId() + ", printLastUpdateTime=" + printLastUpdateTime() + ")";
    }

    /**
     * Expiry times, refresh token, URLs, last update time and birth date are ignored here, so two
     * accounts that differ only in those fields are equal. hashCode uses the same four fields.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || HealthAccount.class != obj.getClass()) {
            return false;
        }
        HealthAccount healthAccount = (HealthAccount) obj;
        if (!Objects.equals(this.id, healthAccount.id) || !Objects.equals(this.userId, healthAccount.userId) || !Objects.equals(this.type, healthAccount.type) || !Objects.equals(this.authToken, healthAccount.authToken)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return Objects.hash(new Object[]{this.id, this.userId, this.type, this.authToken});
    }
}
