/*
 * Rebuilds a ReadDataResponse from a Parcel written by its writeToParcel. It reads fields by id
 * until the end of the object's marked region, checks it stopped exactly there, and then hands the
 * three lists to the public constructor.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class ReadDataResponseCreator implements Parcelable.Creator<ReadDataResponse> {
    public static final int CONTENT_DESCRIPTION = 0;

    @Override
    public ReadDataResponse createFromParcel(Parcel in) {
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(in);
        ArrayList sampleDataSets = null;
        ArrayList intervalDataSets = null;
        ArrayList seriesDataSets = null;
        // validateObjectHeader returned the position where this object's data ends. Fields may
        // arrive in any order, and if an id repeats, the last value read wins.
        while (in.dataPosition() < validateObjectHeader) {
            int readHeader = in.readInt();
            // The low 16 bits of the header hold the field id.
            switch ((char) readHeader) {
                case 1:
                    sampleDataSets = SafeParcelReader.createTypedList(in, readHeader, SampleDataSet.CREATOR);
                    break;
                case 2:
                    intervalDataSets = SafeParcelReader.createTypedList(in, readHeader, IntervalDataSet.CREATOR);
                    break;
                case 3:
                    seriesDataSets = SafeParcelReader.createTypedList(in, readHeader, SeriesDataSet.CREATOR);
                    break;
                // Skips ids this reader does not know by their stored size, so a parcel carrying
                // extra fields still reads.
                default:
                    SafeParcelReader.skipUnknownField(in, readHeader);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(in, validateObjectHeader);
        // An id that never appeared leaves its list null, and the constructor then throws
        // NullPointerException from Collections.unmodifiableList.
        return new ReadDataResponse(sampleDataSets, intervalDataSets, seriesDataSets);
    }

    @Override
    public ReadDataResponse[] newArray(int i) {
        return new ReadDataResponse[i];
    }
}
