/*
 * Rebuilds a ReadSampleDataResponse from a parcel written by its writeToParcel, reading the
 * SampleData in field 1 through SampleData.CREATOR and skipping any other field id.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class ReadSampleDataResponseCreator
    implements Parcelable.Creator<ReadSampleDataResponse> {

  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public ReadSampleDataResponse createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    // Stays null when field 1 is absent, which is how a null data written by the response comes
    // back.
    SampleData data = null;
    while (parcel.dataPosition() < end) {
      int field = parcel.readInt();
      // Casting to char keeps the low 16 bits of the header word, which hold the field id; the
      // field size sits in the upper bits.
      switch ((char) field) {
        case 1:
          data = (SampleData) SafeParcelReader.createParcelable(parcel, field, SampleData.CREATOR);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, field);
          break;
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new ReadSampleDataResponse(data);
  }

  @Override
  public ReadSampleDataResponse[] newArray(int size) {
    return new ReadSampleDataResponse[size];
  }
}
