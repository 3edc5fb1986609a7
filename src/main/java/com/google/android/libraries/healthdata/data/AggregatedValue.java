/*
 * Immutable set of aggregated long and double values, keyed by field, for one data type, sent
 * across processes as a SafeParcelable. The nested Builder fills a FieldValueStore, and on build
 * it runs the store's required-field check before copying out the two maps. The parcel path writes
 * both maps as Bundles plus the type name. AggregatedValueCreator feeds these back into the public
 * Bundle constructor, which resolves the name again through DataTypeHelper.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/** Represents the aggregated value of a certain {@link DataType}. */
public final class AggregatedValue extends AbstractSafeParcelable
    implements NumericValueHolder {

  /** Returns a builder. */
  public static Builder builder(DataType dataType) {
    return new Builder(dataType);
  }

  /** The Builder for AggregatedValue. */
  public static final class Builder {
    /**
     * This type is handed to every store call, so each value set and the final required-field
     * check are tied to it.
     */
    private final DataType dataType;
    private final FieldValueStore valueBuilder = new FieldValueStore();

    private Builder(DataType dataType) {
      this.dataType = dataType;
    }

    /** Sets the {@code LongField} with the given {@code value}. */
    public Builder setLongValue(LongField field, long value) {
      valueBuilder.setLongValueUnchecked(dataType, field, value);
      return this;
    }

    /** Sets the singleton {@code LongField}'s value in a {@code SingleFieldDataType} */
    public Builder setLongValue(long value) {
      valueBuilder.setSingleLongValueUnchecked(dataType, value);
      return this;
    }

    /** Sets the {@code DoubleField} with the given {@code value}. */
    public Builder setDoubleValue(DoubleField field, double value) {
      valueBuilder.setDoubleValueUnchecked(dataType, field, value);
      return this;
    }

    /** Sets the singleton {@code DoubleField}'s value in a {@code SingleFieldDataType} */
    public Builder setDoubleValue(double value) {
      valueBuilder.setSingleDoubleValueUnchecked(dataType, value);
      return this;
    }

    /** Returns the built {@code AggregatedValue} from the field values that were set. */
    public AggregatedValue build() {
      // The store's required-field check for this type runs before the two maps are taken out of
      // it.
      valueBuilder.checkRequiredFieldsSet(dataType);
      return new AggregatedValue(
          valueBuilder.getLongValues(), valueBuilder.getDoubleValues(), dataType);
    }
  }

  private final ImmutableMap<LongField, Long> longValues;
  private final ImmutableMap<DoubleField, Double> doubleValues;
  private final DataType dataType;

  private AggregatedValue(
      ImmutableMap<LongField, Long> longValues,
      ImmutableMap<DoubleField, Double> doubleValues,
      DataType dataType) {
    this.longValues = longValues;
    this.doubleValues = doubleValues;
    this.dataType = dataType;
  }

  /// SafeParcelables.

  public static final Parcelable.Creator<AggregatedValue> CREATOR = new AggregatedValueCreator();

  /**
   * Field ids 1, 2 and 3 here must match the cases read by AggregatedValueCreator, and the type
   * travels as its name rather than as an object.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    int start = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeBundle(dest, 1, DataValueHelper.toLongBundle(this.longValues), false);
    SafeParcelWriter.writeBundle(dest, 2, DataValueHelper.toDoubleBundle(this.doubleValues), false);
    SafeParcelWriter.writeString(dest, 3, this.dataType.getName(), false);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }

  /// Methods implemented for NumericValueHolder interface.

  @Override
  public DataType getDataType() {
    return this.dataType;
  }

  @Override
  public boolean isFieldSet(com.google.android.libraries.healthdata.data.Field field) {
    // The lookup goes by the field's concrete kind, so a field that is neither a LongField nor a
    // DoubleField reports false without being searched.
    if (field instanceof LongField) {
      return longValues.containsKey((LongField) field);
    } else if (field instanceof DoubleField) {
      return doubleValues.containsKey((DoubleField) field);
    }
    return false;
  }

  @Override
  public Double getDoubleValue(DoubleField field) {
    return DataValueHelper.getDoubleValue(doubleValues, field);
  }

  @Override
  public Long getLongValue(LongField field) {
    return DataValueHelper.getLongValue(longValues, field);
  }

  @Override
  public Map<LongField, Long> getLongValues() {
    return this.longValues;
  }

  /** Returns the double values by field. */
  @Override
  public Map<DoubleField, Double> getDoubleValues() {
    return this.doubleValues;
  }

  @Override
  public Double getDoubleValue() {
    // These no-argument getters first validate the type against a single required DoubleField (or
    // LongField, below) and only then read the one stored value.
    Validations.validateSingleRequiredField(dataType, DoubleField.class);
    return DataValueHelper.getOnlyDouble(this.doubleValues);
  }

  @Override
  public Long getLongValue() {
    Validations.validateSingleRequiredField(dataType, LongField.class);
    return DataValueHelper.getOnlyLong(this.longValues);
  }
  /** Compares {@code this} with another {@link AggregatedValue}. */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof AggregatedValue)) {
      return false;
    }
    AggregatedValue that = (AggregatedValue) o;
    // Equality and hashCode both use only the two value maps, so the data type field takes no part
    // in either and the two stay consistent.
    return Objects.equals(longValues, that.longValues)
        && Objects.equals(doubleValues, that.doubleValues);
  }

  /** Returns a hash code for this {@link AggregatedValue}. */
  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] {this.longValues, this.doubleValues});
  }

  @Override
  public String toString() {
    return DataValueHelper.formatValues(this);
  }

  /**
   * Decoding constructor used by the creator. The name is resolved to a DataType once per
   * argument, three lookups in all, and each Bundle is decoded against that type.
   */
  public AggregatedValue(Bundle longValues, Bundle doubleValues, String dataTypeName) {
    this(
        DataValueHelper.fromLongBundle(
            DataTypeHelper.dataTypeFromName(dataTypeName), longValues),
        DataValueHelper.fromDoubleBundle(
            DataTypeHelper.dataTypeFromName(dataTypeName), doubleValues),
        DataTypeHelper.dataTypeFromName(dataTypeName));
  }

}
