package com.google.android.libraries.healthdata.data;

import java.util.Map;

/** Holds values of {@link EnumField}s. */
public interface EnumValueHolder {
  String getEnumValue();

  String getEnumValue(EnumField field);

  Map<EnumField, String> getEnumValues();
}
