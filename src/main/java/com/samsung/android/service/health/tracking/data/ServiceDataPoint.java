/*
 * Carries one sensor sample as a timestamp plus an ordered list of ServiceValue entries that can
 * cross processes as a Parcel, and turns that list into a DataPoint keyed by ValueKey. Each
 * convert method reads entries at fixed list positions, wraps each number in a Value, stores them
 * in a fresh HashMap and copies the timestamp onto the new DataPoint. Nothing in the object
 * records which sensor filled the list, so the caller must pick the converter that matches the
 * producer's layout. Instances come from the Builder, the two-argument constructor, or CREATOR
 * reading a Parcel written by writeToParcel.
 */
package com.samsung.android.service.health.tracking.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ServiceDataPoint implements Parcelable
{


    /**
     * Rebuilds instances on the receiving side of a Parcel; createFromParcel depends on the field
     * order that writeToParcel writes.
     */
    public static final Creator<ServiceDataPoint> CREATOR = new Creator<ServiceDataPoint>() {
        @Override
        public ServiceDataPoint createFromParcel(Parcel source) {
            return new ServiceDataPoint(source);
        }

        @Override
        public ServiceDataPoint[] newArray(int size) {
            return new ServiceDataPoint[size];
        }
    };

    /**
     * Positional sample entries whose meaning depends only on their index and the converter used.
     * The list stays null after the no-argument constructor, and any converter called then fails
     * with a NullPointerException.
     */
    private List<ServiceValue> serviceValue;
    private long mTimeStamp;

    /**
     * Leaves the list null and the timestamp 0 until they are set.
     */
    public ServiceDataPoint() {}

    /**
     * Reads the integer fields at positions 0, 1 and 2 as the X, Y and Z axes; a list shorter than
     * three entries makes get() throw IndexOutOfBoundsException.
     */
    public DataPoint convertAccToDataPoint() {
        Map<ValueKey, Value> dataPointMap = new HashMap<>();
        List<ServiceValue> serviceValueList =  this.getServiceValue();

        Value<Integer> accX = new Value<>(serviceValueList.get(0).getIntegerValue());
        Value<Integer> accY = new Value<>(serviceValueList.get(1).getIntegerValue());
        Value<Integer> accZ = new Value<>(serviceValueList.get(2).getIntegerValue());

        dataPointMap.put(ValueKey.AccelerometerSet.ACCELEROMETER_X, accX);
        dataPointMap.put(ValueKey.AccelerometerSet.ACCELEROMETER_Y, accY);
        dataPointMap.put(ValueKey.AccelerometerSet.ACCELEROMETER_Z, accZ);

        DataPoint dataPoint = new DataPoint(dataPointMap);
        dataPoint.setTimeStamp(this.getTimeStamp());
        return dataPoint;
    }
    /**
     * Reads position 0 as an integer status and positions 1 through 9 as floats, in the order body
     * fat ratio, body fat mass, total body water, skeletal muscle ratio, skeletal muscle mass,
     * basal metabolic rate, fat-free ratio, fat-free mass and progress, so the list needs at least
     * ten entries.
     */
    public DataPoint convertBiaToDataPoint() {
        Map<ValueKey, Value> dataPointMap = new HashMap<>();
        Value<Integer> BiaStatus = new Value<>(this.getServiceValue().get(0).getIntegerValue());
        dataPointMap.put(ValueKey.BiaSet.STATUS, BiaStatus);

        Value<Float> bodyFatRatio = new Value<>(this.getServiceValue().get(1).getFloatValue());
        dataPointMap.put(ValueKey.BiaSet.BODY_FAT_RATIO, bodyFatRatio);

        Value<Float> bodyFatMass = new Value<>(this.getServiceValue().get(2).getFloatValue());
        dataPointMap.put(ValueKey.BiaSet.BODY_FAT_MASS, bodyFatMass);

        Value<Float> TotalBodyWater = new Value<>(this.getServiceValue().get(3).getFloatValue());
        dataPointMap.put(ValueKey.BiaSet.TOTAL_BODY_WATER, TotalBodyWater);

        Value<Float> SkeletalMuscleRatio = new Value<>(this.getServiceValue().get(4).getFloatValue());
        dataPointMap.put(ValueKey.BiaSet.SKELETAL_MUSCLE_RATIO, SkeletalMuscleRatio);

        Value<Float> SkeletalMuscleMass = new Value<>(this.getServiceValue().get(5).getFloatValue());
        dataPointMap.put(ValueKey.BiaSet.SKELETAL_MUSCLE_MASS, SkeletalMuscleMass);

        Value<Float> BasalMetabolicRate = new Value<>(this.getServiceValue().get(6).getFloatValue());
        dataPointMap.put(ValueKey.BiaSet.BASAL_METABOLIC_RATE, BasalMetabolicRate);

        Value<Float> FatFreeRatio = new Value<>(this.getServiceValue().get(7).getFloatValue());
        dataPointMap.put(ValueKey.BiaSet.FAT_FREE_RATIO, FatFreeRatio);

        Value<Float> FatFreeMass = new Value<>(this.getServiceValue().get(8).getFloatValue());
        dataPointMap.put(ValueKey.BiaSet.FAT_FREE_MASS, FatFreeMass);

        Value<Float> Progress = new Value<>(this.getServiceValue().get(9).getFloatValue());
        dataPointMap.put(ValueKey.BiaSet.PROGRESS, Progress);

        DataPoint dataPoint = new DataPoint(dataPointMap);
        dataPoint.setTimeStamp(this.getTimeStamp());
        return dataPoint;
    }

    /**
     * Needs at least six entries. Positions 0, 4 and 5 are each read twice: their integer fields
     * give ECG, MAX_THRESHOLD and MIN_THRESHOLD, and the float fields of the same entries give the
     * millivolt keys.
     */
    public DataPoint convertEcgToDataPoint() {
        Map<ValueKey, Value> dataPointMap = new HashMap<>();
        List<ServiceValue> serviceValueList =  this.getServiceValue();

        Value<Integer> ecg = new Value<>(serviceValueList.get(0).getIntegerValue());
        dataPointMap.put(ValueKey.EcgSet.ECG, ecg);

        Value<Integer> PpgGreen = new Value<>(this.getServiceValue().get(1).getIntegerValue());
        dataPointMap.put(ValueKey.EcgSet.PPG_GREEN, PpgGreen);

        Value<Integer> LeadOff = new Value<>(this.getServiceValue().get(2).getIntegerValue());
        dataPointMap.put(ValueKey.EcgSet.LEAD_OFF, LeadOff);

        Value<Integer> sequence = new Value<>(this.getServiceValue().get(3).getIntegerValue());
        dataPointMap.put(ValueKey.EcgSet.SEQUENCE, sequence);

        Value<Integer> MaxThreshold = new Value<>(this.getServiceValue().get(4).getIntegerValue());
        dataPointMap.put(ValueKey.EcgSet.MAX_THRESHOLD, MaxThreshold);

        Value<Integer> MinThreshold = new Value<>(this.getServiceValue().get(5).getIntegerValue());
        dataPointMap.put(ValueKey.EcgSet.MIN_THRESHOLD, MinThreshold);

        // The float field of entry 0, not a separate entry, supplies the millivolt reading that
        // pairs with the integer ECG value.
        Value<Float> ecgMv = new Value<>(serviceValueList.get(0).getFloatValue());
        dataPointMap.put(ValueKey.EcgSet.ECG_MV, ecgMv);

        Value<Float> MaxThresholdMV = new Value<>(serviceValueList.get(4).getFloatValue());
        dataPointMap.put(ValueKey.EcgSet.MAX_THRESHOLD_MV, MaxThresholdMV);

        Value<Float> MinThresholdMV = new Value<>(serviceValueList.get(5).getFloatValue());
        dataPointMap.put(ValueKey.EcgSet.MIN_THRESHOLD_MV, MinThresholdMV);

        DataPoint dataPoint = new DataPoint(dataPointMap);
        dataPoint.setTimeStamp(this.getTimeStamp());
        return dataPoint;
    }

    /**
     * Reads heart rate, IBI, status and IBI count from positions 0 to 3, then the count-driven
     * pairs; the list must hold at least 4 + 2 × count entries or get() throws
     * IndexOutOfBoundsException.
     */
    public DataPoint convertHrToDataPoint() {
        Map<ValueKey, Value> dataPointMap = new HashMap<>();
        Value<Integer> HeartRate = new Value<>(this.getServiceValue().get(0).getIntegerValue());

        Value<Integer> HeartRateIbi = new Value<>(this.getServiceValue().get(1).getIntegerValue());

        Value<Integer> Status = new Value<>(this.getServiceValue().get(2).getIntegerValue());

        Value<Integer> IbiCount = new Value<>(this.getServiceValue().get(3).getIntegerValue());

        // IBI entries follow at index 4 as (ibi, status) pairs
        List<Integer> ibiList = new ArrayList<Integer>();
        List<Integer> ibiStatusList = new ArrayList<Integer>();
        // i steps by 2 up to 2 × count, so pair k sits at positions 4 + 2k and 5 + 2k. Example:
        // entries [72, 830, 1, 2, 810, 0, 845, 1] give count 2, ibiList [810, 845] and
        // ibiStatusList [0, 1]. A count of 0 or less leaves both lists empty.
        for (int i = 0; i < (IbiCount.value * 2); i = i + 2) {
            ibiList.add(this.getServiceValue().get(i + 4).getIntegerValue());
            ibiStatusList.add(this.getServiceValue().get(i + 1 + 4).getIntegerValue());
        }

        Value<List<Integer>> ibi = new Value<>(ibiList);
        Value<List<Integer>> ibiStatus = new Value<>(ibiStatusList);

        dataPointMap.put(ValueKey.HeartRateSet.HEART_RATE, HeartRate);
        dataPointMap.put(ValueKey.HeartRateSet.HEART_RATE_IBI, HeartRateIbi);
        dataPointMap.put(ValueKey.HeartRateSet.STATUS, Status);
        dataPointMap.put(ValueKey.HeartRateSet.IBI_LIST, ibi);
        dataPointMap.put(ValueKey.HeartRateSet.IBI_STATUS_LIST, ibiStatus);
        // The same status Value object is stored under both STATUS and HEART_RATE_STATUS, so both
        // keys return identical data.
        dataPointMap.put(ValueKey.HeartRateSet.HEART_RATE_STATUS, Status);

        DataPoint dataPoint = new DataPoint(dataPointMap);
        dataPoint.setTimeStamp(this.getTimeStamp());
        return dataPoint;
    }

    /**
     * Position 0 supplies the IR reading and position 1 its status, both from the integer field.
     */
    public DataPoint convertIrToDataPoint() {
        Map<ValueKey, Value> dataPointMap = new HashMap<>();
        Value<Integer> ppgir = new Value<>(this.getServiceValue().get(0).getIntegerValue());
        dataPointMap.put(ValueKey.PpgIrSet.PPG_IR, ppgir);

        Value<Integer> PpgIrStatus = new Value<>(this.getServiceValue().get(1).getIntegerValue());
        dataPointMap.put(ValueKey.PpgIrSet.STATUS, PpgIrStatus);

        DataPoint dataPoint = new DataPoint(dataPointMap);
        dataPoint.setTimeStamp(this.getTimeStamp());
        return dataPoint;
    }

    /**
     * Position 0 supplies the green reading and position 1 its status, both from the integer
     * field.
     */
    public DataPoint convertPpgGreenToDataPoint() {
        Map<ValueKey, Value> dataPointMap = new HashMap<>();
        Value<Integer> PpgGreen = new Value<>(this.getServiceValue().get(0).getIntegerValue());
        dataPointMap.put(ValueKey.PpgGreenSet.PPG_GREEN, PpgGreen);

        Value<Integer> PgGreenStatus = new Value<>(this.getServiceValue().get(1).getIntegerValue());
        dataPointMap.put(ValueKey.PpgGreenSet.STATUS, PgGreenStatus);

        DataPoint dataPoint = new DataPoint(dataPointMap);
        dataPoint.setTimeStamp(this.getTimeStamp());
        return dataPoint;
    }

    /**
     * The list needs at least three entries, since the status comes from position 2.
     */
    public DataPoint convertPpgToDataPoint() {
        Map<ValueKey, Value> dataPointMap = new HashMap<>();
        Value<Integer> ppgred = new Value<>(this.getServiceValue().get(0).getIntegerValue());
        dataPointMap.put(ValueKey.PpgRedSet.PPG_RED, ppgred);

        Value<Integer> PpgRedStatus = new Value<>(this.getServiceValue().get(2).getIntegerValue());
        dataPointMap.put(ValueKey.PpgRedSet.STATUS, PpgRedStatus);

        DataPoint dataPoint = new DataPoint(dataPointMap);
        dataPoint.setTimeStamp(this.getTimeStamp());
        return dataPoint;
    }

    /**
     * Positions 0 and 1 are read from the float field as object and ambient temperature, and
     * position 2 from the integer field as the status.
     */
    public DataPoint convertSkinTemperatureToDataPoint() {

        Map<ValueKey, Value> dataPointMap = new HashMap<>();
        Value<Float> objectTemperature = new Value<>(this.getServiceValue().get(0).getFloatValue());
        Value<Float> ambientTemperature = new Value<>(this.getServiceValue().get(1).getFloatValue());
        Value<Integer> status = new Value<>(this.getServiceValue().get(2).getIntegerValue());

        dataPointMap.put(ValueKey.SkinTemperatureSet.OBJECT_TEMPERATURE, objectTemperature);
        dataPointMap.put(ValueKey.SkinTemperatureSet.AMBIENT_TEMPERATURE, ambientTemperature);
        dataPointMap.put(ValueKey.SkinTemperatureSet.STATUS, status);
        DataPoint dataPoint = new DataPoint(dataPointMap);
        dataPoint.setTimeStamp(this.getTimeStamp());
        return dataPoint;
    }
    /**
     * Reads status, SpO2, heart rate and accuracy flag from positions 0 to 3, all as integers;
     * here the status comes first, unlike the PPG converters where it follows the reading.
     */
    public DataPoint convertSpO2ToDataPoint(){
        Map<ValueKey, Value> dataPointMap = new HashMap<>();
        Value<Integer> Status = new Value<>(this.getServiceValue().get(0).getIntegerValue());
        Value<Integer> spo2 = new Value<>(this.getServiceValue().get(1).getIntegerValue());
        Value<Integer> HeartRate = new Value<>(this.getServiceValue().get(2).getIntegerValue());
        Value<Integer> AccuracyFlag = new Value<>(this.getServiceValue().get(3).getIntegerValue());

        dataPointMap.put(ValueKey.SpO2Set.STATUS, Status);
        dataPointMap.put(ValueKey.SpO2Set.SPO2, spo2);
        dataPointMap.put(ValueKey.SpO2Set.HEART_RATE, HeartRate);
        dataPointMap.put(ValueKey.SpO2Set.ACCURACY_FLAG, AccuracyFlag);

        DataPoint dataPoint = new DataPoint(dataPointMap);
        dataPoint.setTimeStamp(this.getTimeStamp());
        return dataPoint;
    }

    /**
     * Position 0 supplies the sweat-loss value from its float field and position 1 the status from
     * its integer field.
     */
    public DataPoint convertSweatLossToDataPoint()
    {
        Map<ValueKey, Value> dataPointMap = new HashMap<>();
        Value<Float> sweatLossAvg = new Value<>(this.getServiceValue().get(0).getFloatValue());
        Value<Integer> sweatLossStatus = new Value<>(this.getServiceValue().get(1).getIntegerValue());

        dataPointMap.put(ValueKey.SweatLossSet.SWEAT_LOSS, sweatLossAvg);
        dataPointMap.put(ValueKey.SweatLossSet.STATUS, sweatLossStatus);

        DataPoint dataPoint = new DataPoint(dataPointMap);
        dataPoint.setTimeStamp(this.getTimeStamp());
        return dataPoint;

    }

    /**
     * Returns 0 because only a long and a list are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must read in the same order writeToParcel writes: the long timestamp first, then the list.
     * readList appends the entries into a new ArrayList, using ServiceValue's class loader to find
     * its CREATOR.
     */
    private void readFromParcel(Parcel in) {
        mTimeStamp = in.readLong();
        List<ServiceValue> serviceValueList = new ArrayList<>();
        in.readList(serviceValueList, ServiceValue.class.getClassLoader());
        serviceValue = serviceValueList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing the list before the timestamp, or changing either type, would make
        // readFromParcel on the other side read misaligned data.
        dest.writeLong(mTimeStamp);
        dest.writeList(serviceValue);
    }

    /**
     * Keeps the given list reference without copying, so later changes to that list show up in the
     * converters.
     */
    public ServiceDataPoint(long timeStamp, List<ServiceValue> serviceValues) {
        mTimeStamp = timeStamp;
        serviceValue = serviceValues;
    }

    /**
     * Used by CREATOR; expects the layout produced by writeToParcel.
     */
    public ServiceDataPoint(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Returns the internal list itself, so callers can change the entries that the converters
     * read.
     */
    public final List<ServiceValue> getServiceValue() {
        return this.serviceValue;
    }

    public long getTimeStamp() {
        return this.mTimeStamp;
    }

    /**
     * Builder form of the two-argument constructor.
     */
    public static Builder builder() {
        return new Builder();
    }

    public final void setTimeStamp(long timeStamp) {
        this.mTimeStamp = timeStamp;
    }

    /**
     * Collects timestamp and values; build passes both straight to the constructor, so every point
     * built from one builder shares the same list.
     */
    public static class Builder {
        private long mTimeStamp;
        /**
         * The default empty list is immutable; a converter called on a point built without
         * setValues throws IndexOutOfBoundsException.
         */
        private List<ServiceValue> mValues = Collections.emptyList();

        public Builder setTimeStamp(long timeStamp) {
            this.mTimeStamp = timeStamp;
            return this;
        }

        public Builder setValues(List<ServiceValue> values) {
            this.mValues = values;
            return this;
        }

        /**
         * The timestamp is 0 when setTimeStamp was not called.
         */
        public ServiceDataPoint build() {
            return new ServiceDataPoint(mTimeStamp, mValues);
        }
    }
}
