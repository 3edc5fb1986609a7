/*
 * Describes how a single sync run behaves and converts that description to and from Bundle extras.
 * The builder starts with every flag false, reqId -1 and throttleUpsync 0. fromBundle reads each
 * key with its own fallback, and need_manifest_sync_first falls back to true, unlike the builder.
 * toBundle writes most fields only when they differ from those defaults, so reading the bundle
 * back with fromBundle restores them. It always writes need_manifest_sync_first and the
 * ContentResolver ignore-settings flag.
 */
package com.samsung.android.service.health.server.common

import android.content.ContentResolver
import android.os.Bundle

data class SyncBehavior(
    val manual: Boolean,
    val ignoreNetworkSetting: Boolean,
    val needManifestSync: Boolean,
    val retry: Boolean,
    val reqId: Int,
    val upSyncOnly: Boolean,
    val downSyncOnly: Boolean,
    val isFirst: Boolean,
    val throttleUpsync: Long
) {
    /**
     * Each setter returns the same builder, so calls can be chained before build().
     */
    class SyncBehaviorBuilder {
        private var manual = false
        private var ignoreNetworkSetting = false
        private var needManifestSync = false
        private var retry = false
        /**
         * -1 stands for no request id; toBundle then leaves out "sequence".
         */
        private var reqId = -1
        private var upSyncOnly = false
        private var downSyncOnly = false
        private var isFirst = false
        /**
         * Only positive values are written by toBundle; a value of -5 is dropped and comes back as
         * 0 through fromBundle.
         */
        private var throttleUpsync: Long = 0

        fun manual(initialValue: Boolean) = apply { manual = initialValue }
        fun ignoreNetworkSetting(initialValue: Boolean) = apply {
            ignoreNetworkSetting = initialValue
        }
        fun needManifestSync(initialValue: Boolean) = apply { needManifestSync = initialValue }
        fun retry(initialValue: Boolean) = apply { retry = initialValue }
        fun reqId(initialValue: Int) = apply { reqId = initialValue }
        fun upSyncOnly(initialValue: Boolean) = apply { upSyncOnly = initialValue }
        fun downSyncOnly(initialValue: Boolean) = apply { downSyncOnly = initialValue }
        fun isFirst(initialValue: Boolean) = apply { isFirst = initialValue }
        fun throttleUpsync(initialValue: Long) = apply { throttleUpsync = initialValue }

        fun build() =
            SyncBehavior(
                manual,
                ignoreNetworkSetting,
                needManifestSync,
                retry,
                reqId,
                upSyncOnly,
                downSyncOnly,
                isFirst,
                throttleUpsync
            )
    }

    companion object {
        /**
         * JvmStatic lets Java callers write SyncBehavior.builder() without going through
         * Companion.
         */
        @JvmStatic
        fun builder(): SyncBehaviorBuilder {
            return SyncBehaviorBuilder()
        }

        @JvmStatic
        fun fromBundle(extras: Bundle) : SyncBehavior {
            return SyncBehavior.builder()
                    .manual(extras.getBoolean("force", false))
                    .needManifestSync(extras.getBoolean("need_manifest_sync_first", true))
                    .ignoreNetworkSetting(extras.getBoolean("ignore_network", false))
                    .retry(extras.getBoolean("is_retry_to_sync", false))
                    .reqId(extras.getInt("sequence", -1))
                    .upSyncOnly(extras.getBoolean("upload", false))
                    .downSyncOnly(extras.getBoolean("down_sync_only", false))
                    .isFirst(extras.getBoolean("first", false))
                    .throttleUpsync(extras.getLong("throttle_up_sync", 0))
                    .build()
        }
    }

    fun toBundle(): Bundle {
        val bundle = Bundle()

        // Set to true for every run, independent of the ignoreNetworkSetting field, which goes in
        // its own key.
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_IGNORE_SETTINGS, true)

        if (manual) {
            // A manual run sets both the ContentResolver manual and expedited extras.
            bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, manual)
            bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, manual)
        }

        if (ignoreNetworkSetting) {
            bundle.putBoolean("ignore_network", ignoreNetworkSetting)
        }

        // Written even when false, because fromBundle would otherwise read the missing key back as
        // true.
        bundle.putBoolean("need_manifest_sync_first", needManifestSync)

        if (retry) {
            // A retry sets both "is_retry_to_sync" and "do_not_retry" to true.
            bundle.putBoolean("is_retry_to_sync", retry)
            bundle.putBoolean("do_not_retry", retry)
        }

        // Only a real request id is written, so a bundle without "sequence" reads back as -1.
        if (reqId != -1) {
            bundle.putInt("sequence", reqId)
        }

        if (upSyncOnly) {
            bundle.putBoolean("upload", upSyncOnly)
        }

        if (downSyncOnly) {
            bundle.putBoolean("down_sync_only", downSyncOnly)
        }

        if (isFirst) {
            bundle.putBoolean("first", isFirst)
        }

        if (throttleUpsync > 0) {
            bundle.putLong("throttle_up_sync", throttleUpsync)
        }

        return bundle
    }
}
