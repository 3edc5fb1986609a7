package com.google.android.libraries.healthdata.data;

import com.google.common.collect.ImmutableMap;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.Iterables;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds field values and validates that:
 *
 * <ul>
 *   <li>field is part of the data type
 *   <li>field is not read-only
 *   <li>field value is within the field range
 * </ul>
 */
final class FieldValueStore {
  /**
   * Raw maps keyed by Field, one per value kind. hasValue picks the map by the field's class.
   */
  private final Map longValues = new HashMap<>();
  private final Map doubleValues = new HashMap<>();
  private final Map enumValues = new HashMap<>();
  private final Map stringValues = new HashMap<>();

  /** Returns a map with all the longValues */
  public final ImmutableMap getLongValues() {
    return ImmutableMap.copyOf(longValues);
  }

  /** Returns a map with all the doubleValues */
  public final ImmutableMap getDoubleValues() {
    return ImmutableMap.copyOf(doubleValues);
  }

  /** Returns a map with all the enumValues */
  public final ImmutableMap getEnumValues() {
    return ImmutableMap.copyOf(enumValues);
  }

  /** Returns a map with all the stringValues */
  public final ImmutableMap getStringValues() {
    return ImmutableMap.copyOf(stringValues);
  }

  public final void putAllLongValues(Map longValues) {
    // Entries overwrite earlier values for the same key. Nothing is validated.
    this.longValues.putAll(longValues);
  }

  public final void putAllDoubleValues(Map doubleValues) {
    this.doubleValues.putAll(doubleValues);
  }

  public final void putAllEnumValues(Map enumValues) {
    this.enumValues.putAll(enumValues);
  }

  public final void putAllStringValues(Map stringValues) {
    this.stringValues.putAll(stringValues);
  }

  /**
   * Validates that all numeric required fields of the data type are set.
   *
   * @param dataType The Required fields are declared in the {@link DataType}.
   */
  public final void checkRequiredFieldsSet(DataType dataType) {
    Set<Field> requiredFields = dataType.getRequiredFields();
    // Unlike DataBuilder.build, this checks only required fields that are NumericField instances
    // and skips the rest.
    for (Field field : requiredFields) {
      if (field instanceof NumericField) {
        Preconditions.checkState(hasValue(field), "Required Field %s must be set", field.getName());
      }
    }
  }

  private static Field getSingleRequiredField(DataType dataType, Class requiredType) {
    int requiredFieldsCount = dataType.getRequiredFields().size();
    int optionalFieldsCount = dataType.getOptionalFields().size();

    // A type with 1 required and 2 optional fields fails here, before the field's class is even
    // looked at.
    if (requiredFieldsCount != 1 || optionalFieldsCount != 0) {
      throw new IllegalStateException(
          Strings.lenientFormat(
              "Expected single required Field %s, but has %s required Fields "
                  + "and %s optional Fields",
              requiredType.getSimpleName(), requiredFieldsCount, optionalFieldsCount));
    }

    Field requiredField = Iterables.getOnlyElement(dataType.getRequiredFields());

    // Exact class equality, so a subclass of requiredType is rejected.
    Preconditions.checkState(
        requiredField.getClass().equals(requiredType),
        "The only required Field is not %s, but %s",
        requiredType.getSimpleName(),
        requiredField.getClass().getSimpleName());
    // Cannot fail, since the class was just matched.
    return (Field) requiredType.cast(requiredField);
  }

  private static void checkAllowedValue(EnumField field, String value) {
    Preconditions.checkArgument(
        field.getAllowedValues().contains(value),
        "Invalid value: must be one of supported values: %s, but is %s",
        field.getAllowedValues(),
        value);
  }

  /**
   * Sets the single required Double Field.
   *
   * @throws IllegalStateException if the data type does not contain a single required DoubleField.
   * @throws IllegalArgumentException if value is not within the DoubleField min and max allowed
   * values.
   */
  public final void setSingleDoubleValue(DataType dataType, double value) {
    // Order: shape, then read-only, then range. The value is stored only after all checks pass, so
    // a failed call leaves any earlier value in place.
    DoubleField field = (DoubleField) getSingleRequiredField(dataType, DoubleField.class);
    Preconditions.checkArgument(!field.isReadOnly(), "Field %s is read-only", field);
    Validations.checkDoubleRange(field, value);

    // Overwrites any earlier value for this field.
    doubleValues.put(field, value);
  }

  /**
   * Sets the associated field value.
   *
   * @throws IllegalArgumentException if the field is not part of the {@link DataType}, is
   * read-only, or value is not within the allowed field value range.
   */
  public final void setDoubleValue(DataType dataType, DoubleField field, double value) {
    // Membership comes first, so a foreign field fails as invalid before its read-only flag or
    // range is checked.
    Preconditions.checkArgument(dataType.getAllFields().contains(field), "Invalid field: %s", field);
    Preconditions.checkArgument(!field.isReadOnly(), "Field %s is read-only", field);
    Validations.checkDoubleRange(field, value);

    doubleValues.put(field, value);
  }

  /**
   * Sets the single required Double Field without checking its range or read-only flag.
   *
   * @throws IllegalStateException if the data type does not contain a single required DoubleField.
   */
  public final void setSingleDoubleValueUnchecked(DataType dataType, double value) {
    // Skips range and read-only checks, but still requires the single required DoubleField shape.
    DoubleField field = (DoubleField) getSingleRequiredField(dataType, DoubleField.class);
    doubleValues.put(field, value);
  }

