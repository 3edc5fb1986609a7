package com.samsung.android.service.health.settings.about

import android.content.Intent
import android.os.Bundle
import com.samsung.android.service.health.R
import unnamed.BaseSettingsActivity
import unnamed.DataBindingUtil
import unnamed.Logger
import unnamed.SettingsAboutBinding
import unnamed.SettingsAboutClickListener
import unnamed.ViewModelProvider

/**
 * About screen. Developer and feature-mode rows are shown according to stored flags.
 */
class SettingsAboutActivity : BaseSettingsActivity(2) {
    lateinit var viewModel: SettingsAboutViewModel
    lateinit var binding: SettingsAboutBinding

    var mode = 0
    var retryCount = 0
    var lastClickTime: Long = 0

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Feature mode turns on only with RESULT_OK and only if developer mode is already on;
            // otherwise nothing is stored.
            9001 -> {
                if (resultCode == -1) {
                    if (viewModel.settingsStore.isEnabled("common_developer_mode")) {
                        Logger.debug(TAG, "onActivityResult: Feature mode: ON")
                        viewModel.settingsStore.setEnabled("common_feature_mode", true)
                        setFeatureModeVisible(true)
                        return
                    }
                    Logger.debug(TAG, "onActivityResult: Not DevMode. failed to turn on FeatureMode")
                }
            }
        }
    }

    public override fun onCreate(bundle: Bundle?) {
        // The theme is set before super.onCreate so it applies to the window and layout.
        setTheme(R.style.ThemeSettingsNoList)
        super.onCreate(bundle)
        binding = DataBindingUtil.setContentView(this, R.layout.settings_about_activity) as SettingsAboutBinding
        viewModel = ViewModelProvider(this).get(SettingsAboutViewModel::class.java)
        supportActionBar?.z(true)
        supportActionBar?.E("")
        binding.infoButton.setOnClickListener(SettingsAboutClickListener(this, 1))

        val str = getString(
            R.string.about_version_s,
            "1.6.05.03"
        )
        binding.versionText.text = str
        binding.versionText.setOnClickListener(SettingsAboutClickListener(this, 3))

        // Title and version are joined with two spaces so accessibility services read the block as
        // one phrase.
        val contentDescription =
            binding.titleText.text.toString() + "  " + str
        binding.appInfoLayout.contentDescription = contentDescription
        val devMode: Boolean = viewModel.settingsStore.isEnabled("common_developer_mode")
        // The stored feature flag counts only under developer mode; otherwise it is treated as
        // off.
        val featureMode: Boolean = if (devMode) viewModel.settingsStore.isEnabled("common_feature_mode") else false
        Logger.debug(
            TAG,
            "initDevViews: devMode: $devMode, featureMode: $featureMode"
        )
        setDeveloperViewsVisible(devMode)
        setFeatureModeVisible(devMode && featureMode)
    }

    public override fun onResume() {
        Logger.debug(TAG, "onResume")
        super.onResume()
    }

    /**
     * Visibility 0 is View.VISIBLE and 8 is View.GONE.
     */
    fun setDeveloperViewsVisible(visible: Boolean) {
        if (visible) {
            binding.developerModeView.visibility = 0
            binding.developerModeView.setOnClickListener(SettingsAboutClickListener(this, 2))
        } else {
            binding.developerModeView.visibility = 8
            binding.featureModeHeader.visibility = 8
        }
    }

    fun setFeatureModeVisible(visible: Boolean) {
        if (visible) {
            binding.featureModeHeader.visibility = 0
            binding.featureModeView.visibility = 0
            binding.featureModeView.setOnClickListener(SettingsAboutClickListener(this, 0))
        } else {
            binding.featureModeHeader.visibility = 8
            binding.featureModeView.visibility = 8
        }
    }

    companion object {
        private const val TAG = "SHS#SettingsAboutActivity"

        @JvmField
        val DEFAULT_VALUE = 0
    }
}
