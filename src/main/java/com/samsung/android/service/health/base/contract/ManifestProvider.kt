package com.samsung.android.service.health.base.contract

import com.samsung.android.service.health.base.data.datamanifest.DataManifest
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Provides Data Manifest.
 */

interface ManifestProvider {

    /**
     * Retrieve all manifest information.
     * @return : list of [DataManifest]
     */
    fun getDataManifests(): Observable<DataManifest>

    /**
     * Retrieve specific manifest.
     * @param id : Manifest ID
     * @return : [DataManifest]
     */
    fun getDataManifest(id: String): DataManifest?

    /**
     * Get IDs of all loaded manifests.
     * @return Set<String> of manifest IDs.
     */
    fun getDataManifestIds(): Single<Set<String>>

    /* Retrieve base path. */
    fun getBasePathForFileType(dataType: String): Single<String>

    /**
     * Load additional manifest information.
     * @param path : Path of the manifest file to load.
     * @return Result of manifest load.
     */
    fun addDataManifestFile(path: String): Single<Boolean>

    /**
     * Retrieve specific manifest.
     * @param id : Manifest ID
     * @return : [DataManifest]
     */
    fun getDataManifest2(id: String): Maybe<DataManifest>
}
