/*
 * Contract for one row of the settings screen: it builds a view, releases state, and reports
 * whether the row is supported. The row type defaults to ITEM.
 */
package com.samsung.android.service.health.settings

import android.content.Context
import android.view.View
import com.samsung.android.service.health.mobile.app.BaseActivity

interface Setting {

    val type : SettingType
        get() = SettingType.ITEM

    fun getView(activity: BaseActivity): View

    fun clear()

    fun isSupported(context: Context): Boolean
}
