package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ContextUtils;

public class ReadSeriesDataRequestCreator
    implements Parcelable.Creator<ReadSeriesDataRequest> {

  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public ReadSeriesDataRequest createFromParcel(Parcel parcel) {
    int end = ContextUtils.readHeader(parcel);
    String dataType = null;
    String uid = null;
    while (parcel.dataPosition() < end) {
      int field = parcel.readInt();
      switch ((char) field) {
        case 1:
          dataType = ContextUtils.readString(parcel, field);
          break;
        case 2:
          uid = ContextUtils.readString(parcel, field);
          break;
        default:
          ContextUtils.skipUnknownField(parcel, field);
          break;
      }
    }
    ContextUtils.checkEnd(parcel, end);
    return new ReadSeriesDataRequest(dataType, uid);
  }

  @Override
  public ReadSeriesDataRequest[] newArray(int size) {
    return new ReadSeriesDataRequest[size];
  }
}
