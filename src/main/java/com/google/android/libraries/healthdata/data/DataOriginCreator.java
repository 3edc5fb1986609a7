/*
 * Rebuilds a DataOrigin from the two numbered string fields that DataOrigin.writeToParcel writes.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Creator for {@link DataOrigin} */
public class DataOriginCreator implements Parcelable.Creator<DataOrigin> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public DataOrigin createFromParcel(Parcel parcel) {
    int size = SafeParcelReader.validateObjectHeader(parcel);
    String applicationId = null;
    String deviceId = null;
    while (parcel.dataPosition() < size) {
      int position = parcel.readInt();
      // The cast to char keeps the header's low 16 bits, the field number.
      switch ((char) position) {
        case 1:
          applicationId = SafeParcelReader.createString(parcel, position);
          break;
        case 2:
          deviceId = SafeParcelReader.createString(parcel, position);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, position);
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, size);
    // Uses the constructor rather than DataOrigin.from, so the null-or-empty checks do not run,
    // and an absent field stays null.
    return new DataOrigin(applicationId, deviceId);
  }

  @Override
  public DataOrigin[] newArray(int size) {
    return new DataOrigin[size];
  }
}
