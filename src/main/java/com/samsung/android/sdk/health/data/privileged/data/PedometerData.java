package com.samsung.android.sdk.health.data.privileged.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Represents PedometerData: start time, walk, run and total step counts, speed, distance
 * and calorie.
 */
public class PedometerData implements Parcelable {
    public double calorie;
    public double distance;
    public int runStep;
    public double speed;
    public long startTime;
    public int totalStep;
    public int walkStep;

    /**
     * Used by CREATOR, which then fills every field straight from the parcel.
     */
    public PedometerData() {

    }

    /**
     *
     * @param startTime start time of the data
     * @param walkStep walk step count
     * @param runStep run step count
     * @param totalStep total step count
     * @param speed speed
     * @param distance distance
     * @param calorie calorie
     */
    public PedometerData(long startTime, int walkStep, int runStep, int totalStep,
            double speed, double distance, double calorie) {
        // Values are stored as given. Nothing here ties totalStep to walkStep plus runStep.
        this.startTime = startTime;
        this.walkStep = walkStep;
        this.runStep = runStep;
        this.totalStep = totalStep;
        this.speed = speed;
        this.distance = distance;
        this.calorie = calorie;
    }

    /**
     * Returns calorie consumption.
     * @return calorie consumption
     */
    public double getCalorie() {
        return calorie;
    }

    /**
     * Returns distance.
     * @return distance
     */
    public double getDistance() {
        return distance;
    }

    /**
     * Returns run step count.
     * @return run step count
     */
    public int getRunStep() {
        return runStep;
    }

    /**
     * Returns speed.
     * @return speed
     */
    public double getSpeed() {
        return speed;
    }

    /**
     * Returns the start time of the data.
     * @return start time of the data
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * Returns total step count.
     * @return total step count
     */
    public int getTotalStep() {
        return totalStep;
    }

    /**
     * Returns walk step count.
     * @return walk step count
     */
    public int getWalkStep() {
        return walkStep;
    }

    @Override
    public int describeContents() {
        // The parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: start time, walk, run, total, speed, distance, calorie.
        // createFromParcel must read in exactly the same order, because a swap between two fields
        // of the same type goes undetected.
        dest.writeLong(startTime);
        dest.writeInt(walkStep);
        dest.writeInt(runStep);
        dest.writeInt(totalStep);
        dest.writeDouble(speed);
        dest.writeDouble(distance);
        dest.writeDouble(calorie);
    }

    public static final Parcelable.Creator<PedometerData> CREATOR =
            new Parcelable.Creator() {
                public PedometerData createFromParcel(Parcel in) {
                    // Reads mirror writeToParcel field for field.
                    PedometerData info = new PedometerData();
                    info.startTime = in.readLong();
                    info.walkStep = in.readInt();
                    info.runStep = in.readInt();
                    info.totalStep = in.readInt();
                    info.speed = in.readDouble();
                    info.distance = in.readDouble();
                    info.calorie = in.readDouble();

                    return info;
                }

                public PedometerData[] newArray(int size) {
                    return new PedometerData[size];
                }
            };
}
