/*
 * Declares read access to a data item's long and double values, one field at a time or as maps
 * keyed by field, alongside the item's data type.
 */
package com.google.android.libraries.healthdata.data;

import java.util.Map;

/** Holds values of {@link LongField}s and {@link DoubleField}s. */
public interface NumericValueHolder {
  DataType getDataType();

  Double getDoubleValue();

  Double getDoubleValue(DoubleField field);

  Long getLongValue();

  Long getLongValue(LongField field);

  Map<DoubleField, Double> getDoubleValues();

  Map<LongField, Long> getLongValues();

  boolean isFieldSet(Field field);
}
