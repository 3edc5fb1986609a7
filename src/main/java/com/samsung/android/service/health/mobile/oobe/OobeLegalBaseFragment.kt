/*
 * Open fragment base whose visibility hook does nothing unless a subclass overrides it.
 */
package com.samsung.android.service.health.mobile.oobe

import androidx.fragment.app.Fragment

open class OobeLegalBaseFragment(): Fragment() {
    open fun setAllViewVisibility(isVisible: Boolean) {
    }
}
