/*
 * Sample data type with one double field, percentage, given bounds 0.0 and 100.0.
 */
package com.google.android.libraries.healthdata.data;

class PercentageDataType extends BaseDataType implements SampleDataType {

  public final DoubleField percentage =
      new DoubleField("percentage", "percentage", true, false, 0.0, 100.0);

  public PercentageDataType(String name) {
    super(name);
  }
}
