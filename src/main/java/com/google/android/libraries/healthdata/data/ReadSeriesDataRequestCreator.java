/*
 * Rebuilds a ReadSeriesDataRequest from a parcel, reading the type name from field 1 and the uid
 * from field 2, then passing both strings to the public constructor, which resolves the name to a
 * SeriesDataType.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class ReadSeriesDataRequestCreator
    implements Parcelable.Creator<ReadSeriesDataRequest> {

  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public ReadSeriesDataRequest createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    String dataType = null;
    String uid = null;
    while (parcel.dataPosition() < end) {
      int field = parcel.readInt();
      // The char cast keeps the field id held in the low 16 bits of the header word; ids other
      // than 1 and 2 are skipped.
      switch ((char) field) {
        case 1:
          dataType = SafeParcelReader.createString(parcel, field);
          break;
        case 2:
          uid = SafeParcelReader.createString(parcel, field);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, field);
          break;
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new ReadSeriesDataRequest(dataType, uid);
  }

  @Override
  public ReadSeriesDataRequest[] newArray(int size) {
    return new ReadSeriesDataRequest[size];
  }
}
