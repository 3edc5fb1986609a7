/*
 * Static lookups that resolve LegacyEntryPoint from an application context and return its manifest
 * or generic database provider, for Java and other non-injected callers.
 */
package com.samsung.android.service.health.base.contract

import android.content.Context
import dagger.hilt.EntryPoints

object LegacyProvider {

    @JvmStatic
    fun getManifest(applicationContext: Context): ManifestProvider {
        // The entry point is resolved again on each call, because nothing is cached here.
        val entryPoint = EntryPoints.get(applicationContext, LegacyEntryPoint::class.java)
        return entryPoint.getManifestProvider()
    }

    @JvmStatic
    fun getGenericDatabase(applicationContext: Context): GenericDatabaseProvider {
        val entryPoint = EntryPoints.get(applicationContext, LegacyEntryPoint::class.java)
        return entryPoint.getGenericDatabaseProvider()
    }
}
