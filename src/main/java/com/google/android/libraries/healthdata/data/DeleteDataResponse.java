/*
 * Empty response that only signals that a delete finished. Every instance equals every other and
 * hashes to 0, and its parcel form is an object header with no fields.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/** Response to a delete request. */
public final class DeleteDataResponse extends AbstractSafeParcelable {



  public static final Parcelable.Creator<DeleteDataResponse> CREATOR = new DeleteDataResponseCreator();

  /** Returns a builder for {@link DeleteDataResponse}. */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Any two instances are equal because there is no state, which matches the constant hashCode
    // of 0.
    return o instanceof DeleteDataResponse;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The header is still begun and finished so a reader can validate the object and find where it
    // ends.
    int start = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }

  /** Builder for {@link DeleteDataResponse}. */
  public static final class Builder {
    /** Builds the DeleteDataResponse instance. */
    public DeleteDataResponse build() {
      return new DeleteDataResponse();
    }
  }
}
