/*
 * Rebuilds an IntervalData from its SafeParcel form, matching field ids 1 to 11 written by
 * IntervalData.writeToParcel. Those fields are the type name, uid, origin, three epoch-millisecond
 * times, four value bundles and an optional zone offset in seconds. Fields are collected in any
 * order into nullable locals, and unknown ids are skipped. The values then go to IntervalData's
 * parcel constructor, which resolves the type name and decodes the bundles.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class IntervalDataCreator implements Parcelable.Creator<IntervalData> {

    public static final int CONTENT_DESCRIPTION = 0;

    @Override
    public IntervalData createFromParcel(Parcel in) {
        int __end = SafeParcelReader.validateObjectHeader(in);
        String dataType = null;
        String uid = null;
        DataOrigin dataOrigin = null;
        // Times are boxed, so an absent field stays null. The unboxing casts at the constructor
        // call then throw NullPointerException, so fields 4, 5 and 6 must be present.
        Long updateTime = null;
        Long startTime = null;
        Long endTime = null;
        Bundle longValues = null;
        Bundle doubleValues = null;
        Bundle enumValues = null;
        Bundle stringValues = null;
        // Null means no offset was written. The constructor keeps it null, and IntervalData then
        // reports the system default offset.
        Integer zoneOffset = null;
        while (in.dataPosition() < __end) {
            int __parcelField = in.readInt();
            // The low 16 bits of the header hold the field id, hence the char cast.
            switch ((char) __parcelField) {
                case 1:
                    dataType = SafeParcelReader.createString(in, __parcelField);
                    break;
                case 2:
                    uid = SafeParcelReader.createString(in, __parcelField);
                    break;
                case 3:
                    dataOrigin =
                            (DataOrigin)
                                    SafeParcelReader.createParcelable(in, __parcelField, DataOrigin.CREATOR);
                    break;
                case 4:
                    updateTime = (Long) SafeParcelReader.readLongObject(in, __parcelField);
                    break;
                case 5:
                    startTime = (Long) SafeParcelReader.readLongObject(in, __parcelField);
                    break;
                case 6:
                    endTime = (Long) SafeParcelReader.readLongObject(in, __parcelField);
                    break;
                case 7:
                    longValues = SafeParcelReader.createBundle(in, __parcelField);
                    break;
                case 8:
                    doubleValues = SafeParcelReader.createBundle(in, __parcelField);
                    break;
                case 9:
                    enumValues = SafeParcelReader.createBundle(in, __parcelField);
                    break;
                case 10:
                    stringValues = SafeParcelReader.createBundle(in, __parcelField);
                    break;
                case 11:
                    zoneOffset = SafeParcelReader.readIntegerObject(in, __parcelField);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(in, __parcelField);
            }
        }
        // Throws if the read position does not land exactly on the end offset taken from the
        // header.
        SafeParcelReader.ensureAtEnd(in, __end);
        return new IntervalData(
                /* dataType= */ dataType,
                /* uid= */ uid,
                /* dataOrigin= */ dataOrigin,
                /* zoneOffsetSeconds= */ zoneOffset,
                /* updateTimeEpochMillis= */ (long) updateTime,
                /* startTimeEpochMillis= */ (long) startTime,
                /* endTimeEpochMillis= */ (long) endTime,
                /* longValues= */ longValues,
                /* doubleValues= */ doubleValues,
                /* enumValues= */ enumValues,
                /* stringValues= */ stringValues);
    }


    @Override
    public IntervalData[] newArray(int size) {
        return new IntervalData[size];
    }

}
