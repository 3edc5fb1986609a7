package com.google.android.libraries.healthdata.data;

import com.google.common.base.Preconditions;

/**
 * Field specification representing a field that takes 64 bit integer field values.
 */
public final class LongField extends NumericField<Long> {

    /** Types of fields that are represented by a long. */
    public @interface Type {
        /** beats/min units. */
        String BEATS_PER_MIN = "beats/min";

        /** A dimensionless count. */
        String COUNT = "count";

        /** Milliseconds units. */
        String MILLISECONDS = "ms";

        String DATE_YEAR = "year";

        String DATE_MONTH = "month";

        String DATE_DAY = "day";
    }

    /**
     * One of the Type unit strings. It is used only for getType and toString.
     */
    @Type private final String type;

    /**
     * Constructs a writable {@link LongField} whose value can range in all possible signed long
     * values.
     *
     * @param name the field identifier
     * @param type the type of the field
     * @param required whether a value for the field is required when inserting data
     */
    public LongField(String name, @Type String type, boolean required) {
        this(name, type, required, /* readOnly= */ false);
    }

    /**
     * Constructs a writable {@link LongField} whose value ranges from {@code minValue} up to
     * {@code maxValue}.
     *
     * @param name the field identifier
     * @param type the type of the field
     * @param required whether a value for the field is required when inserting data
     * @param minValue the lowest acceptable value of the field
     * @param maxValue the highest acceptable value of the field
     */
    public LongField(
            String name, @Type String type, boolean required, long minValue, long maxValue) {
        // The minValue argument is used as the lower bound.
        this(name, type, required, /* readOnly= */ false, minValue, maxValue);
    }

    /**
     * Constructs a {@link LongField} whose value can range in all possible signed long values.
     *
     * @param name the field identifier
     * @param type the type of the field
     * @param required whether a value for the field is required when inserting data
     * @param readOnly whether the field should be writable
     */
    public LongField(String name, @Type String type, boolean required, boolean readOnly) {
        // The range spans every signed long value.
        this(name, type, required, readOnly, Long.MIN_VALUE, Long.MAX_VALUE);
    }

    /**
     * Constructs a {@link LongField} whose value can range within provided boundaries.
     *
     * @param name the field identifier
     * @param type the type of the field
     * @param required whether a value for the field is required when inserting data
     * @param readOnly whether the field should be writable
     * @param minValue the lowest acceptable value of the field
     * @param maxValue the highest acceptable value of the field
     */
    public LongField(
            String name,
            @Type String type,
            boolean required,
            boolean readOnly,
            long minValue,
            long maxValue) {
        // Java requires super to run first, so the range check below runs only after the parent
        // has been given the bounds.
        super(name, required, readOnly, minValue, maxValue);
        // The bounds must be strictly ordered, so a one-value range such as 5 to 5 fails.
        Preconditions.checkArgument(minValue < maxValue, "minValue must be less than maxValue");
        this.type = type;
    }

    @Type
    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        // Appends the unit, for example " (count)".
        return super.toString() + " (" + type + ")";
    }
}
