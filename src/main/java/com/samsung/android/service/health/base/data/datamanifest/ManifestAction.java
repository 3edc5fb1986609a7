package com.samsung.android.service.health.base.data.datamanifest;

/**
 * What a manifest update asks of the store; a manifest built without one asks nothing.
 */
public enum ManifestAction {
    NOTHING
}
