/*
 * Reads a GetDeviceResponse from a Parcel: field 1 goes to Device.CREATOR to rebuild the nested
 * device, and other ids are skipped until the object's end.
 */
package com.google.android.libraries.healthdata.device;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class GetDeviceResponseCreator implements Parcelable.Creator<GetDeviceResponse> {
    public static final int CONTENT_DESCRIPTION = 0;

    @Override // android.os.Parcelable.Creator
    public GetDeviceResponse createFromParcel(Parcel in) {
        // Stays null if field 1 never appears, as when the writer had no device.
        Device device = null;
        int end = SafeParcelReader.validateObjectHeader(in);
        while (in.dataPosition() < end) {
            int fieldId = in.readInt();
            // The char cast takes the field id from the header's low 16 bits; only id 1 is read.
            if (((char) fieldId) != 1) {
                SafeParcelReader.skipUnknownField(in, fieldId);
            } else {
                device = (Device) SafeParcelReader.createParcelable(in, fieldId, Device.CREATOR);
            }
        }
        // Throws if the walk did not stop exactly at the object's recorded end.
        SafeParcelReader.ensureAtEnd(in, end);
        return new GetDeviceResponse(device);
    }

    @Override // android.os.Parcelable.Creator
    public GetDeviceResponse[] newArray(int size) {
        return new GetDeviceResponse[size];
    }
}
