/*
 * Rebuilds a SeriesReadSpec from a Parcel written by SeriesReadSpec.writeToParcel. It reads field
 * headers up to the object's end offset, dispatching on each id and skipping unknown ones, then
 * checks the end position and calls the flat constructor. Missing ints default to 0, a missing
 * token or origin to null, and a missing flag to false.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class SeriesReadSpecCreator implements Parcelable.Creator<SeriesReadSpec> {
    public static final int CONTENT_DESCRIPTION = 0;

    @Override
    public SeriesReadSpec createFromParcel(Parcel parcel) {
        // Returns the position at which this object's fields end, which bounds the loop below.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int limit = 0;
        int pageSize = 0;
        String clientToken = null;
        DataOrigin dataOrigin = null;
        String name = null;
        int ordering = 0;
        // Starts as false, so a parcel without field 7 gives a spec that excludes sample data,
        // unlike the Builder's default of true.
        boolean sampleDataIncluded = false;

        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the low 16 bits of the header hold the field id
            switch ((char) header) {
                case 0x0001:
                    // The type name is required: the constructor's fromName call throws if it
                    // stays null.
                    name = SafeParcelReader.createString(parcel, header);
                    break;
                case 0x0002:
                    limit = SafeParcelReader.readInt(parcel, header);
                    break;
                case 0x0003:
                    pageSize = SafeParcelReader.readInt(parcel, header);
                    break;
                case 0x0004:
                    clientToken = SafeParcelReader.createString(parcel, header);
                    break;
                case 0x0005:
                    // Decoded through DataOrigin.CREATOR. It stays null when the writer left out a
                    // null origin.
                    dataOrigin = (DataOrigin) SafeParcelReader.createParcelable(parcel, header, DataOrigin.CREATOR);
                    break;
                case 0x0006:
                    ordering = SafeParcelReader.readInt(parcel, header);
                    break;
                case 0x0007:
                    sampleDataIncluded = SafeParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }

        // Throws unless reading stopped exactly at the end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new SeriesReadSpec(name, limit, pageSize, clientToken, dataOrigin, ordering, sampleDataIncluded);
    }

    @Override
    public SeriesReadSpec[] newArray(int size) {
        return new SeriesReadSpec[size];
    }
}
