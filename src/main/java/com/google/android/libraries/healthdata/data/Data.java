package com.google.android.libraries.healthdata.data;

/** A data item of one {@link DataType}, as held by a {@link DataSet}. */
public interface Data<T extends DataType> {
  T getDataType();
}
