/*
 * Shows the about screen: the version text, a licenses link and hidden developer tools whose state
 * lives in the view model's settingsStore under "common_developer_mode" and "common_feature_mode".
 * Ten quick taps on the version toggle developer mode. While it is on, ten taps on the
 * developer-mode text launch FeatureEnterActivity, and only a RESULT_OK from it, with developer
 * mode still set, turns feature mode on. The tap counters live in fields, so they restart when the
 * activity is recreated, while both modes persist in the store.
 */
package com.samsung.android.service.health.settings.about

import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.samsung.android.service.health.R
import com.samsung.android.service.health.base.config.FeatureEnterActivity
import com.samsung.android.service.health.base.config.FeatureListActivity
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.deviceinteraction.sync.policy.`TriggerResult$RequestModule`
import com.samsung.android.service.health.mobile.settings.databinding.SettingsAboutActivityBinding

class SettingsAboutActivity : Hilt_SettingsAboutActivity() {
    lateinit var viewModel: SettingsAboutViewModel
    lateinit var binding: SettingsAboutActivityBinding

    /**
     * Counts taps toward the feature-mode gate; it is reset at ten and whenever developer mode is
     * switched off.
     */
    var mode = 0
    /**
     * Version-tap count and the time of the last tap, used by checkDevMode's 5-second window.
     */
    var retryCount = 0
    var lastClickTime: Long = 0

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            9001 -> {
                // -1 is RESULT_OK. Developer mode is re-read from the store, and if it is off the
                // result is ignored apart from the log.
                if (resultCode == -1) {
                    if (viewModel.settingsStore.getBooleanValue("common_developer_mode")) {
                        LOG.d(TAG, "onActivityResult: Feature mode: ON")
                        viewModel.settingsStore.setBooleanValue("common_feature_mode", true)
                        setFeatureModeVisible(true)
                        return
                    }
                    LOG.d(TAG, "onActivityResult: Not DevMode. failed to turn on FeatureMode")
                }
            }
        }
    }

    public override fun onCreate(bundle: Bundle?) {
        // The theme is set before super.onCreate so it applies to the views inflated below.
        setTheme(R.style.ThemeSettingsNoList)
        super.onCreate(bundle)
        binding = DataBindingUtil.setContentView(this, R.layout.settings_about_activity)
        // Scoped to this activity through ViewModelProvider, so the same instance survives
        // configuration changes.
        viewModel = ViewModelProvider(this).get(SettingsAboutViewModel::class.java)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle("")
        binding.aboutLicenseButton.setOnClickListener { startActivity(Intent(this, SettingsLicenseActivity::class.java)) }
        binding.aboutDeviceSyncButton.setOnClickListener {
            LOG.d(TAG, "device sync: " + viewModel.syncTriggerManager.requestTwoWaySync(`TriggerResult$RequestModule`.TEST_MODULE))
        }

        val str = getString(
            R.string.about_version_s,
            "1.6.05.03"
        )
        binding.currentVersion.text = str
        binding.currentVersion.setOnClickListener { checkDevMode() }

        // The app name and version are joined into one description so accessibility services read
        // the title block as a single item.
        val contentDescription =
            binding.aboutAppNameText.text.toString() + "  " + str
        binding.aboutTitleVersionContainer.contentDescription = contentDescription
        val devMode: Boolean = viewModel.settingsStore.getBooleanValue("common_developer_mode")
        // A stored feature-mode flag is ignored while developer mode is off, so it never shows the
        // feature tools by itself.
        val featureMode: Boolean = if (devMode) viewModel.settingsStore.getBooleanValue("common_feature_mode") else false
        LOG.d(
            TAG,
            "initDevViews: devMode: $devMode, featureMode: $featureMode"
        )
        setDeveloperViewsVisible(devMode)
        setFeatureModeVisible(devMode && featureMode)
    }

    public override fun onResume() {
        LOG.d(TAG, "onResume")
        super.onResume()
    }

    fun setDeveloperViewsVisible(visible: Boolean) {
        if (visible) {
            // 0 is View.VISIBLE and 8 is View.GONE. Hiding also collapses the test container,
            // which setFeatureModeVisible otherwise controls.
            binding.aboutDevModeText.visibility = 0
            binding.aboutDevModeText.setOnClickListener { checkFeatureMode() }
        } else {
            binding.aboutDevModeText.visibility = 8
            binding.aboutTestContainer.visibility = 8
        }
    }

    fun setFeatureModeVisible(visible: Boolean) {
        if (visible) {
            binding.aboutTestContainer.visibility = 0
            binding.aboutFeatureButton.visibility = 0
            binding.aboutFeatureButton.setOnClickListener { startActivity(Intent(this, FeatureListActivity::class.java)) }
        } else {
            binding.aboutTestContainer.visibility = 8
            binding.aboutFeatureButton.visibility = 8
        }
    }

    /**
     * Ten taps on the version, each within 5 s of the one before, switch developer mode; switching
     * it off also clears feature mode.
     */
    fun checkDevMode() {
        val now = System.currentTimeMillis()
        // Example: taps at 0 s, 2 s and 9 s count 1, 2, then reset and count 1, because 7 s passed
        // since the previous tap.
        if (now - lastClickTime > 5000L) {
            retryCount = 0
        }
        retryCount += 1
        lastClickTime = now
        if (retryCount >= 10) {
            retryCount = 0
            val devMode = !viewModel.settingsStore.getBooleanValue("common_developer_mode")
            viewModel.settingsStore.setBooleanValue("common_developer_mode", devMode)
            LOG.d(TAG, "checkDevMode: DevMode is changed to $devMode")
            setDeveloperViewsVisible(devMode)
            // Only switching off clears feature mode; switching on leaves the stored value alone
            // and the feature tools stay hidden until the gate succeeds.
            if (!devMode) {
                mode = 0
                viewModel.settingsStore.setBooleanValue("common_feature_mode", false)
                setFeatureModeVisible(false)
            }
        }
    }

    /**
     * Ten taps on the developer-mode text open the feature-mode gate (request 9001).
     */
    fun checkFeatureMode() {
        mode += 1
        // Unlike the version taps, there is no time window here. Reaching ten resets the count
        // even when developer mode is off and nothing is launched.
        if (mode >= 10) {
            mode = 0
            if (viewModel.settingsStore.getBooleanValue("common_developer_mode")) {
                startActivityForResult(Intent(this, FeatureEnterActivity::class.java), 9001)
            }
        }
    }

    companion object {
        private const val TAG = "SHS#SettingsAboutActivity"

        @JvmField
        val DEFAULT_VALUE = 0
    }
}
