/*
 * Sample data type with one double field, mass, in kg, bounded 0.0 to 1000.0.
 */
package com.google.android.libraries.healthdata.data;

class MassDataType extends BaseDataType implements SampleDataType {

  public final DoubleField mass = new DoubleField("mass", "kg", true, false, 0.0, 1000.0);

  public MassDataType(String name) {
    super(name);
  }
}
