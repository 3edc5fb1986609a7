/*
 * Builds the data manifest list on the first request by turning each entry of the mobile enum into
 * a DataManifestInfo, then returns that same cached list object on later calls; an empty list
 * counts as not yet built.
 */
package com.samsung.android.service.health.deviceinteraction.message.capability

import com.samsung.android.service.health.deviceinteraction.message.capability.`HealthCapabilityConstants$DataManifestInfo` as DataManifestInfo

class HealthCapabilityImpl : HealthCapability {

    private var dataManifestList : ArrayList<DataManifestInfo> = ArrayList()

    override fun getDataManifestInfo(): List<DataManifestInfo> {
        if (dataManifestList.size > 0) return dataManifestList
        for (data in `MobileHealthCapabilityConstants$DataManifestInfoEnum`.values()) {
            dataManifestList.add(DataManifestInfo(data.dataType, data.unit, data.value))
        }
        return dataManifestList
    }
}
