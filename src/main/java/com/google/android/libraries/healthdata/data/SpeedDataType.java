/*
 * Data type with one double field, speed, in meters/sec, bounded 0.0 to 1,000,000.0.
 */
package com.google.android.libraries.healthdata.data;

class SpeedDataType extends BaseDataType {

  public final DoubleField speed = new DoubleField("speed", "meters/sec",
      true, false, 0.0, 1000000.0);

  public SpeedDataType(String name) {
    super(name);
  }

}
