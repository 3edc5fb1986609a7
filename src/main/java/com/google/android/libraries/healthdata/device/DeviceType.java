package com.google.android.libraries.healthdata.device;

/** Marks a String that holds one of the DeviceType values. */
public @interface DeviceType {}
