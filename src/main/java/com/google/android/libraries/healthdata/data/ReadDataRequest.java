/*
 * Holds a read request made of three lists of read specs (sample, interval, series) and one
 * TimeSpec. The builder collects specs in the order they are added, requires a TimeSpec, and, only
 * when that TimeSpec is open-ended, requires every spec to set a limit or a page size.
 * writeToParcel stores the lists and the TimeSpec under field numbers 1 to 4, and
 * ReadDataRequestCreator reads them back by the same numbers into the public constructor.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * The request object for reading data.
 */
public final class ReadDataRequest extends AbstractSafeParcelable {

  /**
   * Used by the Parcel framework to rebuild instances; it must read the same field numbers that
   * writeToParcel writes.
   */
  public static final Parcelable.Creator<ReadDataRequest> CREATOR = new ReadDataRequestCreator();

  private final List<SampleReadSpec> sampleReadSpecs;

  private final List<IntervalReadSpec> intervalReadSpecs;

  /**
   * Not null when built through the builder; from a parcel that lacks field 3 it stays null.
   */
  private final TimeSpec timeSpec;

  private final List<SeriesReadSpec> seriesReadSpecs;
  /**
   * A builder for {@link ReadDataRequest}.
   */
  public static final class Builder {

    /**
     * Guava's ImmutableList.Builder throws NullPointerException on a null element, so a null spec
     * fails when it is added.
     */
    private final ImmutableList.Builder<SampleReadSpec> sampleReadSpecs;
    private final ImmutableList.Builder<IntervalReadSpec> intervalReadSpecs;
    private final ImmutableList.Builder<SeriesReadSpec> seriesReadSpecs;
    private TimeSpec timeSpec;

    public Builder() {
      sampleReadSpecs = new ImmutableList.Builder<>();
      intervalReadSpecs = new ImmutableList.Builder<>();
      seriesReadSpecs = new ImmutableList.Builder<>();
    }

    public Builder addIntervalReadSpec(IntervalReadSpec intervalReadSpec) {
      this.intervalReadSpecs.add(intervalReadSpec);
      return this;
    }

    public Builder addSampleReadSpec(SampleReadSpec sampleReadSpec) {
      this.sampleReadSpecs.add(sampleReadSpec);
      return this;
    }

    public Builder addSeriesReadSpec(SeriesReadSpec seriesReadSpec) {
      this.seriesReadSpecs.add(seriesReadSpec);
      return this;
    }

    /**
     * A missing TimeSpec fails first with IllegalStateException, before any spec is checked.
     */
    public ReadDataRequest build() {
      Preconditions.checkState(timeSpec != null, "TimeSpec must be set");
      // Raw types let one helper check all three lists; it casts each element to ReadSpec.
      ImmutableList sampleReadSpecs = this.sampleReadSpecs.build();
      ImmutableList intervalReadSpecs = this.intervalReadSpecs.build();
      ImmutableList seriesReadSpecs = this.seriesReadSpecs.build();
      // A bounded TimeSpec accepts specs with both limit and page size at 0; only an open-ended
      // span needs one of them.
      if (timeSpec.isOpenEnded()) {
        validateReadSpecs(sampleReadSpecs);
        validateReadSpecs(intervalReadSpecs);
        validateReadSpecs(seriesReadSpecs);
      }
      return new ReadDataRequest(sampleReadSpecs, intervalReadSpecs, seriesReadSpecs, timeSpec);
    }

    /** An open-ended time span needs a limit or a page size on every read spec. */
    private static void validateReadSpecs(ImmutableList specs) {
      for (int i = 0, l = specs.size(); i < l; i++) {
        // The cast means every element of these lists must be a ReadSpec, or ClassCastException is
        // thrown.
        ReadSpec spec = (ReadSpec) specs.get(i);
        // For example, limit 10 with page size 0 passes, and limit 0 with page size 0 fails.
        Preconditions.checkState(spec.getLimit() != 0 || spec.getPageSize() != 0,
            "pageSize or limit must be set with open-ended TimeSpec");
      }
    }

    /**
     * Set the reading time span.
     *
     * <p>This method is required.
     */
    public Builder setTimeSpec(TimeSpec timeSpec) {
      // No null check here; a null value is caught only when build() is called.
      this.timeSpec = timeSpec;
      return this;
    }
  }


  /**
   * Returns a builder for {@link ReadDataRequest}s.
   *
   * @return a new {@link Builder} instance.
   */
  public static Builder builder() {
    return new Builder();
  }
  
  /**
   * The argument order puts series specs before the TimeSpec, unlike the parcel field numbers,
   * where the TimeSpec is 3 and series specs are 4.
   */
  public ReadDataRequest(
      List<SampleReadSpec> sampleSpecs,
      List<IntervalReadSpec> intervalReadSpecs,
      List<SeriesReadSpec> seriesReadSpecs,
      TimeSpec timeSpec) {
    this.sampleReadSpecs = Collections.unmodifiableList(sampleSpecs);
    this.intervalReadSpecs = Collections.unmodifiableList(intervalReadSpecs);
    this.seriesReadSpecs = Collections.unmodifiableList(seriesReadSpecs);
    this.timeSpec = timeSpec;
  }

  /**
   * Compares this instance with the specified {@link Object}.
   *
   * @return {@code true} if the specified {@link Object} is equal to this instance, {@code false}
   *     otherwise.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // The instanceof check also returns false for null.
    if (!(o instanceof ReadDataRequest)) {
      return false;
    }
    ReadDataRequest other = (ReadDataRequest) o;
    // List equality depends on order, so the same specs added in a different order give unequal
    // requests.
    return Objects.equals(sampleReadSpecs, other.sampleReadSpecs)
        && Objects.equals(intervalReadSpecs, other.intervalReadSpecs)
        && Objects.equals(seriesReadSpecs, other.seriesReadSpecs)
        && Objects.equals(timeSpec, other.timeSpec);
  }

  /**
   * Returns the list of {@link IntervalReadSpec}.
   */
  public List<IntervalReadSpec> getIntervalReadSpecs() {
    return intervalReadSpecs;
  }

  /**
   * Returns the list of {@link SampleReadSpec}.
   */
  public List<SampleReadSpec> getSampleReadSpecs() {
    return sampleReadSpecs;
  }

  /**
   * Returns the list of {@link SeriesReadSpec}.
   */
  public List<SeriesReadSpec> getSeriesReadSpecs() {
    return seriesReadSpecs;
  }

  /**
   * Returns the {@link TimeSpec}.
   */
  public TimeSpec getTimeSpec() {
    return timeSpec;
  }

  /**
   * Computes the hash code for the current instance.
   */
  @Override
  public int hashCode() {
    // Uses the same four fields as equals, so equal requests hash alike.
    return Objects.hash(sampleReadSpecs, intervalReadSpecs, seriesReadSpecs, timeSpec);
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    int start = SafeParcelWriter.beginObjectHeader(out);
    SafeParcelWriter.writeTypedList(
        out,
        1,
        getSampleReadSpecs(), false);
    SafeParcelWriter.writeTypedList(
        out,
        2,
        getIntervalReadSpecs(), false);
    // The flags argument is passed on to TimeSpec's own write.
    SafeParcelWriter.writeParcelable(out,
        3,
        getTimeSpec(),
        flags, false);
    // Series specs are written last as field 4, after the TimeSpec.
    SafeParcelWriter.writeTypedList(
        out,
        4,
        getSeriesReadSpecs(), false);
    SafeParcelWriter.finishObjectHeader(out, start);
  }
}
