/*
 * Gives string values by field, one at a time or all together as a map keyed by StringField.
 */
package com.google.android.libraries.healthdata.data;

import java.util.Map;

/** Holds values of {@link StringField}s. */
public interface StringValueHolder {
  String getStringValue();

  String getStringValue(StringField field);

  Map<StringField, String> getStringValues();
}
