/*
 * Holds a list of SampleData points of one SampleDataType, together with the range they cover and
 * an optional page token. Instances come either from the nested Builder, whose time spec supplies
 * the range as instants and as local date-times, or from the parcel constructor that
 * SampleDataSetCreator calls. writeToParcel and that creator must agree on field numbers 1 to 7.
 * The data list travels as a ParcelableBatch and is read back through SampleData.CREATOR. All
 * fields are final, and equals and hashCode both use all seven of them.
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

/** A set of {@link SampleData} objects. */
public final class SampleDataSet extends AbstractSafeParcelable
    implements DataSet<SampleDataType, SampleData> {

  public static final Parcelable.Creator<SampleDataSet> CREATOR = new SampleDataSetCreator();

  /** The type of data stored in this data set. */
  private final SampleDataType dataType;

  /** Start time of the set, may be null. */
  private final Instant startTime;

  /** End time of the set, may be null. */
  private final Instant endTime;

  /**
   * Start of the range as a local date-time, null when not set; toString shows it when startTime
   * is null.
   */
  private final LocalDateTime startLocalDateTime;

  private final LocalDateTime endLocalDateTime;

  /** A token representing the page of results. */
  private final String pageToken;

  /** The data points of this set, all of the same {@link SampleDataType}. */
  private final List<SampleData> data;

  /**
   * The builder's list is wrapped read-only, so callers of getData cannot change it through this
   * set.
   */
  private SampleDataSet(Builder builder) {
    this.dataType = builder.dataType;
    this.startTime = builder.timeSpec.getStartTime();
    this.endTime = builder.timeSpec.getEndTime();
    this.startLocalDateTime = builder.timeSpec.getStartLocalDateTime();
    this.endLocalDateTime = builder.timeSpec.getEndLocalDateTime();
    this.pageToken = builder.pageToken;
    this.data = Collections.unmodifiableList(builder.dataBuilder.build());
  }

  @Override
  public SampleDataType getDataType() {
    return dataType;
  }

  /** Creates an instance from the values read from a parcel. */
  public SampleDataSet(
      String dataType,
      Long startTimeNanos,
      Long endTimeNanos,
      String startLocalDateTime,
      String endLocalDateTime,
      String pageToken,
      BatchCursor dataCursor) {
    this.dataType = SampleDataTypes.fromName(dataType);
    // Both times arrive as epoch milliseconds or null, the values that writeToParcel puts in
    // fields 2 and 3.
    this.startTime = TimeConverters.toInstant(startTimeNanos);
    this.endTime = TimeConverters.toInstant(endTimeNanos);
    // Local date-times arrive as their toString text from fields 6 and 7, or as null.
    this.startLocalDateTime = TimeConverters.toLocalDateTime(startLocalDateTime);
    this.endLocalDateTime = TimeConverters.toLocalDateTime(endLocalDateTime);
    this.pageToken = pageToken;
    // Each point is re-created from the batch with SampleData.CREATOR, the counterpart of
    // ParcelableBatch.toBatch in writeToParcel.
    this.data = ParcelableBatch.fromBatch(dataCursor, SampleData.CREATOR);
  }

  /** Returns a {@link Builder} instance for the given {@link SampleDataType}. */
  public static Builder builder(SampleDataType type) {
    return new Builder(type);
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof SampleDataSet)) {
      return false;
    }
    SampleDataSet that = (SampleDataSet) other;
    return Objects.equals(this.startTime, that.startTime)
        && Objects.equals(this.endTime, that.endTime)
        && Objects.equals(this.dataType, that.dataType)
        && Objects.equals(this.startLocalDateTime, that.startLocalDateTime)
        && Objects.equals(this.endLocalDateTime, that.endLocalDateTime)
        && Objects.equals(this.pageToken, that.pageToken)
        && Objects.equals(this.data, that.data);
  }

  /** The {@link List} of data points included in the {@link SampleDataSet} object. */
  @Override
  public List<SampleData> getData() {
    return data;
  }

  @Override
  public LocalDateTime getEndLocalDateTime() {
    return this.endLocalDateTime;
  }

  @Override
  public Instant getEndTime() {
    return this.endTime;
  }

  public String getPageToken() {
    return this.pageToken;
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
    // Hashes the same seven fields that equals compares, so equal sets get equal hashes.
    return Arrays.hashCode(
        new Object[] {
          dataType, startTime, endTime, startLocalDateTime, endLocalDateTime, pageToken, data
        });
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("SampleDataSet");
    builder.append(" ");
    // Prefers the instant bound and falls back to the local one; when both are null it prints
    // "null".
    builder.append(getStartTime() != null ? getStartTime() : getStartLocalDateTime());
    builder.append(" - ");
    builder.append(getEndTime() != null ? getEndTime() : getEndLocalDateTime());
    builder.append(" [");
    // Every entry is printed with SampleData.toString and followed by ", "; an empty list gives
    // "[]".
    data.stream().forEach(entry -> builder.append(entry).append(", "));
    return builder.append("]").toString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The added flag reaches only field 5, where the batch is written with these flags.
    flags |= Parcelable.PARCELABLE_WRITE_RETURN_VALUE;
    // Field numbers written here must match the cases in SampleDataSetCreator; null times and null
    // local date-times are written as null values.
    int start = SafeParcelWriter.beginObjectHeader(dest);

    // Field Number 1
    SafeParcelWriter.writeString(dest, 1, dataType.getName(), false);

    // Field Number 2
    SafeParcelWriter.writeLongObject(
        dest, 2, startTime != null ? Long.valueOf(startTime.toEpochMilli()) : null, false);

    // Field Number 3
    SafeParcelWriter.writeLongObject(
        dest, 3, endTime != null ? Long.valueOf(endTime.toEpochMilli()) : null, false);

    // Field Number 4
    SafeParcelWriter.writeString(dest, 4, getPageToken(), false);

    // Field Number 5
    SafeParcelWriter.writeParcelable(dest, 5, ParcelableBatch.toBatch(data), flags, false);

    // Field Number 6
    SafeParcelWriter.writeString(dest, 6,
        startLocalDateTime != null ? startLocalDateTime.toString() : null, false);

    // Field Number 7
    SafeParcelWriter.writeString(dest, 7,
        endLocalDateTime != null ? endLocalDateTime.toString() : null, false);

    // Records the payload size reserved by beginObjectHeader, which the reader's
    // validateObjectHeader uses to find the end.
    SafeParcelWriter.finishObjectHeader(dest, start);
  }

  /** A builder for {@link SampleDataSet}. */
  public static final class Builder
      extends AbstractDataSetBuilder<Builder, SampleData, SampleDataSet, SampleDataType> {
    /**
     * Optional token passed through to the built set; it stays null unless setPageToken is called.
     */
    private String pageToken;

    private Builder(SampleDataType dataType) {
      super(dataType);
    }

    @Override
    public SampleDataSet getBuiltInstance() {
      return new SampleDataSet(this);
    }

    public Builder getThis() {
      return this;
    }

    /**
     * Accepts any value, including null, and a later call replaces an earlier one.
     */
    public Builder setPageToken(String pageToken) {
      this.pageToken = pageToken;
      return this;
    }
  }
}
