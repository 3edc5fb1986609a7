/*
 * Parses an UpdateDataResponse by reading past its safe-parcel object without keeping any field,
 * then returns a new empty response.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Creator for {@link UpdateDataResponse}, which carries no fields. */
public class UpdateDataResponseCreator implements Parcelable.Creator<UpdateDataResponse> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public UpdateDataResponse createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    // Every field is skipped, so fields a writer adds are still consumed and the parcel ends up
    // positioned just after this object.
    while (parcel.dataPosition() < end) {
      SafeParcelReader.skipUnknownField(parcel, SafeParcelReader.readHeader(parcel));
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new UpdateDataResponse();
  }

  @Override
  public UpdateDataResponse[] newArray(int size) {
    return new UpdateDataResponse[size];
  }
}
