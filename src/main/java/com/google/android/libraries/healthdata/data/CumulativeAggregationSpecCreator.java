package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ContextUtils;

public class CumulativeAggregationSpecCreator
    implements Parcelable.Creator<CumulativeAggregationSpec> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public CumulativeAggregationSpec createFromParcel(Parcel in) {
    int objectEnd = ContextUtils.readHeader(in);
    String dataType = null;
    // If field 2 is absent, the origin stays null and is stored as null.
    DataOrigin dataOrigin = null;
    while (in.dataPosition() < objectEnd) {
      int header = in.readInt();
      // The cast keeps the low 16 bits, which hold the field number.
      switch ((char) header) {
        case 1:
          dataType = ContextUtils.readString(in, header);
          break;
        case 2:
          dataOrigin = (DataOrigin) ContextUtils.readParcelable(in, header, DataOrigin.CREATOR);
          break;
        default:
          // Unknown fields are skipped rather than treated as errors.
          ContextUtils.skipUnknownField(in, header);
      }
    }
    ContextUtils.finishHeader(in, objectEnd);
    return new CumulativeAggregationSpec(dataType, dataOrigin);
  }

  @Override
  public CumulativeAggregationSpec[] newArray(int size) {
    return new CumulativeAggregationSpec[size];
  }
}
