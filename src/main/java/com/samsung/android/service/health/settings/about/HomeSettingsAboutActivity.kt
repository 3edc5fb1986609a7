/*
 * Builds the settings About screen: region-dependent permission and Pn buttons, a license button,
 * the version line, and hidden developer controls. The developer and feature flags live in the
 * GlobalFeature store from FeatureProvider, and this activity reads them to draw the view and
 * writes them on taps. Ten quick taps on the version text toggle developer mode. Once developer
 * mode is on, ten taps on the developer-mode label open FeatureEnterActivity, and an OK result
 * from that screen turns on feature mode, which reveals the button to the feature list. Turning
 * developer mode off also clears feature mode.
 */
package com.samsung.android.service.health.settings.about

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.samsung.android.service.health.base.app.helper.CSCUtils
import com.samsung.android.service.health.base.config.FeatureEnterActivity
import com.samsung.android.service.health.base.config.FeatureListActivity
import com.samsung.android.service.health.base.config.FeatureProvider
import com.samsung.android.service.health.base.contract.GlobalFeature
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.mobile.helper.ServerContentsUrlHelper
import com.samsung.android.service.health.mobile.settings.R
import com.samsung.android.service.health.mobile.settings.databinding.SettingsAboutActivityBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class HomeSettingsAboutActivity : Hilt_HomeSettingsAboutActivity() {
    lateinit var mBinding: SettingsAboutActivityBinding
    lateinit var mFeatureMgr: GlobalFeature

    /**
     * Counts taps on the version text toward DEV_CNT; it resets after a toggle or after a pause
     * longer than DEV_TIMEOUT.
     */
    var mDevModeCount = 0
    /**
     * Time in milliseconds of the previous version tap; it starts at 0, so the first tap always
     * lands past the timeout and starts the count from zero.
     */
    var mDevModeTime = 0L
    /**
     * Counts taps on the developer-mode label; unlike the version taps, it has no time window and
     * resets only on reaching DEV_CNT or when developer mode is turned off.
     */
    var mFeatureModeCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.ThemeSettings)
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.settings_about_activity)
        // Must be assigned before initView, which reads the developer and feature flags through
        // it.
        mFeatureMgr = FeatureProvider.getFeatureManager(applicationContext)

        supportActionBar?.title = ""
        initView()
    }

    override fun onResume() {
        LOG.d(TAG, "onResume")
        super.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQ_ENTER_FEATURE) {
            if (resultCode == Activity.RESULT_OK) {
                // Feature mode is granted only while developer mode is still stored as on;
                // otherwise the OK result is ignored.
                var devMode = mFeatureMgr.getBooleanValue(KEY_DEVELOPER_MODE)
                if (devMode) {
                    LOG.d(TAG, "onActivityResult: Feature mode: ON")
                    mFeatureMgr.setBooleanValue(KEY_FEATURE_MODE, true)
                    updateFeatureModeView(devMode, true)
                } else {
                    LOG.d(TAG, "onActivityResult: Not DevMode. failed to turn on FeatureMode")
                }
            }
        }
    }


    fun initView() {
        val country = CSCUtils.getCountryCode(applicationContext)
        if (CSCUtils.isChinaModel(country)) {
            LOG.d(TAG, "initView: china model: permissions button is visible.")
            mBinding.aboutPermissionButton.visibility = View.VISIBLE
            mBinding.aboutPermissionButton.setOnClickListener {
                val intent = Intent(this@HomeSettingsAboutActivity, SettingsPermissionActivity::class.java)
                startActivity(intent)
            }
        } else {
            LOG.d(TAG, "initView: permissions button is invisible.")
            mBinding.aboutPermissionButton.visibility = View.GONE
        }
        // make private policy button
        if (CSCUtils.isBrazilModel(country) || CSCUtils.isChinaModel(country) || CSCUtils.isKoreaModel(country)) {
            LOG.d(TAG, "initView: private button is visible.")
            mBinding.aboutPnButton.visibility = View.VISIBLE
            mBinding.aboutPnButton.setOnClickListener {
                // The URL is resolved on each click rather than once at setup, and it is handed to
                // whatever app handles ACTION_VIEW for it.
                val strUrl = ServerContentsUrlHelper.getUrlForPn(applicationContext)
                LOG.d(TAG, "onClick: move to $strUrl")
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(strUrl)))
            }
        } else {
            mBinding.aboutPnButton.visibility = View.GONE
        }
        // make license button func
        mBinding.aboutLicenseButton.setOnClickListener {
            startActivity(Intent(this@HomeSettingsAboutActivity, HomeSettingsLicenseActivity::class.java))
        }
        initVersionView()
        initDevView()
    }

    fun initDevView() {
        // Restores both developer views from the stored flags, so the hidden controls reappear on
        // a later visit without new taps.
        var devMode = mFeatureMgr.getBooleanValue(KEY_DEVELOPER_MODE)
        var featureMode = mFeatureMgr.getBooleanValue(KEY_FEATURE_MODE)
        LOG.d(TAG, "initDevViews: devMode: $devMode, featureMode: $featureMode")
        updateDevModeView(devMode)
        updateFeatureModeView(devMode, featureMode)
    }

    fun initVersionView() {
        val versionname = "1.0.00.22"
        val ver = getString(R.string.about_version_s, versionname)
        mBinding.currentVersion.text = ver
        mBinding.currentVersion.setOnClickListener {
            checkDevMode()
        }
        // Gives the top container one spoken label, the app name plus the version line, so
        // accessibility services read them together.
        mBinding.aboutTopContainer.contentDescription = ("" + mBinding.aboutAppNameText.text + "  " + ver)
    }

    fun checkDevMode() {
        LOG.d(TAG, "checkDevMode: $mDevModeCount")
        var now = System.currentTimeMillis()
        // The gap is measured from the previous tap, not the first, so taps at most 5000 ms apart
        // keep counting. For example, taps 1 s apart toggle on the tenth tap, while a 6 s pause
        // resets the count and that tap counts as 1.
        if (DEV_TIMEOUT < (now - mDevModeTime)) {
            LOG.d(TAG, "checkDevMode: reset count")
            mDevModeCount = 0
        }
        mDevModeCount += 1
        mDevModeTime = now
        mDevModeTime = System.currentTimeMillis()
        if (DEV_CNT <= mDevModeCount) {
            mDevModeCount = 0
            // Toggles the stored flag, so the same ten-tap gesture turns developer mode both on
            // and off.
            var newDevMode = !mFeatureMgr.getBooleanValue(KEY_DEVELOPER_MODE)
            mFeatureMgr.setBooleanValue(KEY_DEVELOPER_MODE, newDevMode)
            updateDevModeView(newDevMode)

            // Feature mode depends on developer mode, so turning developer mode off clears feature
            // mode, its tap count and its button.
            if (!newDevMode) {
                mFeatureModeCount = 0
                mFeatureMgr.setBooleanValue(KEY_FEATURE_MODE, false)
                updateFeatureModeView(newDevMode, false)
            }
            LOG.d(TAG, "checkDevMode: DevMode is changed to $newDevMode")
        }
    }

    fun checkFeatureMode() {
        mFeatureModeCount += 1
        if (DEV_CNT <= mFeatureModeCount) {
            mFeatureModeCount = 0
            // The flag is read again here before FeatureEnterActivity is opened; its answer comes
            // back in onActivityResult under REQ_ENTER_FEATURE.
            if (mFeatureMgr.getBooleanValue(KEY_DEVELOPER_MODE)) {
                LOG.d(TAG, "checkFeatureMode: move to feature enter view")
                startActivityForResult(Intent(this@HomeSettingsAboutActivity, FeatureEnterActivity::class.java), REQ_ENTER_FEATURE)
            } else {
                LOG.d(TAG, "checkFeatureMode: NOT dev mode!")
            }
        }
    }

    fun moveToFeatureList() {
        var intent = Intent(this@HomeSettingsAboutActivity, FeatureListActivity::class.java)
        startActivity(intent)
    }

    fun updateDevModeView(newDevMode: Boolean) {
        if (newDevMode) {
            mBinding.aboutDevModeText.visibility = View.VISIBLE
            // The listener is set each time developer mode turns on, replacing any earlier one.
            mBinding.aboutDevModeText.setOnClickListener {
                checkFeatureMode()
            }
            mBinding.aboutTestContainer.visibility = View.VISIBLE
        } else {
            mBinding.aboutDevModeText.visibility = View.GONE
            mBinding.aboutTestContainer.visibility = View.GONE
        }
    }

    fun updateFeatureModeView(isDev: Boolean, isFeature: Boolean) {
        // Hidden unless both flags are true; for example, (true, false) right after developer mode
        // is enabled keeps the feature button gone.
        if (!(isDev && isFeature)) {
            mBinding.aboutButtonFeature.visibility = View.GONE
            return
        }

        mBinding.aboutButtonFeature.visibility = View.VISIBLE
        mBinding.aboutButtonFeature.setOnClickListener {
            LOG.d(TAG, "feature button: onClick: move to feature list")
            moveToFeatureList()
        }
    }

    companion object {
        private const val TAG = "SHS#HomeSettingsAboutActivity"
        private const val REQ_ENTER_FEATURE = 9001
        private const val KEY_DEVELOPER_MODE = "common_developer_mode"
        private const val KEY_FEATURE_MODE = "common_feature_mode"
        // taps further apart than this restart the developer mode count
        private const val DEV_TIMEOUT = 5000L
        /**
         * Number of taps needed both to toggle developer mode and to open the feature entry
         * screen.
         */
        private const val DEV_CNT = 10
    }
}
