package com.google.android.libraries.healthdata.data;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

/**
 * Base numeric field for a {@link DataType}. All fields are either optional or required.
 *
 * @param <T> Field Type
 */
class NumericField<T extends Number> implements Field {

  private final String name;
  private final boolean required;
  private final boolean readOnly;
  private final Number minValue;
  private final Number maxValue;

  /**
   * Base Numeric Field.
   *
   * @param name field name.
   * @param isRequired flags if this field is required by the {@link DataType} subclass.
   * @param isReadOnly flags if this field is read-only.
   * @param minValue field min value allowed.
   * @param maxValue field max value allowed.
   */
  public NumericField(
      String name,
      boolean isRequired,
      boolean isReadOnly,
      Number minValue,
      Number maxValue) {
    // Only the name is validated. If min is above max, no value passes the range checks.
    Preconditions.checkArgument(!Strings.isNullOrEmpty(name), "Field name can not be null or empty");
    this.name = name;
    this.required = isRequired;
    this.minValue = minValue;
    this.maxValue = maxValue;
    this.readOnly = isReadOnly;
  }

  public T getMaxValue() {
    // The cast is not checked because T is erased. A mismatch shows up at the caller's cast, as in
    // Validations.
    return (T) maxValue;
  }

  public T getMinValue() {
    return (T) minValue;
  }

  @Override
  public String getName() {
    return this.name;
  }

  @Override
  public boolean isReadOnly() {
    return this.readOnly;
  }

  @Override
  public boolean isRequired() {
    return this.required;
  }

  @Override
  public String toString() {
    // A required, writable LongField named bpm prints as "Required LongField bpm".
    StringBuilder builder = new StringBuilder();
    if (this.readOnly) {
      builder.append("Read only ");
    }

    builder.append(required ? "Required " : "Optional ");
    builder.append(getClass().getSimpleName()).append(" ").append(name);

    return builder.toString();
  }
}
