/*
 * Shows the wear settings home screen with a profile entry, a list of connected apps, a
 * recommended app card, and hidden developer and feature mode controls. onCreate inflates the
 * binding, then setupViews builds the list adapter, wires the profile button, subscribes to the
 * view model's connected-app LiveData and asks the view model to load the list. Ten taps on the
 * title toggle dev mode. While dev mode is on, ten taps on the version text either turn feature
 * mode off or open FeatureEnterActivity, whose OK result turns it on. onResume reloads the app
 * list after any pause.
 */
package com.samsung.android.service.health.wear.settings.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.base.config.FeatureEnterActivity
import com.samsung.android.service.health.base.config.FeatureListActivity
import com.samsung.android.service.health.wear.settings.profile.ProfileSettingsActivity
import androidx.core.content.ContextCompat
import com.samsung.android.service.health.wear.settings.R
import com.samsung.android.service.health.wear.settings.databinding.SettingsMainActivityBinding

/**
 * Shs setting main activity
 */
class SettingsMainActivity : Hilt_SettingsMainActivity() {
    /**
     * Created in setupViews before the observer is registered, so updateConnectedApps can always
     * use it.
     */
    private lateinit var mConnectedListAdapter: SettingsAppListAdapter
    /**
     * Never assigned in this class; as a lateinit it must be set before onCreate reaches
     * setupViews, or the first access throws UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: SettingsMainViewModel
    /**
     * Set in onPause and cleared in onResume, so the list reloads only when the screen comes back,
     * not on the first resume after onCreate already loaded it.
     */
    private var paused = false

    // Hidden dev mode: tap counters and last tap time
    private var tapCount = 0
    /**
     * Wall-clock time of the previous title tap in ms; it starts at 0, so the first tap always
     * exceeds the timeout and starts a fresh count.
     */
    private var lastTapTime: Long = 0
    /**
     * Counts version-text taps with no time window; cleared after every tenth tap and whenever dev
     * mode toggles.
     */
    private var featureTapCount = 0

