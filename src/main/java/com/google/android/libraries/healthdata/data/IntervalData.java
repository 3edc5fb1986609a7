package com.google.android.libraries.healthdata.data;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.collect.ImmutableMap;
import com.google.common.base.Preconditions;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Map;
import java.util.Objects;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * High-level representation of data user enters data over a time interval.
 *
 * <p>This is an immutable type.
 */
public final class IntervalData extends AbstractSafeParcelable
        implements RawData<IntervalDataType>,
        NumericValueHolder,
        StringValueHolder,
        EnumValueHolder {

    /** Builder for {@link IntervalData}. */
    public static final class Builder
            extends DataBuilder<Builder, IntervalData, IntervalDataType> {
        /**
         * Both stay null until set, and getBuiltInstance refuses to build without them.
         */
        private Instant startTime;
        private Instant endTime;

        public Builder(IntervalDataType dataType) {
            super(dataType);
        }

        public static Instant endTimeOf(Builder builder) {
            return builder.endTime;
        }

        public static Instant startTimeOf(Builder builder) {
            return builder.startTime;
        }

        public Builder getThis() {
            return this;
        }

        /**
         * Sets the end time.
         *
         * <p>It must be after the start time, otherwise building fails.
         * Sub-millisecond precision will be rounded off.
         */
        public Builder setEndTime(Instant endTime) {
            // Truncated to whole milliseconds because the parcel carries epoch millis, so a
            // parceled copy still equals the original. For example, 10:00:00.123456789 becomes
            // 10:00:00.123. A null argument throws here.
            this.endTime = endTime.truncatedTo(ChronoUnit.MILLIS);
            return getThis();
        }

        /**
         * Sets the start time.
         *
         * <p>It must be before the end time, otherwise building fails.
         * Sub-millisecond precision will be rounded off.
         */
        public Builder setStartTime(Instant startTime) {
            this.startTime = startTime.truncatedTo(ChronoUnit.MILLIS);
            return getThis();
        }

        /** Builds the interval data. */
        @Override
        public IntervalData getBuiltInstance() {
            // The null checks must come before isBefore, which would throw on null. The order is
            // strict, so equal times fail. After truncation, a start of .1234 and an end of .1239
            // seconds both become .123 and are rejected.
            Preconditions.checkArgument((this.startTime != null ? 1 : 0) != 0, "startTime must be set");
            Preconditions.checkArgument((this.endTime != null ? 1 : 0) != 0, "endTime must be set");
            Preconditions.checkArgument(
                    this.startTime.isBefore(this.endTime), "startTime must be earlier than endTime");
            return new IntervalData(this);
        }
    }

    /**
     * Returns a builder for an interval data.
     *
     * @param dataType type of the interval data
     * @return a new Interval Data builder object.
     */
    public static Builder builder(IntervalDataType dataType) {
        return new Builder(dataType);
    }

    private final IntervalDataType dataType;
    private final String uid;
    private final DataOrigin dataOrigin;
    private final Instant updateTime;
    private final Instant startTime;
    private final Instant endTime;
    /**
     * Null means no offset was set. getZoneOffset substitutes the device default, but this field
     * stays null.
     */
    private final ZoneOffset zoneOffset;
    private final ImmutableMap longValues;
    private final ImmutableMap doubleValues;
    private final ImmutableMap enumValues;
    private final ImmutableMap stringValues;

    public static final Parcelable.Creator<IntervalData> CREATOR = new IntervalDataCreator();

    /** Returns "name = value, " for a set field and an empty string otherwise. */
    private String describeField(com.google.android.libraries.healthdata.data.Field field) {
        // Fields absent from the matching map print nothing, so unset optional fields drop out of
        // toString.
        if (!isFieldSet(field)) {
            return "";
        }
        String out = field.getName() + " = ";
        if (field instanceof LongField) {
            out += longValues.get(field);
        } else if (field instanceof DoubleField) {
            out += doubleValues.get(field);
        } else if (field instanceof EnumField) {
            out += enumValues.get(field);
        } else if (field instanceof StringField) {
            out += stringValues.get(field);
        }
        return out + ", ";
    }

    public IntervalData(Builder builder) {
        this.dataType = builder.dataType;
        this.uid = builder.uid;
        this.dataOrigin = builder.dataOrigin;
        this.zoneOffset = builder.zoneOffset;
        this.updateTime = builder.updateTime;
        this.startTime = Builder.startTimeOf(builder);
        this.endTime = Builder.endTimeOf(builder);
        this.longValues = builder.fieldValueSetterHelper.getLongValues();
        this.doubleValues = builder.fieldValueSetterHelper.getDoubleValues();
        this.enumValues = builder.fieldValueSetterHelper.getEnumValues();
        this.stringValues = builder.fieldValueSetterHelper.getStringValues();
    }

    /**
     * Parcel-side constructor. A null zoneOffsetSeconds keeps the offset unset.
     * ZoneOffset.ofTotalSeconds throws DateTimeException outside plus or minus 64,800 seconds (18
     * hours). Each bundle is decoded against the type resolved from dataType.
     */
    public IntervalData(String dataType,
            String uid,
            DataOrigin dataOrigin,
            Integer zoneOffsetSeconds,
            long updateTimeEpochMillis,
            long startTimeEpochMillis,
            long endTimeEpochMillis,
            Bundle longValues,
            Bundle doubleValues,
            Bundle enumValues,
            Bundle stringValues) {
        this.dataType = IntervalDataTypes.fromName(dataType);
        this.uid = uid;
        this.dataOrigin = dataOrigin;
        this.zoneOffset = zoneOffsetSeconds == null
                ? null
                : ZoneOffset.ofTotalSeconds(zoneOffsetSeconds.intValue());
        this.updateTime = TimeConverters.toInstant(updateTimeEpochMillis);
        this.startTime = TimeConverters.toInstant(startTimeEpochMillis);
        this.endTime = TimeConverters.toInstant(endTimeEpochMillis);
        this.longValues = DataValueHelper.fromLongBundle(IntervalDataTypes.fromName(dataType), longValues);
        this.doubleValues =
                DataValueHelper.fromDoubleBundle(IntervalDataTypes.fromName(dataType), doubleValues);
        this.enumValues = DataValueHelper.fromEnumBundle(IntervalDataTypes.fromName(dataType), enumValues);
        this.stringValues =
                DataValueHelper.fromStringBundle(IntervalDataTypes.fromName(dataType), stringValues);
    }

    @Override
    public Double getDoubleValue() {
        Validations.validateSingleRequiredField(this.getDataType(), DoubleField.class);
        return DataValueHelper.getOnlyDouble(this.doubleValues);
    }

    @Override
    public String getEnumValue() {
        Validations.validateSingleRequiredField(this.getDataType(), EnumField.class);
        return DataValueHelper.getOnlyString(this.enumValues);
    }

    @Override
    public Long getLongValue() {
        Validations.validateSingleRequiredField(this.getDataType(), LongField.class);
        return DataValueHelper.getOnlyLong(this.longValues);
    }

    @Override
    public String getStringValue() {
        Validations.validateSingleRequiredField(this.getDataType(), StringField.class);
        return DataValueHelper.getOnlyString(this.stringValues);
    }

    @Override
    public IntervalDataType getDataType() {
        return this.dataType;
    }

    @Override
    public Double getDoubleValue(DoubleField field) {
        return DataValueHelper.getDoubleValue(this.doubleValues, field);
    }

    @Override
    public String getEnumValue(EnumField field) {
        return DataValueHelper.getEnumValue(this.enumValues, field);
    }

    @Override
    public Long getLongValue(LongField field) {
        return DataValueHelper.getLongValue(this.longValues, field);
    }

    @Override
    public String getStringValue(StringField field) {
        return DataValueHelper.getStringValue(this.stringValues, field);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IntervalData)) {
            return false;
        }
        IntervalData that = (IntervalData) o;
        // Every field takes part, including uid and updateTime, so the same measurement stored
        // twice under different UIDs is unequal. The raw zoneOffset is compared, so an unset
        // offset never equals an explicit one.
        return Objects.equals(this.updateTime, that.updateTime)
                && Objects.equals(this.startTime, that.startTime)
                && Objects.equals(this.endTime, that.endTime)
                && Objects.equals(this.dataType, that.dataType)
                && Objects.equals(this.uid, that.uid)
                && Objects.equals(this.dataOrigin, that.dataOrigin)
                && Objects.equals(this.zoneOffset, that.zoneOffset)
                && Objects.equals(this.longValues, that.longValues)
                && Objects.equals(this.doubleValues, that.doubleValues)
                && Objects.equals(this.enumValues, that.enumValues)
                && Objects.equals(this.stringValues, that.stringValues);
    }

    /** Returns the device related information, where the interval data originated from. */
    @Override
    public DataOrigin getDataOrigin() {
        return this.dataOrigin;
    }

    /**
     * Returns the double values map of the IntervalDataPoint.
     *
     * <p>The keys in the map are the supported double fields of the IntervalDataPointType and the
     * values are the corresponding value of that field.
     */
    @Override
    public Map<DoubleField, Double> getDoubleValues() {
        return this.doubleValues;
    }

    /** Returns the end date time in {@link LocalDateTime} format. */
    public LocalDateTime getEndLocalDateTime() {
        // With no offset set, the result depends on the device zone at the moment of the call.
        return this.getEndTime().atZone(this.getZoneOffset()).toLocalDateTime();
    }

    /** Returns the end time in {@link Instant} format. */
    public Instant getEndTime() {
        return this.endTime;
    }

    /** Returns the end date time in {@link ZonedDateTime} format. */
    public ZonedDateTime getEndZonedDateTime() {
        return this.getEndTime().atZone(this.getZoneOffset());
    }

    /**
     * Returns the enum values map of the IntervalDataPoint.
     *
     * <p>The keys in the map are the supported enum fields of the IntervalDataPointType and the
     * values are the corresponding value of that field.
     */
    @Override
    public Map<EnumField, String> getEnumValues() {
        return this.enumValues;
    }

    /**
     * Returns the long values map of the IntervalDataPoint.
     *
     * <p>The keys in the map are the supported long fields of the IntervalDataPointType and the
     * values are the corresponding value of that field.
     */
    @Override
    public Map<LongField, Long> getLongValues() {
        return this.longValues;
    }

    /** Returns the start date time in {@link LocalDateTime} format. */
    public LocalDateTime getStartLocalDateTime() {
        return this.getStartTime().atZone(this.getZoneOffset()).toLocalDateTime();
    }

    /** Returns the start time in {@link Instant} format. */
    public Instant getStartTime() {
        return this.startTime;
    }

    /** Returns the start date time in {@link ZonedDateTime} format. */
    public ZonedDateTime getStartZonedDateTime() {
        return this.getStartTime().atZone(this.getZoneOffset());
    }

    @Override
    public Map<StringField, String> getStringValues() {
        return this.stringValues;
    }

    /** Returns the unique identifier of this piece of data. */
    @Override
    public String getUid() {
        return this.uid;
    }

    /** Returns the time when this piece of data was last updated. */
    @Override
    public Instant getUpdateTime() {
        return this.updateTime;
    }


    /**
     * Returns the zone offset of the data point, or the system default offset at the current
     * instant if none is set.
     */
    @Override
    public ZoneOffset getZoneOffset() {
        // The fallback is the offset in effect now, not at this data's times. In a zone at +01:00
        // in winter and +02:00 in summer, winter data read in summer shows +02:00. Each call
        // recomputes it.
        return this.zoneOffset == null
                ? ZoneId.systemDefault().getRules().getOffset(Instant.now())
                : this.zoneOffset;
    }

    /** Returns whether a zone offset is set on the data point. */
    @SuppressLint("RestrictedApi")
    public boolean hasZoneOffset() {
        return this.zoneOffset != null;
    }

    @Override
    public int hashCode() {
        // Hashes the same eleven fields that equals compares, keeping the two consistent.
        return Objects.hash(
                this.dataType,
                this.uid,
                this.dataOrigin,
                this.updateTime,
                this.startTime,
                this.endTime,
                this.zoneOffset,
                this.longValues,
                this.doubleValues,
                this.enumValues,
                this.stringValues);
    }

    /** Returns {@code true} only if the field has a value set. */
    @Override
    public boolean isFieldSet(com.google.android.libraries.healthdata.data.Field field) {
        // Any field outside the four kinds reports false.
        if (field instanceof LongField) {
            return this.longValues.containsKey(field);
        }
        if (field instanceof DoubleField) {
            return this.doubleValues.containsKey(field);
        }
        if (field instanceof EnumField) {
            return this.enumValues.containsKey(field);
        }
        if (field instanceof StringField) {
            return this.stringValues.containsKey(field);
        }
        return false;
    }

    /** Creates a {@code Builder} holding the values of this interval data. */
    public Builder toBuilder() {
        // Setting the times again truncates nothing further, as they already hold whole
        // milliseconds.
        Builder builder = IntervalData.builder(getDataType());
        builder.setStartTime(getStartTime());
        builder.setEndTime(getEndTime());
        Builder valuesBuilder = builder.setDataOrigin(getDataOrigin())
                .putDoubleValues(getDoubleValues())
                .putLongValues(getLongValues())
                .putEnumValues(getEnumValues())
                .putStringValues(getStringValues());
        // The uid and offset are copied only when set, so an unset offset stays unset instead of
        // freezing the device default into the copy.
        if (this.uid != null) {
            valuesBuilder.setUid(getUid());
        }
        if (this.zoneOffset != null) {
            valuesBuilder.setZoneOffset(getZoneOffset());
        }
        return valuesBuilder;
    }

    @Override
    public String toString() {
        // Output looks like "NAME start - end offset (a = 1, b = 2)". With no offset set, the
        // device default is printed.
        StringBuilder s = new StringBuilder(this.dataType.getName());
        s.append(" ");
        s.append(this.getStartTime());
        s.append(" - ");
        s.append(this.getEndTime());
        s.append(" ");
        s.append(this.getZoneOffset());
        s.append(" (");
        DataType dataType = this.getDataType();
        // Required fields are listed first, then optional ones. Unset fields add nothing.
        dataType.getRequiredFields().stream().forEach(field -> s.append(describeField(field)));
        dataType.getOptionalFields().stream().forEach(field -> s.append(describeField(field)));

        // Drop the trailing ", " left by the last described field.
        s.delete(s.length() - 2, s.length());
        s.append(")");
        return s.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field ids 1 to 11 must match the cases in IntervalDataCreator. updateTime, startTime and
        // endTime must be non-null here, since each is written through toEpochMilli.
        int __header = SafeParcelWriter.beginObjectHeader((Parcel) dest);
        // The type travels by name and is resolved again through IntervalDataTypes.fromName on
        // read.
        SafeParcelWriter.writeString((Parcel) dest, (int) 1, this.dataType.getName(), false);
        SafeParcelWriter.writeString((Parcel) dest, (int) 2, this.getUid(), false);
        // The data origin gets the caller's flags unchanged.
        SafeParcelWriter.writeParcelable(
                (Parcel) dest, (int) 3, this.getDataOrigin(), (int) flags, false);
        SafeParcelWriter.writeLongObject((Parcel) dest, (int) 4, (long) this.updateTime.toEpochMilli(), false);
        SafeParcelWriter.writeLongObject((Parcel) dest, (int) 5, (long) this.startTime.toEpochMilli(), false);
        SafeParcelWriter.writeLongObject((Parcel) dest, (int) 6, (long) this.endTime.toEpochMilli(), false);
        SafeParcelWriter.writeBundle((Parcel) dest, (int) 7, (Bundle) DataValueHelper.toLongBundle(this.longValues), false);
        SafeParcelWriter.writeBundle((Parcel) dest, (int) 8, (Bundle) DataValueHelper.toDoubleBundle(this.doubleValues), false);
        SafeParcelWriter.writeBundle((Parcel) dest, (int) 9, (Bundle) DataValueHelper.toEnumBundle(this.enumValues), false);
        SafeParcelWriter.writeBundle((Parcel) dest, (int) 10, (Bundle) DataValueHelper.toStringBundle(this.stringValues), false);
        // The offset travels as total seconds, so +05:30 becomes 19800. An unset offset is passed
        // as a null Integer rather than 0, which would read back as UTC.
        ZoneOffset zoneOffset = this.zoneOffset;
        SafeParcelWriter.writeIntegerObject(
                (Parcel) dest, (int) 11, zoneOffset != null ? Integer.valueOf(zoneOffset.getTotalSeconds()) : null, false);
        SafeParcelWriter.finishObjectHeader((Parcel) dest, (int) __header);
    }

}
