package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** Response from a read of associated data. */
public final class ReadAssociatedDataResponse extends AbstractSafeParcelable {
  public static final Parcelable.Creator<ReadAssociatedDataResponse> CREATOR =
      new ReadAssociatedDataResponseCreator();

  /**
   * Always whole milliseconds, because the constructor receives epoch millis. When built through
   * Builder it is strictly before endTime. An instance read from a parcel keeps whatever the
   * parcel held, with no such check.
   */
  private final Instant startTime;

  private final Instant endTime;

  private final List<IntervalDataSet> intervalDataSets;

  private final List<SampleDataSet> sampleDataSets;

  private final List<CumulativeData> cumulativeData;

  private final List<StatisticalData> statisticalData;

  private final List<CountData> countData;

  private final List<SeriesDataSet> seriesDataSets;

  /** Builder for {@link ReadAssociatedDataResponse}. */
  public static final class Builder {
    // Required for the response time range.
    private Instant startTime;
    private Instant endTime;

    // Contains 0..* IntervalDataSets.
    private final ImmutableList.Builder<IntervalDataSet> intervalDataSets;

    // Contains 0..* SampleDataSets.
    private final ImmutableList.Builder<SampleDataSet> sampleDataSets;

    // Contains 0..* CumulativeData.
    private final ImmutableList.Builder<CumulativeData> cumulativeData;

    // Contains 0..* StatisticalData.
    private final ImmutableList.Builder<StatisticalData> statisticalData;

    // Contains 0..* CountData.
    private final ImmutableList.Builder<CountData> countData;

    // Contains 0..* SeriesDataSets.
    private final ImmutableList.Builder<SeriesDataSet> seriesDataSets;

    /** Construct a builder. */
    public Builder() {
      intervalDataSets = new ImmutableList.Builder<>();
      sampleDataSets = new ImmutableList.Builder<>();
      cumulativeData = new ImmutableList.Builder<>();
      statisticalData = new ImmutableList.Builder<>();
      countData = new ImmutableList.Builder<>();
      seriesDataSets = new ImmutableList.Builder<>();
    }

    /** Adds {@link CountData}. */
    public Builder addCountData(CountData e) {
      countData.add(e);
      return this;
    }

    /** Adds {@link CumulativeData}. */
    public Builder addCumulativeData(CumulativeData e) {
      cumulativeData.add(e);
      return this;
    }

    /** Adds {@link IntervalDataSet}. */
    public Builder addIntervalDataSet(IntervalDataSet e) {
      intervalDataSets.add(e);
      return this;
    }

    /** Adds {@link SampleDataSet}. */
    public Builder addSampleDataSet(SampleDataSet e) {
      sampleDataSets.add(e);
      return this;
    }

    /** Adds {@link SeriesDataSet}. */
    public Builder addSeriesDataSet(SeriesDataSet e) {
      seriesDataSets.add(e);
      return this;
    }

    /** Adds {@link StatisticalData}. */
    public Builder addStatisticalData(StatisticalData e) {
      statisticalData.add(e);
      return this;
    }

    /** Builds an immutable instance of {@link ReadAssociatedDataResponse}. */
    public ReadAssociatedDataResponse build() {
      // Both times are checked for null before the isBefore call below uses them.
      Preconditions.checkState(startTime != null, "startTime must be set");
      Preconditions.checkState(endTime != null, "endTime must be set");
      // The comparison is strict and runs on the already truncated values. Equal times fail, and
      // so do 10:00:00.0004 and 10:00:00.0009, which both become 10:00:00.000.
      Preconditions.checkState(startTime.isBefore(endTime), "startTime must be earlier than endTime");
      return new ReadAssociatedDataResponse(
          startTime.toEpochMilli(),
          endTime.toEpochMilli(),
          intervalDataSets.build(),
          sampleDataSets.build(),
          cumulativeData.build(),
          statisticalData.build(),
          countData.build(),
          seriesDataSets.build());
    }

    /**
     * Sets the end time of the data response. Must be later than {@link #setStartTime}.
     *
     * <p>Required parameter for building a ReadAssociatedDataResponse object. The timestamp is
     * truncated to milliseconds.
     */
    public Builder setEndTime(Instant endTime) {
      // Truncating here makes build validate the same millisecond values the constructor receives.
      // A null argument throws NullPointerException from truncatedTo.
      this.endTime = endTime.truncatedTo(ChronoUnit.MILLIS);
      return this;
    }

    /**
     * Sets the start time of the data response. Must be earlier than {@link #setEndTime}.
     *
     * <p>Required parameter for building a ReadAssociatedDataResponse object. The timestamp is
     * truncated to milliseconds.
     */
    public Builder setStartTime(Instant startTime) {
      // Truncated the same way as the end time, and a null argument throws NullPointerException.
      this.startTime = startTime.truncatedTo(ChronoUnit.MILLIS);
      return this;
    }
  }
  
