/*
 * Rebuilds an ErrorStatus from a SafeParcel-encoded Parcel. It reads field headers until the
 * object's end offset and maps field ids 1, 2 and 3 to the code, the message and the resolution
 * PendingIntent. A field that is absent keeps its default of 0 or null.
 */
package com.google.android.libraries.healthdata.data;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class ErrorStatusCreator implements Parcelable.Creator<ErrorStatus> {

    public static final int CONTENT_DESCRIPTION = 0;

    @Override
    public ErrorStatus createFromParcel(Parcel in) {
        // Reads the object header and returns the absolute position where this object's fields
        // stop, which bounds the loop below.
        int __end = SafeParcelReader.validateObjectHeader(in);
        int code = 0;
        String errorMessage = null;
        PendingIntent errorResolution = null;
        while (in.dataPosition() < __end) {
            int __parcelField = in.readInt();
            // The cast keeps the low 16 bits of the header, which hold the field id. Unknown ids
            // are skipped rather than rejected, so a parcel with extra fields still parses.
            switch ((char) __parcelField) {
                case 1:
                    code = SafeParcelReader.readInt(in, __parcelField);
                    break;
                case 2:
                    errorMessage = SafeParcelReader.createString(in, __parcelField);
                    break;
                case 3:
                    errorResolution =
                            (PendingIntent)
                                    SafeParcelReader.createParcelable(
                                            in, __parcelField, PendingIntent.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(in, __parcelField);
            }
        }
        // Throws if the read position did not finish exactly at the end offset from the header.
        SafeParcelReader.ensureAtEnd(in, __end);
        return new ErrorStatus(
                /* code= */ code,
                /* errorMessage= */ errorMessage,
                /* errorResolution= */ errorResolution);
    }


    @Override
    public ErrorStatus[] newArray(int size) {
        return new ErrorStatus[size];
    }
}
