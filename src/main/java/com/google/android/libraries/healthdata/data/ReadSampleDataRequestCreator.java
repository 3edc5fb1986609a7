/*
 * Rebuilds a ReadSampleDataRequest from a Parcel. It reads the type name from field 1 and the uid
 * from field 2 until the end of the header-marked region, then passes both strings to the String
 * constructor.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class ReadSampleDataRequestCreator implements Parcelable.Creator<ReadSampleDataRequest> {
    public static final int CONTENT_DESCRIPTION = 0;

    @Override
    public ReadSampleDataRequest createFromParcel(Parcel in) {
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(in);
        String dataTypeName = null;
        String uid = null;
        // Reads up to the end position from validateObjectHeader. Field order does not matter, and
        // a repeated id keeps the last value.
        while (in.dataPosition() < validateObjectHeader) {
            int readHeader = in.readInt();
            // The low 16 bits of the header hold the field id.
            switch ((char) readHeader) {
                case 1:
                    dataTypeName = SafeParcelReader.createString(in, readHeader);
                    break;
                case 2:
                    uid = SafeParcelReader.createString(in, readHeader);
                    break;
                default:
                    // Skips ids it does not know by their stored length, so extra fields are
                    // tolerated.
                    SafeParcelReader.skipUnknownField(in, readHeader);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(in, validateObjectHeader);
        // A missing field leaves its string null. The name still goes through
        // SampleDataTypes.fromName in the String constructor.
        return new ReadSampleDataRequest(dataTypeName, uid);
    }

    @Override
    public ReadSampleDataRequest[] newArray(int i) {
        return new ReadSampleDataRequest[i];
    }
}
