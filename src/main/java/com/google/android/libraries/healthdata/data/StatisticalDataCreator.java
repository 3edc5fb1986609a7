/*
 * Decodes StatisticalData from a safe-parcel by walking the tagged fields up to the end given by
 * the object header. Each known field goes into a local, and unknown ids are skipped. Everything
 * is then handed to the constructor that turns the name, the epoch millis and the date-time text
 * into typed values. Ids 1 to 8 follow StatisticalData.writeToParcel: the name, start and end
 * millis, min, max and avg, then the start and end local date-time text.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class StatisticalDataCreator implements Parcelable.Creator<StatisticalData> {
    public static final int CONTENT_DESCRIPTION = 0;
    @Override
    public StatisticalData createFromParcel(Parcel parcel) {
        int l = SafeParcelReader.validateObjectHeader(parcel);
        AggregatedValue min = null;
        AggregatedValue avg = null;
        AggregatedValue max = null;
        String endLocalDateTime = null;
        String startLocalDateTime = null;
        Long endTime = null;
        // The times stay boxed Longs, so a time that is absent or was written as null reaches the
        // constructor as null rather than zero.
        Long startTime = null;
        String dataType = null;
        while (parcel.dataPosition() < l) {
            int param = parcel.readInt();
            // Switching on the low 16 bits of the header selects the field id, and if an id
            // appears twice the later value wins.
            switch ((char)param) {
                case 1:
                    dataType = SafeParcelReader.createString(parcel, param);
                    break;
                case 2:
                    startTime = SafeParcelReader.readLongObject(parcel, param);
                    break;
                case 3:
                    endTime = SafeParcelReader.readLongObject(parcel, param);
                    break;
                case 4:
                    min = (AggregatedValue) SafeParcelReader.createParcelable(parcel, param, AggregatedValue.CREATOR);
                    break;
                case 5:
                    max = (AggregatedValue) SafeParcelReader.createParcelable(parcel, param, AggregatedValue.CREATOR);
                    break;
                case 6:
                    avg = (AggregatedValue) SafeParcelReader.createParcelable(parcel, param, AggregatedValue.CREATOR);
                    break;
                case 7:
                    startLocalDateTime = SafeParcelReader.createString(parcel, param);
                    break;
                case 8:
                    endLocalDateTime = SafeParcelReader.createString(parcel, param);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, param);
            }
        }
        // Throws if reading stopped anywhere but the object's end, so a size mismatch in any field
        // surfaces here.
        SafeParcelReader.ensureAtEnd(parcel, l);
        return new StatisticalData(dataType, startTime, endTime, startLocalDateTime, endLocalDateTime, min, max, avg);
    }

    @Override
    public StatisticalData[] newArray(int i) {
        return new StatisticalData[i];
    }
}
