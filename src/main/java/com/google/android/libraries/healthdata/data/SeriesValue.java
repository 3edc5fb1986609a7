/*
 * Holds one timestamped reading of a series data type, made of long and double values keyed by
 * field. The Builder collects values in a FieldValueStore that checks them against the data type,
 * and build requires a time and the required fields before the constructor copies the store's
 * maps. In a Parcel, DataValueHelper stores the values as two Bundles, along with the time in
 * epoch millis and the type name. SeriesValueCreator passes those back to the Bundle constructor,
 * which converts them to maps for the resolved type.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.collect.ImmutableMap;
import com.google.common.base.Preconditions;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class SeriesValue
        extends AbstractSafeParcelable
        implements NumericValueHolder {
    public static final Parcelable.Creator<SeriesValue> CREATOR = new SeriesValueCreator();
    private final ImmutableMap doubleValues;
    private final ImmutableMap longValues;
    private final SeriesDataType dataType;
    private final Instant time;

    /**
     * Each of the three fromName calls throws IllegalArgumentException if the name is unknown. The
     * Bundles are converted using the fields of the resolved type.
     */
    public SeriesValue(Bundle longBundle, Bundle doubleBundle, long timeMillis, String dataTypeName) {
        this.longValues = DataValueHelper.fromLongBundle(SeriesDataTypes.fromName(dataTypeName), longBundle);
        this.doubleValues = DataValueHelper.fromDoubleBundle(SeriesDataTypes.fromName(dataTypeName), doubleBundle);
        this.time = TimeConverters.toInstant(Long.valueOf(timeMillis));
        this.dataType = SeriesDataTypes.fromName(dataTypeName);
    }

    /**
     * build checks the time and the required fields before it calls this, so the builder's state
     * is complete here.
     */
    public SeriesValue(SeriesValue.Builder builder) {
        this.longValues = SeriesValue.Builder.valuesOf(builder).getLongValues();
        this.doubleValues = SeriesValue.Builder.valuesOf(builder).getDoubleValues();
        this.time = SeriesValue.Builder.timeOf(builder);
        this.dataType = SeriesValue.Builder.dataTypeOf(builder);
    }

    public static SeriesValue.Builder builder(SeriesDataType seriesDataType) {
        return new SeriesValue.Builder(seriesDataType);
    }

    @Override
    public boolean equals(Object obj) {
        // Compares the two value maps and the time, the same three fields that hashCode uses.
        if (this == obj)
            return true;

        if (!(obj instanceof SeriesValue))
            return false;

        SeriesValue other = (SeriesValue) obj;

        return Objects.equals(this.longValues, other.longValues) &&
                Objects.equals(this.doubleValues, other.doubleValues) &&
                Objects.equals(this.time, other.time);
    }

    /**
     * Runs the data type through Validations for the single double field before taking the lone
     * entry of the double map.
     */
    @Override
    public Double getDoubleValue() {
        Validations.validateSingleRequiredField(this.dataType, DoubleField.class);
        return DataValueHelper.getOnlyDouble(this.doubleValues);
    }

    @Override
    public Double getDoubleValue(DoubleField field) {
        return DataValueHelper.getDoubleValue(this.doubleValues, field);
    }

    @Override
    public Map<DoubleField, Double> getDoubleValues() {
        return this.doubleValues;
    }

    /**
     * Mirrors getDoubleValue for the long map.
     */
    @Override
    public Long getLongValue() {
        Validations.validateSingleRequiredField(this.dataType, LongField.class);
        return DataValueHelper.getOnlyLong(this.longValues);
    }

    @Override
    public Long getLongValue(LongField field) {
        return DataValueHelper.getLongValue(this.longValues, field);
    }

    @Override
    public Map<LongField, Long> getLongValues() {
        return this.longValues;
    }

    @Override
    public SeriesDataType getDataType() {
        return this.dataType;
    }

    public Instant getTime() {
        return this.time;
    }

    public final long getTimeMillis() {
        // Exact, because setTime already truncated the time to milliseconds.
        return this.time.toEpochMilli();
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.longValues, this.doubleValues, this.time});
    }

    @Override
    public boolean isFieldSet(com.google.android.libraries.healthdata.data.Field field) {
        // Chooses the map by the field's subtype; a field of any other kind is never reported as
        // set.
        if ((field instanceof LongField)) {
            return this.longValues.containsKey((LongField) field);
        } else if ((field instanceof DoubleField)) {
            return this.doubleValues.containsKey((DoubleField) field);
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        // For example, a formatted "V(x=1)" becomes "V(x=1, at " followed by the time and ")".
        StringBuilder str = new StringBuilder(DataValueHelper.formatValues(this));
        // replace the closing parenthesis so the time can be appended inside it
        return str.deleteCharAt(str.length() - 1).append(", at ").append(this.getTime()).append(")").toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // Bundles are the parcel form of the two maps, and the creator converts them back using
        // the type name in field 4.
        SafeParcelWriter.writeBundle(parcel, 1, DataValueHelper.toLongBundle(this.longValues), false);
        SafeParcelWriter.writeBundle(parcel, 2, DataValueHelper.toDoubleBundle(this.doubleValues), false);
        // Only epoch millis are written, which loses nothing since the time is kept at millisecond
        // precision.
        SafeParcelWriter.writeLongObject(parcel, 3, this.getTimeMillis(), false);
        SafeParcelWriter.writeString(parcel, 4, this.dataType.getName(), false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }

    /**
     * Collects values and a time for one series data type. FieldValueStore checks each value
     * against that type as it is set.
     */
    public static final class Builder {
        private final SeriesDataType dataType;
        private final FieldValueStore values = new FieldValueStore();
        private Instant time;

        public Builder(SeriesDataType dataType) {
            this.dataType = dataType;
        }

        public static FieldValueStore valuesOf(Builder builder) {
            return builder.values;
        }

        public static SeriesDataType dataTypeOf(Builder builder) {
            return builder.dataType;
        }

        public static Instant timeOf(Builder builder) {
            return builder.time;
        }

        /**
         * Throws IllegalStateException if no time was set, then lets the store reject a value that
         * is missing required fields.
         */
        public SeriesValue build() {
            Preconditions.checkState(this.time != null, "time must be set");
            this.values.checkRequiredFieldsSet(this.dataType);
            return new SeriesValue(this);
        }

        /**
         * The single-value setters use the one double or long field of the type, and the store
         * checks the type.
         */
        public Builder setDoubleValue(double value) {
            this.values.setSingleDoubleValue(this.dataType, value);
            return this;
        }

        public Builder setDoubleValue(DoubleField field, double value) {
            this.values.setDoubleValue(this.dataType, field, value);
            return this;
        }

        public Builder setLongValue(long value) {
            this.values.setSingleLongValue(this.dataType, value);
            return this;
        }

        public Builder setLongValue(LongField field, long value) {
            this.values.setLongValue(this.dataType, field, value);
            return this;
        }

        /**
         * Truncates to milliseconds so that a value equals its parcel round trip; 1.0000005 s is
         * stored as 1.000 s. A null time throws NullPointerException here.
         */
        public Builder setTime(Instant time) {
            this.time = time.truncatedTo(ChronoUnit.MILLIS);
            return this;
        }
    }
}
