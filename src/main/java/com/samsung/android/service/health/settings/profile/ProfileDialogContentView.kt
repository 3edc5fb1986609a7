package com.samsung.android.service.health.settings.profile

import android.view.View

abstract class ProfileDialogContentView {
    abstract val titleResId      : Int
    /**
     * Defaults to true, so subclasses without input rules always pass validation.
     */
    open fun checkValidation()   : Boolean { return true }
    abstract fun getUpdateProfileData()
    abstract fun setVisibility(visibility: Int)
    open fun clearFocus(view: View) : Unit {
        view.clearFocus()
    }
}
