/*
 * Data type with one double field, pace, in min/km, bounded 0.0 to 1,000,000.0.
 */
package com.google.android.libraries.healthdata.data;

class PaceDataType extends BaseDataType {

  public final DoubleField pace = new DoubleField("pace", "min/km", true, false, 0.0,
      1000000.0);

  public PaceDataType(String name) {
    super(name);
  }
}
