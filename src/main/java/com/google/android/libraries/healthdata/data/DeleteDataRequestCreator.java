/*
 * Rebuilds a DeleteDataRequest from a safe-parcel. validateObjectHeader yields the end offset, the
 * loop reads each field header up to it, keeps the bundle from field 1 and skips the rest, and
 * ensureAtEnd then checks that the read stopped exactly there.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Creator for {@link DeleteDataRequest}: field 1 is the bundle of UIDs by data type name. */
public class DeleteDataRequestCreator implements Parcelable.Creator<DeleteDataRequest> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public DeleteDataRequest createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    // Stays null when the parcel carries no field 1, and the request is then built with a null
    // bundle; a repeated field 1 overwrites the earlier one.
    Bundle bundle = null;
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      if (SafeParcelReader.getFieldId(header) == 1) {
        bundle = SafeParcelReader.createBundle(parcel, header);
      } else {
        SafeParcelReader.skipUnknownField(parcel, header);
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new DeleteDataRequest(bundle);
  }

  @Override
  public DeleteDataRequest[] newArray(int size) {
    return new DeleteDataRequest[size];
  }
}
