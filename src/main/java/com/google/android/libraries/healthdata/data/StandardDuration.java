package com.google.android.libraries.healthdata.data;

/** Marks an int that holds one of the StandardDuration values. */
public @interface StandardDuration {}
