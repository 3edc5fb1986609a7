package com.google.android.libraries.healthdata.data;

/** Finds a {@link DataType} by name among the sample, interval and series data types. */
public final class DataTypeHelper {
  private DataTypeHelper() {}

  /**
   * Returns the data type with the given name.
   *
   * @throws IllegalArgumentException if no sample, interval or series data type has that name
   */
  public static DataType dataTypeFromName(String name) {
    if (SampleDataTypes.containsName(name)) {
      return SampleDataTypes.fromName(name);
    }
    if (IntervalDataTypes.hasName(name)) {
      return IntervalDataTypes.fromName(name);
    }
    return SeriesDataTypes.fromName(name);
  }
}
