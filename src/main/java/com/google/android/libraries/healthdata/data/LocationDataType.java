/*
 * Data type with four double fields. Latitude and longitude get bounds of ±90 and ±180 degrees and
 * true as the third argument; altitude and accuracy get false there.
 */
package com.google.android.libraries.healthdata.data;

class LocationDataType extends BaseDataType {

  public final DoubleField latitude = new DoubleField("latitude", "degrees", true, false, -90.0, 90.0);
  public final DoubleField longitude = new DoubleField("longitude", "degrees", true, false, -180.0, 180.0);
  public final DoubleField altitude =
      new DoubleField("altitude", "meters", false, false, -100000.0, 100000.0);
  public final DoubleField accuracy =
      new DoubleField("accuracy", "meters", false, false, 0.0, 10000.0);

  public LocationDataType(String name) {
    super(name);
  }
}
