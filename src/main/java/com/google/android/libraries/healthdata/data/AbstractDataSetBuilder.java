package com.google.android.libraries.healthdata.data;

import com.google.common.collect.ImmutableList;
import com.google.common.base.Preconditions;

import java.time.Instant;
import java.time.LocalDateTime;

/**
 * Base class that provides the access to TimeSpec and initial {@link DataType}.
 *
 * <p>B: the type of the sub-class builder. S: the type of the built/sub-class {@link DataSet}. D:
 * the type of the Data held by the DataSet. T: the {@link DataType} of the Data.
 */
public abstract class AbstractDataSetBuilder<
    B extends AbstractDataSetBuilder<B, D, S, T>,
    D extends Data<T>,
    S extends DataSet<T, D>,
    T extends DataType> {

  protected final T dataType;
  /**
   * Data accumulates across addData calls in insertion order of the calls; build() does not clear
   * it.
   */
  protected final ImmutableList.Builder<D> dataBuilder = new ImmutableList.Builder<>();
  protected TimeSpec timeSpec;

  private final TimeSpec.Builder timeSpecBuilder = TimeSpec.builder();

  public AbstractDataSetBuilder(T dataType) {
    this.dataType = dataType;
  }

  /**
   * Every Data must carry exactly this set's DataType, or it is rejected before being added. The
   * null check only shapes the message text.
   */
  public B addData(D data) {
    Preconditions.checkArgument(
        data.getDataType().equals(dataType),
        "DataTypes mismatch between DataSet(%s) and Data(%s)",
        dataType == null ? "unset" : dataType.getName(),
        data.getDataType().getName());
    dataBuilder.add(data);
    return getThis();
  }

  public S build() {
    // The time spec is built first so its own ordering checks run, then open-ended specs are
    // rejected, then the subclass builds.
    timeSpec = timeSpecBuilder.build();
    Preconditions.checkArgument(!timeSpec.isOpenEnded(), "Start or end time needs to be defined.");
    return getBuiltInstance();
  }

  public abstract S getBuiltInstance();

  public abstract B getThis();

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
