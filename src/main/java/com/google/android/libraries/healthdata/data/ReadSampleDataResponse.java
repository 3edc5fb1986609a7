/*
 * Wraps one SampleData as the result of a sample read so it can cross process boundaries as a
 * SafeParcelable. The Builder refuses to build without data, while with and the public constructor
 * take data as given. writeToParcel stores the data as field 1, and ReadSampleDataResponseCreator,
 * held in CREATOR, reads that field back into the public constructor.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Preconditions;

import java.util.Objects;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/** Encapsulates a read request's response object. */
public final class ReadSampleDataResponse extends AbstractSafeParcelable {

  /** Provides the builder for {@link ReadSampleDataResponse} */
  public static final class Builder {
    private SampleData data;

    /** Builds a valid {@link ReadSampleDataResponse}. */
    public ReadSampleDataResponse build() {
      // checkState throws IllegalStateException when setData was never called or was given null.
      Preconditions.checkState(data != null, "Data must be set.");
      return new ReadSampleDataResponse(data);
    }

    /** Sets the data for this response. */
    public Builder setData(SampleData data) {
      this.data = data;
      return this;
    }
  }

  /**
   * Parcelable lookup requires a public static field with exactly this name, so it must not be
   * renamed or made non-static.
   */
  public static final Parcelable.Creator<ReadSampleDataResponse> CREATOR =
      new ReadSampleDataResponseCreator();

  private final SampleData data;

  public static Builder builder() {
    return new Builder();
  }

  public static ReadSampleDataResponse with(SampleData data) {
    return new ReadSampleDataResponse(data);
  }

  public ReadSampleDataResponse(SampleData data) {
    this.data = data;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o instanceof ReadSampleDataResponse) {
      ReadSampleDataResponse that = (ReadSampleDataResponse) o;
      return Objects.equals(data, that.data);
    }
    return false;
  }

  public SampleData getData() {
    return data;
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(data);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    int start = SafeParcelWriter.beginObjectHeader(dest);
    // The false flag leaves a null data out of the parcel, so the creator then rebuilds a response
    // whose data is null.
    SafeParcelWriter.writeParcelable(dest, 1, getData(), flags, false);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }
}
