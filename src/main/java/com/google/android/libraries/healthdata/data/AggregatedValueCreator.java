/*
 * Rebuilds an AggregatedValue from a parcel written by its writeToParcel, reading fields by id in
 * any order until the object's end offset.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class AggregatedValueCreator implements Parcelable.Creator<AggregatedValue> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public AggregatedValue createFromParcel(Parcel dest) {
    // A field absent from the parcel leaves its variable null, and that null is passed to the
    // constructor as is.
    Bundle _aout_longValues = null;
    Bundle _aout_doubleValues = null;
    String _aout_dataTypeName = null;
    int cob = SafeParcelReader.validateObjectHeader(dest);
    while (dest.dataPosition() < cob) {
      int dc = dest.readInt();
      // The char cast keeps the low 16 bits of the header int, the part matched against ids 1 to
      // 3; other ids are skipped, not rejected.
      switch ((char) dc) {
        case 1:
          _aout_longValues = SafeParcelReader.createBundle(dest, dc);
          break;
        case 2:
          _aout_doubleValues = SafeParcelReader.createBundle(dest, dc);
          break;
        case 3:
          _aout_dataTypeName = SafeParcelReader.createString(dest, dc);
          break;
        default:
          SafeParcelReader.skipUnknownField(dest, dc);
          break;
      }
    }
    SafeParcelReader.ensureAtEnd(dest, cob);
    return new AggregatedValue(_aout_longValues, _aout_doubleValues, _aout_dataTypeName);
  }

  @Override
  public AggregatedValue[] newArray(int size) {
    return new AggregatedValue[size];
  }
}
