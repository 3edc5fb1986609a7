/*
 * Holds one time series of values of a single series data type, together with its time interval
 * and optional min, max and average aggregates, plus origin, UIDs, zone offset and update time,
 * and moves it across processes as a safe parcel. Instances come either from the Builder, which
 * checks data types and ranges and widens the interval to cover all values, or from the public
 * constructor that SeriesDataCreator calls with fields read off a parcel. Values are kept in an
 * immutable map sorted by their epoch-millisecond time, so getValues returns them in time order.
 * writeToParcel emits field ids 1 to 12, which the creator reads back by the same ids.
 */
package com.google.android.libraries.healthdata.data;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.libraries.healthdata.internal.BatchCursor;
import com.google.android.libraries.healthdata.internal.ParcelableBatch;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSortedMap;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.TreeMap;

import org.checkerframework.dataflow.qual.Pure;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class SeriesData extends AbstractSafeParcelable
    implements RawData<SeriesDataType>, AggregatedData<SeriesDataType> {

  /**
   * Android looks up this static field to rebuild instances from a parcel; the work is done by
   * SeriesDataCreator.
   */
  public static final Parcelable.Creator<SeriesData> CREATOR = new SeriesDataCreator();

  private final SeriesDataType dataType;

  private final String uid;

  private final String originSampleUid;

  private final DataOrigin dataOrigin;

  private final ZoneOffset zoneOffset;

  private final Instant updateTime;

  private final Instant startTime;

  private final Instant endTime;

  /**
   * Keyed by each value's time in epoch milliseconds, so the series holds at most one value per
   * millisecond.
   */
  private final ImmutableSortedMap values;

  /**
   * min, max and avg may each be null when the aggregate is absent; equals, hashCode and toString
   * all treat null as a distinct state.
   */
  private final AggregatedValue min;

  private final AggregatedValue max;

  private final AggregatedValue avg;

  /**
   * Takes the flat field values read from a parcel: times as epoch milliseconds, the zone offset
   * in seconds or null when unset, and the values as a batch.
   */
  public SeriesData(
      String dataTypeName,
      String uid,
      String originSampleUid,
      DataOrigin dataOrigin,
      Integer zoneOffsetSeconds,
      long updateTime,
      long startTime,
      long endTime,
      BatchCursor valuesBatch,
      AggregatedValue min,
      AggregatedValue max,
      AggregatedValue avg) {
    this.dataType = SeriesDataTypes.fromName(dataTypeName);
    this.uid = uid;
    this.originSampleUid = originSampleUid;
    this.dataOrigin = dataOrigin;
    this.zoneOffset =
        zoneOffsetSeconds == null ? null : ZoneOffset.ofTotalSeconds(zoneOffsetSeconds);
    this.updateTime = TimeConverters.toInstant(updateTime);
    this.startTime = TimeConverters.toInstant(startTime);
    this.endTime = TimeConverters.toInstant(endTime);

    if (valuesBatch == null) {
      this.values = ImmutableSortedMap.of();
    } else {
      // The batch must still be open to be read; a closed one throws IllegalStateException here.
      Preconditions.checkState(!valuesBatch.isClosed());
      List<SeriesValue> list = ParcelableBatch.fromBatch(valuesBatch, SeriesValue.CREATOR);
      // Unlike the Builder's TreeMap, this builder throws on build if two values share the same
      // millisecond.
      ImmutableSortedMap.Builder builder = ImmutableSortedMap.orderedBy(Comparator.<Long>naturalOrder());
      for (SeriesValue value : list) {
        builder.put(value.getTimeMillis(), value);
      }
      this.values = builder.build();
    }
    this.min = min;
    this.max = max;
    this.avg = avg;
  }

  /** Constructs a new {@link SeriesData.Builder}. */
  public static Builder builder(SeriesDataType dataType) {
    return new Builder(dataType);
  }

  /**
   * copyOf snapshots the builder's TreeMap, so later changes to that builder do not reach this
   * object.
   */
  private SeriesData(Builder builder) {
    this.dataType = builder.dataType;
    this.uid = builder.uid;
    this.originSampleUid = builder.originSampleUid;
    this.dataOrigin = builder.dataOrigin;
    this.zoneOffset = builder.zoneOffset;
    this.updateTime = builder.updateTime;
    this.startTime = builder.startTime;
    this.endTime = builder.endTime;
    this.values = ImmutableSortedMap.copyOf(builder.values);
    this.min = builder.min;
    this.max = builder.max;
    this.avg = builder.avg;
  }

  private String describeAggregates() {
    // Each present aggregate is followed by ", ", so toShortString reads for example "name(avg: x,
    // 3 value(s))".
    StringBuilder sb = new StringBuilder();
    if (getAvg() != null) {
      sb.append("avg: ").append(getAvg()).append(", ");
    }
    if (getMin() != null) {
      sb.append("min: ").append(getMin()).append(", ");
    }
    if (getMax() != null) {
      sb.append("max: ").append(getMax()).append(", ");
    }
    return sb.toString();
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof SeriesData)) {
      return false;
    }
    SeriesData series = (SeriesData) other;
    // Compares the raw zoneOffset field, so an object with no offset never equals one with an
    // explicit offset even when getZoneOffset currently returns the same value.
    return Objects.equals(updateTime, series.updateTime)
        && Objects.equals(startTime, series.startTime)
        && Objects.equals(endTime, series.endTime)
        && Objects.equals(dataType, series.dataType)
        && Objects.equals(uid, series.uid)
        && Objects.equals(originSampleUid, series.originSampleUid)
        && Objects.equals(dataOrigin, series.dataOrigin)
        && Objects.equals(zoneOffset, series.zoneOffset)
        && Objects.equals(values, series.values)
        && Objects.equals(min, series.min)
        && Objects.equals(max, series.max)
        && Objects.equals(avg, series.avg);
  }

  /** Average value. */
  @Pure
  public AggregatedValue getAvg() {
    return avg;
  }

  @Override
  public SeriesDataType getDataType() {
    return dataType;
  }

  /** Returns the DataOrigin of this RawData. */
  @Override
  public DataOrigin getDataOrigin() {
    return dataOrigin;
  }

  @Override
  public LocalDateTime getEndLocalDateTime() {
    // Goes through getZoneOffset, so without a stored offset the result depends on the device's
    // zone and the current moment.
    return getEndTime().atZone(getZoneOffset()).toLocalDateTime();
  }

  @Override
  public Instant getEndTime() {
    return endTime;
  }

  public ZonedDateTime getEndZonedDateTime() {
    return getEndTime().atZone(getZoneOffset());
  }

  /** Maximum value. */
  @Pure
  public AggregatedValue getMax() {
    return max;
  }

  /** Minimum value. */
  @Pure
  public AggregatedValue getMin() {
    return min;
  }

  public String getOriginSampleUid() {
    return originSampleUid;
  }

  @Override
  public LocalDateTime getStartLocalDateTime() {
    return getStartTime().atZone(getZoneOffset()).toLocalDateTime();
  }

  @Override
  public Instant getStartTime() {
    return startTime;
  }

  public ZonedDateTime getStartZonedDateTime() {
    return getStartTime().atZone(getZoneOffset());
  }

  @Override
  public String getUid() {
    return uid;
  }

  @Override
  public Instant getUpdateTime() {
    return updateTime;
  }

  /** The ordered list of map values by time. */
  public List<SeriesValue> getValues() {
    // Copies the map's values, which the sorted map yields in ascending time order.
    return ImmutableList.copyOf(values.values());
  }

  /** The zone offset. */
  @Override
  public ZoneOffset getZoneOffset() {
    if (zoneOffset == null) {
      // Computed on every call, e.g. a series built without an offset on a device currently at
      // UTC+2 reports +02:00, and the answer can change after a daylight saving shift.
      return ZoneId.systemDefault().getRules().getOffset(Instant.now());
    }
    return zoneOffset;
  }

  @SuppressLint("RestrictedApi")
  public boolean hasZoneOffset() {
    return zoneOffset != null;
  }

  @Override
  public int hashCode() {
    // Hashes the same twelve fields that equals compares, keeping the two consistent.
    return Arrays.hashCode(
        new Object[] {
          dataType, uid, originSampleUid, dataOrigin, zoneOffset, updateTime, startTime, endTime,
              values, min, max, avg
        });
  }

  public Builder toBuilder() {
    // Values are copied with putAllValues, skipping addValue's type check since they already match
    // this series' type.
    Builder builder = builder(getDataType());
    builder.setStartTime(getStartTime());
    builder.setEndTime(getEndTime());
    builder.setDataOrigin(getDataOrigin());
    builder.putAllValues(values);

    // Each optional field is copied only when present because the matching setters reject null and
    // allow a single assignment.
    if (uid != null) {
      builder.setUid(getUid());
    }
    if (originSampleUid != null) {
      builder.setOriginSampleUid(originSampleUid);
    }
    if (zoneOffset != null) {
      builder.setZoneOffset(zoneOffset);
    }
    if (min != null) {
      builder.setMin(getMin());
    }
    if (max != null) {
      builder.setMax(getMax());
    }
    if (avg != null) {
      builder.setAvg(getAvg());
    }
    return builder;
  }

  /** Short string for debugging. */
  public String toShortString() {
    return dataType.getName() + "(" + describeAggregates() + values.size() + " value(s))";
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder(dataType.getName());
    builder.append(" ").append(getStartTime()).append(" - ").append(getEndTime()).append(" ");
    builder.append(getZoneOffset()).append(" (").append(describeAggregates()).append("values: [");
    // Each value is followed by ", " and the trailing separator is removed below, so two values
    // print as "a, b".
    values.forEach(
        (time, value) -> {
          builder.append(value).append(", ");
        });
    if (!values.isEmpty()) {
      builder.delete(builder.length() - 2, builder.length());
    }
    builder.append("])");
    return builder.toString();
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // Nested parcelables are always written as return values.
    int nestedFlags = flags | Parcelable.PARCELABLE_WRITE_RETURN_VALUE;
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    // Passing false means a null value is left out of the parcel, so the reader sees that field as
    // absent and keeps null.
    SafeParcelWriter.writeString(parcel, 1, dataType.getName(), false);
    SafeParcelWriter.writeString(parcel, 2, getUid(), false);
    SafeParcelWriter.writeParcelable(parcel, 3, getDataOrigin(), nestedFlags, false);
    SafeParcelWriter.writeIntegerObject(
        parcel, 4, zoneOffset == null ? null : zoneOffset.getTotalSeconds(), false);
    // Times travel as epoch milliseconds, the same precision the Builder truncates to, so a
    // Builder-made object keeps its times through a round trip.
    SafeParcelWriter.writeLongObject(parcel, 5, updateTime.toEpochMilli(), false);
    SafeParcelWriter.writeLongObject(parcel, 6, startTime.toEpochMilli(), false);
    SafeParcelWriter.writeLongObject(parcel, 7, endTime.toEpochMilli(), false);
    // Values are written as one batch in ascending time order; the receiving constructor reads it
    // back into the sorted map.
    SafeParcelWriter.writeParcelable(parcel, 8, ParcelableBatch.toBatch(values.values()), nestedFlags, false);
    SafeParcelWriter.writeParcelable(parcel, 9, getMin(), nestedFlags, false);
    SafeParcelWriter.writeParcelable(parcel, 10, getMax(), nestedFlags, false);
    SafeParcelWriter.writeParcelable(parcel, 11, getAvg(), nestedFlags, false);
    SafeParcelWriter.writeString(parcel, 12, getOriginSampleUid(), false);
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }

  /** Builder for {@link SeriesData}. */
  public static final class Builder {
    private final SeriesDataType dataType;
    private String uid;
    private String originSampleUid;
    private ZoneOffset zoneOffset;
    private Instant startTime;
    private Instant endTime;
    private AggregatedValue min;
    private AggregatedValue max;
    private AggregatedValue avg;
    private final TreeMap<Long, SeriesValue> values;
    private DataOrigin dataOrigin;
    private Instant updateTime;

    /**
     * Defaults make the origin DataOrigin.all() and the update time the epoch when the caller
     * never sets them.
     */
    private Builder(SeriesDataType dataType) {
      this.dataType = dataType;
      this.values = new TreeMap<>();
      this.dataOrigin = DataOrigin.all();
      this.updateTime = Instant.EPOCH;
    }

    /** Add a value to the series. */
    public Builder addValue(SeriesValue seriesValue) {
      // A null series data type makes equals false and always fails; the null guard only keeps the
      // message from throwing.
      Preconditions.checkState(
          seriesValue.getDataType().equals(dataType),
          "DataTypes mismatch between SeriesData(%s) and SeriesValue(%s)",
          dataType == null ? "" : dataType.getName(),
          seriesValue.getDataType().getName());
      // A second value at the same millisecond replaces the earlier one.
      values.put(seriesValue.getTimeMillis(), seriesValue);
      return this;
    }

    /** Adds a list of values to the series. */
    public Builder addValues(List<SeriesValue> valueList) {
      for (SeriesValue value : valueList) {
        addValue(value);
      }
      return this;
    }

    /** Builds a new {@link SeriesData}. */
    public SeriesData build() {
      // Widen startTime and endTime so that they cover all values.
      if (!values.isEmpty()) {
        // Worked example: values at 1000 and 5000 ms with start 2000 and end 5000 become start
        // 1000 and end 5001, since the end must lie strictly after the last value.
        if (startTime == null || values.firstKey() < startTime.toEpochMilli()) {
          startTime = Instant.ofEpochMilli(values.firstKey());
        }
        if (endTime == null || values.lastKey() >= endTime.toEpochMilli()) {
          endTime = Instant.ofEpochMilli(values.lastKey() + 1);
        }
      }
      // With no values, both times must have been set explicitly or building throws
      // IllegalStateException.
      Preconditions.checkState(startTime != null, "startTime must be set");
      Preconditions.checkState(endTime != null, "endTime must be set");
      Preconditions.checkState(
          !startTime.isAfter(endTime), "startTime must be earlier or equal to endTime");
      return new SeriesData(this);
    }

    /** Average value. */
    public Builder setAvg(AggregatedValue avg) {
      // A null aggregate fails with NullPointerException, and a type mismatch throws
      // IllegalStateException before anything is stored.
      Preconditions.checkState(
          avg.getDataType().equals(dataType),
          "DataTypes mismatch between SeriesData(%s) and AggregatedValue(%s)",
              dataType.getName(), avg.getDataType().getName());
      // Runs the range checks on every field of the aggregate before it is kept.
      copyFieldValues(avg);
      this.avg = avg;
      return this;
    }

    public Builder setDataOrigin(DataOrigin dataOrigin) {
      // Unlike other setters, null is accepted here and replaces the DataOrigin.all() default.
      this.dataOrigin = dataOrigin;
      return this;
    }

    /**
     * Sets the end time of the series. It is moved to just after the latest value in the series
     * when it does not already lie after it.
     */
    public Builder setEndTime(Instant endTime) {
      this.endTime = endTime.truncatedTo(ChronoUnit.MILLIS);
      return this;
    }

    /** Maximum value. */
    public Builder setMax(AggregatedValue max) {
      Preconditions.checkState(
          max.getDataType().equals(dataType),
          "DataTypes mismatch between SeriesData(%s) and AggregatedValue(%s)",
              dataType.getName(), max.getDataType().getName());
      copyFieldValues(max);
      this.max = max;
      return this;
    }

    /** Minimum value. */
    public Builder setMin(AggregatedValue min) {
      Preconditions.checkState(
          min.getDataType().equals(dataType),
          "DataTypes mismatch between SeriesData(%s) and AggregatedValue(%s)",
              dataType.getName(), min.getDataType().getName());
      copyFieldValues(min);
      this.min = min;
      return this;
    }

    public Builder setOriginSampleUid(String originSampleUid) {
      // A second call throws IllegalStateException; a null or empty value throws
      // IllegalArgumentException.
      Preconditions.checkState(
          this.originSampleUid == null, "Origin sample UID is read only");
      Preconditions.checkArgument(
          !Strings.isNullOrEmpty(originSampleUid),
          "Origin sample UID cannot be null or empty");
      this.originSampleUid = originSampleUid;
      return this;
    }

    /** Sets the start time of the series. */
    public Builder setStartTime(Instant startTime) {
      // Truncated to milliseconds to match the precision of value keys and the parcel format.
      this.startTime = startTime.truncatedTo(ChronoUnit.MILLIS);
      return this;
    }

    /** An externally provided identifier for the data; it can be set only once. */
    public Builder setUid(String uid) {
      Preconditions.checkState(this.uid == null, "UID is read only");
      Preconditions.checkArgument(!Strings.isNullOrEmpty(uid), "UID cannot be null or empty");
      this.uid = uid;
      return this;
    }

    public Builder setUpdatedTime(Instant updatedTime) {
      updateTime = updatedTime.truncatedTo(ChronoUnit.MILLIS);
      return this;
    }

    /**
     * Sets the {@link ZoneOffset} that should be associated with the data. Defaults to the local
     * system default zone offset for the current time if one is not specified.
     */
    public Builder setZoneOffset(ZoneOffset zoneOffset) {
      // Settable once; a second call or a null offset throws, so an unset offset can only come
      // from never calling this.
      Preconditions.checkState(this.zoneOffset == null, "ZoneOffset is read-only");
      Preconditions.checkArgument(zoneOffset != null, "ZoneOffset cannot be null");
      this.zoneOffset = zoneOffset;
      return this;
    }

    private Builder putAllValues(ImmutableSortedMap values) {
      this.values.putAll(values);
      return this;
    }

    /** Checks every field value of the given aggregate. */
    private final void copyFieldValues(AggregatedValue data) {
      // Walks the keys of both the double and the long field maps and checks each stored value
      // against that field's allowed range.
      for (DoubleField name : (Iterable<DoubleField>) ((ImmutableMap) data.getDoubleValues()).keySet()) {
        Validations.checkDoubleRange(name, data.getDoubleValue(name));
      }
      for (LongField name : (Iterable<LongField>) ((ImmutableMap) data.getLongValues()).keySet()) {
        Validations.checkLongRange(name, data.getLongValue(name));
      }
    }
  }
}
