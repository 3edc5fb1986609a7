package com.samsung.android.service.health.wear.settings;

/** Data-binding variable ids of the watch settings layouts (generated code). */
public class BR {
  public static final int _all = 0;

  public static final int appIcon = 1;

  public static final int appName = 2;

  public static final int permItem = 3;

  public static final int title = 4;

  public static final int viewModel = 5;

  public static final int viewmodel = 6;
}
