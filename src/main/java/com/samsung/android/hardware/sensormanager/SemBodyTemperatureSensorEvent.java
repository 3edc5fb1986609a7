/*
 * Reads a body temperature sensor's results out of the Bundle it is built with. Each getter looks
 * up one fixed key, so whatever fills the Bundle must use the same key names and value types.
 * getCalibrationRawData unpacks a packed int array into a grid of 10 by 55 bytes.
 */
package com.samsung.android.hardware.sensormanager;

import android.os.Bundle;

import java.lang.reflect.Array;

public class SemBodyTemperatureSensorEvent extends SemSensorEvent {
    public SemBodyTemperatureSensorEvent(int i, Bundle bundle) {
        this.mSensorId = i;
        this.mContext = bundle;
    }

    public int getCount() {
        // Bundle.getInt gives 0 when "count" is missing or not an int, so 0 can mean either no
        // samples or no value.
        return this.mContext.getInt("count");
    }

    public float[] getObjectTemperatureList() {
        return this.mContext.getFloatArray("obj_temp");
    }

    public float[] getAmbientTemperatureList() {
        return this.mContext.getFloatArray("amb_temp");
    }

    public float[] getNCTemperatureList() {
        return this.mContext.getFloatArray("nc_temp");
    }

    public long[] getTimestampList() {
        return this.mContext.getLongArray("timestamp");
    }

    public SemBodyTemperatureSensorParam.Accuracy[] getAccuracyList() {
        // The stored Serializable is cast to an Accuracy array, so a value of any other type makes
        // the cast throw ClassCastException.
        return (SemBodyTemperatureSensorParam.Accuracy[]) this.mContext.getSerializable("accuracy");
    }

    public int getFrequency() {
        return this.mContext.getInt("frequency");
    }

    public SemBodyTemperatureSensorParam.DataType getDataType() {
        return (SemBodyTemperatureSensorParam.DataType) this.mContext.getSerializable("data_type");
    }

    public SemBodyTemperatureSensorParam.Mode getMode() {
        return (SemBodyTemperatureSensorParam.Mode) this.mContext.getSerializable("mode");
    }

    public byte[][] getCalibrationRawData() {
        // Each of the 10 rows takes 14 ints from "data", so the array needs at least 140 entries.
        // Each int is split low byte first, and int k of a row fills bytes 4k to 4k+3. Example: in
        // row 1, k = 2 reads data[16] into bytes 8 to 11.
        byte[][] bArr = (byte[][]) Array.newInstance(byte.class, 10, 55);
        int[] intArray = this.mContext.getIntArray("data");
        for (int i = 0; i < 10; i++) {
            for (int i2 = 0; i2 < 14; i2++) {
                int i3 = i2 * 4;
                bArr[i][i3] = (byte) intArray[(i * 14) + i2];
                bArr[i][i3 + 1] = (byte) (intArray[(i * 14) + i2] >> 8);
                bArr[i][i3 + 2] = (byte) (intArray[(i * 14) + i2] >> 16);
                // The 14th int (k = 13) gives only bytes 52 to 54. Leaving out its top byte keeps
                // the index inside the 55-byte row.
                if (i2 < 13) {
                    bArr[i][i3 + 3] = (byte) (intArray[(i * 14) + i2] >> 24);
                }
            }
        }
        return bArr;
    }
}
