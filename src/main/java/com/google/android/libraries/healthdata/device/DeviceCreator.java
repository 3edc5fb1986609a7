/*
 * Rebuilds a Device from a Parcel written by Device.writeToParcel, reading tagged fields in any
 * order until the object's end and mapping ids 1 to 5 onto uid, manufacturer, model, type and the
 * local flag.
 */
package com.google.android.libraries.healthdata.device;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class DeviceCreator implements Parcelable.Creator<Device> {
    public static final int CONTENT_DESCRIPTION = 0;

    @Override // android.os.Parcelable.Creator
    public Device createFromParcel(Parcel in) {
        // Each value starts as null or false, so a field absent from the parcel reaches the
        // constructor as null or false, with none of the builder's checks.
        String uid = null;
        String manufacturer = null;
        String model = null;
        String type = null;
        int end = SafeParcelReader.validateObjectHeader(in);
        boolean isLocal = false;
        while (in.dataPosition() < end) {
            int fieldId = in.readInt();
            // The cast keeps the low 16 bits of the header, where the field id sits, so a header
            // whose low bits are 3 lands in the model case. The whole header still goes to each
            // reader call, which takes the field's size from it.
            switch ((char) fieldId) {
                case 1:
                    uid = SafeParcelReader.createString(in, fieldId);
                    break;
                case 2:
                    manufacturer = SafeParcelReader.createString(in, fieldId);
                    break;
                case 3:
                    model = SafeParcelReader.createString(in, fieldId);
                    break;
                case 4:
                    type = SafeParcelReader.createString(in, fieldId);
                    break;
                case 5:
                    isLocal = SafeParcelReader.readBoolean(in, fieldId);
                    break;
                default:
                    // Ids this reader does not know are stepped over by their size, so extra
                    // fields do not break parsing.
                    SafeParcelReader.skipUnknownField(in, fieldId);
                    break;
            }
        }
        // Throws if reading did not stop exactly at the end recorded in the header.
        SafeParcelReader.ensureAtEnd(in, end);
        return new Device(uid, manufacturer, model, type, isLocal);
    }

    @Override // android.os.Parcelable.Creator
    public Device[] newArray(int size) {
        return new Device[size];
    }
}
