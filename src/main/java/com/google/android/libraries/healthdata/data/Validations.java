/*
 * Static precondition checks on data types and field values; each one throws on failure instead of
 * returning a result.
 */
package com.google.android.libraries.healthdata.data;

import com.google.common.base.Preconditions;
import com.google.common.collect.Iterables;

/** Utility methods to validate data object values. */
final class Validations {

  public static void validateSingleRequiredField(DataType dataType, Class expectedType) {
    // The order of the || tests matters: getOnlyElement runs only after the size and optional
    // checks pass. getClass().equals also rejects subclasses of expectedType, and any failure
    // throws IllegalStateException.
    boolean invalidDataType =
        dataType.getRequiredFields().size() != 1
            || !dataType.getOptionalFields().isEmpty()
            || !Iterables.getOnlyElement(dataType.getRequiredFields())
                .getClass()
                .equals(expectedType);

    Preconditions.checkState(
        !invalidDataType,
        "Expected DataType with single required %s, but found %s",
        expectedType.getSimpleName(),
        dataType);
  }

  public static void checkDoubleRange(DoubleField field, double value) {
    double minVal = (Double) field.getMinValue();
    // Both bounds are inclusive, so for a 0.0 to 100.0 field, 100.0 passes and 100.1 throws
    // IllegalArgumentException. NaN fails both comparisons and is rejected.
    Preconditions.checkArgument(
        value >= minVal && value <= (Double) field.getMaxValue(),
        "Invalid value: must be within range [%s, %s], but is %s",
        field.getMinValue(),
        field.getMaxValue(),
        value);
  }

  public static void checkLongRange(LongField field, long value) {
    long minVal = (Long) field.getMinValue();
    // The same inclusive range check, applied to long values.
    Preconditions.checkArgument(
        value >= minVal && value <= (Long) field.getMaxValue(),
        "Invalid value: must be within range [%s, %s], but is %s",
        field.getMinValue(),
        field.getMaxValue(),
        value);
  }
}
