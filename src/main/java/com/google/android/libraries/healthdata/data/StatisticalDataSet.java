/*
 * Holds the statistical results for one data type over a time range, with the range given as
 * Instants or as LocalDateTimes, together with the list of StatisticalData inside it. Values come
 * either from the Builder, whose base class collects the type, time spec and data, or from the
 * name-based constructor that StatisticalDataSetCreator calls with the parcel fields.
 * writeToParcel and that creator share field ids 1 to 6. The data list is not written inline but
 * travels as a ParcelableBatch and is read back through a BatchCursor with
 * StatisticalData.CREATOR.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcelable;

import com.google.android.libraries.healthdata.internal.BatchCursor;
import com.google.android.libraries.healthdata.internal.ParcelableBatch;

import java.time.Instant;
import java.time.LocalDateTime;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Collection of {@link StatisticalData} of the same {@link StatisticalDataType}.
 */
public final class StatisticalDataSet extends AbstractSafeParcelable
    implements DataSet<StatisticalDataType, StatisticalData> {
  private final StatisticalDataType dataType;
  /**
   * When built by the Builder this list is unmodifiable; when read from a parcel it is whatever
   * ParcelableBatch.fromBatch returns.
   */
  private final List<StatisticalData> data;
  /**
   * Set either from the builder's time spec or from parcel millis, and toString falls back to the
   * local date-time fields when these are null.
   */
  private final Instant startTime;
  private final Instant endTime;
  private final LocalDateTime startLocalDateTime;
  private final LocalDateTime endLocalDateTime;

  /**
   * Static method to create a {@code StatisticalDataSet.Builder} with the required {@code dataType}
   * provided.
   */
  public static Builder builder(StatisticalDataType dataType) {
    return new Builder(dataType);
  }

  @Override
  public StatisticalDataType getDataType() {
    return dataType;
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
  public List<StatisticalData> getData() {
    return data;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof StatisticalDataSet)) {
      return false;
    }

    StatisticalDataSet other = (StatisticalDataSet) o;

    // Lists compare element by element in order, so the same data in a different order makes two
    // sets unequal.
    return Objects.equals(startTime, other.startTime)
        && Objects.equals(endTime, other.endTime)
        && Objects.equals(dataType, other.dataType)
        && Objects.equals(startLocalDateTime, other.startLocalDateTime)
        && Objects.equals(endLocalDateTime, other.endLocalDateTime)
        && Objects.equals(data, other.data);
  }

  @Override
  public int hashCode() {
    // Hashes the same six fields that equals compares, which keeps the two consistent.
    return Objects.hash(dataType, startTime, endTime, startLocalDateTime, endLocalDateTime, data);
  }

  @Override
  public String toString() {
    StringBuilder output = new StringBuilder("StatisticalDataSet");

    output.append(" ");
    // Prints the Instant when one is set, otherwise the local date-time, or "null" if neither is
    // set.
    output.append(getStartTime() != null ? getStartTime() : getStartLocalDateTime());
    output.append(" - ");
    output.append(getEndTime() != null ? getEndTime() : getEndLocalDateTime());
    output.append(" [");

    // Each element is followed by ", ", so two items give "[a, b, ]" and an empty list gives "[]".
    data.stream().forEach((elem) -> output.append(elem).append(", "));

    output.append("]");

    return output.toString();
  }

  /** Builder class for {@code StatisticalDataSet}. */
  public static final class Builder extends
          AbstractDataSetBuilder<Builder, StatisticalData,
                  StatisticalDataSet, StatisticalDataType> {
    public Builder(StatisticalDataType dataType) {
      super(dataType);
    }

    public Builder getThis() {
      return this;
    }

    @Override
    public StatisticalDataSet getBuiltInstance() {
      return new StatisticalDataSet(this);
    }

  }

  /* package */ StatisticalDataSet(Builder builder) {
    this.dataType = builder.dataType;
    this.startTime = builder.timeSpec.getStartTime();
    this.endTime = builder.timeSpec.getEndTime();
    this.startLocalDateTime = builder.timeSpec.getStartLocalDateTime();
    this.endLocalDateTime = builder.timeSpec.getEndLocalDateTime();
    // Wraps the built list so that callers of getData cannot change the set's contents.
    this.data = Collections.unmodifiableList(builder.dataBuilder.build());
  }

  public StatisticalDataSet(
          String dataTypeName,
          Long startTime,
          Long endTime,
          String startLocalDateTime,
          String endLocalDateTime,
          BatchCursor statisticalsData) {
    this.dataType = (StatisticalDataType) DataTypeHelper.dataTypeFromName(dataTypeName);
    this.startTime = TimeConverters.toInstant(startTime);
    this.endTime = TimeConverters.toInstant(endTime);
    this.startLocalDateTime = TimeConverters.toLocalDateTime(startLocalDateTime);
    this.endLocalDateTime = TimeConverters.toLocalDateTime(endLocalDateTime);
    // Rebuilds the list from the batch cursor, decoding each entry with StatisticalData.CREATOR.
    this.data = ParcelableBatch.fromBatch(statisticalsData, StatisticalData.CREATOR);
  }

  public static final Parcelable.Creator<StatisticalDataSet> CREATOR =
          new StatisticalDataSetCreator();
  @Override
  public void writeToParcel(final android.os.Parcel dest, int flags) {
    // Adds PARCELABLE_WRITE_RETURN_VALUE to the caller's flags. Only the batch write for field 6
    // receives these flags, since the other fields are strings and longs.
    flags |= Parcelable.PARCELABLE_WRITE_RETURN_VALUE;
    int parcelableSize = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeString(dest, 1, dataType.getName(), false);
    // toEpochMilli drops precision below a millisecond, so an Instant carrying 1,500,000 nanos is
    // written as 1 millisecond and the other 500,000 nanos are lost.
    SafeParcelWriter.writeLongObject(dest, 2, startTime != null ? startTime.toEpochMilli() : null, false);
    SafeParcelWriter.writeLongObject(dest, 3, endTime != null ? endTime.toEpochMilli() : null, false);
    // Local date-times travel as their ISO-8601 text and are parsed back by
    // TimeConverters.toLocalDateTime.
    SafeParcelWriter.writeString(dest, 4, startLocalDateTime != null ? startLocalDateTime.toString() : null, false);
    SafeParcelWriter.writeString(dest, 5, endLocalDateTime != null ? endLocalDateTime.toString() : null, false);
    SafeParcelWriter.writeParcelable(dest, 6, ParcelableBatch.toBatch(data), flags, false);
    SafeParcelWriter.finishObjectHeader(dest, parcelableSize);
  }
}
