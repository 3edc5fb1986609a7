/*
 * Holds an immutable list of CountData items together with the data type and time range they were
 * aggregated over. Instances come from the Builder, whose base class supplies the type, a timeSpec
 * and a list builder, or from CountDataSetCreator, which reads the fields writeToParcel writes.
 * The items cross the Parcel as a single batch object: ParcelableBatch.toBatch packs the list on
 * write and fromBatch unpacks it with CountData.CREATOR on read.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.libraries.healthdata.internal.BatchCursor;
import com.google.android.libraries.healthdata.internal.ParcelableBatch;

import java.time.Instant;
import java.time.LocalDateTime;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/** An aggregated set of count data with associated timing. */
public final class CountDataSet
    extends AbstractSafeParcelable
    implements DataSet<DataType, CountData> {
  /**
   * Field ids here differ from CountData's: 4 and 5 are the local date-time strings and 6 is the
   * item batch, so CountDataSetCreator must follow this layout.
   */
  public static final Parcelable.Creator<CountDataSet> CREATOR = new CountDataSetCreator();

  private final List<CountData> data;

  private final DataType dataType;
  private final LocalDateTime endLocalDateTime;
  private final Instant endTime;
  private final LocalDateTime startLocalDateTime;
  private final Instant startTime;

  private CountDataSet(Builder builder) {
    dataType = builder.dataType;
    startTime = builder.timeSpec.getStartTime();
    endTime = builder.timeSpec.getEndTime();
    startLocalDateTime = builder.timeSpec.getStartLocalDateTime();
    endLocalDateTime = builder.timeSpec.getEndLocalDateTime();
    // Wraps the built list in an unmodifiable view so callers of getData cannot add or remove
    // items through it.
    data = Collections.unmodifiableList(builder.dataBuilder.build());
  }

  public CountDataSet(
      String dataType,
      Long startTime,
      Long endTime,
      String startLocalDateTime,
      String endLocalDateTime,
      BatchCursor dataBatch) {
    this.dataType = DataTypeHelper.dataTypeFromName(dataType);
    this.startTime = TimeConverters.toInstant(startTime);
    this.endTime = TimeConverters.toInstant(endTime);
    this.startLocalDateTime = TimeConverters.toLocalDateTime(startLocalDateTime);
    this.endLocalDateTime = TimeConverters.toLocalDateTime(endLocalDateTime);
    // Decodes every item with CountData.CREATOR, so each element is rebuilt through
    // CountDataCreator.
    this.data = ParcelableBatch.fromBatch(dataBatch, CountData.CREATOR);
  }

  /** Creates a builder for CountDataSet with the given datatype. */
  public static Builder builder(DataType dataType) {
    return new Builder(dataType);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (!(obj instanceof CountDataSet)) {
      return false;
    }

    CountDataSet that = (CountDataSet) obj;

    // The list comparison goes element by element in order and relies on CountData.equals, so two
    // sets holding the same items in a different order are unequal.
    return Objects.equals(this.startTime, that.startTime)
        && Objects.equals(this.endTime, that.endTime)
        && Objects.equals(this.dataType, that.dataType)
        && Objects.equals(this.startLocalDateTime, that.startLocalDateTime)
        && Objects.equals(this.endLocalDateTime, that.endLocalDateTime)
        && Objects.equals(this.data, that.data);
  }

  @Override
  public List<CountData> getData() {
    return data;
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
    return Objects.hash(dataType, startTime, endTime, startLocalDateTime, endLocalDateTime, data);
  }

  @Override
  public String toString() {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(CountDataSet.class.getSimpleName());
    stringBuilder.append(" ");
    stringBuilder.append(getStartTime() != null ? getStartTime() : getStartLocalDateTime());
    stringBuilder.append(" - ");
    stringBuilder.append(getEndTime() != null ? getEndTime() : getEndLocalDateTime());
    stringBuilder.append(" [");
    // Each item is followed by a comma and space, including the last, so two items print as "[a,
    // b, ]" and an empty set as "[]".
    data.forEach(d -> stringBuilder.append(d).append(", "));
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // Adds PARCELABLE_WRITE_RETURN_VALUE to the caller's flags; only the batch written at field 6
    // receives this combined value.
    int batchFlags = flags | Parcelable.PARCELABLE_WRITE_RETURN_VALUE;
    int objectEnd = SafeParcelWriter.beginObjectHeader(out);
    SafeParcelWriter.writeString(out, 1, dataType.getName(), false);
    SafeParcelWriter.writeLongObject(out, 2, startTime != null ? startTime.toEpochMilli() : null, false);
    SafeParcelWriter.writeLongObject(out, 3, endTime != null ? endTime.toEpochMilli() : null, false);
    SafeParcelWriter.writeString(
        out, 4, startLocalDateTime != null ? startLocalDateTime.toString() : null, false);
    SafeParcelWriter.writeString(
        out, 5, endLocalDateTime != null ? endLocalDateTime.toString() : null, false);
    SafeParcelWriter.writeParcelable(out, 6, ParcelableBatch.toBatch(data), batchFlags, false);
    SafeParcelWriter.finishObjectHeader(out, objectEnd);
  }

  /** Builder for {@link CountDataSet}. */
  public static final class Builder
      extends AbstractDataSetBuilder<Builder, CountData, CountDataSet, DataType> {

    @Override
    public CountDataSet getBuiltInstance() {
      return new CountDataSet(this);
    }

    public Builder getThis() {
      return this;
    }

    private Builder(DataType dataType) {
      super(dataType);
    }
  }
}
