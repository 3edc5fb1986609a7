/*
 * Rebuilds an IntervalReadSpec from the safe-parcel form written by
 * IntervalReadSpec.writeToParcel. Field headers are read until the end offset given by the object
 * header. Each id from 1 to 6 fills one local, and other ids are skipped. An absent field keeps
 * its start value: null for the name, token and origin, and 0 for limit, page size and ordering.
 * The public constructor then resolves the type name.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class IntervalReadSpecCreator implements Parcelable.Creator<IntervalReadSpec> {
    public static final int CONTENT_DESCRIPTION = 0;

    @Override
    public IntervalReadSpec createFromParcel(Parcel parcel) {
        int i = SafeParcelReader.validateObjectHeader(parcel);
        String intervalDataTypeName = null;
        String pageToken = null;
        DataOrigin dataOrigin = null;
        int limit = 0;
        int pageSize = 0;
        int ordering = 0;
        while (parcel.dataPosition() < i) {
            int readInt = parcel.readInt();

            // The field id is held in the low 16 bits of the header.
            char charAt = (char) readInt;

            if (charAt == '\001') {
                intervalDataTypeName = SafeParcelReader.createString(parcel, readInt);
            } else if (charAt == '\002') {
                limit = SafeParcelReader.readInt(parcel, readInt);
            } else if (charAt == '\003') {
                pageSize = SafeParcelReader.readInt(parcel, readInt);
            } else if (charAt == '\004') {
                pageToken = SafeParcelReader.createString(parcel, readInt);
            } else if (charAt == '\005') {
                dataOrigin = (DataOrigin) SafeParcelReader.createParcelable(parcel, readInt, DataOrigin.CREATOR);
            } else if (charAt != '\006') {
                SafeParcelReader.skipUnknownField(parcel, readInt);
            } else {
                ordering = SafeParcelReader.readInt(parcel, readInt);
            }
        }
        // Fails unless reading stopped exactly at the end offset.
        SafeParcelReader.ensureAtEnd(parcel, i);
        return new IntervalReadSpec(
                intervalDataTypeName, limit, pageSize, pageToken, dataOrigin, ordering);
    }

    @Override
    public IntervalReadSpec[] newArray(int i) {
        return new IntervalReadSpec[i];
    }
}
