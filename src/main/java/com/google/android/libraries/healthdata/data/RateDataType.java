/*
 * Data type with one double field, rate, in count/min, bounded 0.0 to 10,000.0.
 */
package com.google.android.libraries.healthdata.data;

class RateDataType extends BaseDataType {

  public final DoubleField rate = new DoubleField("rate", "count/min", true, false, 0.0, 10000.0);

  public RateDataType(String name) {
    super(name);
  }
}
