/*
 * Rebuilds a StatisticalAggregationSpec from a safe-parcel. It reads tagged fields up to the end
 * given by the object header, keeps the last value seen for each known id and skips unknown ones,
 * then passes the values to the spec's name-based constructor. Ids 1 to 4 must match the order
 * written by StatisticalAggregationSpec.writeToParcel.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class StatisticalAggregationSpecCreator implements Parcelable.Creator<StatisticalAggregationSpec> {
    public static final int CONTENT_DESCRIPTION = 0;
    @Override
    public StatisticalAggregationSpec createFromParcel(Parcel parcel) {
        int l = SafeParcelReader.validateObjectHeader(parcel);
        // An absent flag stays false here, unlike the builder's default of true, and an absent
        // name or origin stays null.
        boolean series = false;
        boolean sample = false;
        DataOrigin dataOrigin = null;
        String dataType = null;
        while (parcel.dataPosition() < l) {
            int param = parcel.readInt();
            // The cast keeps the low 16 bits of the header, which hold the field id, while the
            // full header still goes to each reader so it can find the field's size.
            switch ((char)param) {
                case 1:
                    dataType = SafeParcelReader.createString(parcel, param);
                    break;
                case 2:
                    dataOrigin = (DataOrigin) SafeParcelReader.createParcelable(parcel, param, DataOrigin.CREATOR);
                    break;
                case 3:
                    series = SafeParcelReader.readBoolean(parcel, param);
                    break;
                case 4:
                    sample = SafeParcelReader.readBoolean(parcel, param);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, param);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, l);
        return new StatisticalAggregationSpec(dataType, dataOrigin, series, sample);
    }

    @Override
    public StatisticalAggregationSpec[] newArray(int i) {
        return new StatisticalAggregationSpec[i];
    }
}
