/*
 * Hilt entry point on the singleton component, exposing the generic database and manifest provider
 * bindings to code without injection.
 */
package com.samsung.android.service.health.base.contract

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface LegacyEntryPoint {
    fun getGenericDatabaseProvider(): GenericDatabaseProvider
    fun getManifestProvider(): ManifestProvider
}
