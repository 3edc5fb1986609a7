/*
 * Rebuilds a SeriesValue from a Parcel written by SeriesValue.writeToParcel. It reads field
 * headers up to the object's end offset, keeps the two value Bundles, the epoch millis and the
 * type name, and skips unknown ids. It then checks the end position and hands the values to the
 * Bundle constructor.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class SeriesValueCreator implements Parcelable.Creator<SeriesValue> {
    public static final int CONTENT_DESCRIPTION = 0;

    @Override
    public SeriesValue createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        Bundle longValuesBundle = null;
        Bundle doubleValuesBundle = null;
        // Boxed so that a missing field can be held as null. It is unboxed for the constructor's
        // long parameter, which throws NullPointerException if field 3 was absent.
        Long timeMillis = null;
        String dataTypeName = null;

        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the low 16 bits of the header hold the field id
            switch ((char) header) {
                case 0x0001:
                    // Field 1 holds long values and field 2 holds double values, each keyed by
                    // field. The constructor converts them for the type named in field 4.
                    longValuesBundle = SafeParcelReader.createBundle(parcel, header);
                    break;
                case 0x0002:
                    doubleValuesBundle = SafeParcelReader.createBundle(parcel, header);
                    break;
                case 0x0003:
                    timeMillis = SafeParcelReader.readLongObject(parcel, header);
                    break;
                case 0x0004:
                    dataTypeName = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    // Any other id is skipped by the size in its header, and reading resumes at
                    // the next field.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }

        // Throws unless reading ended exactly at the object's end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);

        return new SeriesValue(longValuesBundle, doubleValuesBundle, timeMillis, dataTypeName);
    }

    @Override
    public SeriesValue[] newArray(int size) {
        return new SeriesValue[size];
    }
}
