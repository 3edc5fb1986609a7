/*
 * Rebuilds a ReadGroupAggregatedDataResponse from a Parcel. It walks the object's fields by id
 * until the end position given by the header, checks it stopped exactly there, and passes the
 * three lists to the public constructor.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class ReadGroupAggregatedDataResponseCreator implements Parcelable.Creator<ReadGroupAggregatedDataResponse> {
    public static final int CONTENT_DESCRIPTION = 0;

    @Override
    public ReadGroupAggregatedDataResponse createFromParcel(Parcel in) {
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(in);
        ArrayList cumulativeDataSets = null;
        ArrayList statisticalDataSets = null;
        ArrayList countDataSets = null;
        // The loop reads fields in whatever order they were written. If an id repeats, the later
        // value replaces the earlier one.
        while (in.dataPosition() < validateObjectHeader) {
            int readHeader = in.readInt();
            // The low 16 bits of the header hold the field id.
            switch ((char) readHeader) {
                case 1:
                    cumulativeDataSets = SafeParcelReader.createTypedList(in, readHeader, CumulativeDataSet.CREATOR);
                    break;
                case 2:
                    statisticalDataSets = SafeParcelReader.createTypedList(in, readHeader, StatisticalDataSet.CREATOR);
                    break;
                case 3:
                    countDataSets = SafeParcelReader.createTypedList(in, readHeader, CountDataSet.CREATOR);
                    break;
                default:
                    // Skips unrecognised ids by their stored length, so a parcel with additional
                    // fields can still be read.
                    SafeParcelReader.skipUnknownField(in, readHeader);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(in, validateObjectHeader);
        // If any of the three ids was missing, its list is still null, and the constructor throws
        // NullPointerException.
        return new ReadGroupAggregatedDataResponse(cumulativeDataSets, statisticalDataSets, countDataSets);
    }

    @Override
    public ReadGroupAggregatedDataResponse[] newArray(int size) {
        return new ReadGroupAggregatedDataResponse[size];
    }
}
