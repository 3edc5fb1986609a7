package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ContextUtils;

/**
 * Reads back the IntervalData written as field 1 by ReadIntervalDataResponse.
 */
public class ReadIntervalDataResponseCreator implements Parcelable.Creator<ReadIntervalDataResponse> {
    public static final int CONTENT_DESCRIPTION = 0;

    @Override
    public ReadIntervalDataResponse createFromParcel(Parcel in) {
        int validateObjectHeader = ContextUtils.validateObjectHeader(in);
        IntervalData data = null;
        while (in.dataPosition() < validateObjectHeader) {
            int readHeader = in.readInt();
            // The low 16 bits of the header hold the field id.
            if (((char) readHeader) != 1) {
                ContextUtils.skipUnknownField(in, readHeader);
            } else {
                data = (IntervalData) ContextUtils.createParcelable(in, readHeader, IntervalData.CREATOR);
            }
        }
        ContextUtils.ensureAtEnd(in, validateObjectHeader);
        return new ReadIntervalDataResponse(data);
    }

    @Override
    public ReadIntervalDataResponse[] newArray(int i) {
        return new ReadIntervalDataResponse[i];
    }
}
