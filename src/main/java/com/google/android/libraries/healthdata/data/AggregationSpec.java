package com.google.android.libraries.healthdata.data;

/** What to aggregate: a {@link DataType} and the origin of its data. */
public interface AggregationSpec<T extends DataType> {
  T getDataType();

  DataOrigin getDataOrigin();
}
