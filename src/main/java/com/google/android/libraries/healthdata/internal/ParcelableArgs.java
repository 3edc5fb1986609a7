package com.google.android.libraries.healthdata.internal;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads and writes nullable parcelable arguments of binder calls: a 0/1 flag, then the object. */
public final class ParcelableArgs {
  private ParcelableArgs() {}

  public static <T extends Parcelable> T readNullable(Parcel parcel, Parcelable.Creator<T> creator) {
    return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
  }

  public static void writeNullable(Parcel parcel, Parcelable value) {
    if (value == null) {
      parcel.writeInt(0);
    } else {
      parcel.writeInt(1);
      value.writeToParcel(parcel, 0);
    }
  }
}
