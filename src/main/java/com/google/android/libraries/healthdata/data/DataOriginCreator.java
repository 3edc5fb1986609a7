package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ContextUtils;

/** Creator for {@link DataOrigin} */
public class DataOriginCreator implements Parcelable.Creator<DataOrigin> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public DataOrigin createFromParcel(Parcel parcel) {
    int size = ContextUtils.validateObjectHeader(parcel);
    String applicationId = null;
    String deviceId = null;
    // Reads until size is reached. An absent field leaves its id null, and the constructor keeps
    // that null.
    while (parcel.dataPosition() < size) {
      int position = parcel.readInt();
      // Only the low 16 bits of the header int select the field; unknown ids are skipped.
      switch ((char) position) {
        case 1:
          applicationId = ContextUtils.readString(parcel, position);
          break;
        case 2:
          deviceId = ContextUtils.readString(parcel, position);
          break;
        default:
          ContextUtils.skipUnknownField(parcel, position);
      }
    }
    ContextUtils.ensureAtEnd(parcel, size);
    return new DataOrigin(applicationId, deviceId);
  }

  @Override
  public DataOrigin[] newArray(int size) {
    return new DataOrigin[size];
  }
}
