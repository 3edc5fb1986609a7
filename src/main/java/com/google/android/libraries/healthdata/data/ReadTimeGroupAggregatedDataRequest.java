/*
 * Describes an aggregated read: lists of cumulative, statistical and count aggregation specs to
 * compute, and the TimeGroupSpec that splits time into buckets. The Builder collects specs into
 * Guava list builders and, once a TimeGroupSpec is set, passes the built lists to the public
 * constructor, which stores them as read-only views. writeToParcel writes the three lists as
 * fields 1 to 3 and the time spec as field 4, and ReadTimeGroupAggregatedDataRequestCreator reads
 * the same ids back into the same constructor. equals and hashCode cover all four values, so list
 * order matters for equality.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/** These are all the input parameter of the aggregated response. */
public final class ReadTimeGroupAggregatedDataRequest extends AbstractSafeParcelable {

  /** Provides the builder for {@link ReadTimeGroupAggregatedDataRequest} */
  public static final class Builder {
    /**
     * Each add appends in call order; ImmutableList.Builder rejects null elements with
     * NullPointerException, so a null spec fails at add time rather than at build.
     */
    private final ImmutableList.Builder<CumulativeAggregationSpec> cumulativeAggregationSpecs =
        new ImmutableList.Builder<>();
    private final ImmutableList.Builder<StatisticalAggregationSpec> statisticalAggregationSpecs =
        new ImmutableList.Builder<>();
    private final ImmutableList.Builder<CountAggregationSpec> countAggregationSpecs = new ImmutableList.Builder<>();
    /**
     * The only required value; build checks it, while every spec list may stay empty.
     */
    private TimeGroupSpec timeGroupSpec;

    /** Adds a count aggregation specs to be calculated for. */
    public Builder addCountAggregationSpec(CountAggregationSpec countAggregationSpec) {
      countAggregationSpecs.add(countAggregationSpec);
      return this;
    }

    /** Adds a cumulative aggregation specs to be calculated for. */
    public Builder addCumulativeAggregationSpec(CumulativeAggregationSpec cumulativeAggregationSpec) {
      cumulativeAggregationSpecs.add(cumulativeAggregationSpec);
      return this;
    }

    /** Adds a statistical aggregation specs to be calculated for. */
    public Builder addStatisticalAggregationSpec(
        StatisticalAggregationSpec statisticalAggregationSpec) {
      statisticalAggregationSpecs.add(statisticalAggregationSpec);
      return this;
    }

    /** Builds a {@link ReadTimeGroupAggregatedDataRequest} */
    public ReadTimeGroupAggregatedDataRequest build() {
      // Throws IllegalStateException if setTimeGroupSpec was never called or got null. Building
      // does not clear the list builders, so a second build returns the same specs plus any added
      // since.
      Preconditions.checkState(timeGroupSpec != null, "TimeSpec must be set");
      return new ReadTimeGroupAggregatedDataRequest(
          cumulativeAggregationSpecs.build(),
          statisticalAggregationSpecs.build(),
          countAggregationSpecs.build(),
          timeGroupSpec);
    }

    /** How to define buckets of time. */
    public Builder setTimeGroupSpec(TimeGroupSpec timeGroupSpec) {
      this.timeGroupSpec = timeGroupSpec;
      return this;
    }
  }

  public static final Parcelable.Creator<ReadTimeGroupAggregatedDataRequest> CREATOR =
      new ReadTimeGroupAggregatedDataRequestCreator();

  private final List<CumulativeAggregationSpec> cumulativeAggregationSpecs;

  private final List<StatisticalAggregationSpec> statisticalAggregationSpecs;

  private final List<CountAggregationSpec> countAggregationSpecs;

  private final TimeGroupSpec timeGroupSpec;

  public static Builder builder() {
    return new Builder();
  }

  public ReadTimeGroupAggregatedDataRequest(
      List<CumulativeAggregationSpec> cumulativeAggregationSpecs,
      List<StatisticalAggregationSpec> statisticalAggregationSpecs,
      List<CountAggregationSpec> countAggregationSpecs,
      TimeGroupSpec timeGroupSpec) {
    // unmodifiableList wraps rather than copies and throws NullPointerException on a null list, so
    // each of the three lists must be non-null, whether it comes from the builder or the creator.
    this.cumulativeAggregationSpecs = Collections.unmodifiableList(cumulativeAggregationSpecs);
    this.statisticalAggregationSpecs = Collections.unmodifiableList(statisticalAggregationSpecs);
    this.countAggregationSpecs = Collections.unmodifiableList(countAggregationSpecs);
    this.timeGroupSpec = timeGroupSpec;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof ReadTimeGroupAggregatedDataRequest)) {
      return false;
    }
    ReadTimeGroupAggregatedDataRequest that = (ReadTimeGroupAggregatedDataRequest) o;
    // List equality compares elements in order, so the same specs added in a different order make
    // two requests unequal.
    return Objects.equals(cumulativeAggregationSpecs, that.cumulativeAggregationSpecs)
        && Objects.equals(statisticalAggregationSpecs, that.statisticalAggregationSpecs)
        && Objects.equals(countAggregationSpecs, that.countAggregationSpecs)
        && Objects.equals(timeGroupSpec, that.timeGroupSpec);
  }

  /** Returns a list of count aggregation specifications. */
  public List<CountAggregationSpec> getCountAggregationSpecs() {
    // The returned lists are the read-only views, so callers cannot add or remove specs.
    return countAggregationSpecs;
  }

  /** Returns a list of cumulative aggregation specifications. */
  public List<CumulativeAggregationSpec> getCumulativeAggregationSpecs() {
    return cumulativeAggregationSpecs;
  }

  /** Returns a list of statistical aggregation specifications. */
  public List<StatisticalAggregationSpec> getStatisticalAggregationSpecs() {
    return statisticalAggregationSpecs;
  }

  /** Returns the time group specification (e.g. aggregate by an hour). */
  public TimeGroupSpec getTimeGroupSpec() {
    return timeGroupSpec;
  }

  @Override
  public int hashCode() {
    // Hashes the same four values that equals compares, keeping the two consistent.
    return Arrays.hashCode(
        new Object[] {
          cumulativeAggregationSpecs,
          statisticalAggregationSpecs,
          countAggregationSpecs,
          timeGroupSpec
        });
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    int start = SafeParcelWriter.beginObjectHeader(dest);
    // Field ids 1 to 4 must match the cases in ReadTimeGroupAggregatedDataRequestCreator; each
    // typed list is written using its elements' own writeToParcel.
    SafeParcelWriter.writeTypedList(dest, 1, getCumulativeAggregationSpecs(), false);
    SafeParcelWriter.writeTypedList(dest, 2, getStatisticalAggregationSpecs(), false);
    SafeParcelWriter.writeTypedList(dest, 3, getCountAggregationSpecs(), false);
    // The false flag omits a null timeGroupSpec from the parcel instead of writing a null marker.
    SafeParcelWriter.writeParcelable(dest, 4, getTimeGroupSpec(), flags, false);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }
}
