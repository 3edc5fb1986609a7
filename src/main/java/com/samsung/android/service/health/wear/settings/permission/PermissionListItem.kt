/*
 * Wraps a permission group detail with its display-name and description string resource ids and an
 * observable on/off state.
 */
package com.samsung.android.service.health.wear.settings.permission

import android.content.Context
import androidx.databinding.ObservableBoolean
import com.samsung.android.service.health.base.data.permission.PermissionGroupDetail

class PermissionListItem(
    val detail: PermissionGroupDetail,
    val displayNameResId: Int,
    val descriptionResId: Int,
    isOn: Boolean
) {
    @JvmField
    val isEnabled = ObservableBoolean(isOn)

    fun getDisplayName(context: Context): String = context.getString(displayNameResId)
}
