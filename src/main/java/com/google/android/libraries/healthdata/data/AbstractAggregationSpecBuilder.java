package com.google.android.libraries.healthdata.data;

/**
 * Self-typed builder: getThis returns B, so setters inherited from here keep the subclass type
 * when chained.
 */
abstract class AbstractAggregationSpecBuilder<
    B extends AbstractAggregationSpecBuilder<B, T, D>,
    T extends AggregationSpec<D>,
    D extends DataType> {
  protected final D dataType;
  /**
   * Defaults to all origins, so setting one is optional.
   */
  protected DataOrigin dataOrigin = DataOrigin.all();

  public AbstractAggregationSpecBuilder(D dataType) {
    this.dataType = dataType;
  }

  public abstract T build();

  public abstract B getThis();

  /**
   * dataOrigin is not required to create an {@code AggregationSpec}
   *
   * <p>Default value is {@code DataOrigin.all()} which means there is no limitation for the data
   * origin.
   */
  public B setDataOrigin(DataOrigin dataOrigin) {
    this.dataOrigin = dataOrigin;
    return getThis();
  }
}
