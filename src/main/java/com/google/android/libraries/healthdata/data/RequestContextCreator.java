package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ContextUtils;

public class RequestContextCreator
    implements Parcelable.Creator<RequestContext> {

  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public RequestContext createFromParcel(Parcel parcel) {
    int end = ContextUtils.readHeader(parcel);
    String callingPackage = null;
    while (parcel.dataPosition() < end) {
      int field = parcel.readInt();
      switch ((char) field) {
        case 1:
          callingPackage = ContextUtils.readString(parcel, field);
          break;
        default:
          ContextUtils.skipUnknownField(parcel, field);
          break;
      }
    }
    ContextUtils.checkEnd(parcel, end);
    return new RequestContext(callingPackage);
  }

  @Override
  public RequestContext[] newArray(int size) {
    return new RequestContext[size];
  }
}
