package com.google.android.libraries.healthdata.data;

/** A {@link DataType} of SampleData, listed in SampleDataTypes. */
public interface SampleDataType extends DataType {}
