/*
 * Describes a request to aggregate one cumulative data type paired with a data origin, as an
 * immutable value that can cross a Parcel. The Builder's base class holds the type and origin that
 * the private constructor copies. The parcel path goes through CumulativeAggregationSpecCreator,
 * which reads field 1 as the type name and field 2 as the origin.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/** Specifies parameters for aggregating a set of cumulative data. */
public final class CumulativeAggregationSpec
    extends AbstractSafeParcelable
    implements AggregationSpec<CumulativeDataType> {
  public static final Parcelable.Creator<CumulativeAggregationSpec> CREATOR = new CumulativeAggregationSpecCreator();

  private final DataOrigin dataOrigin;
  private final CumulativeDataType dataType;

  private CumulativeAggregationSpec(Builder builder) {
    this.dataType = builder.dataType;
    this.dataOrigin = builder.dataOrigin;
  }

  public CumulativeAggregationSpec(String dataType, DataOrigin dataOrigin) {
    // The name must resolve to a CumulativeDataType; if DataTypeHelper returns another kind of
    // DataType, the cast throws ClassCastException.
    this.dataType = (CumulativeDataType) DataTypeHelper.dataTypeFromName(dataType);
    this.dataOrigin = dataOrigin;
  }

  /** Returns a builder for {@link CumulativeAggregationSpec} with the given cumulative datatype. */
  public static Builder builder(CumulativeDataType dataType) {
    return new Builder(dataType);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (!(obj instanceof CumulativeAggregationSpec)) {
      return false;
    }

    CumulativeAggregationSpec other = (CumulativeAggregationSpec) obj;

    // Either field may be null on both sides and still match; hashCode uses the same two fields.
    return Objects.equals(dataType, other.dataType) && Objects.equals(dataOrigin, other.dataOrigin);
  }

  @Override
  public DataOrigin getDataOrigin() {
    return this.dataOrigin;
  }

  @Override
  public CumulativeDataType getDataType() {
    return dataType;
  }

  @Override
  public int hashCode() {
    return Objects.hash(dataType, dataOrigin);
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    int objectEnd = SafeParcelWriter.beginObjectHeader(out);
    SafeParcelWriter.writeString(out, 1, dataType.getName(), false);
    // With the final argument false a null origin writes no field, so the reader rebuilds it as
    // null.
    SafeParcelWriter.writeParcelable(out, 2, getDataOrigin(), flags, false);
    SafeParcelWriter.finishObjectHeader(out, objectEnd);
  }

  /** Builder for {@link CumulativeAggregationSpec}. */
  public static final class Builder
      extends AbstractAggregationSpecBuilder<Builder, CumulativeAggregationSpec, CumulativeDataType> {

    public Builder getThis() {
      return this;
    }

    @Override
    public CumulativeAggregationSpec build() {
      return new CumulativeAggregationSpec(this);
    }

    private Builder(CumulativeDataType dataType) {
      super(dataType);
    }
  }
}
