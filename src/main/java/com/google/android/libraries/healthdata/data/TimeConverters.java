package com.google.android.libraries.healthdata.data;

import java.time.Instant;
import java.time.LocalDateTime;

/**
 * Helper methods to convert stored date and time values to the Java types represented in the API.
 */
final class TimeConverters {

  /** Returns the LocalDateTime for a Date object stored as a string. */
  public static LocalDateTime toLocalDateTime(String time) {
    // null passes through as null instead of failing to parse.
    if (time == null) {
      return null;
    }
    // Expects ISO-8601 local date-time text with no offset. Anything else throws
    // DateTimeParseException.
    return LocalDateTime.parse(time);
  }

  /** Returns the Instant for a timestamp in millis. */
  public static Instant toInstant(Long timeMillis) {
    if (timeMillis == null) {
      return null;
    }
    // Millis since the epoch, so 1500 becomes 1.5 seconds after 1970-01-01T00:00Z.
    return Instant.ofEpochMilli(timeMillis);
  }
}