    private lateinit var mDataBinding: SettingsMainActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        LOG.d(TAG, "onCreate")
        // The theme is set before super.onCreate so it applies to the views inflated next.
        setTheme(R.style.WearSettingsTheme)
        super.onCreate(savedInstanceState)
        mDataBinding =
            DataBindingUtil.setContentView(this, R.layout.wear_settings_main_activity)
        setupViews()
    }

    private fun setupViews() {
        mConnectedListAdapter = SettingsAppListAdapter(loggingProvider)
        mDataBinding.connectedAppsList.layoutManager = LinearLayoutManager(this)
        mDataBinding.connectedAppsList.adapter = mConnectedListAdapter
        initProfileView()
        // Each emission refreshes both the list and the recommended card, so the card is rebuilt
        // whenever the list reloads.
        mViewModel.getConnectedAppListLiveData().observe(this) {
            LOG.d(TAG, "ConnectedAppList::onChanged")
            updateConnectedApps(it)
            updateRecommendedApp()
        }
        // Called after the observer is attached, so the loaded list reaches updateConnectedApps
        // through it.
        mViewModel.loadAppList()
        initDevView()
    }

    private fun initDevView() {
        mDataBinding.title.setOnClickListener {
            checkDevMode()
        }
        val isDevMode = mViewModel.isDevModeEnabled
        val isFeatureMode = mViewModel.isFeatureModeEnabled
        LOG.d(TAG, "initDevView: isDevMode: $isDevMode, isFeatureMode: $isFeatureMode")
        updateDevView(isDevMode)
        // The feature button shows only when both flags are on, so a stored feature flag has no
        // effect while dev mode is off.
        updateFeatureView(isDevMode && isFeatureMode)
    }

    private fun initProfileView() {
        mDataBinding.profileButton.visibility = View.VISIBLE
        mDataBinding.profileButton.roundedCorners = 15
        mDataBinding.profileButton.setCornerRadius(15, ContextCompat.getColor(this, R.color.common_activity_background))
        mDataBinding.profileTitle.text = getString(R.string.wear_settings_profile)
        mDataBinding.profileButton.setOnClickListener {
            LOG.d(TAG, "profile:OnClick")
            val intent = Intent(this, ProfileSettingsActivity::class.java)
            startActivity(intent)
        }
    }

    private fun updateDevView(isDevMode: Boolean) {
        if (isDevMode) {
            mDataBinding.devModeSubtitle.visibility = View.VISIBLE
            mDataBinding.featureModeContainer.visibility = View.VISIBLE
            mDataBinding.versionText.text = "v1.5.03.02"
            // Enable feature enter button
            mDataBinding.versionText.setOnClickListener {
                checkFeatureMode()
            }
        } else {
            mDataBinding.devModeSubtitle.visibility = View.GONE
            mDataBinding.featureModeContainer.visibility = View.GONE
            // Hiding the feature button here keeps it hidden whenever dev mode goes off, even if
            // the feature flag is still set.
            mDataBinding.featureButton.visibility = View.GONE
        }
    }

    private fun updateFeatureView(isFeatureMode: Boolean) {
        if (isFeatureMode) {
            mDataBinding.featureButton.visibility = View.VISIBLE
            mDataBinding.featureButton.setOnClickListener {
                LOG.d(TAG, "feature button: onClick: move to feature list")
                openFeatureList()
            }
        } else {
            mDataBinding.featureButton.visibility = View.GONE
        }
    }

    private fun checkDevMode() {
        LOG.d(TAG, "checkDevMode: $tapCount")
        val currentTime = System.currentTimeMillis()
        // Example: taps 3 s apart keep counting, but a tap 11 s after the previous one exceeds the
        // 10000 ms timeout, so tapCount resets to 0 and then becomes 1.
        if ((currentTime - lastTapTime) > DOUBLE_TAP_TIMEOUT) {
            LOG.d(TAG, "checkDevMode: reset count")
            tapCount = 0
        }
        tapCount++
        lastTapTime = currentTime
        lastTapTime = System.currentTimeMillis()
        // The tenth tap within the window toggles dev mode and clears both counters, so the next
        // toggle needs ten fresh taps.
        if (tapCount >= 10) {
            tapCount = 0
            featureTapCount = 0
            val devMode: Boolean = mViewModel.toggleDevMode()
            updateDevView(devMode)
            LOG.d(TAG, "checkDevMode: devMode is changed to $devMode")
        }
    }

    private fun checkFeatureMode() {
        // Example: nine taps do nothing; the tenth resets the count and acts only if dev mode is
        // on.
        featureTapCount++
        if (featureTapCount >= 10) {
            featureTapCount = 0
            if (mViewModel.isDevModeEnabled) {
                LOG.d(TAG, "checkFeatureMode: move to FeatureEnter view")
                // Turning off happens at once, but turning on waits for FeatureEnterActivity to
                // return RESULT_OK in onActivityResult.
                if (mViewModel.isFeatureModeEnabled) {
                    // turn off
                    mViewModel.setFeatureMode(false)
                    updateFeatureView(false)
                } else {
                    val intent = Intent(this, FeatureEnterActivity::class.java)
                    startActivityForResult(intent, FEATURE_MODE_REQUEST_CODE)
                }
            }
        }
    }

    private fun openFeatureList() {
        val intent = Intent(this, FeatureListActivity::class.java)
        startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, or a cancelled result, leaves feature mode unchanged.
        if (requestCode == FEATURE_MODE_REQUEST_CODE &&
            resultCode == RESULT_OK) {
            // success to enter feature mode, turn on
            if (mViewModel.isDevModeEnabled) {
                LOG.d(TAG, "onActivityResult: Feature mode: ON")
                mViewModel.setFeatureMode(true)
                updateFeatureView(true)
            } else {
                LOG.d(TAG, "onActivityResult: Not DevMode. failed to turn on FeatureMode")
            }
        }
    }

    private fun updateConnectedApps(connectedApps: List<String>) {
        // An empty list hides the whole container and leaves the adapter's previous data in place.
        val supported = connectedApps.isNotEmpty()
        if (supported) {
            LOG.d(TAG, "updateConnectedApp: ${connectedApps.size}")
            mDataBinding.connectedAppsContainer.visibility = View.VISIBLE
            mConnectedListAdapter.setDataList(connectedApps)
        } else {
            LOG.d(TAG, "updateConnectedApp: no data")
            mDataBinding.connectedAppsContainer.visibility = View.GONE
        }
    }

    private fun updateRecommendedApp() {
        // The card is shown only when this value, its name and its icon are all non-null; any null
        // hides it.
        val url = mViewModel.getRecommendedApp()
        if (url != null) {
            LOG.d(TAG, "updateRecommendedApp: $url")
            val title = mViewModel.getAppName(url)
            val icon = mViewModel.getAppIcon(url)
            if (title != null &&
                icon != null) {
                mDataBinding.recommendedAppContainer.visibility = View.VISIBLE
                mDataBinding.recommendedAppContainer.roundedCorners = 15
                mDataBinding.recommendedAppContainer.setCornerRadius(15, ContextCompat.getColor(this, R.color.common_activity_background))
                mDataBinding.recommendedAppImage.setImageDrawable(icon)
                mDataBinding.recommendedAppName.text = title
                // A tap hands navigation to the view model with this activity as context, then
                // logs an event.
                mDataBinding.recommendedAppContainer.setOnClickListener {
                    LOG.d(TAG, "recommendedApp:OnClick")
                    mViewModel.moveToRecommendedApp(this)
                    logEvent("HP0005")
                }
            } else {
                LOG.d(TAG, "updateRecommendedApp: invalid app info $title, $icon")
                mDataBinding.recommendedAppContainer.visibility = View.GONE
            }
        } else {
            LOG.d(TAG, "updateRecommendedApp: no data")
            mDataBinding.recommendedAppContainer.visibility = View.GONE
        }
    }

    override fun onPause() {
        LOG.d(TAG, "onPause")
        super.onPause()
        paused = true
    }

    override fun onResume() {
        LOG.d(TAG, "onResume")
        super.onResume()
        if (paused) {
            paused = false
            mViewModel.loadAppList()
        }
        // Runs on every resume, including the first, so the root view takes focus each time the
        // screen returns.
        mDataBinding.root.requestFocus()
    }

    /**
     * Returns the fixed screen id from the companion object.
     */
    override fun getScreenId() = ID

    override fun onDestroy() {
        LOG.d(TAG, "onDestroy")
        super.onDestroy()
    }

    companion object {
        private const val ID = "HP002"
        private const val TAG = "SHS#SettingsMainActivity"
        /**
         * Ties the FeatureEnterActivity launch to its result in onActivityResult.
         */
        private const val FEATURE_MODE_REQUEST_CODE = 9001
        /**
         * Largest gap in ms between title taps before the dev mode count restarts.
         */
        private const val DOUBLE_TAP_TIMEOUT: Long = 10000
    }
}
