/*
 * Rebuilds a ReadSeriesDataResponse from a parcel, reading the SeriesData in field 1 through
 * SeriesData.CREATOR and skipping other field ids.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class ReadSeriesDataResponseCreator
    implements Parcelable.Creator<ReadSeriesDataResponse> {

  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public ReadSeriesDataResponse createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    // Stays null when field 1 is absent.
    SeriesData data = null;
    while (parcel.dataPosition() < end) {
      int field = parcel.readInt();
      // The char cast keeps the field id from the low 16 bits of the header word.
      switch ((char) field) {
        case 1:
          data = (SeriesData) SafeParcelReader.createParcelable(parcel, field, SeriesData.CREATOR);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, field);
          break;
      }
    }
    // ensureAtEnd checks that reading stopped exactly at the end recorded in the header.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new ReadSeriesDataResponse(data);
  }

  @Override
  public ReadSeriesDataResponse[] newArray(int size) {
    return new ReadSeriesDataResponse[size];
  }
}
