/*
 * Declares a Hilt entry point on the singleton component so that code outside injection can pull
 * the sync configuration, the manifest stores, the database manager and the change-broadcast
 * manager from the graph. RemoteStoreProvider is the class that reads these properties.
 */
package com.samsung.android.service.health.remote.di

import com.samsung.android.service.health.base.contract.ManifestProvider
import com.samsung.android.service.health.data.DataChangeBroadcastManager
import com.samsung.android.service.health.data.GenericDatabaseManager
import com.samsung.android.service.health.remote.common.ManifestSyncStore
import com.samsung.android.service.health.remote.common.ServerSyncConfiguration
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface RemoteStoreEntryPoint {

    val syncConfiguration: ServerSyncConfiguration

    val manifestSyncStore: ManifestSyncStore

    val dataManifestManager: ManifestProvider

    val genericDatabaseManager: GenericDatabaseManager

    val dataChangeBroadcastManager: DataChangeBroadcastManager

}
