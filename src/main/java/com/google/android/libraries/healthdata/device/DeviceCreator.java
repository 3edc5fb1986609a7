package com.google.android.libraries.healthdata.device;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceCreator implements Parcelable.Creator<Device> {
    public static final int CONTENT_DESCRIPTION = 0;

    @Override // android.os.Parcelable.Creator
    public Device createFromParcel(Parcel in) {
        String uid = null;
        String manufacturer = null;
        String model = null;
        String type = null;
        // Fields are read until end in any order. A missing field keeps its initial value, so type
        // is null rather than the builder's "unknown" when field 4 is absent.
        int end = unnamed.ContextUtils.validateObjectHeader(in);
        boolean isLocal = false;
        while (in.dataPosition() < end) {
            int fieldId = in.readInt();
            // Only the low 16 bits of the header choose the field, and the full int is passed on
            // to each reader.
            switch ((char) fieldId) {
                case 1:
                    uid = unnamed.ContextUtils.createString(in, fieldId);
                    break;
                case 2:
                    manufacturer = unnamed.ContextUtils.createString(in, fieldId);
                    break;
                case 3:
                    model = unnamed.ContextUtils.createString(in, fieldId);
                    break;
                case 4:
                    type = unnamed.ContextUtils.createString(in, fieldId);
                    break;
                case 5:
                    isLocal = unnamed.ContextUtils.readBoolean(in, fieldId);
                    break;
                default:
                    // Unknown ids are skipped, not rejected.
                    unnamed.ContextUtils.skipUnknownField(in, fieldId);
                    break;
            }
        }
        unnamed.ContextUtils.ensureAtEnd(in, end);
        return new Device(uid, manufacturer, model, type, isLocal);
    }

    @Override // android.os.Parcelable.Creator
    public Device[] newArray(int size) {
        return new Device[size];
    }
}
