package com.google.android.libraries.healthdata;

public final class R {
  private R() {}

  public static final class style {
    private style() {}

    public static final int Theme_HealthData_Transparent = 2131690119;
  }
}
