/*
 * Rebuilds a SeriesDataSet from a Parcel written by SeriesDataSet.writeToParcel. It reads field
 * headers one at a time up to the end offset given by the object header, stores each known id in a
 * local and skips any other id. It then passes the locals to the flat SeriesDataSet constructor.
 * Any field that is missing from the parcel stays null.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class SeriesDataSetCreator
        implements Parcelable.Creator<SeriesDataSet> {
    public static final int CONTENT_DESCRIPTION = 0;

    @Override
    public SeriesDataSet createFromParcel(Parcel parcel) {
        // Reads the object header and returns the parcel position at which this object's fields
        // end.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String dataTypeName = null;
        Long startTimeMillis = null;
        Long endTimeMillis = null;
        String startLocalDateTime = null;
        String endLocalDateTime = null;
        String pageToken = null;
        ArrayList data = null;

        // Stops at the end offset, so fields of any object that follows in the same parcel are not
        // consumed.
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the low 16 bits of the header hold the field id
            switch ((char) header) {
                case 0x0001:
                    dataTypeName = SafeParcelReader.createString(parcel, header);
                    break;
                case 0x0002:
                    startTimeMillis = SafeParcelReader.readLongObject(parcel, header);
                    break;
                case 0x0003:
                    endTimeMillis = SafeParcelReader.readLongObject(parcel, header);
                    break;
                case 0x0004:
                    pageToken = SafeParcelReader.createString(parcel, header);
                    break;
                case 0x0005:
                    // The list of entries is decoded one element at a time through
                    // SeriesData.CREATOR.
                    data = SafeParcelReader.createTypedList(parcel, header, SeriesData.CREATOR);
                    break;
                case 0x0006:
                    startLocalDateTime = SafeParcelReader.createString(parcel, header);
                    break;
                case 0x0007:
                    endLocalDateTime = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped using the size stored in their header, so parsing
                    // continues at the next field.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws if reading did not stop exactly at the end offset, which catches a size mismatch
        // between header and content.
        SafeParcelReader.ensureAtEnd(parcel, end);

        // The type name is resolved inside the constructor, so a missing or unknown name surfaces
        // there as an IllegalArgumentException.
        return new SeriesDataSet(dataTypeName, startTimeMillis, endTimeMillis,
                startLocalDateTime, endLocalDateTime, pageToken,
                data);
    }

    @Override
    public SeriesDataSet[] newArray(int size) {
        return new SeriesDataSet[size];
    }
}
