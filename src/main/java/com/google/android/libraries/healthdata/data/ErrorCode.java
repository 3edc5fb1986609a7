package com.google.android.libraries.healthdata.data;

/** Marks an int that holds one of the ErrorCode values. */
public @interface ErrorCode {}
