package com.samsung.android.service.health.datacontrol.consent.data;

import androidx.annotation.Keep;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * One consent event kept until the consent server has received it. Gson sends the same fields,
 * the time under "timestamp" as the column is named.
 */
@Keep
@Entity(tableName = "ConsentLog")
public class ConsentLog {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public long id;
    public String service;
    public String type;
    public String version;
    public int consented;
    @ColumnInfo(name = "timestamp")
    @SerializedName("timestamp")
    public long consentTime;

    public ConsentLog(String service, String type, String version, int consented, long consentTime) {
        this.service = service;
        this.type = type;
        this.version = version;
        this.consented = consented;
        this.consentTime = consentTime;
    }

    @Override
    public String toString() {
        return "ConsentLog(" + id + ", " + service + ", " + type + ", " + version + ", " + consented + ", " + consentTime + ")";
    }
}
