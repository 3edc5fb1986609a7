package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ContextUtils;

public class ReadSeriesDataResponseCreator
    implements Parcelable.Creator<ReadSeriesDataResponse> {

  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public ReadSeriesDataResponse createFromParcel(Parcel parcel) {
    int end = ContextUtils.readHeader(parcel);
    SeriesData data = null;
    while (parcel.dataPosition() < end) {
      int field = parcel.readInt();
      switch ((char) field) {
        case 1:
          data = (SeriesData) ContextUtils.readParcelable(parcel, field, SeriesData.CREATOR);
          break;
        default:
          ContextUtils.skipUnknownField(parcel, field);
          break;
      }
    }
    ContextUtils.checkEnd(parcel, end);
    return new ReadSeriesDataResponse(data);
  }

  @Override
  public ReadSeriesDataResponse[] newArray(int size) {
    return new ReadSeriesDataResponse[size];
  }
}
