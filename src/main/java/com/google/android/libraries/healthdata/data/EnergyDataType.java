/*
 * Interval data type whose energy field, in kcal, takes its fourth constructor argument from
 * requiredEnergy.
 */
package com.google.android.libraries.healthdata.data;

class EnergyDataType extends BaseDataType implements IntervalDataType {

  public final DoubleField energy;

  public EnergyDataType(String name, boolean requiredEnergy) {
    super(name);
    this.energy = new DoubleField("energy", "kcal", true, requiredEnergy, 0.0, 1000000.0);
  }
}
