package com.google.android.libraries.healthdata.data;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/** Sample data representing a measurement at a single point in time. */
public final class SampleData extends AbstractSafeParcelable
    implements RawData<SampleDataType>,
        NumericValueHolder,
        StringValueHolder,
        EnumValueHolder {

  /**
   * Parcel reads go through SampleDataCreator, which must switch on the same field numbers that
   * writeToParcel writes.
   */
  public static final Parcelable.Creator<SampleData> CREATOR = new SampleDataCreator();

  /** The type of data stored in this data point. */
  private final SampleDataType dataType;

  /** An identifier for this individual data point. */
  private final String uid;

  /** An identifier of the series this sample belongs to. */
  private final String originSeriesUid;

  /** The origin of the data. */
  private final DataOrigin dataOrigin;

  /** The zone offset of the data, or null if it is not set. */
  private final ZoneOffset zoneOffset;

  /** The time when the data was last updated. */
  private final Instant updateTime;

  /** The time of the sample. */
  private final Instant time;

  /** Long values by field. */
  private final ImmutableMap longValues;

  /** Double values by field. */
  private final ImmutableMap doubleValues;

  /** Enum values by field. */
  private final ImmutableMap enumValues;

  /** String values by field. */
  private final ImmutableMap stringValues;

  /**
   * Takes the four value maps from the builder's helper. getBuiltInstance has already checked that
   * a time was set before calling here.
   */
  private SampleData(Builder builder) {
    this.dataType = builder.dataType;
    this.uid = builder.uid;
    this.originSeriesUid = builder.originSeriesUid;
    this.dataOrigin = builder.dataOrigin;
    this.zoneOffset = builder.zoneOffset;
    this.updateTime = builder.updateTime;
    this.time = builder.time;
    this.longValues = builder.fieldValueSetterHelper.getLongValues();
    this.doubleValues = builder.fieldValueSetterHelper.getDoubleValues();
    this.enumValues = builder.fieldValueSetterHelper.getEnumValues();
    this.stringValues = builder.fieldValueSetterHelper.getStringValues();
  }

  @Override
  public Double getDoubleValue() {
    Validations.validateSingleRequiredField(getDataType(), DoubleField.class);
    return DataValueHelper.getOnlyDouble(doubleValues);
  }

  @Override
  public String getEnumValue() {
    Validations.validateSingleRequiredField(getDataType(), EnumField.class);
    return DataValueHelper.getOnlyString(enumValues);
  }

  @Override
  public Long getLongValue() {
    Validations.validateSingleRequiredField(getDataType(), LongField.class);
    return DataValueHelper.getOnlyLong(longValues);
  }

  @Override
  public String getStringValue() {
    Validations.validateSingleRequiredField(getDataType(), StringField.class);
    return DataValueHelper.getOnlyString(stringValues);
  }

  @Override
  public SampleDataType getDataType() {
    return dataType;
  }

  @Override
  public Double getDoubleValue(DoubleField field) {
    return DataValueHelper.getDoubleValue(doubleValues, field);
  }

  @Override
  public String getEnumValue(EnumField field) {
    return DataValueHelper.getEnumValue(enumValues, field);
  }

  @Override
  public Long getLongValue(LongField field) {
    return DataValueHelper.getLongValue(longValues, field);
  }

  @Override
  public String getStringValue(StringField field) {
    return DataValueHelper.getStringValue(stringValues, field);
  }

  /** Creates an instance from the values read from a parcel. */
  public SampleData(
      String dataType,
      String uid,
      String originSeriesUid,
      DataOrigin dataOrigin,
      Integer zoneOffsetSeconds,
      long updateTimeMillis,
      long timeMillis,
      Bundle longValues,
      Bundle doubleValues,
      Bundle enumValues,
      Bundle stringValues) {
    this.dataType = SampleDataTypes.fromName(dataType);
    this.uid = uid;
    this.originSeriesUid = originSeriesUid;
    this.dataOrigin = dataOrigin;
    // A missing field 10 leaves the offset unset, so hasZoneOffset stays false after a parcel
    // round trip. ZoneOffset.ofTotalSeconds throws DateTimeException outside plus or minus 18
    // hours (64800 seconds).
    this.zoneOffset =
        zoneOffsetSeconds == null ? null : ZoneOffset.ofTotalSeconds(zoneOffsetSeconds);
    this.updateTime = TimeConverters.toInstant(updateTimeMillis);
    this.time = TimeConverters.toInstant(timeMillis);
    // Each value bundle is read against the data type named in field 1.
    this.longValues =
        DataValueHelper.fromLongBundle(SampleDataTypes.fromName(dataType), longValues);
    this.doubleValues =
        DataValueHelper.fromDoubleBundle(SampleDataTypes.fromName(dataType), doubleValues);
    this.enumValues =
        DataValueHelper.fromEnumBundle(SampleDataTypes.fromName(dataType), enumValues);
    this.stringValues =
        DataValueHelper.fromStringBundle(SampleDataTypes.fromName(dataType), stringValues);
  }

  /** Returns a {@link Builder} instance for the given data type. */
  public static Builder builder(SampleDataType dataType) {
    return new Builder(dataType);
  }

  /**
   * Returns "" for unset fields, so toString lists only set ones. A set field gives "name = value,
   * ", and toString strips the final separator.
   */
  private final String formatField(com.google.android.libraries.healthdata.data.Field field) {
    if (!isFieldSet(field)) {
      return "";
    }
    String entry = field.getName() + " = ";
    if (field instanceof LongField) {
      entry += longValues.get(field);
    } else if (field instanceof DoubleField) {
      entry += doubleValues.get(field);
    } else if (field instanceof EnumField) {
      entry += enumValues.get(field);
    } else if (field instanceof StringField) {
      entry += stringValues.get(field);
    }
    return entry + ", ";
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (other instanceof SampleData) {
      SampleData that = (SampleData) other;
      // Compares the stored zoneOffset rather than getZoneOffset(). An unset offset therefore
      // never equals one set explicitly to the system offset.
      return Objects.equals(this.updateTime, that.updateTime)
          && Objects.equals(this.time, that.time)
          && Objects.equals(this.dataType, that.dataType)
          && Objects.equals(this.uid, that.uid)
          && Objects.equals(this.originSeriesUid, that.originSeriesUid)
          && Objects.equals(this.dataOrigin, that.dataOrigin)
          && Objects.equals(this.zoneOffset, that.zoneOffset)
          && Objects.equals(this.longValues, that.longValues)
          && Objects.equals(this.doubleValues, that.doubleValues)
          && Objects.equals(this.enumValues, that.enumValues)
          && Objects.equals(this.stringValues, that.stringValues);
    }
    return false;
  }

  /** Returns the origin of the data. */
  @Override
  public DataOrigin getDataOrigin() {
    return dataOrigin;
  }

  /**
   * Returns {@link Map} of doubles representing the recorded measurements for this {@link
   * SampleData}. The values are all doubles.
   */
  @Override
  public Map<DoubleField, Double> getDoubleValues() {
    return doubleValues;
  }

  /**
   * Returns {@link Map} of enum values representing the recorded measurements for this {@link
   * SampleData}.
   */
  @Override
  public Map<EnumField, String> getEnumValues() {
    return enumValues;
  }

  /**
   * Gets the {@link LocalDateTime} in {@link #zoneOffset}. If {@link #zoneOffset} is not set, use
   * system default.
   *
   * @throws java.time.DateTimeException if data isn't representable in Datetime.
   */
  public LocalDateTime getLocalDateTime() {
    // With no stored offset, this uses the system offset in effect now, not the one at getTime().
    // The result can differ across devices and across daylight-saving changes.
    return getTime().atZone(getZoneOffset()).toLocalDateTime();
  }

  /**
   * Returns {@link Map} of longs representing the recorded measurements for this {@link SampleData}.
   * The values are all longs.
   */
  @Override
  public Map<LongField, Long> getLongValues() {
    return longValues;
  }

  /** Returns the identifier of the series this sample belongs to. */
  public String getOriginSeriesUid() {
    return originSeriesUid;
  }

  /**
   * Returns {@link Map} of strings representing the recorded measurements for this {@link
   * SampleData}. The values are all strings.
   */
  @Override
  public Map<StringField, String> getStringValues() {
    return stringValues;
  }

  /** Returns the time when the measurement was taken. */
  public Instant getTime() {
    return time;
  }

  /** Returns the identifier for this data point. */
  @Override
  public String getUid() {
    return uid;
  }

  /** Returns the time when the data was last updated. */
  @Override
  public Instant getUpdateTime() {
    return updateTime;
  }

  /**
   * Returns the zone offset of the data, or the current offset of the system default zone if none
   * is set.
   *
   * @throws java.time.DateTimeException if the zoneOffset is not set and cannot be inferred from
   *     {@link ZoneId#systemDefault()}.
   */
  @Override
  public ZoneOffset getZoneOffset() {
    // The fallback is looked up for Instant.now() on every call, so it is not stable over time.
    return (zoneOffset != null)
        ? zoneOffset
        : ZoneId.systemDefault().getRules().getOffset(Instant.now());
  }

  /**
   * Gets the {@link ZonedDateTime} representing when the measurement was taken, using the
   * {@link #zoneOffset}. If {@code zoneOffset} is not set, use system default.
   *
   * @throws java.time.DateTimeException if {@code zoneOffset} is not set and cannot be inferred
   *     from {@link ZoneId#systemDefault()}.
   */
  public ZonedDateTime getZonedDateTime() {
    return getTime().atZone(getZoneOffset());
  }

  /** Returns whether the ZoneOffset is set. */
  @SuppressLint("RestrictedApi")
  public boolean hasZoneOffset() {
    return zoneOffset != null;
  }

  @Override
  public int hashCode() {
    // originSeriesUid is not hashed. Equal objects still hash alike, because equals compares every
    // field hashed here.
    return Arrays.hashCode(
        new Object[] {
          dataType,
          uid,
          dataOrigin,
          zoneOffset,
          updateTime,
          time,
          longValues,
          doubleValues,
          enumValues,
          stringValues
        });
  }

  /**
   * Returns {@code true} if the value for a given {@code Field} has been set in this {@link
   * SampleData}, {@code false} otherwise.
   */
  @Override
  public boolean isFieldSet(com.google.android.libraries.healthdata.data.Field field) {
    if (field instanceof LongField) {
      return longValues.containsKey(field);
    } else if (field instanceof DoubleField) {
      return doubleValues.containsKey(field);
    } else if (field instanceof EnumField) {
      return enumValues.containsKey(field);
    } else if (field instanceof StringField) {
      return stringValues.containsKey(field);
    }
    return false;
  }

  /** Creates a {@link SampleData.Builder} from a {@link SampleData} to be used for editing. */
  public SampleData.Builder toBuilder() {
    // setTime truncates to milliseconds, which leaves an already stored time unchanged.
    Builder builder = SampleData.builder(getDataType());
    builder.setTime(getTime());

    builder
        .setDataOrigin(getDataOrigin())
        .putDoubleValues(getDoubleValues())
        .putLongValues(getLongValues())
        .putEnumValues(getEnumValues())
        .putStringValues(getStringValues());

    // A null uid or originSeriesUid is skipped. setOriginSeriesUid checks its argument and accepts
    // only a first assignment.
    if (this.uid != null) {
      builder.setUid(getUid());
    }

    if (this.originSeriesUid != null) {
      builder.setOriginSeriesUid(getOriginSeriesUid());
    }

    // Copying only a stored offset keeps an unset offset unset, instead of fixing the current
    // system offset into the copy.
    if (this.zoneOffset != null) {
      builder.setZoneOffset(getZoneOffset());
    }

    return builder;
  }

  /**
   * Returns the human readable string representation of a {@code SampleData} object of the form:
   * dataTypeName time zoneOffset (field1 = value1, field2 = value2, ...)
   *
   * <p>dataTypeName is the name of {@link DataType} of {@link SampleData} instance. This string
   * only includes fields of {@link SampleData} that are set, required fields first, followed by the
   * optional fields.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder(dataType.getName());

    builder.append(" ");

    builder.append(getTime());

    builder.append(" ");

    // With no stored offset this prints the current system offset, so the text can change between
    // calls.
    builder.append(getZoneOffset());

    builder.append(" (");

    DataType dataType = getDataType();

    dataType.getRequiredFields().stream().forEach(field -> builder.append(formatField(field)));
    dataType.getOptionalFields().stream().forEach(field -> builder.append(formatField(field)));

    // Remove trailing ", ".
    int toDelete = 2;
    // If no field is set, the last two characters are " (" instead. The output then ends in the
    // offset followed by ")", e.g. "... +01:00)".
    builder.delete(builder.length() - toDelete, builder.length());

    return builder.append(")").toString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Field numbers here are the cases SampleDataCreator switches on, and a new field needs a new
    // number. Field 10 is written as null when no offset is stored, and times go out as epoch
    // milliseconds.
    int start = SafeParcelWriter.beginObjectHeader(dest);

    // Field Number 1
    SafeParcelWriter.writeString(dest, 1, dataType.getName(), false);

    // Field Number 2
    SafeParcelWriter.writeString(dest, 2, getUid(), false);

    // Field Number 3
    SafeParcelWriter.writeParcelable(dest, 3, getDataOrigin(), flags, false);

    // Field Number 4
    SafeParcelWriter.writeLongObject(dest, 4, updateTime.toEpochMilli(), false);

    // Field Number 5
    SafeParcelWriter.writeLongObject(dest, 5, time.toEpochMilli(), false);

    // Field Number 6
    SafeParcelWriter.writeBundle(dest, 6, DataValueHelper.toLongBundle(longValues), false);

    // Field Number 7
    SafeParcelWriter.writeBundle(dest, 7, DataValueHelper.toDoubleBundle(doubleValues), false);

    // Field Number 8
    SafeParcelWriter.writeBundle(dest, 8, DataValueHelper.toEnumBundle(enumValues), false);

    // Field Number 9
    SafeParcelWriter.writeBundle(dest, 9, DataValueHelper.toStringBundle(stringValues), false);

    // Field Number 10
    SafeParcelWriter.writeIntegerObject(dest, 10,
        zoneOffset != null ? Integer.valueOf(zoneOffset.getTotalSeconds()) : null, false);

    // Field Number 11
    SafeParcelWriter.writeString(dest, 11, getOriginSeriesUid(), false);

    SafeParcelWriter.finishObjectHeader(dest, start);
  }

  /** Builder for {@code SampleData}. */
  public static final class Builder
      extends DataBuilder<Builder, SampleData, SampleDataType> {
    private String originSeriesUid;

    private Instant time;

    private Builder(SampleDataType dataType) {
      super(dataType);
    }

    public Builder getThis() {
      return this;
    }

    /** Sets an identifier that describes the series this sample belongs to. */
    public Builder setOriginSeriesUid(String uid) {
      // This check passes only while no origin series UID has been set, so the value can be
      // assigned once per builder.
      Preconditions.checkState(this.originSeriesUid == null, "Origin series UID is read only");
      Preconditions.checkArgument(!Strings.isNullOrEmpty(uid),
          "Origin series UID cannot be null or empty");
      this.originSeriesUid = uid;
      return this;
    }

    /**
     * Sets the timestamp when the data originated. This method truncates any seconds fractions to
     * milliseconds before an instant is stored.
     */
    public Builder setTime(Instant time) {
      // Truncating matches the epoch-millisecond value written to the parcel, so a parceled copy
      // still equals the original. For example, 10:00:00.123456789Z is stored as 10:00:00.123Z. A
      // null argument throws NullPointerException.
      this.time = time.truncatedTo(ChronoUnit.MILLIS);
      return this;
    }

    /** Builds the {@link SampleData} instance from the added data. */
    @Override
    public SampleData getBuiltInstance() {
      // Only time is checked here, and the check passes only after setTime has been called.
      Preconditions.checkState(time != null, "time must be set");

      return new SampleData(this);
    }
  }
}
