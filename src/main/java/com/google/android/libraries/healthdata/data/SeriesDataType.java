package com.google.android.libraries.healthdata.data;

/** A {@link DataType} of SeriesData, listed in SeriesDataTypes. */
public interface SeriesDataType extends DataType {}
