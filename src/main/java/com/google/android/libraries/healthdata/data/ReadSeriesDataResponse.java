/*
 * Wraps one SeriesData as the result of a series read and parcels it as a SafeParcelable. The
 * Builder refuses to build without data, while with and the public constructor take data as given.
 * writeToParcel stores the data as field 1, and ReadSeriesDataResponseCreator, held in CREATOR,
 * reads it back into the public constructor.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Preconditions;

import java.util.Objects;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/** Encapsulates a read request's response object. */
public final class ReadSeriesDataResponse extends AbstractSafeParcelable {

  /** Provides the builder for {@link ReadSeriesDataResponse} */
  public static final class Builder {
    private SeriesData data;

    /** Builds a valid {@link ReadSeriesDataResponse}. */
    public ReadSeriesDataResponse build() {
      // Throws IllegalStateException when setData was never called or was given null.
      Preconditions.checkState(data != null, "Data must be set.");
      return new ReadSeriesDataResponse(data);
    }

    /** Sets the data for this response. */
    public Builder setData(SeriesData data) {
      this.data = data;
      return this;
    }
  }

  /**
   * Parcelable lookup requires a public static field named CREATOR.
   */
  public static final Parcelable.Creator<ReadSeriesDataResponse> CREATOR =
      new ReadSeriesDataResponseCreator();

  private final SeriesData data;

  public static Builder builder() {
    return new Builder();
  }

  public static ReadSeriesDataResponse with(SeriesData data) {
    return new ReadSeriesDataResponse(data);
  }

  public ReadSeriesDataResponse(SeriesData data) {
    this.data = data;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o instanceof ReadSeriesDataResponse) {
      ReadSeriesDataResponse that = (ReadSeriesDataResponse) o;
      return Objects.equals(data, that.data);
    }
    return false;
  }

  public SeriesData getData() {
    return data;
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(data);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    int start = SafeParcelWriter.beginObjectHeader(dest);
    // With the false flag a null data is left out, and the creator then rebuilds a response whose
    // data is null.
    SafeParcelWriter.writeParcelable(dest, 1, getData(), flags, false);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }
}
