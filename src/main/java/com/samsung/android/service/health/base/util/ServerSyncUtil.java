/*
 * Packs per-key sync outcomes into a Bundle for transport. toBundle stores the map's key set under
 * "KEYS" and then each result as a parcelable under its own key, so a reader can list the keys
 * first and fetch each entry. Each result is an immutable record of a key, three update flags and
 * a count, parceled field by field.
 */
package com.samsung.android.service.health.base.util;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;
import java.util.Objects;

public class ServerSyncUtil {
    public static Bundle toBundle(Map<String, ServerSyncResult> map) {
        // Giving the bundle this class loader lets it find ServerSyncResult when the parcelable
        // entries are read back.
        Bundle bundle = new Bundle(ServerSyncResult.class.getClassLoader());
        bundle.putStringArray("KEYS", map.keySet().toArray(new String[0]));
        for (Map.Entry<String, ServerSyncResult> entry : map.entrySet()) {
            bundle.putParcelable(entry.getKey(), entry.getValue());
        }
        return bundle;
    }

    public static class ServerSyncResult implements Parcelable {
        public static final Parcelable.Creator<ServerSyncResult> CREATOR = new Parcelable.Creator<ServerSyncResult>() {

            public ServerSyncResult createFromParcel(Parcel parcel) {
                return new ServerSyncResult(parcel);
            }

            public ServerSyncResult[] newArray(int i) {
                return new ServerSyncResult[i];
            }
        };
        public final boolean coldStart;
        public final int count;
        public final boolean dataUpdated;
        public final String key;
        public final boolean serverUpdated;

        /**
         * Equality and hashing look only at key, so two results for the same key with different
         * counts or flags are equal and collapse to one entry in a hash set.
         */
        @Override // java.lang.Object
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || ServerSyncResult.class != obj.getClass()) {
                return false;
            }
            return Objects.equals(this.key, ((ServerSyncResult) obj).key);
        }

        @Override // java.lang.Object
        public int hashCode() {
            return Objects.hash(this.key);
        }

        /**
         * For key "steps", count 5 and only dataUpdated set, this yields "SyncResult(steps: 5,
         * dataUpdated)".
         */
        @Override // java.lang.Object
        public String toString() {
            return "SyncResult(" + this.key + ": " + this.count + (this.dataUpdated ? ", dataUpdated" : "") + (this.serverUpdated ? ", serverUpdated" : "") + (this.coldStart ? ", coldStart" : "") + ')';
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(this.key);
            parcel.writeByte(this.dataUpdated ? (byte) 1 : 0);
            parcel.writeByte(this.serverUpdated ? (byte) 1 : 0);
            parcel.writeByte(this.coldStart ? (byte) 1 : 0);
            parcel.writeInt(this.count);
        }

        public ServerSyncResult(String str, boolean z, boolean z2, boolean z3, int i) {
            this.key = str;
            this.dataUpdated = z;
            this.serverUpdated = z2;
            this.coldStart = z3;
            this.count = i;
        }

        /**
         * Reads in the order writeToParcel writes: key, three flag bytes, then count; here any
         * nonzero byte counts as true.
         */
        public ServerSyncResult(Parcel parcel) {
            this.key = parcel.readString();
            boolean z = false;
            this.dataUpdated = parcel.readByte() != 0;
            this.serverUpdated = parcel.readByte() != 0;
            this.coldStart = parcel.readByte() != 0 ? true : z;
            this.count = parcel.readInt();
        }
    }
}
