package com.google.android.libraries.healthdata.permission;

/** Marks an int that holds one of the AccessType values. */
public @interface AccessType {}
