/*
 * Sample data type with one double field, circumference, in meters, given bounds 0.0 and 10.0.
 */
package com.google.android.libraries.healthdata.data;

class CircumferenceDataType extends BaseDataType implements SampleDataType {

  public final DoubleField circumference =
      new DoubleField("circumference", "meters", true, false, 0.0, 10.0);

  public CircumferenceDataType(String name) {
    super(name);
  }
}
