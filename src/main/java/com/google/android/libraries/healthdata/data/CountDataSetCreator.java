package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.libraries.healthdata.internal.zzat;

import unnamed.ContextUtils;

public class CountDataSetCreator implements Parcelable.Creator<CountDataSet> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public CountDataSet createFromParcel(Parcel in) {
    int objectEnd = ContextUtils.readHeader(in);
    String dataType = null;
    Long startTime = null;
    Long endTime = null;
    String startLocalDateTime = null;
    String endLocalDateTime = null;
    // If field 6 is absent, data stays null and is passed to the constructor unchanged.
    zzat data = null;
    while (in.dataPosition() < objectEnd) {
      int header = in.readInt();
      // Only the low 16 bits of the header carry the field number.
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
          startLocalDateTime = ContextUtils.readString(in, header);
          break;
        case 5:
          endLocalDateTime = ContextUtils.readString(in, header);
          break;
        case 6:
          // Entries stay packed here and become CountData objects in the constructor.
          data = (zzat) ContextUtils.readParcelable(in, header, zzat.CREATOR);
          break;
        default:
          // Unknown fields are skipped so that newer writers stay readable.
          ContextUtils.skipUnknownField(in, header);
      }
    }
    ContextUtils.finishHeader(in, objectEnd);
    return new CountDataSet(
        dataType,
        startTime,
        endTime,
        startLocalDateTime,
        endLocalDateTime,
        data);
  }

  @Override
  public CountDataSet[] newArray(int size) {
    return new CountDataSet[size];
  }
}
