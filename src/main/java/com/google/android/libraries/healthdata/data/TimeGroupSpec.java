/*
 * Describes how a time range is split into groups: the range is a start/end instant pair or a
 * start/end local date-time pair, and the group length is a standard duration or a zoned duration
 * (optionally with a zone), scaled by a multiplier. The Builder enforces which combinations may
 * coexist. Each setter rejects a conflicting value as soon as it is called, and getBuiltInstance
 * checks that a complete range has a compatible duration. The built object is immutable and
 * round-trips through a SafeParcel: writeToParcel emits fields 1 to 8 and TimeGroupSpecCreator
 * feeds them back into the second constructor.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Preconditions;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Objects;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class TimeGroupSpec extends AbstractSafeParcelable {
  public static final Parcelable.Creator<TimeGroupSpec> CREATOR = new TimeGroupSpecCreator();
  private final Instant startTime;
  private final Instant endTime;
  private final LocalDateTime startLocalDateTime;
  private final LocalDateTime endLocalDateTime;
  /**
   * Number of duration units per group. The builder keeps it at 1 or more (default 1), but the
   * parcel constructor stores whatever was read, including 0 when field 5 is absent.
   */
  private final int durationMultiplier;
  /**
   * 0 means unset; through the builder, at most one of standardDuration and zonedDuration is
   * non-zero, since each setter refuses when the other is already set.
   */
  @StandardDuration private final int standardDuration;
  @ZonedDuration private final int zonedDuration;
  /**
   * Only set together with a zoned duration by the two-argument setter; the builder refuses a zone
   * once a local date-time is set, and the reverse.
   */
  private final ZoneId zoneId;

  /**
   * Copies builder state as is; the combination rules were already checked in
   * Builder.getBuiltInstance, the only caller shown.
   */
  private TimeGroupSpec(Builder builder) {
    startTime = builder.startTime;
    endTime = builder.endTime;
    startLocalDateTime = builder.startLocalDateTime;
    endLocalDateTime = builder.endLocalDateTime;
    durationMultiplier = builder.durationMultiplier;
    standardDuration = builder.standardDuration;
    zonedDuration = builder.zonedDuration;
    zoneId = builder.zoneId;
  }

  /** Creates an instance from the values read out of a parcel. */
  public TimeGroupSpec(
      Long startTime,
      Long endTime,
      String startLocalDateTime,
      String endLocalDateTime,
      int durationMultiplier,
      @StandardDuration int standardDuration,
      @ZonedDuration int zonedDuration,
      String zoneId) {
    // Values arrive boxed or as text and may be null when a field was absent from the parcel; none
    // of the builder's combination rules are re-checked here.
    this.startTime = TimeConverters.toInstant(startTime);
    this.endTime = TimeConverters.toInstant(endTime);
    this.startLocalDateTime = TimeConverters.toLocalDateTime(startLocalDateTime);
    this.endLocalDateTime = TimeConverters.toLocalDateTime(endLocalDateTime);
    this.durationMultiplier = durationMultiplier;
    this.standardDuration = standardDuration;
    this.zonedDuration = zonedDuration;
    // A null zone string stays null; otherwise ZoneId.of parses it and throws DateTimeException on
    // a malformed or unknown id.
    this.zoneId = zoneId != null ? ZoneId.of(zoneId) : null;
  }

  /** Returns a builder for the class. */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else if (!(obj instanceof TimeGroupSpec)) {
      return false;
    } else {
      TimeGroupSpec other = (TimeGroupSpec) obj;
      // Compares all eight fields; hashCode hashes the same eight, so equal specs hash alike.
      return Objects.equals(startTime, other.startTime)
          && Objects.equals(endTime, other.endTime)
          && Objects.equals(startLocalDateTime, other.startLocalDateTime)
          && Objects.equals(endLocalDateTime, other.endLocalDateTime)
          && durationMultiplier == other.durationMultiplier
          && zonedDuration == other.zonedDuration
          && standardDuration == other.standardDuration
          && Objects.equals(zoneId, other.zoneId);
    }
  }

  public int getDurationMultiplier() {
    return durationMultiplier;
  }

  public LocalDateTime getEndLocalDateTime() {
    return endLocalDateTime;
  }

  public Instant getEndTime() {
    return endTime;
  }

  /**
   * Default is 0 (undefined). Only one of [standardDuration, (zonedDuration, zoneId)] can be
   * set.
   */
  @StandardDuration
  public int getStandardDuration() {
    return standardDuration;
  }

  public LocalDateTime getStartLocalDateTime() {
    return startLocalDateTime;
  }

  public Instant getStartTime() {
    return startTime;
  }

  /** Default is null. */
  public ZoneId getZoneId() {
    return zoneId;
  }

  /**
   * Default is 0 (undefined). Only one of [standardDuration, (zonedDuration, zoneId)] can be
   * set.
   */
  @ZonedDuration
  public int getZonedDuration() {
    return zonedDuration;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(
        new Object[] {
          startTime,
          endTime,
          startLocalDateTime,
          endLocalDateTime,
          durationMultiplier,
          zonedDuration,
          standardDuration,
          zoneId
        });
  }

  /** Returns a new {@link Builder} initialized with the values from this instance. */
  public TimeGroupSpec.Builder toBuilder() {
    // Copies only values that are set: the time setters are skipped for null, and the duration
    // setters reject 0, so defaults are left to the new builder.
    TimeGroupSpec.Builder b = TimeGroupSpec.builder();
    // Copied unconditionally, so an instance decoded from a parcel with a multiplier below 1 makes
    // setDurationMultiplier throw IllegalArgumentException here.
    b.setDurationMultiplier(getDurationMultiplier());
    if (startTime != null) {
      b.setStartTime(startTime);
    }
    if (endTime != null) {
      b.setEndTime(endTime);
    }
    if (startLocalDateTime != null) {
      b.setStartLocalDateTime(startLocalDateTime);
    }
    if (endLocalDateTime != null) {
      b.setEndLocalDateTime(endLocalDateTime);
    }
    if (getStandardDuration() != 0) {
      b.setStandardDuration(getStandardDuration());
    }
    if (getZonedDuration() != 0) {
      // The zone picks the overload. The two-argument form refuses a local date-time already
      // copied above, and the one-argument form refuses an instant, so the copied range decides
      // which checks run.
      if (zoneId != null) {
        b.setZonedDuration(getZonedDuration(), zoneId);
      } else {
        b.setZonedDuration(getZonedDuration());
      }
    }
    return b;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // beginObjectHeader returns the header position that finishObjectHeader needs to back-fill the
    // object size, so every field write must lie between the two calls.
    int parcelableSize = SafeParcelWriter.beginObjectHeader(out);
    // Instants go out as epoch milliseconds, so precision finer than a millisecond is not carried.
    // Ids 1 to 8 must match the cases in TimeGroupSpecCreator.
    SafeParcelWriter.writeLongObject(out, 1, startTime == null ? null : startTime.toEpochMilli(), false);
    SafeParcelWriter.writeLongObject(out, 2, endTime == null ? null : endTime.toEpochMilli(), false);
    // Local date-times travel as their ISO-8601 text from toString.
    SafeParcelWriter.writeString(out, 3, startLocalDateTime == null ? null : startLocalDateTime.toString(), false);
    SafeParcelWriter.writeString(out, 4, endLocalDateTime == null ? null : endLocalDateTime.toString(), false);
    SafeParcelWriter.writeInt(out, 5, getDurationMultiplier());
    SafeParcelWriter.writeInt(out, 6, getStandardDuration());
    SafeParcelWriter.writeInt(out, 7, getZonedDuration());
    SafeParcelWriter.writeString(out, 8, zoneId == null ? null : zoneId.toString(), false);
    SafeParcelWriter.finishObjectHeader(out, parcelableSize);
  }

  /**
   * This builder can be used to build a valid {@link TimeGroupSpec}.
   *
   * <p>Only one of [standardDuration, (zonedDuration, zoneId)] can be set. A zoneId can not be
   * used with (startLocalDateTime, endLocalDateTime).
   */
  public static final class Builder extends AbstractTimeSpecBuilder<Builder, TimeGroupSpec> {

    private int durationMultiplier;
    @StandardDuration private int standardDuration;
    @ZonedDuration private int zonedDuration;
    private ZoneId zoneId;

    public Builder() {
      // Multiplier defaults to 1 and both durations to 0, the value every is...Set check treats as
      // unset.
      durationMultiplier = 1;
      standardDuration = 0;
      zonedDuration = 0;
    }

    @Override
    public TimeGroupSpec getBuiltInstance() {
      // With a complete instant pair there must be either a standard duration or a zoned duration
      // plus zone. For example, startTime and endTime with no duration fail with
      // IllegalStateException.
      if (isInstantTimePairSet()) {
        Preconditions.checkState(
            isStandardDurationSet() || (isZonedDurationSet() && zoneId != null),
            "Either StandardDuration or (ZonedDuration, ZoneId) pair must be set with (startTime,"
                + " endTime) pair");
      }
      // With a complete local date-time pair only a zoned duration without a zone is accepted;
      // when neither pair reports complete, neither check runs and the spec is built as is.
      if (isLocalDateTimePairSet()) {
        Preconditions.checkState(
            isZonedDurationSet() && zoneId == null,
            "ZonedDuration must be used with (startLocalDateTime, endLocalDateTime) pair");
      }
      return new TimeGroupSpec(this);
    }

    @Override
    public Builder getThis() {
      return this;
    }

    public Builder setDurationMultiplier(int durationMultiplier) {
      // Zero or negative throws IllegalArgumentException and keeps the previous multiplier.
      Preconditions.checkArgument(durationMultiplier > 0, "Duration multiplier must be greater than 0");
      this.durationMultiplier = durationMultiplier;
      return this;
    }

    /** Must not be used with a ZoneId or a StandardDuration. */
    @Override
    public Builder setEndLocalDateTime(LocalDateTime endLocalDateTime) {
      // Checked at call time, so a zone or standard duration set earlier makes this throw; the
      // duration setters refuse in turn when a local date-time came first, so the conflict fails
      // whichever is set first.
      Preconditions.checkState(
          zoneId == null,
          "LocalDateTime must not be used with ZoneId");
      Preconditions.checkState(!isStandardDurationSet(), "LocalDateTime must not be used with StandardDuration");
      return super.setEndLocalDateTime(endLocalDateTime);
    }

    /** Absolute time must not be used with ZonedDuration without ZoneId. */
    @Override
    public Builder setEndTime(Instant endTime) {
      // Passes when no zoned duration is set or a zone came with it. For example,
      // setZonedDuration(d) followed by setEndTime(t) throws IllegalStateException, while
      // setZonedDuration(d, zone) followed by setEndTime(t) passes.
      Preconditions.checkState(
          zoneId != null || !isZonedDurationSet(),
          "Absolute time must not be used with ZonedDuration without ZoneId");
      return super.setEndTime(endTime);
    }

    public Builder setStandardDuration(@StandardDuration int standardDuration) {
      // 0 is reserved for unset, so it is rejected as an argument; the state checks then refuse
      // when a local date-time or a zoned duration is already present.
      Preconditions.checkArgument(standardDuration != 0, "Duration cannot be UNDEFINED");
      checkLocalDateTimeNotSet("LocalDateTime must not be used with StandardDuration");
      Preconditions.checkState(!isZonedDurationSet(), "ZonedDuration must not be used with StandardDuration");
      this.standardDuration = standardDuration;
      return this;
    }

    /** Must not be used with a ZoneId or a StandardDuration. */
    @Override
    public Builder setStartLocalDateTime(LocalDateTime startLocalDateTime) {
      Preconditions.checkState(
          zoneId == null,
          "LocalDateTime must not be used with ZoneId");
      Preconditions.checkState(!isStandardDurationSet(), "LocalDateTime must not be used with StandardDuration");
      return super.setStartLocalDateTime(startLocalDateTime);
    }

    /** Absolute time must not be used with ZonedDuration without ZoneId. */
    @Override
    public Builder setStartTime(Instant startTime) {
      Preconditions.checkState(
          zoneId != null || !isZonedDurationSet(),
          "Absolute time must not be used with ZonedDuration without ZoneId");
      return super.setStartTime(startTime);
    }

    public Builder setZonedDuration(@ZonedDuration int zonedDuration) {
      // Without a zone this form pairs only with local date-times, so it refuses when an instant
      // is already set.
      Preconditions.checkArgument(zonedDuration != 0, "Duration cannot be UNDEFINED");
      checkInstantNotSet("Absolute time must not be used with ZonedDuration without ZoneId");
      Preconditions.checkState(!isStandardDurationSet(), "StandardDuration must not be used with ZonedDuration");
      this.zonedDuration = zonedDuration;
      return this;
    }

    /**
     * Stores the zone with the duration, committing the spec to an instant range; a later call
     * replaces both values.
     */
    public Builder setZonedDuration(@ZonedDuration int zonedDuration, ZoneId zoneId) {
      Preconditions.checkArgument(zonedDuration != 0, "Duration cannot be UNDEFINED");
      checkLocalDateTimeNotSet("LocalDateTime must not be used with ZoneId");
      Preconditions.checkState(!isStandardDurationSet(), "StandardDuration must not be used with ZonedDuration");
      this.zonedDuration = zonedDuration;
      this.zoneId = zoneId;
      return this;
    }

    /**
     * Non-zero means set, matching the 0 default used for both durations.
     */
    private boolean isStandardDurationSet() {
      return standardDuration != 0;
    }

    private boolean isZonedDurationSet() {
      return zonedDuration != 0;
    }
  }
}
