/*
 * Reads a GetDeviceRequest back from a Parcel by walking the tagged fields up to the object's end,
 * keeping field 1 as the uid and skipping any other id.
 */
package com.google.android.libraries.healthdata.device;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class GetDeviceRequestCreator implements Parcelable.Creator<GetDeviceRequest> {
    public static final int CONTENT_DESCRIPTION = 0;

    @Override // android.os.Parcelable.Creator
    public GetDeviceRequest createFromParcel(Parcel in) {
        // Stays null when field 1 is absent, and the constructor accepts that without a check.
        String deviceUid = null;
        int end = SafeParcelReader.validateObjectHeader(in);
        while (in.dataPosition() < end) {
            int fieldId = in.readInt();
            // Only the low 16 bits of the header, the field id, choose the branch; the full header
            // goes to the reader so it can size the field.
            if (((char) fieldId) != 1) {
                SafeParcelReader.skipUnknownField(in, fieldId);
            } else {
                deviceUid = SafeParcelReader.createString(in, fieldId);
            }
        }
        // Throws if reading did not end exactly where the header said.
        SafeParcelReader.ensureAtEnd(in, end);
        return new GetDeviceRequest(deviceUid);
    }

    @Override // android.os.Parcelable.Creator
    public GetDeviceRequest[] newArray(int size) {
        return new GetDeviceRequest[size];
    }
}
