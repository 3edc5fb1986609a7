/*
 * Reads a CountAggregationSpec back from a parcel by field id: 1 is the type name, 2 the
 * DataOrigin, and 3 and 4 the two include flags. It then calls the public constructor, which
 * resolves the name.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class CountAggregationSpecCreator implements Parcelable.Creator<CountAggregationSpec> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public CountAggregationSpec createFromParcel(Parcel dest) {
    String _aout_dataTypeName = null;
    // Both flags start false here, unlike the builder's true default, so a parcel lacking id 3 or
    // 4 yields false. CountAggregationSpec.writeToParcel always writes them as 1 or 0.
    boolean _aout_seriesDataIncluded = false;
    boolean _aout_sampleDataIncluded = false;
    DataOrigin _aout_dataOrigin = null;
    int cob = SafeParcelReader.validateObjectHeader(dest);
    while (dest.dataPosition() < cob) {
      int dc = dest.readInt();
      switch ((char) dc) {
        case 1:
          _aout_dataTypeName = SafeParcelReader.createString(dest, dc);
          break;
        case 2:
          // The nested DataOrigin is rebuilt through its own CREATOR.
          _aout_dataOrigin = (DataOrigin) SafeParcelReader.createParcelable(
              dest, dc, DataOrigin.CREATOR);
          break;
        case 3:
          _aout_seriesDataIncluded = SafeParcelReader.readBoolean(dest, dc);
          break;
        case 4:
          _aout_sampleDataIncluded = SafeParcelReader.readBoolean(dest, dc);
          break;
        default:
          SafeParcelReader.skipUnknownField(dest, dc);
          break;
      }
    }
    SafeParcelReader.ensureAtEnd(dest, cob);
    return new CountAggregationSpec(_aout_dataTypeName, _aout_dataOrigin, _aout_seriesDataIncluded, _aout_sampleDataIncluded);
  }

  @Override
  public CountAggregationSpec[] newArray(int size) {
    return new CountAggregationSpec[size];
  }
}
