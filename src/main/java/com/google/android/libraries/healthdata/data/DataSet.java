package com.google.android.libraries.healthdata.data;

import java.time.Instant;
import java.time.LocalDateTime;
import java.util.List;

/** Data items of one {@link DataType} over a span of time. */
public interface DataSet<T extends DataType, D extends Data<T>> {
  T getDataType();

  List<D> getData();

  Instant getStartTime();

  Instant getEndTime();

  LocalDateTime getStartLocalDateTime();

  LocalDateTime getEndLocalDateTime();
}
