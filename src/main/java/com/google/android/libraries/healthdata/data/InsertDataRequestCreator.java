/*
 * Rebuilds an InsertDataRequest from the SafeParcel layout written by
 * InsertDataRequest.writeToParcel. Field ids 1 and 2 carry the sample and interval data as batch
 * cursors, and id 3 carries the series data as a typed list. Fields are read in whatever order
 * they appear, unknown ids are skipped, and the three values go to the request's parcel
 * constructor.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.libraries.healthdata.internal.BatchCursor;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class InsertDataRequestCreator implements Parcelable.Creator<InsertDataRequest> {

    public static final int CONTENT_DESCRIPTION = 0;

    @Override
    public InsertDataRequest createFromParcel(Parcel in) {
        // The returned end offset bounds the loop, and ensureAtEnd below throws if the fields did
        // not end exactly there.
        int __end = SafeParcelReader.validateObjectHeader(in);
        BatchCursor sampleData = null;
        BatchCursor intervalData = null;
        ArrayList<SeriesData> seriesData = null;
        while (in.dataPosition() < __end) {
            int __parcelField = in.readInt();
            // Casting to char keeps the low 16 bits of the header, which hold the field id.
            switch ((char) __parcelField) {
                case 1:
                    sampleData =
                            (BatchCursor)
                                    SafeParcelReader.createParcelable(
                                            in, __parcelField, BatchCursor.CREATOR);
                    break;
                case 2:
                    intervalData =
                            (BatchCursor)
                                    SafeParcelReader.createParcelable(
                                            in, __parcelField, BatchCursor.CREATOR);
                    break;
                case 3:
                    seriesData =
                            (ArrayList<SeriesData>)
                                    SafeParcelReader.createTypedList(
                                            in, __parcelField, SeriesData.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(in, __parcelField);
            }
        }
        SafeParcelReader.ensureAtEnd(in, __end);
        // A field missing from the parcel is passed on as null.
        return new InsertDataRequest(
                /* sampleDataBatch= */ sampleData,
                /* intervalDataBatch= */ intervalData,
                /* seriesData= */ seriesData);
    }


    @Override
    public InsertDataRequest[] newArray(int size) {
        return new InsertDataRequest[size];
    }
}
