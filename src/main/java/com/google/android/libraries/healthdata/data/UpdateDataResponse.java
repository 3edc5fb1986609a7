/*
 * Represents the reply to an update as an object with no fields. Every instance equals every
 * other, hashCode is the constant 0 to match, and the parcel form is only an empty object header.
 * The Builder only creates a new instance.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class UpdateDataResponse extends AbstractSafeParcelable {

  public static final Parcelable.Creator<UpdateDataResponse> CREATOR = new UpdateDataResponseCreator();

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public boolean equals(Object other) {
    return this == other || other instanceof UpdateDataResponse;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    int parcelableSize = SafeParcelWriter.beginObjectHeader(out);
    // Finishing the header straight after beginning it writes an object with zero fields.
    SafeParcelWriter.finishObjectHeader(out, parcelableSize);
  }

  /** This builder can be used to build a valid {@link UpdateDataResponse}. */
  public static final class Builder {
    public UpdateDataResponse build() {
      return new UpdateDataResponse();
    }
  }
}
