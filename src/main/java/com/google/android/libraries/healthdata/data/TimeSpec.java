/*
 * Holds up to four optional bounds for a query range: a start and end instant and a start and end
 * local date-time. The Builder adds no rules of its own and passes its fields straight to the
 * constructor. Instances are immutable, compare and hash by all four fields, and travel through a
 * SafeParcel as fields 1 to 4, which TimeSpecCreator reads back into the second constructor.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.time.Instant;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Objects;

import org.checkerframework.dataflow.qual.Pure;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class TimeSpec extends AbstractSafeParcelable {
  public static final Parcelable.Creator<TimeSpec> CREATOR = new TimeSpecCreator();

  private final Instant startTime;
  private final Instant endTime;
  private final LocalDateTime startLocalDateTime;
  private final LocalDateTime endLocalDateTime;

  /**
   * Copies the builder's four fields without checks; only getBuiltInstance calls it here.
   */
  TimeSpec(Builder builder) {
    this.startTime = builder.startTime;
    this.endTime = builder.endTime;
    this.startLocalDateTime = builder.startLocalDateTime;
    this.endLocalDateTime = builder.endLocalDateTime;
  }

  /** Creates an instance from the values read out of a parcel. */
  public TimeSpec(Long startTime, Long endTime, String startLocalDateTime, String endLocalDateTime) {
    // Values come from the parcel and may be null when a field was absent.
    this.startTime = TimeConverters.toInstant(startTime);
    this.endTime = TimeConverters.toInstant(endTime);
    this.startLocalDateTime = TimeConverters.toLocalDateTime(startLocalDateTime);
    this.endLocalDateTime = TimeConverters.toLocalDateTime(endLocalDateTime);
  }

  /** Returns a builder for the class. */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else if (!(obj instanceof TimeSpec)) {
      return false;
    } else {
      TimeSpec other = (TimeSpec) obj;
      return Objects.equals(startTime, other.startTime)
          && Objects.equals(endTime, other.endTime)
          && Objects.equals(startLocalDateTime, other.startLocalDateTime)
          && Objects.equals(endLocalDateTime, other.endLocalDateTime);
    }
  }

  @Pure
  public LocalDateTime getEndLocalDateTime() {
    return endLocalDateTime;
  }

  @Pure
  public Instant getEndTime() {
    return endTime;
  }

  @Pure
  public LocalDateTime getStartLocalDateTime() {
    return startLocalDateTime;
  }

  @Pure
  public Instant getStartTime() {
    return startTime;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] {startTime, endTime, startLocalDateTime, endLocalDateTime});
  }

  public boolean isOpenEnded() {
    // True when neither pair is complete. For example, with only startTime set, both clauses are
    // true, so the result is true; with both instants set the second clause is false, so the
    // result is false whatever the local date-times hold.
    return (startLocalDateTime == null || endLocalDateTime == null)
        && ((startTime == null) || (endTime == null));
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    int parcelableSize = SafeParcelWriter.beginObjectHeader(out);
    // Instants are written as epoch milliseconds and local date-times as ISO text; ids 1 to 4 must
    // match TimeSpecCreator.
    SafeParcelWriter.writeLongObject(out, 1, startTime == null ? null : startTime.toEpochMilli(), false);
    SafeParcelWriter.writeLongObject(out, 2, endTime == null ? null : endTime.toEpochMilli(), false);
    SafeParcelWriter.writeString(out, 3, startLocalDateTime == null ? null : startLocalDateTime.toString(), false);
    SafeParcelWriter.writeString(out, 4, endLocalDateTime == null ? null : endLocalDateTime.toString(), false);
    SafeParcelWriter.finishObjectHeader(out, parcelableSize);
  }

  /** This builder can be used to build a {@link TimeSpec}. */
  public static final class Builder extends AbstractTimeSpecBuilder<Builder, TimeSpec> {
    @Override
    public TimeSpec getBuiltInstance() {
      // No checks here: any combination the base builder's setters allow is built as is.
      return new TimeSpec(this);
    }

    @Override
    public Builder getThis() {
      return this;
    }
  }
}
