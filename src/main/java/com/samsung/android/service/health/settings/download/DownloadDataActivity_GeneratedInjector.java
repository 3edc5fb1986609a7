/*
 * Hilt component hook that fills the injected fields of a DownloadDataActivity.
 */
package com.samsung.android.service.health.settings.download;

public interface DownloadDataActivity_GeneratedInjector {
    void injectDownloadDataActivity(DownloadDataActivity downloadDataActivity);
}
