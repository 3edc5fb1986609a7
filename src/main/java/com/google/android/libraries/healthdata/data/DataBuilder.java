package com.google.android.libraries.healthdata.data;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.Map;

/**
 * Base {@link RawData} builder that defines the most common methods to be used for {@code
 * RawData}'s builders.
 *
 * @param <B> builder implementation.
 * @param <T> supported data type.
 * @param <D> object type
 */
abstract class DataBuilder<B extends DataBuilder<B, D, T>,
        D extends RawData<T>,
        T extends DataType> {

    /**
     * Fixed at construction; every field setter checks its field against this type.
     */
    protected final T dataType;
    /**
     * Holds all field values for the object being built; the put methods write to it without
     * validation.
     */
    protected final FieldValueStore fieldValueSetterHelper;

    protected String uid;
    /**
     * Stays DataOrigin.all() unless setDataOrigin is called.
     */
    protected DataOrigin dataOrigin = DataOrigin.all();
    protected ZoneOffset zoneOffset;
    /**
     * Stays Instant.EPOCH when setUpdateTime is never called.
     */
    protected Instant updateTime = Instant.EPOCH;

    /**
     * Creates a {@link DataBuilder}.
     *
     * @param dataType the data type of the object
     */
    public DataBuilder(T dataType) {
        this.fieldValueSetterHelper = new FieldValueStore();
        this.dataType = dataType;
    }

    /**
     * Sets the value of the data type's single required {@link DoubleField}.
     */
    public B setDoubleValue(double value) {
        // Throws IllegalStateException unless the type has exactly one required field, a
        // DoubleField, and no optional fields.
        fieldValueSetterHelper.setSingleDoubleValue(dataType, value);
        return getThis();
    }

    /**
     * Sets the value of the data type's single required {@link EnumField}.
     */
    public B setEnumValue(String value) {
        fieldValueSetterHelper.setSingleEnumValue(dataType, value);
        return getThis();
    }

    /**
     * Sets the value of the data type's single required {@link LongField}.
     */
    public B setLongValue(long value) {
        fieldValueSetterHelper.setSingleLongValue(dataType, value);
        return getThis();
    }

    /**
     * Sets the value of the data type's single required {@link StringField}.
     */
    public B setStringValue(String value) {
        fieldValueSetterHelper.setSingleStringValue(dataType, value);
        return getThis();
    }

    /**
     * Sets a {@link DoubleField}.
     *
     * @throws IllegalArgumentException if the field doesn't belong to the data type or if the value
     * is outside the field allowed range
     */
    public B setDoubleValue(DoubleField field, double value) {
        fieldValueSetterHelper.setDoubleValue(dataType, field, value);
        return getThis();
    }

    /**
     * Sets a {@link EnumField}.
     *
     * @throws IllegalArgumentException if the field doesn't belong to the data type or if the value
     * is outside of the field allowed values
     */
    public B setEnumValue(EnumField field, String value) {
        fieldValueSetterHelper.setEnumValue(dataType, field, value);
        return getThis();
    }

    /**
     * Sets a {@link LongField}.
     *
     * @throws IllegalArgumentException if the field doesn't belong to the data type or if the value
     * is outside the field allowed range
     */
    public B setLongValue(LongField field, long value) {
        fieldValueSetterHelper.setLongValue(dataType, field, value);
        return getThis();
    }

    /**
     * Sets a {@link StringField}.
     *
     * @throws IllegalArgumentException if the field doesn't belong to the data type
     */
    public B setStringValue(StringField field, String value) {
        fieldValueSetterHelper.setStringValue(dataType, field, value);
        return getThis();
    }

    /**
     * Sets DataOrigin for the data object.
     */
    public B setDataOrigin(DataOrigin origin) {
        this.dataOrigin = origin;
        return getThis();
    }

    /**
     * Sets a {@link DoubleField} without checking its range or read-only flag.
     */
    public B setDoubleValueUnchecked(DoubleField field, double value) {
        // Still rejects a field that does not belong to dataType.
        fieldValueSetterHelper.setDoubleValueUnchecked(dataType, field, value);
        return getThis();
    }

    /**
     * Sets a {@link EnumField} without checking its allowed values or read-only flag.
     */
    public B setEnumValueUnchecked(EnumField field, String value) {
        fieldValueSetterHelper.setEnumValueUnchecked(dataType, field, value);
        return getThis();
    }

    /**
     * Sets a {@link LongField} without checking its range or read-only flag.
     */
    public B setLongValueUnchecked(LongField field, long value) {
        fieldValueSetterHelper.setLongValueUnchecked(dataType, field, value);
        return getThis();
    }

    /**
     * Sets a {@link StringField} without checking its read-only flag.
     */
    public B setStringValueUnchecked(StringField field, String value) {
        fieldValueSetterHelper.setStringValueUnchecked(dataType, field, value);
        return getThis();
    }

    /**
     * Sets the UID for this data accessor object. Setting this operation will make the object
     * read-only.
     */
    public B setUid(String uid) {
        // The UID can be set only once. A second call throws, even with the same value, and the
        // state check runs before the empty check.
        Preconditions.checkState(this.uid == null, "UID is read-only");
        Preconditions.checkArgument(!Strings.isNullOrEmpty(uid), "UID cannot be null or empty");
        this.uid = uid;
        return getThis();
    }

    /**
     * Sets the last update time associated with data object, truncated to milliseconds.
     */
    public B setUpdateTime(Instant updateTime) {
        // For example, 10:00:00.123456789Z is stored as 10:00:00.123Z. A null argument throws
        // NullPointerException here.
        this.updateTime = updateTime.truncatedTo(ChronoUnit.MILLIS);
        return getThis();
    }

    /**
     * Sets the {@link ZoneOffset} for this data accessor object. Setting this operation will make
     * the object read only.
     */
    public B setZoneOffset(ZoneOffset zoneOffset) {
        // Can be set only once. The read-only check comes first, so a second call fails as
        // read-only even when passed null.
        Preconditions.checkState(this.zoneOffset == null, "ZoneOffset is read-only");
        Preconditions.checkArgument(zoneOffset != null, "ZoneOffset cannot be null");
        this.zoneOffset = zoneOffset;
        return getThis();
    }

    /**
     * Builds the associated {@link RawData} subclass after checking that every required field of
     * the data type is set.
     */
    public D build() {
        for (Field field : dataType.getRequiredFields()) {
            // Optional fields may stay unset. Values added through the put methods count as set,
            // because hasValue only looks for the key.
            Preconditions.checkState(
                    fieldValueSetterHelper.hasValue(field), "Required Field %s must be set", field.getName());
        }
        return getBuiltInstance();
    }

    /**
     * Gets the subclass builder instance.
     */
    public abstract B getThis();

    /**
     * Gets a built instance of the corresponding RawData subclass.
     */
    public abstract D getBuiltInstance();

    /**
     * Adds all given double values without validating them.
     */
    public final B putDoubleValues(Map values) {
        // Keys and values go straight into the store, with no data type, range or read-only check.
        fieldValueSetterHelper.putAllDoubleValues(values);
        return getThis();
    }

    /**
     * Adds all given enum values without validating them.
     */
    public final B putEnumValues(Map values) {
        fieldValueSetterHelper.putAllEnumValues(values);
        return getThis();
    }

    /**
     * Adds all given long values without validating them.
     */
    public final B putLongValues(Map values) {
        fieldValueSetterHelper.putAllLongValues(values);
        return getThis();
    }

    /**
     * Adds all given string values without validating them.
     */
    public final B putStringValues(Map values) {
        fieldValueSetterHelper.putAllStringValues(values);
        return getThis();
    }
}
