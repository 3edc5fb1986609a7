/*
 * Numeric field whose values are doubles, tagged with a unit string from Type. The name, flags and
 * bounds go to NumericField, and this class only checks that the bounds are ordered.
 */
package com.google.android.libraries.healthdata.data;

import com.google.common.base.Preconditions;

/** Field with double data type. */
public final class DoubleField extends NumericField<Double> {

  /**
   * Holds the unit strings used as the type tag. As an annotation it also marks String parameters
   * that should take one of these values.
   */
  public @interface Type {
    String DEGREES = "degrees";
    String DEGREES_CELSIUS = "degrees Celsius";
    String KG = "kg";
    String LITERS = "liters";
    String METERS = "meters";
    String METERS_PER_SEC = "meters/sec";
    String MILLILITERS = "ml";
    String MMHG = "mmHg";
    String MMOL_PER_L = "mmol/L";
    String PERCENTAGE = "percentage";
    String WATTS = "watts";
    String GRAMS = "grams";
    String KCAL = "kcal";
    String FLOORS = "floors";
    String COUNT_PER_MIN = "count/min";
    String MINUTES_PER_KM = "min/km";
    String MILLISECONDS = "milliseconds";
  }

  @Type private final String type;

  public DoubleField(String name, @Type String type, boolean required) {
    // -Double.MAX_VALUE is the most negative finite double, unlike Double.MIN_VALUE, which is the
    // smallest positive one. So the default range spans every finite value.
    this(name, type, required, false, -Double.MAX_VALUE, Double.MAX_VALUE);
  }

  public DoubleField(
      String name,
      @Type String type,
      boolean required,
      boolean readOnly,
      double minValue,
      double maxValue) {
    super(name, required, readOnly, minValue, maxValue);
    // This check runs after the superclass constructor. Equal bounds such as 5.0 and 5.0 are
    // rejected as well as reversed ones.
    Preconditions.checkArgument(minValue < maxValue, "minValue must be less than maxValue");
    this.type = type;
  }

  @Type
  public String getType() {
    return type;
  }

  @Override
  public String toString() {
    return super.toString() + " (" + type + ")";
  }
}
