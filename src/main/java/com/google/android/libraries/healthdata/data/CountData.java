/*
 * Holds one immutable count over a time range for a single data type, built either from the
 * Builder or from the raw values a Parcel yields. The Builder's base class supplies the data type
 * and a timeSpec, whose four time values the private constructor copies. CountDataCreator reads
 * the fields that writeToParcel writes and hands them to the public constructor, so the field ids
 * on both sides must stay in step. Equality and hashing cover the same six fields.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.time.Instant;
import java.time.LocalDateTime;
import java.util.Objects;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/** A piece of count data with associated timing information. */
public final class CountData extends AbstractSafeParcelable implements AggregatedData<DataType> {
  /**
   * Android rebuilds instances through this creator; its ids must match writeToParcel: 1 type
   * name, 2 and 3 epoch millis, 4 count, 5 and 6 local date-time strings.
   */
  public static final Parcelable.Creator<CountData> CREATOR = new CountDataCreator();

  private final DataType dataType;
  private final LocalDateTime endLocalDateTime;
  private final Instant endTime;
  private final LocalDateTime startLocalDateTime;
  private final Instant startTime;
  private final int count;

  private CountData(Builder builder) {
    this.dataType = builder.dataType;
    this.startTime = builder.timeSpec.getStartTime();
    this.endTime = builder.timeSpec.getEndTime();
    this.startLocalDateTime = builder.timeSpec.getStartLocalDateTime();
    this.endLocalDateTime = builder.timeSpec.getEndLocalDateTime();
    this.count = builder.count;
  }

  /**
   * Parcel path: takes the type name, epoch-millisecond times and local date-time text read by
   * CountDataCreator and converts each through DataTypeHelper or TimeConverters; a field absent
   * from the parcel arrives as null, or as 0 for count.
   */
  public CountData(
      String dataType,
      Long startTime,
      Long endTime,
      String startLocalDateTime,
      String endLocalDateTime,
      int count) {
    this.dataType = DataTypeHelper.dataTypeFromName(dataType);
    this.startTime = TimeConverters.toInstant(startTime);
    this.endTime = TimeConverters.toInstant(endTime);
    this.startLocalDateTime = TimeConverters.toLocalDateTime(startLocalDateTime);
    this.endLocalDateTime = TimeConverters.toLocalDateTime(endLocalDateTime);
    this.count = count;
  }

  public static Builder builder(DataType dataType) {
    return new Builder(dataType);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof CountData)) {
      return false;
    }
    CountData that = (CountData) obj;
    // Objects.equals lets a time field be null on both sides and still match; keep this field set
    // in line with hashCode.
    return this.count == that.count
        && Objects.equals(this.startTime, that.startTime)
        && Objects.equals(this.endTime, that.endTime)
        && Objects.equals(this.dataType, that.dataType)
        && Objects.equals(this.startLocalDateTime, that.startLocalDateTime)
        && Objects.equals(this.endLocalDateTime, that.endLocalDateTime);
  }

  public int getCount() {
    return count;
  }

  @Override
  public DataType getDataType() {
    return dataType;
  }

  @Override
  public LocalDateTime getEndLocalDateTime() {
    return this.endLocalDateTime;
  }

  @Override
  public Instant getEndTime() {
    return this.endTime;
  }

  @Override
  public LocalDateTime getStartLocalDateTime() {
    return this.startLocalDateTime;
  }

  @Override
  public Instant getStartTime() {
    return this.startTime;
  }

  @Override
  public int hashCode() {
    return Objects.hash(
        dataType, startTime, endTime, startLocalDateTime, endLocalDateTime, count);
  }

  @Override
  public String toString() {
    // Shows the instant where present and otherwise the local date-time, so an object with only
    // local times still prints them; with neither set the text reads null.
    return new StringBuilder()
        .append("Count ")
        .append(dataType.getName())
        .append(" ")
        .append(getStartTime() != null ? getStartTime() : getStartLocalDateTime())
        .append(" - ")
        .append(getEndTime() != null ? getEndTime() : getEndLocalDateTime())
        .append(" (count: ")
        .append(getCount())
        .append(")")
        .toString();
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    int objectEnd = SafeParcelWriter.beginObjectHeader(out);
    SafeParcelWriter.writeString(out, 1, dataType.getName(), false);
    // Times travel as epoch milliseconds, so any sub-millisecond part of an Instant is lost on the
    // round trip; with the final argument false a null time writes no field, leaving the reader's
    // null default.
    SafeParcelWriter.writeLongObject(out, 2, startTime != null ? startTime.toEpochMilli() : null, false);
    SafeParcelWriter.writeLongObject(out, 3, endTime != null ? endTime.toEpochMilli() : null, false);
    // Field 4 is a fixed 4-byte int.
    int countValue = getCount();
    SafeParcelWriter.writeInt(out, 4, countValue);
    SafeParcelWriter.writeString(
        out, 5, startLocalDateTime != null ? startLocalDateTime.toString() : null, false);
    SafeParcelWriter.writeString(
        out, 6, endLocalDateTime != null ? endLocalDateTime.toString() : null, false);
    SafeParcelWriter.finishObjectHeader(out, objectEnd);
  }

  /** Builder for CountData. */
  public static final class Builder
      extends AbstractAggregatedDataBuilder<Builder, DataType, CountData> {
    /**
     * Stays 0 when setCount is never called, so the built object then carries a count of zero.
     */
    private int count;

    @Override
    public CountData getBuiltInstance() {
      // Reads dataType, timeSpec and count from this builder at call time.
      return new CountData(this);
    }

    public Builder getThis() {
      return this;
    }

    private Builder(DataType dataType) {
      super(dataType);
    }

    public Builder setCount(int count) {
      this.count = count;
      return this;
    }
  }
}
