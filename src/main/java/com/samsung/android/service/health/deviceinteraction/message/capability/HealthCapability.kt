/*
 * Declares the lookup for the list of data manifest entries a capability exposes.
 */
package com.samsung.android.service.health.deviceinteraction.message.capability

interface HealthCapability {

    fun getDataManifestInfo() : List<`HealthCapabilityConstants$DataManifestInfo`>
}
