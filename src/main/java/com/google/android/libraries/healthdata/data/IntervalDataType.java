package com.google.android.libraries.healthdata.data;

/** A {@link DataType} of IntervalData, listed in IntervalDataTypes. */
public interface IntervalDataType extends DataType {}
