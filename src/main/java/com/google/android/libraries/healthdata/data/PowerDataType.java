/*
 * Data type with one double field, power, in watts, bounded 0.0 to 100,000.0.
 */
package com.google.android.libraries.healthdata.data;

class PowerDataType extends BaseDataType {

  public final DoubleField power =
      new DoubleField("power", "watts", true, false, 0.0, 100000.0);

  public PowerDataType(String name) {
    super(name);
  }
}
