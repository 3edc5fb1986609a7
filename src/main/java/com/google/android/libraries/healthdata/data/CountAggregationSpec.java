package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Preconditions;

import java.util.Arrays;
import java.util.Objects;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/** Represents the input specification for a count aggregation. */
public final class CountAggregationSpec extends AbstractSafeParcelable
    implements AggregationSpec<DataType> {

  /** The Builder for CountAggregationSpec. */
  public static final class Builder
      extends AbstractAggregationSpecBuilder<Builder, CountAggregationSpec, DataType> {
    /**
     * Both kinds are counted by default.
     */
    private boolean seriesDataIncluded = true;
    private boolean sampleDataIncluded = true;

    private Builder(DataType dataType) {
      super(dataType);
    }

    public Builder getThis() {
      return this;
    }

    /** Sets whether or not series data should be included in the total count. Default is true. */
    public Builder setSeriesDataIncluded(boolean seriesDataIncluded) {
      // A SeriesDataType spec cannot exclude series data: false throws for such types, while true
      // is always accepted.
      Preconditions.checkArgument(
          !(dataType instanceof SeriesDataType) || seriesDataIncluded,
          "SeriesData must be included when aggregating SeriesDataType");
      this.seriesDataIncluded = seriesDataIncluded;
      return this;
    }

    /** Sets whether or not sample data should be included in the total count. Default is true. */
    public Builder setSampleDataIncluded(boolean sampleDataIncluded) {
      // A SampleDataType spec cannot exclude sample data: false throws for such types, while true
      // is always accepted.
      Preconditions.checkArgument(
          !(dataType instanceof SampleDataType) || sampleDataIncluded,
          "SampleData must be included when aggregating SampleDataType");
      this.sampleDataIncluded = sampleDataIncluded;
      return this;
    }

    /** Builds the {@link CountAggregationSpec} instance. */
    @Override
    public CountAggregationSpec build() {
      return new CountAggregationSpec(this);
    }
  }

  /** Returns a new Builder for {@link CountAggregationSpec} */
  public static Builder builder(DataType dataType) {
    return new Builder(dataType);
  }

  private final DataType dataType;
  private final boolean seriesDataIncluded;
  private final boolean sampleDataIncluded;
  private final DataOrigin dataOrigin;

  private CountAggregationSpec(Builder builder) {
    this.dataType = builder.dataType;
    this.dataOrigin = builder.dataOrigin;
    this.seriesDataIncluded = builder.seriesDataIncluded;
    this.sampleDataIncluded = builder.sampleDataIncluded;
  }

  /**
   * Used by the creator: flags are taken as read, without the Builder's inclusion checks.
   */
  public CountAggregationSpec(
      String dataTypeName,
      DataOrigin dataOrigin,
      boolean seriesDataIncluded,
      boolean sampleDataIncluded) {
    this.dataType = DataTypeHelper.dataTypeFromName(dataTypeName);
    this.dataOrigin = dataOrigin;
    this.seriesDataIncluded = seriesDataIncluded;
    this.sampleDataIncluded = sampleDataIncluded;
  }

  @Override
  public DataType getDataType() {
    return dataType;
  }

  @Override
  public DataOrigin getDataOrigin() {
    return dataOrigin;
  }

  /** Returns whether or not series data should be included in the total count. */
  public boolean isSeriesDataIncluded() {
    return seriesDataIncluded;
  }

  /** Returns whether or not sample data should be included in the total count. */
  public boolean isSampleDataIncluded() {
    return sampleDataIncluded;
  }

  /** Compares {@code this} with another {@link CountAggregationSpec}. */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof CountAggregationSpec)) {
      return false;
    }
    CountAggregationSpec that = (CountAggregationSpec) o;
    return Objects.equals(dataType, that.dataType)
        && Objects.equals(dataOrigin, that.dataOrigin)
        && seriesDataIncluded == that.seriesDataIncluded
        && sampleDataIncluded == that.sampleDataIncluded;
  }

  /** Returns a hash code for this {@link CountAggregationSpec}. */
  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] {dataType, dataOrigin});
  }

  //// SafeParcelables ////

  public static final Parcelable.Creator<CountAggregationSpec> CREATOR = new CountAggregationSpecCreator();

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Ids 1 to 4 must match CountAggregationSpecCreator. Each boolean is written as a 4-byte int,
    // 1 or 0, behind a fixed-size header; the reader expects exactly that layout.
    int start = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeString(dest, 1, dataType.getName(), false);
    SafeParcelWriter.writeParcelable(dest, 2, getDataOrigin(), flags, false);
    SafeParcelWriter.writeInt(dest, 3, isSeriesDataIncluded() ? 1 : 0);
    SafeParcelWriter.writeInt(dest, 4, isSampleDataIncluded() ? 1 : 0);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }

}