  /**
   * Sets the associated field value without checking its range or read-only flag.
   *
   * @throws IllegalArgumentException if the field is not part of the {@link DataType}.
   */
  public final void setDoubleValueUnchecked(DataType dataType, DoubleField field, double value) {
    // The only check is membership. Out-of-range values and read-only fields are stored as given.
    Preconditions.checkArgument(dataType.getAllFields().contains(field), "Invalid field: %s", field);
    doubleValues.put(field, value);
  }

  /**
   * Sets the single required Enum Field value.
   *
   * @throws IllegalStateException if the data type does not contain a single required EnumField
   * @throws IllegalArgumentException if the value is not one of the allowed field values.
   */
  public final void setSingleEnumValue(DataType dataType, String value) {
    // Same order as the double setter: shape, then read-only, then allowed values.
    EnumField field = (EnumField) getSingleRequiredField(dataType, EnumField.class);
    Preconditions.checkArgument(!field.isReadOnly(), "Field %s is read-only", field);
    checkAllowedValue(field, value);

    enumValues.put(field, value);
  }

  /**
   * Sets the associated Enum Field value.
   *
   * @throws IllegalArgumentException if the field is not part of the {@link DataType}, is
   * read-only, or if the value is not one of the allowed field values.
   */
  public final void setEnumValue(DataType dataType, EnumField field, String value) {
    Preconditions.checkArgument(dataType.getAllFields().contains(field), "Invalid field: %s", field);
    Preconditions.checkArgument(!field.isReadOnly(), "Field %s is read-only", field);
    checkAllowedValue(field, value);

    enumValues.put(field, value);
  }

  /**
   * Sets the associated Enum Field value without checking its allowed values or read-only flag.
   *
   * @throws IllegalArgumentException if the field is not part of the {@link DataType}.
   */
  public final void setEnumValueUnchecked(DataType dataType, EnumField field, String value) {
    Preconditions.checkArgument(dataType.getAllFields().contains(field), "Invalid field: %s", field);
    enumValues.put(field, value);
  }

  /**
   * Sets the single required Long Field value.
   *
   * @throws IllegalStateException if the data type does not contain a single required LongField
   * @throws IllegalArgumentException if the value is not within the allowed field value range.
   */
  public final void setSingleLongValue(DataType dataType, long value) {
    // Same order as the double setter: shape, then read-only, then range.
    LongField field = (LongField) getSingleRequiredField(dataType, LongField.class);
    Preconditions.checkArgument(!field.isReadOnly(), "Field %s is read-only", field);
    Validations.checkLongRange(field, value);

    longValues.put(field, value);
  }

  /**
   * Sets the associated Long Field value.
   *
   * @throws IllegalArgumentException if the field is not part of the {@link DataType}, is
   * read-only, or if the value is not within the allowed field value range.
   */
  public final void setLongValue(DataType dataType, LongField field, long value) {
    Preconditions.checkArgument(dataType.getAllFields().contains(field), "Invalid field: %s", field);
    Preconditions.checkArgument(!field.isReadOnly(), "Field %s is read-only", field);
    Validations.checkLongRange(field, value);

    longValues.put(field, value);
  }

  /**
   * Sets the single required Long Field value without checking its range or read-only flag.
   *
   * @throws IllegalStateException if the data type does not contain a single required LongField.
   */
  public final void setSingleLongValueUnchecked(DataType dataType, long value) {
    // Skips range and read-only checks, but still requires the single required LongField shape.
    LongField field = (LongField) getSingleRequiredField(dataType, LongField.class);
    longValues.put(field, value);
  }

  /**
   * Sets the associated Long Field value without checking its range or read-only flag.
   *
   * @throws IllegalArgumentException if the field is not part of the {@link DataType}.
   */
  public final void setLongValueUnchecked(DataType dataType, LongField field, long value) {
    Preconditions.checkArgument(dataType.getAllFields().contains(field), "Invalid field: %s", field);
    longValues.put(field, value);
  }

  /** Sets the single required String Field, rejecting a read-only field. */
  public final void setSingleStringValue(DataType dataType, String value) {
    StringField field = (StringField) getSingleRequiredField(dataType, StringField.class);
    Preconditions.checkArgument(!field.isReadOnly(), "Field %s is read-only", field);

    // A null value is stored under the field's key, so hasValue reports the field as set.
    stringValues.put(field, value);
  }

  /** Sets the associated StringField value, rejecting a read-only field. */
  public final void setStringValue(DataType dataType, StringField field, String value) {
    Preconditions.checkArgument(dataType.getAllFields().contains(field), "Invalid field: %s", field);
    Preconditions.checkArgument(!field.isReadOnly(), "Field %s is read-only", field);

    stringValues.put(field, value);
  }

  /** Sets the associated String Field value, only checking that the field belongs to the data type. */
  public final void setStringValueUnchecked(DataType dataType, StringField field, String value) {
    Preconditions.checkArgument(dataType.getAllFields().contains(field), "Invalid field: %s", field);
    // A null value is stored, and the field then counts as set.
    stringValues.put(field, value);
  }

  public final boolean hasValue(Field field) {
    // Only these four field classes are tracked. Any other field reports false, so a required
    // field of another kind always fails DataBuilder.build.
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

  public FieldValueStore() {}
}
