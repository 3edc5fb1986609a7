package com.google.android.libraries.healthdata.data;

/** A {@link DataType} whose values give a minimum, maximum and average as {@link StatisticalData}. */
public interface StatisticalDataType extends DataType {}
