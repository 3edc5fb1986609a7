package com.samsung.android.service.health.wear.settings

import android.content.Context

/**
 * Settings of the watch kept by the app: whether the watch's setup wizard has completed.
 */
object WearSettings {
    private const val PREFERENCES = "wear_settings"
    private const val KEY_SETUP_WIZARD_COMPLETE = "setup_wizard_complete"

    fun setSetupWizardComplete(context: Context, complete: Boolean) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
            .putBoolean(KEY_SETUP_WIZARD_COMPLETE, complete).apply()
    }

    /**
     * The step service starts at the lazy boot only on a watch whose setup wizard has completed;
     * before that, the wizard's completion starts it.
     */
    fun shouldStartOnLazyBoot(context: Context): Boolean =
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(KEY_SETUP_WIZARD_COMPLETE, false)
}
