/*
 * Hilt entry point on the singleton component. It exposes the shared SyncTimeStore and
 * ServerSyncBroadcastManager to code that Hilt does not inject, such as DataSyncProvider.
 */
package com.samsung.android.service.health.server.di

import com.samsung.android.service.health.server.ServerSyncBroadcastManager
import com.samsung.android.service.health.server.common.SyncTimeStore
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
internal interface DataSyncEntryPoint {
    val syncTimeStore: SyncTimeStore
    val broadcastManager: ServerSyncBroadcastManager
}
