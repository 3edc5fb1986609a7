package com.samsung.android.service.health.base.data.datamanifest;

/**
 * An enum that can be looked up both by its name string and by its int value.
 */
public interface DataManifestContract$DataManifestEnum {
    String getName();

    int getValue();
}
