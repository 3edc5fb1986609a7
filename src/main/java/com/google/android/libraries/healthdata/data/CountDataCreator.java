/*
 * Rebuilds a CountData from a SafeParcel-encoded Parcel by reading tagged fields up to the
 * object's end and passing the collected values to CountData's public constructor.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class CountDataCreator implements Parcelable.Creator<CountData> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public CountData createFromParcel(Parcel in) {
    int objectEnd = SafeParcelReader.validateObjectHeader(in);
    String dataType = null;
    Long startTime = null;
    Long endTime = null;
    String startLocalDateTime = null;
    String endLocalDateTime = null;
    int count = 0;
    // Fields may come in any order; the char cast keeps the field id from the header's low 16
    // bits, and ids this reader does not know are skipped.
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
          count = SafeParcelReader.readInt(in, header);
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
    // Fails if reading did not stop exactly at the end recorded in the object header.
    SafeParcelReader.ensureAtEnd(in, objectEnd);
    return new com.google.android.libraries.healthdata.data.CountData(
        dataType,
        startTime,
        endTime,
        startLocalDateTime,
        endLocalDateTime,
        count);
  }

  @Override
  public CountData[] newArray(int size) {
    return new CountData[size];
  }
}
