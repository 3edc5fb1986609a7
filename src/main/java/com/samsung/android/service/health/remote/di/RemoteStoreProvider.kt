/*
 * Offers static getters, callable from Java through @JvmStatic, that hand single dependencies from
 * RemoteStoreEntryPoint to classes that are not injected. Each getter resolves the entry point
 * again from the given context and reads one property. Nothing is cached here, so whether the same
 * instance comes back depends on how each binding is scoped.
 */
package com.samsung.android.service.health.remote.di

import android.content.Context
import com.samsung.android.service.health.base.contract.ManifestProvider
import com.samsung.android.service.health.data.DataChangeBroadcastManager
import com.samsung.android.service.health.data.GenericDatabaseManager
import com.samsung.android.service.health.remote.common.ManifestSyncStore
import com.samsung.android.service.health.remote.common.ServerSyncConfiguration
import dagger.hilt.EntryPoints

class RemoteStoreProvider {


    companion object {

        /**
         * applicationContext must be the Hilt-generated application, because EntryPoints.get finds
         * the singleton component through it. The other four getters have the same requirement.
         */
        @JvmStatic
        fun getServerSyncConfiguration(applicationContext: Context): ServerSyncConfiguration =
            EntryPoints.get(
                applicationContext,
                RemoteStoreEntryPoint::class.java
            ).syncConfiguration

        @JvmStatic
        fun getManifestSyncStore(applicationContext: Context): ManifestSyncStore =
            EntryPoints.get(
                applicationContext,
                RemoteStoreEntryPoint::class.java
            ).manifestSyncStore

        @JvmStatic
        fun getDataManifestManager(applicationContext: Context): ManifestProvider =
            EntryPoints.get(
                applicationContext,
                RemoteStoreEntryPoint::class.java
            ).dataManifestManager

        @JvmStatic
        fun getGenericDatabaseManager(applicationContext: Context): GenericDatabaseManager =
            EntryPoints.get(
                applicationContext,
                RemoteStoreEntryPoint::class.java
            ).genericDatabaseManager

        @JvmStatic
        fun getDataChangeBroadcastManager(applicationContext: Context): DataChangeBroadcastManager =
            EntryPoints.get(
                applicationContext,
                RemoteStoreEntryPoint::class.java
            ).dataChangeBroadcastManager

    }


}
