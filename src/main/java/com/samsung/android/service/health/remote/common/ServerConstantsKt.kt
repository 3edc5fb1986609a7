/*
 * Collects, into a new HashSet, the ids of every data manifest whose sync flag is set, emitted as
 * one Single.
 */
@file:JvmName("ServerConstantsKt")

package com.samsung.android.service.health.remote.common

import com.samsung.android.service.health.base.contract.ManifestProvider
import io.reactivex.Single

fun ManifestProvider.getManifestsToSync(): Single<HashSet<String>> =
    getDataManifests()
        .filter { it.sync }
        .map { it.id }
        .toList { HashSet<String>() }
