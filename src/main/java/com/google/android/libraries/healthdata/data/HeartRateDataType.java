/*
 * Data type with one long field, bpm, given bounds 1 and 300.
 */
package com.google.android.libraries.healthdata.data;

class HeartRateDataType extends BaseDataType {

  public final LongField bpm = new LongField("bpm", "beats/min", true, 1L, 300L);

  public HeartRateDataType(String name) {
    super(name);
  }
}
