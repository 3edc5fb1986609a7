/*
 * Reconstructs a ReadAggregatedDataRequest from the safe-parcel form written by its writeToParcel.
 * Ids 1 to 3 are read as typed lists using each aggregation spec class's CREATOR, id 4 is read as
 * a nested TimeSpec, and any other id is skipped. A field that never appears stays null and is
 * passed on as null. For the three lists, that makes the constructor's unmodifiableList call throw
 * NullPointerException.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class ReadAggregatedDataRequestCreator implements Parcelable.Creator<ReadAggregatedDataRequest> {
    public static final int CONTENT_DESCRIPTION = 0;

    @Override
    public ReadAggregatedDataRequest createFromParcel(Parcel parcel) {
        int i = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList cumulativeAggregationSpecs = null;
        ArrayList statisticalAggregationSpecs = null;
        ArrayList countAggregationSpecs = null;
        TimeSpec timeSpec = null;
        while (parcel.dataPosition() < i) {
            int readInt = parcel.readInt();

            // The field id is held in the low 16 bits of the header.
            char charAt = (char) readInt;
            if (charAt == '\001') {
                cumulativeAggregationSpecs = SafeParcelReader.createTypedList(
                        parcel, readInt, CumulativeAggregationSpec.CREATOR);
            } else if (charAt == '\002') {
                statisticalAggregationSpecs = SafeParcelReader.createTypedList(parcel, readInt, StatisticalAggregationSpec.CREATOR);
            } else if (charAt == '\003') {
                countAggregationSpecs = SafeParcelReader.createTypedList(parcel, readInt, CountAggregationSpec.CREATOR);
            } else if (charAt != '\004') {
                SafeParcelReader.skipUnknownField(parcel, readInt);
            } else {
                timeSpec = (TimeSpec) SafeParcelReader.createParcelable(parcel, readInt, TimeSpec.CREATOR);
            }
        }
        // Fails unless reading stopped exactly at the end offset.
        SafeParcelReader.ensureAtEnd(parcel, i);
        return new ReadAggregatedDataRequest(
                cumulativeAggregationSpecs,
                statisticalAggregationSpecs,
                countAggregationSpecs,
                timeSpec);
    }

    @Override
    public ReadAggregatedDataRequest[] newArray(int i) {
        return new ReadAggregatedDataRequest[i];
    }
}
