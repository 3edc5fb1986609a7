package com.google.android.libraries.healthdata.data;

import com.google.common.base.Preconditions;

import java.time.Instant;
import java.time.LocalDateTime;

/**
 * Base class that provides the access to TimeSpec and initial {@link DataType}.
 *
 * <p>B: the type of the sub-class builder. T: the type of the built instance. D: the type of the
 * input DataType.
 */
public abstract class AbstractAggregatedDataBuilder<
    B extends AbstractAggregatedDataBuilder<B, D, T>, D extends DataType, T extends AggregatedData<D>> {

  protected final D dataType;
  protected TimeSpec timeSpec;

  private final TimeSpec.Builder timeSpecBuilder = TimeSpec.builder();

  public AbstractAggregatedDataBuilder(D dataType) {
    this.dataType = dataType;
  }

  /**
   * A complete pair of one kind is required, so a lone start or end fails here. timeSpec is
   * assigned only here, right before getBuiltInstance, so subclasses see it set only through
   * build().
   */
  public T build() {
    Preconditions.checkArgument(
        timeSpecBuilder.isInstantTimePairSet() || timeSpecBuilder.isLocalDateTimePairSet(),
        "Either (startTime, endTime) pair or (startLocalDateTime, endLocalDateTime) pair must be set.");
    this.timeSpec = timeSpecBuilder.build();
    return getBuiltInstance();
  }

  /** Checks that the {@link AggregatedValue}'s data type matches the input data type. */
  public void checkDataTypesMatch(AggregatedValue value) {
    // Uses equals on the two data types; on a mismatch, both names go into the exception message.
    Preconditions.checkArgument(
        value.getDataType().equals(dataType),
        "DataTypes mismatch between AggregatedData(%s) and AggregatedValue(%s)",
        dataType.getName(),
        value.getDataType().getName());
  }

  public abstract T getBuiltInstance();

  public abstract B getThis();

  /**
   * Setters forward to the private TimeSpec.Builder and return getThis(), so chained calls keep
   * the subclass type B.
   */
  public B setEndLocalDateTime(LocalDateTime endLocalDateTime) {
    timeSpecBuilder.setEndLocalDateTime(endLocalDateTime);
    return getThis();
  }

  public B setStartLocalDateTime(LocalDateTime startLocalDateTime) {
    timeSpecBuilder.setStartLocalDateTime(startLocalDateTime);
    return getThis();
  }

  public B setEndTime(Instant endTime) {
    timeSpecBuilder.setEndTime(endTime);
    return getThis();
  }

  public B setStartTime(Instant startTime) {
    timeSpecBuilder.setStartTime(startTime);
    return getThis();
  }
}
