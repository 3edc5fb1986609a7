/*
 * Turns a safe-parcel payload written by IntervalDataSet.writeToParcel back into an
 * IntervalDataSet. createFromParcel validates the object header to learn where the object ends,
 * then reads field headers until that position. Each of ids 1 to 7 is stored in a local, and any
 * other id is skipped. Fields may come in any order, and one that never appears keeps its null
 * start value. The collected raw values go to IntervalDataSet's public constructor, which does the
 * type lookup and time conversions.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.libraries.healthdata.internal.BatchCursor;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class IntervalDataSetCreator implements Parcelable.Creator<IntervalDataSet> {
    public static final int CONTENT_DESCRIPTION = 0;

    @Override
    public IntervalDataSet createFromParcel(Parcel parcel) {
        int i = SafeParcelReader.validateObjectHeader(parcel);
        String name = null;
        Long startTimeMilli = null;
        Long endTimeMilli = null;
        String pageToken = null;
        String startLocalDateTime = null;
        String endLocalDateTime = null;
        BatchCursor packedData = null;
        // The loop stops at the end offset taken from the header, not at the end of the parcel, so
        // anything written after this object is left for the caller.
        while (parcel.dataPosition() < i) {
            int readInt = parcel.readInt();

            // The field id is held in the low 16 bits of the header.
            char charAt = (char) readInt;

            if (charAt == '\001') {
                name = SafeParcelReader.createString(parcel, readInt);
            } else if (charAt == '\002') {
                startTimeMilli = SafeParcelReader.readLongObject(parcel, readInt);
            } else if (charAt == '\003') {
                endTimeMilli = SafeParcelReader.readLongObject(parcel, readInt);
            } else if (charAt == '\004') {
                pageToken = SafeParcelReader.createString(parcel, readInt);
            } else if (charAt == '\005') {
                packedData = (BatchCursor) SafeParcelReader.createParcelable(parcel, readInt, BatchCursor.CREATOR);
            } else if (charAt == '\006') {
                startLocalDateTime = SafeParcelReader.createString(parcel, readInt);
            } else if (charAt == '\007') {
                endLocalDateTime = SafeParcelReader.createString(parcel, readInt);
            } else {
                // Unknown ids are skipped by their encoded size, so extra fields are passed over
                // without breaking the read.
                SafeParcelReader.skipUnknownField(parcel, readInt);
            }
        }
        // Throws unless the read position sits exactly at the end offset, for example when a
        // field's encoded size disagrees with the header.
        SafeParcelReader.ensureAtEnd(parcel, i);
        return new IntervalDataSet(
                name,
                startTimeMilli,
                endTimeMilli,
                startLocalDateTime,
                endLocalDateTime,
                pageToken,
                packedData);
    }

    @Override
    public IntervalDataSet[] newArray(int i) {
        return new IntervalDataSet[i];
    }
}
