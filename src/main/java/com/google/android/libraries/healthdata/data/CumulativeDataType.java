package com.google.android.libraries.healthdata.data;

/** A {@link DataType} whose values add up over time into {@link CumulativeData}. */
public interface CumulativeDataType extends DataType {}
