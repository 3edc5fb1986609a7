/*
 * Rebuilds a SampleReadSpec from a parcel by reading tagged fields until the object's end
 * position. Fields that are absent keep their defaults, and ids it does not know are skipped.
 * Everything read is then passed to the public SampleReadSpec constructor.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class SampleReadSpecCreator implements Parcelable.Creator<SampleReadSpec> {
    public static final int CONTENT_DESCRIPTION = 0;

    @Override
    public SampleReadSpec createFromParcel(Parcel in) {
        // Returns the end position of this object, which bounds the loop below.
        int size = SafeParcelReader.validateObjectHeader(in);

        // Fields missing from the parcel keep these defaults. seriesDataIncluded becomes false
        // here, although the builder defaults it to true.
        String dataTypeName = null;
        int limit = 0;
        int pageSize = 0;
        String pageToken = null;
        DataOrigin dataOrigin = null;
        int ordering = 0;
        boolean seriesDataIncluded = false;

        while (in.dataPosition() < size) {
            int param = in.readInt();

            // Casting to char keeps the low 16 bits, which carry the field id; the whole header is
            // still handed to each read call.
            switch ((char) param) {
                case 1:
                    dataTypeName = SafeParcelReader.createString(in, param);
                    break;
                case 2:
                    limit = SafeParcelReader.readInt(in, param);
                    break;
                case 3:
                    pageSize = SafeParcelReader.readInt(in, param);
                    break;
                case 4:
                    pageToken = SafeParcelReader.createString(in, param);
                    break;
                case 5:
                    dataOrigin = (DataOrigin) SafeParcelReader.createParcelable(in, param, DataOrigin.CREATOR);
                    break;
                case 6:
                    ordering = SafeParcelReader.readInt(in, param);
                    break;
                case 7:
                    seriesDataIncluded = SafeParcelReader.readBoolean(in, param);
                    break;
                default:
                    // Unknown ids are stepped over, so a parcel with extra fields still reads.
                    SafeParcelReader.skipUnknownField(in, param);
            }
        }

        // Throws if reading did not stop exactly at the end position.
        SafeParcelReader.ensureAtEnd(in, size);
        // A missing field 1 leaves dataTypeName null, which SampleDataTypes.fromName rejects with
        // IllegalArgumentException.
        return new SampleReadSpec(
                dataTypeName,
                limit,
                pageSize,
                pageToken,
                dataOrigin,
                ordering,
                seriesDataIncluded);
    }

    @Override
    public SampleReadSpec[] newArray(int size) {
        return new SampleReadSpec[size];
    }
}
