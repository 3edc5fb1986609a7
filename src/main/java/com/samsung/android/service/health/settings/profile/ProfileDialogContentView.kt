package com.samsung.android.service.health.settings.profile

import android.content.Context
import android.view.View

abstract class ProfileDialogContentView {
    abstract val titleResId      : Int
    /**
     * Defaults to true, so subclasses without input rules always pass validation.
     */
    open fun checkValidation()   : Boolean { return true }
    abstract fun getUpdateProfileData()
    abstract fun setVisibility(visibility: Int)
    /** Finds the dialog's views for this content; the pickers call it from their constructors. */
    open fun initView(context: Context?, view: View) {}
    /** Moves the focus after a picker's value changed. */
    open fun updateFocus() {}
    open fun clearFocus(view: View) : Unit {
        view.clearFocus()
    }
}
