/*
 * Integer ids that bindings use in setVariable and notifyPropertyChanged; _all, 0, means any
 * property of an observed object changed.
 */
package com.samsung.android.service.health.mobile.settings;

/** Data-binding variable ids of this module's layouts (generated code). */
public class BR {
  public static final int _all = 0;

  public static final int appIcon = 1;

  public static final int appName = 2;

  public static final int description = 3;

  public static final int isLastChild = 4;

  public static final int permItem = 5;

  public static final int title = 6;

  public static final int toggleState = 7;

  public static final int viewmodel = 8;
}
