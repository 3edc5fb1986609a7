/*
 * Rebuilds a RequestContext from a parcel by reading the calling package string in field 1 and
 * skipping every other field id.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class RequestContextCreator
    implements Parcelable.Creator<RequestContext> {

  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public RequestContext createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    // Stays null when field 1 is absent, matching a context written with a null package.
    String callingPackage = null;
    while (parcel.dataPosition() < end) {
      int field = parcel.readInt();
      // The char cast keeps the field id from the low 16 bits of the header word.
      switch ((char) field) {
        case 1:
          callingPackage = SafeParcelReader.createString(parcel, field);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, field);
          break;
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new RequestContext(callingPackage);
  }

  @Override
  public RequestContext[] newArray(int size) {
    return new RequestContext[size];
  }
}
