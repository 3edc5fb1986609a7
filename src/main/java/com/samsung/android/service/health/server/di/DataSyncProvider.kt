/*
 * Static lookups, callable from Java, that fetch the singleton ServerSyncBroadcastManager or
 * SyncTimeStore through DataSyncEntryPoint. Each call resolves the entry point again from the
 * given context, and nothing is cached here.
 */
package com.samsung.android.service.health.server.di

import android.content.Context
import com.samsung.android.service.health.server.ServerSyncBroadcastManager
import com.samsung.android.service.health.server.common.SyncTimeStore
import dagger.hilt.EntryPoints

object DataSyncProvider {
    @JvmStatic
    fun getBroadcastManager(applicationContext: Context): ServerSyncBroadcastManager {
        return EntryPoints.get(applicationContext, DataSyncEntryPoint::class.java).broadcastManager
    }

    @JvmStatic
    fun getSyncTimeStore(applicationContext: Context): SyncTimeStore {
        return EntryPoints.get(applicationContext, DataSyncEntryPoint::class.java).syncTimeStore
    }
}
