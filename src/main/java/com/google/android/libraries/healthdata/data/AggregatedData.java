package com.google.android.libraries.healthdata.data;

import java.time.Instant;
import java.time.LocalDateTime;

/** Data aggregated over a span of time. */
public interface AggregatedData<T extends DataType> extends Data<T> {
  Instant getStartTime();

  Instant getEndTime();

  LocalDateTime getStartLocalDateTime();

  LocalDateTime getEndLocalDateTime();
}