  /**
   * Takes epoch millis and does no null or ordering check, unlike Builder.build. Each list is
   * wrapped, not copied, so later changes to a passed list show through the getters. A null list
   * throws NullPointerException.
   */
  public ReadAssociatedDataResponse(
      long startTimeMillis,
      long endTimeMillis,
      List<IntervalDataSet> intervalDataSets,
      List<SampleDataSet> sampleDataSets,
      List<CumulativeData> cumulativeData,
      List<StatisticalData> statisticalData,
      List<CountData> countData,
      List<SeriesDataSet> seriesDataSets) {
    this.startTime = TimeConverters.toInstant(startTimeMillis);
    this.endTime = TimeConverters.toInstant(endTimeMillis);
    this.intervalDataSets = Collections.unmodifiableList(intervalDataSets);
    this.sampleDataSets = Collections.unmodifiableList(sampleDataSets);
    this.cumulativeData = Collections.unmodifiableList(cumulativeData);
    this.statisticalData = Collections.unmodifiableList(statisticalData);
    this.countData = Collections.unmodifiableList(countData);
    this.seriesDataSets = Collections.unmodifiableList(seriesDataSets);
  }

  /** Constructs a new builder. */
  public static Builder builder() {
    return new Builder();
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
    if (!(o instanceof ReadAssociatedDataResponse)) {
      return false;
    }
    ReadAssociatedDataResponse other = (ReadAssociatedDataResponse) o;
    // Lists compare element by element and in order, so the same items added in a different order
    // give unequal responses.
    return Objects.equals(startTime, other.startTime)
        && Objects.equals(endTime, other.endTime)
        && Objects.equals(intervalDataSets, other.intervalDataSets)
        && Objects.equals(sampleDataSets, other.sampleDataSets)
        && Objects.equals(cumulativeData, other.cumulativeData)
        && Objects.equals(statisticalData, other.statisticalData)
        && Objects.equals(countData, other.countData)
        && Objects.equals(seriesDataSets, other.seriesDataSets);
  }

  /** Returns the {@link CountData}. */
  public List<CountData> getCountData() {
    return countData;
  }

  /** Returns the {@link CumulativeData}. */
  public List<CumulativeData> getCumulativeData() {
    return cumulativeData;
  }

  /** Returns the end time of the data response. */
  public Instant getEndTime() {
    return endTime;
  }

  /** Returns the {@link IntervalDataSet}s. */
  public List<IntervalDataSet> getIntervalDataSets() {
    return intervalDataSets;
  }

  /** Returns the {@link SampleDataSet}s. */
  public List<SampleDataSet> getSampleDataSets() {
    return sampleDataSets;
  }

  /** Returns the {@link SeriesDataSet}s. */
  public List<SeriesDataSet> getSeriesDataSets() {
    return seriesDataSets;
  }

  /** Returns the start time of the data response. */
  public Instant getStartTime() {
    return startTime;
  }

  /** Returns the {@link StatisticalData}. */
  public List<StatisticalData> getStatisticalData() {
    return statisticalData;
  }

  /** Computes the hash code for the current instance. */
  @Override
  public int hashCode() {
    // Uses exactly the fields equals compares; keep the two in step.
    return Objects.hash(
        startTime,
        endTime,
        intervalDataSets,
        sampleDataSets,
        cumulativeData,
        statisticalData,
        countData,
        seriesDataSets);
  }

  /** Returns a string representation of the current instance. */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("ReadAssociatedDataResponse");
    // Sections print in a different order from the fields: series data sets come before cumulative
    // data.
    sb.append(" ").append(getStartTime()).append(" - ").append(getEndTime()).append("\n");
    sb.append("IntervalDataSets: [");
    // Every element is followed by ", ", so two interval sets print as "IntervalDataSets: [a, b,
    // ]" and an empty list as "[]".
    intervalDataSets.stream().forEach(d -> sb.append(d).append(", "));
    sb.append("]\n");
    sb.append("SampleDataSets: [");
    sampleDataSets.stream().forEach(d -> sb.append(d).append(", "));
    sb.append("]\n");
    sb.append("SeriesDataSets: [");
    seriesDataSets.stream().forEach(d -> sb.append(d).append(", "));
    sb.append("]\n");
    sb.append("CumulativeData: [");
    cumulativeData.stream().forEach(d -> sb.append(d).append(", "));
    sb.append("]\n");
    sb.append("StatisticalData: [");
    statisticalData.stream().forEach(d -> sb.append(d).append(", "));
    sb.append("]\n");
    sb.append("CountData: [");
    countData.stream().forEach(d -> sb.append(d).append(", "));
    sb.append("]");
    return sb.toString();
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // Field ids 1 to 8 written here must match the cases in ReadAssociatedDataResponseCreator.
    // Renumbering one side breaks reading on the other.
    int start = SafeParcelWriter.beginObjectHeader(out);
    SafeParcelWriter.writeLongObject(out,
        1,
        startTime.toEpochMilli()
    , false);
    SafeParcelWriter.writeLongObject(out,
        2,
        endTime.toEpochMilli()
    , false);
    // Every list is written even when empty. The creator depends on this, because a list id absent
    // from the parcel would reach the constructor as null.
    SafeParcelWriter.writeTypedList(
        out,
        3,
        getIntervalDataSets(), false);
    SafeParcelWriter.writeTypedList(
        out,
        4,
        getSampleDataSets(), false);
    SafeParcelWriter.writeTypedList(
        out,
        5,
        getCumulativeData(), false);
    SafeParcelWriter.writeTypedList(
        out,
        6,
        getStatisticalData(), false);
    SafeParcelWriter.writeTypedList(
        out,
        7,
        getCountData(), false);
    SafeParcelWriter.writeTypedList(
        out,
        8,
        getSeriesDataSets(), false);
    SafeParcelWriter.finishObjectHeader(out, start);
  }
}
