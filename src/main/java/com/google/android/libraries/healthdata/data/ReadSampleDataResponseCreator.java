package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ContextUtils;

public class ReadSampleDataResponseCreator
    implements Parcelable.Creator<ReadSampleDataResponse> {

  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public ReadSampleDataResponse createFromParcel(Parcel parcel) {
    int end = ContextUtils.readHeader(parcel);
    SampleData data = null;
    while (parcel.dataPosition() < end) {
      int field = parcel.readInt();
      switch ((char) field) {
        case 1:
          data = (SampleData) ContextUtils.readParcelable(parcel, field, SampleData.CREATOR);
          break;
        default:
          ContextUtils.skipUnknownField(parcel, field);
          break;
      }
    }
    ContextUtils.checkEnd(parcel, end);
    return new ReadSampleDataResponse(data);
  }

  @Override
  public ReadSampleDataResponse[] newArray(int size) {
    return new ReadSampleDataResponse[size];
  }
}
