/*
 * A mutable record of step-activity figures for one timestamp, moved between processes as a
 * Parcelable. All fields are public and assigned directly. writeToParcel and the parcel
 * constructor walk the same fixed order of longs, doubles and ints, so adding or reordering a
 * field means changing both together.
 */
package com.samsung.android.service.health.data.dao;

import android.os.Parcel;
import android.os.Parcelable;

public class StepData implements Parcelable {
    public static final Parcelable.Creator<StepData> CREATOR = new Parcelable.Creator<StepData>() {

        @Override // android.os.Parcelable.Creator
        public StepData createFromParcel(Parcel parcel) {
            return new StepData(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public StepData[] newArray(int i) {
            return new StepData[i];
        }
    };
    public double activeTime;
    public double calories;
    public int cadence;
    public double distance;
    public int hops;
    public int running;
    public double speed;
    /**
     * An instance built with the no-argument constructor keeps -1 here until a timestamp is
     * assigned, while updateTime starts at 0 and the remaining fields at Java's zero defaults.
     */
    public long timestamp = -1;
    public long updateTime = 0;
    public int walking;

    @Override // java.lang.Object
    public String toString() {
        return "TS: " + this.timestamp + " TU: " + this.updateTime + " CA: " + this.calories + " D: " + this.distance + " C: " + this.cadence + " TU: " + this.updateTime + " S: " + this.speed + " R: " + this.running + " W: " + this.walking + " H: " + this.hops + " A: " + this.activeTime;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.timestamp);
        parcel.writeLong(this.updateTime);
        parcel.writeDouble(this.calories);
        parcel.writeDouble(this.distance);
        parcel.writeInt(this.cadence);
        parcel.writeDouble(this.speed);
        parcel.writeInt(this.walking);
        parcel.writeInt(this.running);
        parcel.writeInt(this.hops);
        parcel.writeDouble(this.activeTime);
    }

    public StepData() {
    }

    /**
     * Each read must match the type and position of its write; reading an int where a double was
     * written would shift every later field.
     */
    public StepData(Parcel parcel) {
        this.timestamp = parcel.readLong();
        this.updateTime = parcel.readLong();
        this.calories = parcel.readDouble();
        this.distance = parcel.readDouble();
        this.cadence = parcel.readInt();
        this.speed = parcel.readDouble();
        this.walking = parcel.readInt();
        this.running = parcel.readInt();
        this.hops = parcel.readInt();
        this.activeTime = parcel.readDouble();
    }
}
