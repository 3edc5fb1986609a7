/*
 * Holds one immutable set of cumulative data: a data type, a time span given as Instants, as
 * LocalDateTimes or both, and a list of CumulativeData. The Builder constructor copies the
 * builder's time spec and built list. The string/Long constructor rebuilds a set from the raw
 * field values that CumulativeDataSetCreator reads out of a parcel. writeToParcel writes the same
 * six values under field numbers 1 to 6, which the creator matches by number, so the writer and
 * the creator must change together.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.libraries.healthdata.internal.BatchCursor;
import com.google.android.libraries.healthdata.internal.ParcelableBatch;

import java.time.Instant;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * A {@link DataSet} representing a collection of {@link CumulativeData}.
 */
public final class CumulativeDataSet extends AbstractSafeParcelable implements DataSet<CumulativeDataType,
    CumulativeData> {

  public static final Parcelable.Creator<CumulativeDataSet> CREATOR =
      new CumulativeDataSetCreator();

  /**
   * writeToParcel and toString both allow each of these four time fields to be null.
   */
  private final LocalDateTime endLocalDateTime;
  private final LocalDateTime startLocalDateTime;
  private final Instant startTime;
  private final Instant endTime;
  private final List<CumulativeData> data;
  private final CumulativeDataType dataType;

  public CumulativeDataSet(Builder builder) {
    dataType = builder.dataType;
    startTime = builder.timeSpec.getStartTime();
    endTime = builder.timeSpec.getEndTime();
    startLocalDateTime = builder.timeSpec.getStartLocalDateTime();
    endLocalDateTime = builder.timeSpec.getEndLocalDateTime();
    // The list is wrapped read-only, so callers of getData cannot add or remove elements.
    data = Collections.unmodifiableList(builder.dataBuilder.build());
  }

  @Override
  public CumulativeDataType getDataType() {
    return dataType;
  }

  /**
   * Called by CumulativeDataSetCreator. Any argument is null when its field was absent from the
   * parcel.
   */
  public CumulativeDataSet(
      String dataTypeName,
      Long startTime,
      Long endTime,
      String startLocalDateTime,
      String endLocalDateTime,
      BatchCursor batchCursor) {
    // The cast throws ClassCastException if the name resolves to a type that is not a
    // CumulativeDataType.
    this.dataType = (CumulativeDataType) DataTypeHelper.dataTypeFromName(dataTypeName);
    this.startTime = TimeConverters.toInstant(startTime);
    this.endTime = TimeConverters.toInstant(endTime);
    this.startLocalDateTime = TimeConverters.toLocalDateTime(startLocalDateTime);
    this.endLocalDateTime = TimeConverters.toLocalDateTime(endLocalDateTime);
    // Decodes each list element from the batch using CumulativeData.CREATOR.
    this.data = ParcelableBatch.fromBatch(batchCursor, CumulativeData.CREATOR);
  }

  public static Builder builder(CumulativeDataType dataType) {
    return new Builder(dataType);
  }

  /** A builder for {@link CumulativeDataSet} */
  public static final class Builder extends
      AbstractDataSetBuilder<Builder, CumulativeData, CumulativeDataSet, CumulativeDataType> {

    public Builder(CumulativeDataType dataType) {
      super(dataType);
    }

    @Override
    public CumulativeDataSet getBuiltInstance() {
      return new CumulativeDataSet(this);
    }

    public Builder getThis() {
      return this;
    }
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof CumulativeDataSet)) {
      return false;
    }
    CumulativeDataSet that = (CumulativeDataSet) obj;
    // Compares the same six fields that hashCode hashes, so equal sets also hash equally, and null
    // fields compare safely.
    return Objects.equals(startTime, that.startTime)
        && Objects.equals(endTime, that.endTime)
        && Objects.equals(dataType, that.dataType)
        && Objects.equals(startLocalDateTime, that.startLocalDateTime)
        && Objects.equals(endLocalDateTime, that.endLocalDateTime)
        && Objects.equals(data, that.data);
  }

  @Override
  public List<CumulativeData> getData() {
    return data;
  }

  @Override
  public LocalDateTime getEndLocalDateTime() {
    return endLocalDateTime;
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
  public Instant getStartTime() {
    return startTime;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(
        new Object[]{dataType, startTime, endTime, startLocalDateTime, endLocalDateTime, data});
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(CumulativeDataSet.class.getSimpleName());
    builder.append(" ");
    // Prints the Instant when it is set and otherwise falls back to the local date-time, so a set
    // built only from local times still shows its span.
    builder.append(getStartTime() != null ? getStartTime() : getStartLocalDateTime());
    builder.append(" - ");
    builder.append(getEndTime() != null ? getEndTime() : getEndLocalDateTime());
    builder.append(" [");
    // Every element, including the last, is followed by ", ".
    data.stream().forEach(data -> builder.append((data)).append(", "));
    builder.append("]");
    return builder.toString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The added flag is passed on to the nested batch write in field 6.
    flags |= PARCELABLE_WRITE_RETURN_VALUE;
    int start = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeString(dest, 1, dataType.getName(), false);
    // Instants travel as epoch milliseconds and LocalDateTimes travel as their toString text. The
    // creator turns them back through TimeConverters. A null value with writeNull false leaves the
    // field out, so the reader keeps its null default.
    SafeParcelWriter.writeLongObject(dest, 2, startTime != null ? startTime.toEpochMilli() : null, false);
    SafeParcelWriter.writeLongObject(dest, 3, endTime != null ? endTime.toEpochMilli() : null, false);
    SafeParcelWriter.writeString(dest, 4, startLocalDateTime != null ? startLocalDateTime.toString() : null, false);
    SafeParcelWriter.writeString(dest, 5, endLocalDateTime != null ? endLocalDateTime.toString() : null, false);
    SafeParcelWriter.writeParcelable(dest, 6, ParcelableBatch.toBatch(this.data), flags, false);
    // Back-fills the object's size into the header, which the reader uses to know where the object
    // ends.
    SafeParcelWriter.finishObjectHeader(dest, start);
  }
}
