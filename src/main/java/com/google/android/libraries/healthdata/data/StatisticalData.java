package com.google.android.libraries.healthdata.data;

import android.os.Parcelable;

import java.time.Instant;
import java.time.LocalDateTime;
import java.util.Objects;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * {@link AggregatedData} corresponding to one {@link StatisticalDataType}.
 */
public final class StatisticalData extends AbstractSafeParcelable
        implements AggregatedData<StatisticalDataType> {
  /**
   * Each time field may be null; toString and writeToParcel test each one before use.
   */
  private final StatisticalDataType dataType;
  private final AggregatedValue min;
  private final AggregatedValue max;
  private final AggregatedValue avg;
  private final Instant startTime;
  private final Instant endTime;
  private final LocalDateTime startLocalDateTime;
  private final LocalDateTime endLocalDateTime;

  /**
   * Static method to create a {@code StatisticalData.Builder} with the required {@code dataType}
   * provided.
   */
  public static Builder builder(StatisticalDataType dataType) {
    return new Builder(dataType);
  }

  @Override
  public StatisticalDataType getDataType() {
    return dataType;
  }

  /**
   * Returns the minimum of the {@link SampleData} or {@link SeriesData} of the {@link
   * #getDataType}.
   */
  public AggregatedValue getMin() {
    return min;
  }

  /**
   * Returns the maximum of the {@link SampleData} or {@link SeriesData} of the {@link
   * #getDataType}.
   */
  public AggregatedValue getMax() {
    return max;
  }

  /**
   * Returns the average of the {@link SampleData} or {@link SeriesData} of the {@link
   * #getDataType}.
   */
  public AggregatedValue getAvg() {
    return avg;
  }

  @Override
  public Instant getStartTime() {
    return startTime;
  }

  @Override
  public Instant getEndTime() {
    return endTime;
  }

  @Override
  public LocalDateTime getStartLocalDateTime() {
    return startLocalDateTime;
  }

  @Override
  public LocalDateTime getEndLocalDateTime() {
    return endLocalDateTime;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof StatisticalData)) {
      return false;
    }

    StatisticalData other = (StatisticalData) o;

    return Objects.equals(startTime, other.startTime)
        && Objects.equals(endTime, other.endTime)
        && Objects.equals(dataType, other.dataType)
        && Objects.equals(startLocalDateTime, other.startLocalDateTime)
        && Objects.equals(endLocalDateTime, other.endLocalDateTime)
        && Objects.equals(min, other.min)
        && Objects.equals(max, other.max)
        && Objects.equals(avg, other.avg);
  }

  @Override
  public int hashCode() {
    return Objects.hash(dataType, startTime, endTime, startLocalDateTime, endLocalDateTime,
            min, max, avg);
  }

  @Override
  public String toString() {
    // Shows the Instant when set and otherwise the local date-time, so output stays readable
    // whichever time form was used.
    return "Statistical "
        + dataType.getName()
        + " "
        + ((getStartTime() != null) ? getStartTime() : getStartLocalDateTime())
        + " - "
        + ((getEndTime() != null) ? getEndTime() : getEndLocalDateTime())
        + " (avg: "
        + getAvg()
        + ", min: "
        + getMin()
        + ", max: "
        + getMax()
        + ")";
  }

  /** Builder class for {@code StatisticalData}. */
  public static final class Builder
      extends AbstractAggregatedDataBuilder<Builder, StatisticalDataType, StatisticalData> {
    /**
     * Unset values stay null and are carried as null through the parcel.
     */
    private AggregatedValue min;
    private AggregatedValue max;
    private AggregatedValue avg;

    private Builder(StatisticalDataType dataType) {
      super(dataType);
    }

    public Builder getThis() {
      return this;
    }

    @Override
    public StatisticalData getBuiltInstance() {
      return new StatisticalData(this);
    }

      /**
       * Sets the minimum of the {@code SampleData} or {@code SeriesData} of the {@code dataType}.
       *
       * @param min minimum value of the {@code dataType}.
       *
       * @return {@code StatisticalData.Builder}
       */
    public Builder setMin(AggregatedValue min) {
      // Checked with checkDataTypesMatch before being stored; min, max and avg all go through the
      // same check.
      checkDataTypesMatch(min);
      this.min = min;
      return this;
    }

      /**
       * Sets the maximum of the {@code SampleData} or {@code SeriesData} of the {@code dataType}.
       *
       * @param max maximum value of the {@code dataType}.
       *
       * @return {@code StatisticalData.Builder}
       */
    public Builder setMax(AggregatedValue max) {
      checkDataTypesMatch(max);
      this.max = max;
      return this;
    }

      /**
       * Sets the average of the {@code SampleData} or {@code SeriesData} of the {@code dataType}.
       *
       * @param avg average value of the {@code dataType}.
       *
       * @return {@code StatisticalData.Builder}
       */
    public Builder setAvg(AggregatedValue avg) {
      checkDataTypesMatch(avg);
      this.avg = avg;
      return this;
    }

    private static AggregatedValue getMin(Builder builder) {
      return builder.min;
    }

    private static AggregatedValue getMax(Builder builder) {
      return builder.max;
    }

    private static AggregatedValue getAvg(Builder builder) {
      return builder.avg;
    }

  }

  /* package */ StatisticalData(Builder builder) {
    this.dataType = builder.dataType;
    // Times come from the builder's time spec; which of the four are set depends on it.
    this.startTime = builder.timeSpec.getStartTime();
    this.endTime = builder.timeSpec.getEndTime();
    this.startLocalDateTime = builder.timeSpec.getStartLocalDateTime();
    this.endLocalDateTime = builder.timeSpec.getEndLocalDateTime();
    this.min = Builder.getMin(builder);
    this.max = Builder.getMax(builder);
    this.avg = Builder.getAvg(builder);
  }

  public StatisticalData(
          String dataTypeName,
          Long startTime,
          Long endTime,
          String startLocalDateTime,
          String endLocalDateTime,
          AggregatedValue min,
          AggregatedValue max,
          AggregatedValue avg) {
    // Parcel constructor: the name is resolved back to a type and cast, so it must name a
    // StatisticalDataType.
    this.dataType = (StatisticalDataType) DataTypeHelper.dataTypeFromName(dataTypeName);
    // Times arrive in the forms writeToParcel produces, epoch milliseconds and LocalDateTime text,
    // and are converted back here.
    this.startTime = TimeConverters.toInstant(startTime);
    this.endTime = TimeConverters.toInstant(endTime);
    this.startLocalDateTime = TimeConverters.toLocalDateTime(startLocalDateTime);
    this.endLocalDateTime = TimeConverters.toLocalDateTime(endLocalDateTime);
    this.min = min;
    this.max = max;
    this.avg = avg;
  }

  public static final Parcelable.Creator<StatisticalData> CREATOR =
          new StatisticalDataCreator();
  @Override
  public void writeToParcel(final android.os.Parcel dest, int flags) {
    // Field ids here belong to this class and must match StatisticalDataCreator: 1 type, 2-3
    // instants, 4-6 min, max and avg, 7-8 local times.
    int parcelableSize = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeString(dest, 1, dataType.getName(), false);
    // Instants travel as epoch milliseconds, so finer precision is dropped:
    // Instant.ofEpochSecond(1, 900_000) is written as 1000 and reads back as exactly one second,
    // which no longer equals the original.
    SafeParcelWriter.writeLongObject(dest, 2, startTime != null ? startTime.toEpochMilli() : null, false);
    SafeParcelWriter.writeLongObject(dest, 3, endTime != null ? endTime.toEpochMilli() : null, false);
    SafeParcelWriter.writeParcelable(dest, 4, getMin(), flags, false);
    SafeParcelWriter.writeParcelable(dest, 5, getMax(), flags, false);
    SafeParcelWriter.writeParcelable(dest, 6, getAvg(), flags, false);
    // Local date-times are written as their toString text and parsed back through
    // TimeConverters.toLocalDateTime.
    SafeParcelWriter.writeString(dest, 7, startLocalDateTime != null ? startLocalDateTime.toString() : null, false);
    SafeParcelWriter.writeString(dest, 8, endLocalDateTime != null ? endLocalDateTime.toString() : null, false);
    SafeParcelWriter.finishObjectHeader(dest, parcelableSize);
  }
}
