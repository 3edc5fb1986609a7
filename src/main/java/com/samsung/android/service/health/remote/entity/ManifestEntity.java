/*
 * Wraps a list of manifest ids in one public field, holding the list passed in rather than a copy.
 */
package com.samsung.android.service.health.remote.entity;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ManifestEntity {
    public final List<String> manifest_ids;

    public ManifestEntity(List<String> manifestIds) {
        this.manifest_ids = manifestIds;
    }
}
