/*
 * Holds one immutable cumulative total, as an AggregatedValue, for a cumulative data type over a
 * time range. The Builder takes the type and timeSpec from its base class and checks the total
 * against the type before storing it; the private constructor copies these. CumulativeDataCreator
 * reads the fields writeToParcel writes and feeds the public constructor, so both must agree on
 * the ids: 1 type name, 2 and 3 epoch millis, 4 total, 5 and 6 local date-time strings.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.time.Instant;
import java.time.LocalDateTime;
import java.util.Objects;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/** A piece of cumulative data with associated timing. */
public final class CumulativeData extends AbstractSafeParcelable implements AggregatedData<CumulativeDataType> {
  public static final Parcelable.Creator<CumulativeData> CREATOR = new CumulativeDataCreator();

  private final CumulativeDataType dataType;
  private final LocalDateTime endLocalDateTime;
  private final Instant endTime;
  private final LocalDateTime startLocalDateTime;
  private final Instant startTime;
  /**
   * Null when the builder's setTotal was never called, or when field 4 is absent from a parcel.
   */
  private final AggregatedValue total;

  private CumulativeData(Builder builder) {
    this.dataType = builder.dataType;
    this.startTime = builder.timeSpec.getStartTime();
    this.endTime = builder.timeSpec.getEndTime();
    this.startLocalDateTime = builder.timeSpec.getStartLocalDateTime();
    this.endLocalDateTime = builder.timeSpec.getEndLocalDateTime();
    this.total = builder.total;
  }

  @Override
  public CumulativeDataType getDataType() {
    return this.dataType;
  }

  public CumulativeData(
      String dataType,
      Long startTime,
      Long endTime,
      String startLocalDateTime,
      String endLocalDateTime,
      AggregatedValue total) {
    // The cast throws ClassCastException if the name resolves to a data type that is not
    // cumulative.
    this.dataType = (CumulativeDataType) DataTypeHelper.dataTypeFromName(dataType);
    this.startTime = TimeConverters.toInstant(startTime);
    this.endTime = TimeConverters.toInstant(endTime);
    this.startLocalDateTime = TimeConverters.toLocalDateTime(startLocalDateTime);
    this.endLocalDateTime = TimeConverters.toLocalDateTime(endLocalDateTime);
    this.total = total;
  }

  public static Builder builder(CumulativeDataType dataType) {
    return new Builder(dataType);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof CumulativeData)) {
      return false;
    }
    CumulativeData that = (CumulativeData) obj;
    // Null-tolerant comparison over the same six fields hashCode uses; the total relies on
    // AggregatedValue.equals.
    return Objects.equals(this.dataType, that.dataType)
        && Objects.equals(this.total, that.total)
        && Objects.equals(this.startTime, that.startTime)
        && Objects.equals(this.endTime, that.endTime)
        && Objects.equals(this.startLocalDateTime, that.startLocalDateTime)
        && Objects.equals(this.endLocalDateTime, that.endLocalDateTime);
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

  public AggregatedValue getTotal() {
    return this.total;
  }

  @Override
  public int hashCode() {
    return Objects.hash(
        dataType, startTime, endTime, startLocalDateTime, endLocalDateTime, total);
  }

  @Override
  public String toString() {
    // Prefers the instant over the local date-time for each end of the range, printing null when
    // both are unset; the total prints through AggregatedValue's toString.
    return new StringBuilder()
        .append("Cumulative ")
        .append(dataType.getName())
        .append(" ")
        .append(getStartTime() != null ? getStartTime() : getStartLocalDateTime())
        .append(" - ")
        .append(getEndTime() != null ? getEndTime() : getEndLocalDateTime())
        .append(" (total: ")
        .append(getTotal())
        .append(")")
        .toString();
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    int objectEnd = SafeParcelWriter.beginObjectHeader(out);
    SafeParcelWriter.writeString(out, 1, dataType.getName(), false);
    // Instants are sent as epoch milliseconds, so precision below a millisecond does not survive;
    // with the final argument false a null time writes no field.
    SafeParcelWriter.writeLongObject(out, 2, startTime != null ? startTime.toEpochMilli() : null, false);
    SafeParcelWriter.writeLongObject(out, 3, endTime != null ? endTime.toEpochMilli() : null, false);
    // The total is nested as its own parcelable, written with the caller's flags and omitted when
    // null.
    SafeParcelWriter.writeParcelable(out, 4, getTotal(), flags, false);
    SafeParcelWriter.writeString(
        out, 5, startLocalDateTime != null ? startLocalDateTime.toString() : null, false);
    SafeParcelWriter.writeString(
        out, 6, endLocalDateTime != null ? endLocalDateTime.toString() : null, false);
    SafeParcelWriter.finishObjectHeader(out, objectEnd);
  }

  /** Builder for CumulativeData. */
  public static final class Builder
      extends AbstractAggregatedDataBuilder<Builder, CumulativeDataType, CumulativeData> {
    private AggregatedValue total;

    @Override
    public CumulativeData getBuiltInstance() {
      return new CumulativeData(this);
    }

    public Builder getThis() {
      return this;
    }

    private Builder(CumulativeDataType dataType) {
      super(dataType);
    }

    public Builder setTotal(AggregatedValue total) {
      // Runs the base builder's check of the total against this builder's data type before the
      // value is stored.
      checkDataTypesMatch(total);
      this.total = total;
      return this;
    }
  }
}
