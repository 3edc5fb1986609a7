/*
 * Rebuilds a CumulativeAggregationSpec from a SafeParcel-encoded Parcel by reading the type name
 * at field 1 and the DataOrigin at field 2, in either order, then calling the public constructor.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class CumulativeAggregationSpecCreator
    implements Parcelable.Creator<CumulativeAggregationSpec> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public CumulativeAggregationSpec createFromParcel(Parcel in) {
    int objectEnd = SafeParcelReader.validateObjectHeader(in);
    String dataType = null;
    DataOrigin dataOrigin = null;
    // Unknown field ids are skipped, and a missing field leaves its value null for the
    // constructor.
    while (in.dataPosition() < objectEnd) {
      int header = in.readInt();
      switch ((char) header) {
        case 1:
          dataType = SafeParcelReader.createString(in, header);
          break;
        case 2:
          dataOrigin = (DataOrigin) SafeParcelReader.createParcelable(in, header, DataOrigin.CREATOR);
          break;
        default:
          SafeParcelReader.skipUnknownField(in, header);
      }
    }
    // Throws if reading ended anywhere but the recorded object end.
    SafeParcelReader.ensureAtEnd(in, objectEnd);
    return new CumulativeAggregationSpec(dataType, dataOrigin);
  }

  @Override
  public CumulativeAggregationSpec[] newArray(int size) {
    return new CumulativeAggregationSpec[size];
  }
}
