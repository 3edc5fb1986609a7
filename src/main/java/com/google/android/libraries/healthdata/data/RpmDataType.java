/*
 * Data type with one double field, rpm, in count/min, bounded 0.0 to 10,000.0.
 */
package com.google.android.libraries.healthdata.data;

class RpmDataType extends BaseDataType {

  public final DoubleField rpm = new DoubleField("rpm", "count/min", true, false, 0.0, 10000.0);

  public RpmDataType(String name) {
    super(name);
  }
}
