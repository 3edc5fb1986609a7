package com.google.android.libraries.healthdata.data;

/** A named value slot of a {@link DataType}. */
public interface Field {
  String getName();

  boolean isRequired();

  boolean isReadOnly();
}
