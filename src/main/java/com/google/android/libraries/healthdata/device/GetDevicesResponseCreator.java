/*
 * Reads a GetDevicesResponse from a Parcel, turning field 1 into an ArrayList of devices through
 * Device.CREATOR and skipping any other id up to the object's end.
 */
package com.google.android.libraries.healthdata.device;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class GetDevicesResponseCreator implements Parcelable.Creator<GetDevicesResponse> {
    public static final int CONTENT_DESCRIPTION = 0;

    @Override // android.os.Parcelable.Creator
    public GetDevicesResponse createFromParcel(Parcel in) {
        // Stays null when field 1 is absent, so getDevices can return null on a parceled copy even
        // though the builder always gives a list.
        ArrayList<Device> devices = null;
        int end = SafeParcelReader.validateObjectHeader(in);
        while (in.dataPosition() < end) {
            int fieldId = in.readInt();
            // The char cast takes the field id from the header's low 16 bits; any id but 1 is
            // skipped by its size.
            if (((char) fieldId) != 1) {
                SafeParcelReader.skipUnknownField(in, fieldId);
            } else {
                devices = SafeParcelReader.createTypedList(in, fieldId, Device.CREATOR);
            }
        }
        // Throws if reading did not end exactly at the header's recorded end.
        SafeParcelReader.ensureAtEnd(in, end);
        return new GetDevicesResponse(devices);
    }

    @Override // android.os.Parcelable.Creator
    public GetDevicesResponse[] newArray(int size) {
        return new GetDevicesResponse[size];
    }
}
