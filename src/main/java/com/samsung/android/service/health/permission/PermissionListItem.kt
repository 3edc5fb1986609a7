/*
 * Adapts a permission group detail into a list row: resource ids come from detail.name, and
 * isEnabled is an observable toggle seeded from isOn, separate from the fixed isAllowed.
 */
package com.samsung.android.service.health.permission

import android.content.Context

import androidx.databinding.ObservableBoolean

import com.samsung.android.service.health.base.data.permission.PermissionGroupDetail

class PermissionListItem(val detail: PermissionGroupDetail, val isAllowed: Boolean, isOn: Boolean) {
    @JvmField
    val isEnabled: ObservableBoolean = ObservableBoolean(isOn)

    val displayNameResId: Int
        get() = detail.name.mDisplayNameResId

    val descriptionResId: Int
        get() = detail.name.mDescriptionResId

    fun getDisplayName(context: Context): String = context.getString(displayNameResId)

    /**
     * A description id of -1 yields an empty string instead of a lookup.
     */
    fun getDescription(context: Context): String {
        val resId = descriptionResId
        return if (resId != -1) context.getString(resId) else ""
    }
}
