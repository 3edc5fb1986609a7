/*
 * Builds per-manifest sync record limits and records which root manifests carry file or blob
 * fields. Construction first caps HTTP connections through a system property. It then loads every
 * manifest id and reads the sync config, which is empty on IOException. Each manifest is
 * classified and stored as a SyncManifest in syncManifests, while SyncPriority is initialized from
 * the same config map. The file and blob id sets are written to private StatePreferences under
 * fixed keys, and addBinaryTypeManifest later extends those sets one manifest at a time. The
 * record-limit getters read syncManifests, so they reflect the last loadManifestInfo run.
 */
package com.samsung.android.service.health.remote.common

import android.content.Context
import android.text.TextUtils
import com.samsung.android.service.health.base.contract.ManifestProvider
import com.samsung.android.service.health.base.data.datamanifest.DataManifest
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.base.util.StatePreferences
import com.samsung.android.service.health.remote.config.ConfigLoader
import com.samsung.android.service.health.remote.config.DataBehavior
import java.io.IOException

class ServerSyncConfiguration(
    val context: Context,
    dataManifestManager: ManifestProvider
) {

    companion object {
        val TAG: String = LOG.makeTag("Server.Conf")

        @JvmStatic
        fun filterManifestsToSync(manifestProvider: ManifestProvider, manifests: MutableCollection<String>) {
            // Drops ids that have no manifest as well as ids whose manifest has sync turned off;
            // the caller's collection is changed in place.
            manifests.removeIf { !(manifestProvider.getDataManifest(it)?.sync ?: false) }
        }

        fun isBlobTypeManifest(dataManager: ManifestProvider, manifestId: String) =
            dataManager.getDataManifest(manifestId)?.hasBlobProperty() ?: false

        fun isFileTypeManifest(dataManager: ManifestProvider, manifestId: String) =
            dataManager.getDataManifest(manifestId)?.hasFileProperty() ?: false
    }

    val syncManifests: MutableMap<String, SyncManifest> = HashMap()

    val syncPriority: SyncPriority = SyncPriority()

    init {
        // Set before loading so the connection cap is in place for later HTTP use; with 8
        // processors, min(7, 4) = 4, so 4 * 2 + 2 = 10 connections.
        System.setProperty("http.maxConnections", ServerConstants.concurrentRequestNumber().toString())
        loadManifestInfo(dataManifestManager)
    }

    fun loadManifestInfo(manifestProvider: ManifestProvider) {
        val binaryManifests = HashSet<String>()
        val fileManifests = HashSet<String>()

        // Blocks the calling thread until the id list arrives.
        val manifestIds = manifestProvider.getDataManifestIds().blockingGet()

        val syncEntryMap = loadConfig()

        for (rootId in manifestIds) {
            // 0: no binary field, 3: blob field, 4: file field
            var fieldType = 0

            // File is checked first, so a manifest with both file and blob fields counts only as
            // file type (4) and lands only in the file set.
            if (isFileTypeManifest(manifestProvider, rootId)) {
                // The data container includes a field of the FileType
                LOG.d(TAG, "set $rootId that includes file type fields. - rootId: $rootId")
                fieldType = 4
                fileManifests.add(rootId)
            } else if (isBlobTypeManifest(manifestProvider, rootId)) {
                // The data container includes a field of the BlobType
                LOG.d(TAG, "set $rootId that includes blob type fields. - rootId: $rootId")
                fieldType = 3
                binaryManifests.add(rootId)
            }

            // Every id gets an entry, including type 0 manifests that have no binary field.
            syncManifests[rootId] = SyncManifest.create(syncEntryMap, rootId, fieldType)
        }

        syncPriority.initialize(syncEntryMap)

        syncManifests.values.forEach {
            LOG.d(TAG, it.toString())
        }

        // Overwrites the stored sets completely, so ids no longer present drop out.
        updateManifestInfo(fileManifests, "pref_file_type_manifests")
        updateManifestInfo(binaryManifests, "pref_binary_type_manifests")
    }

    fun loadConfig(): Map<String, DataBehavior.SyncEntry> {
        return try {
            ConfigLoader().syncEntryMap(context)
        } catch (e: IOException) {
            LOG.e(TAG, "Failed to load sync configuration", e)
            // An empty map makes every manifest fall back to the default limits for its field
            // type.
            emptyMap()
        }
    }

    fun updateManifestInfo(manifestNames: Set<String>, key: String) {
        LOG.i(
            TAG,
            "Root ManifestIds for $key: $manifestNames Count: ${manifestNames.size}"
        )
        StatePreferences.updateStringSetPrivate(context, key, manifestNames)
    }

    fun addBinaryTypeManifest(dataManager: ManifestProvider, manifestId: String?) {
        if (TextUtils.isEmpty(manifestId)) {
            return
        }

        // An id with no manifest is ignored without logging.
        dataManager.getDataManifest(manifestId!!)?.let {
            addBinaryTypeManifest(it)
        }
    }

    fun addBinaryTypeManifest(it: DataManifest?) {
        if (it == null) {
            return
        }

        // Uses the same file-before-blob precedence as loadManifestInfo; a manifest with neither
        // kind of field is left unrecorded.
        if (it.hasFileProperty()) {
            val fileManifests =
                StatePreferences.getStringSetPrivate(context, "pref_file_type_manifests")
            // Set.add returns false for a duplicate, so preferences are rewritten only when the id
            // is new.
            if (fileManifests.add(it.id)) {
                StatePreferences.updateStringSetPrivate(
                    context,
                    "pref_file_type_manifests",
                    fileManifests
                )
                LOG.i(TAG, "add ${it.id} that includes file fields.")
            } else {
                LOG.w(TAG, "Already added ${it.id}")
            }
        } else if (it.hasBlobProperty()) {
            val binaryManifests =
                StatePreferences.getStringSetPrivate(context, "pref_binary_type_manifests")
            if (binaryManifests.add(it.id)) {
                StatePreferences.updateStringSetPrivate(
                    context,
                    "pref_binary_type_manifests",
                    binaryManifests
                )
                LOG.i(TAG, "add ${it.id} that includes blob fields.")
            } else {
                LOG.w(TAG, "Already added ${it.id}")
            }
        }
    }

    /**
     * An id missing from syncManifests yields the default of 200.
     */
    fun getMaxRecordLimitToUpSync(rootId: String) = SyncManifest.getMaxRecordLimitToUpSync(syncManifests[rootId])

    /**
     * An id missing from syncManifests yields the default of 1000.
     */
    fun getMaxRecordLimitToDownSync(rootId: String) = SyncManifest.getMaxRecordLimitToDownSync(syncManifests[rootId])
}
