/*
 * Rebuilds a ReadIntervalDataResponse from a Parcel by reading its single IntervalData field, id
 * 1, with IntervalData.CREATOR inside the object's header-marked region.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class ReadIntervalDataResponseCreator implements Parcelable.Creator<ReadIntervalDataResponse> {
    public static final int CONTENT_DESCRIPTION = 0;

    @Override
    public ReadIntervalDataResponse createFromParcel(Parcel in) {
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(in);
        IntervalData data = null;
        while (in.dataPosition() < validateObjectHeader) {
            int readHeader = in.readInt();
            // The low 16 bits of the header hold the field id.
            if (((char) readHeader) != 1) {
                SafeParcelReader.skipUnknownField(in, readHeader);
            } else {
                data = (IntervalData) SafeParcelReader.createParcelable(in, readHeader, IntervalData.CREATOR);
            }
        }
        SafeParcelReader.ensureAtEnd(in, validateObjectHeader);
        // data stays null when field 1 was absent, and the constructor accepts that.
        return new ReadIntervalDataResponse(data);
    }

    @Override
    public ReadIntervalDataResponse[] newArray(int i) {
        return new ReadIntervalDataResponse[i];
    }
}
