/*
 * Small helpers for settings screens: they read whether a collapsing app bar is fully expanded,
 * save and restore that flag in a Bundle under one shared key, and turn a Boolean into localized
 * On or Off text.
 */
package com.samsung.android.service.health.settings.utils

import android.content.Context
import android.os.Bundle
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.samsung.android.service.health.mobile.settings.R

object SettingUtils {
    /**
     * A null bar, or any behavior that isn't AppBarLayout.Behavior, counts as not expanded; layout
     * params that aren't CoordinatorLayout.LayoutParams make the cast throw. An offset of -120
     * gives false.
     */
    fun isAppBarExpanded(abl: AppBarLayout?): Boolean {
        // Expanded when the app bar behavior has no vertical offset
        val behavior = if (abl != null) (abl.layoutParams as CoordinatorLayout.LayoutParams).behavior else null
        return when (behavior) {
            is AppBarLayout.Behavior ->
                behavior.topAndBottomOffset == 0
            else -> false
        }
    }

    fun saveAppBarState(outState: Bundle, abl: AppBarLayout?) {
        outState.putBoolean("appBarLayoutState", isAppBarExpanded(abl))
    }

    /**
     * A null bundle or a missing key yields false, the same value saveAppBarState writes for a bar
     * that isn't expanded.
     */
    fun getAppBarState(savedInstanceState: Bundle?): Boolean {
        return savedInstanceState?.getBoolean("appBarLayoutState") ?: false
    }

    fun convertTrueFalseToOnOff(context: Context, value: Boolean): String {
        return if (value) {
            context.getString(R.string.state_on)
        } else {
            context.getString(R.string.state_off)
        }
    }
}
