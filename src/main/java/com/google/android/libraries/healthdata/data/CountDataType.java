/*
 * Interval data type with one long field, count, given bounds 1 and 1,000,000.
 */
package com.google.android.libraries.healthdata.data;

class CountDataType extends BaseDataType implements IntervalDataType {

  public final LongField count = new LongField("count", "count", true,
      1L, 1000000L);

  public CountDataType(String name) {
    super(name);
  }
}
