/*
 * Reads a DeleteDataResponse, which has no fields. Every field header found before the object's
 * end is skipped, so the parcel position lands past this object and any later objects in the same
 * parcel stay readable. The result is always a new empty response.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Creator for {@link DeleteDataResponse}, which carries no fields. */
public class DeleteDataResponseCreator implements Parcelable.Creator<DeleteDataResponse> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public DeleteDataResponse createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    while (parcel.dataPosition() < end) {
      SafeParcelReader.skipUnknownField(parcel, SafeParcelReader.readHeader(parcel));
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new DeleteDataResponse();
  }

  @Override
  public DeleteDataResponse[] newArray(int size) {
    return new DeleteDataResponse[size];
  }
}
