/*
 * Rebuilds a CumulativeData from a SafeParcel-encoded Parcel, reading its tagged fields into
 * locals and passing them to CumulativeData's public constructor, which converts the name and
 * times.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class CumulativeDataCreator implements Parcelable.Creator<CumulativeData> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public CumulativeData createFromParcel(Parcel in) {
    int objectEnd = SafeParcelReader.validateObjectHeader(in);
    String dataType = null;
    Long startTime = null;
    Long endTime = null;
    String startLocalDateTime = null;
    String endLocalDateTime = null;
    // Left null if field 4 is absent, giving a CumulativeData with no total.
    com.google.android.libraries.healthdata.data.AggregatedValue total = null;
    // Fields may arrive in any order; the char cast takes the field id from the header's low 16
    // bits, and unknown ids are skipped.
    while (in.dataPosition() < objectEnd) {
      int header = in.readInt();
      switch ((char) header) {
        case 1:
          dataType = SafeParcelReader.createString(in, header);
          break;
        case 2:
          startTime = SafeParcelReader.readLongObject(in, header);
          break;
        case 3:
          endTime = SafeParcelReader.readLongObject(in, header);
          break;
        case 4:
          // Field 4 is a nested parcelable decoded with AggregatedValue.CREATOR, matching how
          // CumulativeData writes its total.
          total = (com.google.android.libraries.healthdata.data.AggregatedValue)
              SafeParcelReader.createParcelable(
                  in,
                  header,
                  com.google.android.libraries.healthdata.data.AggregatedValue.CREATOR);
          break;
        case 5:
          startLocalDateTime = SafeParcelReader.createString(in, header);
          break;
        case 6:
          endLocalDateTime = SafeParcelReader.createString(in, header);
          break;
        default:
          SafeParcelReader.skipUnknownField(in, header);
      }
    }
    // Throws if reading ended anywhere other than the object's recorded end.
    SafeParcelReader.ensureAtEnd(in, objectEnd);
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
