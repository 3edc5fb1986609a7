/*
 * Sample data type with one double field in milliseconds, built from three arguments with no
 * explicit bounds.
 */
package com.google.android.libraries.healthdata.data;

class HeartRateVariabilityDataType extends BaseDataType implements SampleDataType {

  public final DoubleField hrv = new DoubleField("heartRateVariability", "milliseconds", true);

  public HeartRateVariabilityDataType(String name) {
    super(name);
  }
}
