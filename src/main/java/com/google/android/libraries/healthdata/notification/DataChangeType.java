package com.google.android.libraries.healthdata.notification;

/** Marks an int that holds one of the DataChangeType values. */
public @interface DataChangeType {}
