/*
 * Supplies the fully qualified view model class name as a fixed string key.
 */
package com.samsung.android.service.health.datacontrol.download;

public final class DownloadDataViewModel_HiltModules$KeyModule {
  public static String provide() {

    return "com.samsung.android.service.health.datacontrol.download.DownloadDataViewModel";
  }
}
