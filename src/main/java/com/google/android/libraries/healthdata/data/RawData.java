package com.google.android.libraries.healthdata.data;

import java.time.Instant;
import java.time.ZoneOffset;

/** Data as it was recorded: sample, interval or series data. */
public interface RawData<T extends DataType> extends Data<T> {
  String getUid();

  DataOrigin getDataOrigin();

  Instant getUpdateTime();

  ZoneOffset getZoneOffset();
}
