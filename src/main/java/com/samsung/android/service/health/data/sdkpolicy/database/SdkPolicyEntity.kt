/*
 * Room query result pairing one app_info row with every sdk_policy_info row whose package_name
 * equals its own, as returned by getAllSdkPolicyEntity.
 */
package com.samsung.android.service.health.data.sdkpolicy.database

import androidx.room.Embedded
import androidx.room.Relation

class SdkPolicyEntity(
        @Embedded
        val appEntity: SdkPolicyEntityApp,
        @Relation(parentColumn = SdkPolicyEntityApp.COLUMN_PACKAGE, entityColumn = SdkPolicyEntityPermission.COLUMN_PACKAGE)
        val permissionEntity: List<SdkPolicyEntityPermission>
)
