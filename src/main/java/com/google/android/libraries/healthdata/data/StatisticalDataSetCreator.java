/*
 * Reads a StatisticalDataSet back from a safe-parcel by walking the tagged fields up to the end
 * given by the object header. Each known field is stored and unknown ids are skipped, and the
 * values then go to the set's name-based constructor. Ids 1 to 6 mirror
 * StatisticalDataSet.writeToParcel, where 4 and 5 hold the local date-time text and 6 holds the
 * data batch.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.libraries.healthdata.internal.BatchCursor;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class StatisticalDataSetCreator implements Parcelable.Creator<StatisticalDataSet> {
    public static final int CONTENT_DESCRIPTION = 0;
    @Override
    public StatisticalDataSet createFromParcel(Parcel parcel) {
        int l = SafeParcelReader.validateObjectHeader(parcel);
        Long endTime = null;
        Long startTime = null;
        String endLocalDateTime = null;
        String startLocalDateTime = null;
        String dataType = null;
        // Stays null if field 6 is absent, and is passed to the constructor as it is.
        BatchCursor batchCursor = null;
        while (parcel.dataPosition() < l) {
            int param = parcel.readInt();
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
                    startLocalDateTime = SafeParcelReader.createString(parcel, param);
                    break;
                case 5:
                    endLocalDateTime = SafeParcelReader.createString(parcel, param);
                    break;
                case 6:
                    // Only the BatchCursor is read here, and the StatisticalData entries are
                    // decoded later by the constructor through ParcelableBatch.fromBatch.
                    batchCursor = (BatchCursor) SafeParcelReader.createParcelable(parcel, param, BatchCursor.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, param);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, l);
        return new StatisticalDataSet(dataType, startTime, endTime, startLocalDateTime, endLocalDateTime, batchCursor);
    }

    @Override
    public StatisticalDataSet[] newArray(int i) {
        return new StatisticalDataSet[i];
    }
}
