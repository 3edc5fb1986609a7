/*
 * Shared base for builders that hold either an Instant pair or a LocalDateTime pair. Each setter
 * refuses its kind while any value of the other kind is set. build checks the order of whichever
 * pair is complete, then hands off to the subclass's getBuiltInstance. Subclasses return
 * themselves from getThis, so chained setters keep their concrete type.
 */
package com.google.android.libraries.healthdata.data;

import com.google.common.base.Preconditions;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

/** Base class for time spec builders. */
public abstract class AbstractTimeSpecBuilder<B extends AbstractTimeSpecBuilder<B, T>, T> {
  protected LocalDateTime startLocalDateTime;
  protected LocalDateTime endLocalDateTime;
  protected Instant startTime;
  protected Instant endTime;

  public abstract B getThis();

  public abstract T getBuiltInstance();

  /**
   * Only a complete pair is order-checked. A lone start or end, or no times at all, passes
   * straight to getBuiltInstance. Equal start and end fail because isBefore is strict.
   */
  public T build() {
    if (startTime != null && endTime != null) {
      Preconditions.checkArgument(startTime.isBefore(endTime), "startTime must be earlier than endTime");
    } else if (startLocalDateTime != null && endLocalDateTime != null) {
      Preconditions.checkArgument(
          startLocalDateTime.isBefore(endLocalDateTime),
          "startLocalDateTime must be earlier than endLocalDateTime");
    }
    return getBuiltInstance();
  }

  public boolean isInstantTimePairSet() {
    return startTime != null && endTime != null;
  }

  public boolean isLocalDateTimePairSet() {
    return startLocalDateTime != null && endLocalDateTime != null;
  }

  public void checkInstantNotSet(String message) {
    Preconditions.checkArgument(startTime == null && endTime == null, message);
  }

  public void checkLocalDateTimeNotSet(String message) {
    Preconditions.checkArgument(startLocalDateTime == null && endLocalDateTime == null, message);
  }

  public B setEndLocalDateTime(LocalDateTime endLocalDateTime) {
    checkInstantNotSet("Can't set endLocalDateTime while startTime/endTime is in place.");
    this.endLocalDateTime = endLocalDateTime;
    return getThis();
  }

  public B setStartLocalDateTime(LocalDateTime startLocalDateTime) {
    checkInstantNotSet("Can't set startLocalDateTime while startTime/endTime is in place.");
    this.startLocalDateTime = startLocalDateTime;
    return getThis();
  }

  /**
   * Truncation happens here, before build compares the times. So two instants that differ only
   * below the millisecond, e.g. .123456 s and .123999 s, both become .123 s and then fail the
   * earlier-than check. A null argument throws NullPointerException at truncatedTo.
   */
  public B setStartTime(Instant startTime) {
    checkLocalDateTimeNotSet(
        "Can't set startTime while startLocalDateTime/endLocalDateTime is in place.");
    // Truncate time to millis.
    this.startTime = startTime.truncatedTo(ChronoUnit.MILLIS);
    return getThis();
  }

  public B setEndTime(Instant endTime) {
    checkLocalDateTimeNotSet(
        "Can't set endTime while startLocalDateTime/endLocalDateTime is in place.");
    // Truncate time to millis.
    this.endTime = endTime.truncatedTo(ChronoUnit.MILLIS);
    return getThis();
  }
}
