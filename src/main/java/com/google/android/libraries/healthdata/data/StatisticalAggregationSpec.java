package com.google.android.libraries.healthdata.data;

import android.os.Parcelable;

import com.google.common.base.Preconditions;

import java.util.Objects;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Aggregation spec to compute {@link StatisticalData} for a {@link StatisticalDataType}.
 */
public final class StatisticalAggregationSpec extends AbstractSafeParcelable
        implements AggregationSpec<StatisticalDataType> {
  /**
   * Set once, from the builder or from a parcel; equals and hashCode cover all four fields, so
   * equal specs always hash alike.
   */
  private final StatisticalDataType dataType;
  private final DataOrigin dataOrigin;
  private final boolean seriesDataIncluded;
  private final boolean sampleDataIncluded;

  /**
   * Static method to create a {@code StatisticalAggregationSpec.Builder} with the required
   * {@code dataType} provided.
   */
  public static Builder builder(StatisticalDataType dataType) {
    return new Builder(dataType);
  }

  @Override
  public StatisticalDataType getDataType() {
    return dataType;
  }

  @Override
  public DataOrigin getDataOrigin() {
    return dataOrigin;
  }

  /**
   * Returns whether series data are included in this aggregation.
   */
  public boolean isSeriesDataIncluded() {
    return seriesDataIncluded;
  }

  /**
   * Returns whether sample data are included in this aggregation.
   */
  public boolean isSampleDataIncluded() {
    return sampleDataIncluded;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof StatisticalAggregationSpec)) {
      return false;
    }

    StatisticalAggregationSpec other = (StatisticalAggregationSpec) o;

    return Objects.equals(dataType, other.dataType)
            && Objects.equals(dataOrigin, other.dataOrigin)
            && seriesDataIncluded == other.seriesDataIncluded
            && sampleDataIncluded == other.sampleDataIncluded;
  }

  @Override
  public int hashCode() {
    return Objects.hash(dataType, dataOrigin, seriesDataIncluded, sampleDataIncluded);
  }

  /** Builder class for {@code StatisticalAggregationSpec}. */
  public static final class Builder extends
          AbstractAggregationSpecBuilder<
                  Builder, StatisticalAggregationSpec, StatisticalDataType> {
    /**
     * Both flags start true, so a spec built without calling either setter includes series and
     * sample data.
     */
    private boolean seriesDataIncluded = true;
    private boolean sampleDataIncluded = true;

    private Builder(StatisticalDataType dataType) {
      super(dataType);
    }

    public Builder getThis() {
      return this;
    }

    @Override
    public StatisticalAggregationSpec build() {
      return new StatisticalAggregationSpec(this);
    }

      /**
       * Sets if series data are included in this aggregation.
       * <p>
       * If {@code SeriesData} is being aggregated, this must be set to {@code true} which is
       * also the default value.
       *
       * @param seriesDataIncluded Indicates if series data of this {@code dataType} will be
       *    aggregated.
       *
       * @return StatisticalAggregationSpec.Builder
       */
    public Builder setSeriesDataIncluded(boolean seriesDataIncluded) {
      // A SeriesDataType cannot opt out of series data: passing false for one fails this check
      // before the flag is assigned.
      Preconditions.checkState(
              !(dataType instanceof SeriesDataType) || seriesDataIncluded,
              "SeriesData must be included when aggregating SeriesDataType");
      this.seriesDataIncluded = seriesDataIncluded;
      return this;
    }

      /**
       * Sets if sample data are included in this aggregation.
       * <p>
       * If {@code SampleData} is being aggregated, this must be set to {@code true} which is
       * also the default value.
       *
       * @param sampleDataIncluded Indicates if sample data of this {@code dataType} will be
       *    aggregated.
       *
       * @return StatisticalAggregationSpec.Builder
       */
    public Builder setSampleDataIncluded(boolean sampleDataIncluded) {
      // Same rule for samples: a SampleDataType must keep sample data included.
      Preconditions.checkState(
              !(dataType instanceof SampleDataType) || sampleDataIncluded,
              "SampleData must be included when aggregating SampleDataType");
      this.sampleDataIncluded = sampleDataIncluded;
      return this;
    }

    private static boolean isSeriesDataIncluded(Builder builder) {
      return builder.seriesDataIncluded;
    }

    private static boolean isSampleDataIncluded(Builder builder) {
      return builder.sampleDataIncluded;
    }

  }

  /* package */ StatisticalAggregationSpec(Builder builder) {
    this.dataType = builder.dataType;
    this.dataOrigin = builder.dataOrigin;
    this.seriesDataIncluded = Builder.isSeriesDataIncluded(builder);
    this.sampleDataIncluded = Builder.isSampleDataIncluded(builder);
  }

  public StatisticalAggregationSpec(
          String dataTypeName,
          DataOrigin dataOrigin,
          boolean seriesDataIncluded,
          boolean sampleDataIncluded) {
    // Parcel path: the name is resolved back to a type and cast, so a name whose type is not a
    // StatisticalDataType throws ClassCastException here.
    this.dataType = (StatisticalDataType) DataTypeHelper.dataTypeFromName(dataTypeName);
    this.dataOrigin = dataOrigin;
    this.seriesDataIncluded = seriesDataIncluded;
    this.sampleDataIncluded = sampleDataIncluded;
  }

  public static final Parcelable.Creator<StatisticalAggregationSpec> CREATOR =
          new StatisticalAggregationSpecCreator();
  @Override
  public void writeToParcel(final android.os.Parcel dest, int flags) {
    // Field ids 1 to 4 written here must match the cases in StatisticalAggregationSpecCreator;
    // changing one side alone breaks reading.
    int parcelableSize = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeString(dest, 1, dataType.getName(), false);
    SafeParcelWriter.writeParcelable(dest, 2, getDataOrigin(), flags, false);
    // Booleans go out as a 4-byte int after a header giving field id and size 4: true is 1, false
    // is 0.
    SafeParcelWriter.writeInt(dest, 3, isSeriesDataIncluded() ? 1 : 0);
    SafeParcelWriter.writeInt(dest, 4, isSampleDataIncluded() ? 1 : 0);
    // Closes the object opened by beginObjectHeader; every field write must sit between the two
    // calls.
    SafeParcelWriter.finishObjectHeader(dest, parcelableSize);
  }
}
