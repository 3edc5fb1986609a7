/*
 * Holds the server's manifest list, which defaults to an immutable empty list. Callers can iterate
 * it before it is set, but adding to that default throws.
 */
package com.samsung.android.service.health.remote.entity;

import androidx.annotation.Keep;

import java.util.Collections;
import java.util.List;

@Keep
public class ManifestResponseEntity {
    public List<ManifestInfo> list = Collections.emptyList();
}
