package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ContextUtils;

public class CumulativeDataCreator implements Parcelable.Creator<CumulativeData> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public CumulativeData createFromParcel(Parcel in) {
    int objectEnd = ContextUtils.readHeader(in);
    String dataType = null;
    Long startTime = null;
    Long endTime = null;
    String startLocalDateTime = null;
    String endLocalDateTime = null;
    // Stays null if field 4 is absent, and reaches the constructor as null.
    com.google.android.libraries.healthdata.data.AggregatedValue total = null;
    while (in.dataPosition() < objectEnd) {
      int header = in.readInt();
      // Only the low 16 bits of the header identify the field.
      switch ((char) header) {
        case 1:
          dataType = ContextUtils.readString(in, header);
          break;
        case 2:
          startTime = ContextUtils.readLongValue(in, header);
          break;
        case 3:
          endTime = ContextUtils.readLongValue(in, header);
          break;
        case 4:
          // Field 4 is a nested AggregatedValue here, not an int as in CountDataCreator, so the
          // two readers are not interchangeable.
          total = (com.google.android.libraries.healthdata.data.AggregatedValue)
              ContextUtils.readParcelable(
                  in,
                  header,
                  com.google.android.libraries.healthdata.data.AggregatedValue.CREATOR);
          break;
        case 5:
          startLocalDateTime = ContextUtils.readString(in, header);
          break;
        case 6:
          endLocalDateTime = ContextUtils.readString(in, header);
          break;
        default:
          // Unknown fields are skipped, so parcels with extra fields still read.
          ContextUtils.skipUnknownField(in, header);
      }
    }
    ContextUtils.finishHeader(in, objectEnd);
    return new com.google.android.libraries.healthdata.data.CumulativeData(
        dataType,
        startTime,
        endTime,
        startLocalDateTime,
        endLocalDateTime,
        total);
  }

  @Override
  public CumulativeData[] newArray(int size) {
    return new CumulativeData[size];
  }
}
