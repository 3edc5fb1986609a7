package com.google.android.libraries.healthdata.device;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetDevicesResponseCreator implements Parcelable.Creator<GetDevicesResponse> {
    public static final int CONTENT_DESCRIPTION = 0;

    @Override // android.os.Parcelable.Creator
    public GetDevicesResponse createFromParcel(Parcel in) {
        ArrayList<Device> devices = null;
        // If field 1 is absent, devices stays null, and getDevices then returns null rather than
        // an empty list. Other ids are skipped, and only the low 16 bits of the header choose the
        // field.
        int end = unnamed.ContextUtils.validateObjectHeader(in);
        while (in.dataPosition() < end) {
            int fieldId = in.readInt();
            if (((char) fieldId) != 1) {
                unnamed.ContextUtils.skipUnknownField(in, fieldId);
            } else {
                devices = unnamed.ContextUtils.createTypedList(in, fieldId, Device.CREATOR);
            }
        }
        unnamed.ContextUtils.ensureAtEnd(in, end);
        return new GetDevicesResponse(devices);
    }

    @Override // android.os.Parcelable.Creator
    public GetDevicesResponse[] newArray(int size) {
        return new GetDevicesResponse[size];
    }
}
