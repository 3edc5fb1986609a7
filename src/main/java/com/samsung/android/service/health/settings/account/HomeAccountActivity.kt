/*
 * Runs the account sync settings screen. onCreate registers a network callback and builds
 * homeSyncNowHelper. Each onResume redraws both switches from dataBackup before reattaching their
 * listeners. Switch changes write to dataBackup and then refresh the views through
 * handleChangeSwitchStatus and handleSyncingView, which the helper can also call through
 * SyncStatusUpdate. Every lifecycle method checks shouldStop first, because after an early stop
 * the helper and the callback are never set up.
 */
package com.samsung.android.service.health.settings.account

import android.app.Activity
import android.content.ContentResolver
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Bundle
import android.view.View
import android.widget.Switch
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.google.android.material.appbar.AppBarLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.samsung.android.service.health.R
import com.samsung.android.service.health.base.contract.ConsentLogger
import com.samsung.android.service.health.base.contract.DataBackup
import com.samsung.android.service.health.base.contract.UserPrivacyChecker
import com.samsung.android.service.health.base.contract.UserProfile
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.base.util.NetworkUtil
import com.samsung.android.service.health.mobile.settings.databinding.HomeSettingsAccountSyncBinding
import com.samsung.android.service.health.settings.utils.HomeSyncNowHelper
import java.lang.ref.WeakReference

/**
 * Account sync settings (action SETTINGS_ACCOUNT): the auto-sync switch (turning it on needs the
 * sensitive-data consent), Wi-Fi only, and sync now.
 */
class HomeAccountActivity : Hilt_HomeAccountActivity(), HomeSyncNowHelper.SyncStatusUpdate {

	companion object {
		/**
		 * Starting value for retryCount.
		 */
		const val INITIAL_STATE = 0
	}

	/**
	 * Assigned from outside this class before onCreate runs; onCreate passes dataBackup,
	 * userProfileHelper and userPrivacyChecker straight into the helper.
	 */
	lateinit var homeSyncNowHelper: HomeSyncNowHelper
	lateinit var dataBackup: DataBackup
	lateinit var userProfileHelper: UserProfile
	lateinit var consentLogger: ConsentLogger
	var retryCount = INITIAL_STATE
	var needsRefresh = false
	var loginRequired = false
	/**
	 * The first read inflates the layout and calls setContentView, so the screen's content is set
	 * by the first binding access in onCreate.
	 */
	val binding: HomeSettingsAccountSyncBinding by lazy { HomeSettingsAccountSyncBinding.inflate(layoutInflater).also { setContentView(it.root) } }
	/**
	 * ConnectivityManager holds the callback, and the callback reaches the activity only through
	 * this weak reference; once get() returns null, the update is skipped.
	 */
	val activityRef = WeakReference(this)
	lateinit var userPrivacyChecker: UserPrivacyChecker
	var syncPending = false
	var dialogShown = false

	/**
	 * Network changes arrive on a system thread; the sync-now button is updated on the UI thread.
	 */
	val networkCallback = object : ConnectivityManager.NetworkCallback() {
		override fun onAvailable(network: Network) {
			activityRef.get()?.runOnUiThread { handleSyncingView() }
		}

		override fun onLost(network: Network) {
			activityRef.get()?.runOnUiThread { handleSyncingView() }
		}
	}
	override fun onCreate(savedInstanceState: Bundle?) {
		setTheme(R.style.ThemeSettingsNoActionBar)
		super.onCreate(savedInstanceState)
		LOG.d("SHS#Settings.HomeAccountActivity", "onCreate()")
		// When the screen stops (OOBE first), the views, the network callback and homeSyncNowHelper
		// are never initialized.
		if (shouldStop()) {
			return
		}
		setSupportActionBar(binding.toolbar)
		supportActionBar?.setTitle(getString(R.string.sync_with_samsung_account))
		supportActionBar?.setDisplayHomeAsUpEnabled(true)

		binding.collapsingAppBar.title = getString(R.string.sync_with_samsung_account)
		binding.autoSyncSwitch.isClickable = true
		binding.autoSyncSwitch.isFocusable = true
		binding.wifiOnlyLayout.setRoundProperty(15)


		// Restores the state saved by onSaveInstanceState; on a first launch the bar starts
		// collapsed.
		val expanded = if (savedInstanceState != null) savedInstanceState.getBoolean("appBarLayoutState") else false
		binding.appBarLayout.setExpanded(expanded)

		val request = NetworkRequest.Builder().addTransportType(1).build()

		(getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager).registerNetworkCallback(request, networkCallback)

		// The activity implements SyncStatusUpdate, which lets the helper call back into the two
		// refresh methods.
		homeSyncNowHelper = HomeSyncNowHelper(this, this, dataBackup, userProfileHelper, userPrivacyChecker)

		handleSyncingView()
		binding.autoSyncSwitch.contentDescription = ""
		// The Wi-Fi-only row is read as one switch with its state.
		ViewCompat.setAccessibilityDelegate(binding.wifiOnlyLayout, object : AccessibilityDelegateCompat() {
			override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
				super.onInitializeAccessibilityNodeInfo(host, info)
				// Uses the simple class name "Switch" as the announced role.
				info.roleDescription = Switch::class.java.simpleName
				info.isCheckable = true
				info.isChecked = binding.wifiOnlySwitch.isChecked
			}
		})
	}

	override fun onDestroy() {
		super.onDestroy()
		// Mirrors onCreate's early return. Without it, a stopped screen would unregister a
		// callback it never registered and read the unset lateinit helper, which throws.
		if (shouldStop()) {
			return
		}
		(getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(networkCallback)
		homeSyncNowHelper.onDestroy()
	}

	override fun onPause() {
		super.onPause()
		if (shouldStop()) {
			return
		}
		homeSyncNowHelper.onPause()
	}

	override fun onResume() {
		super.onResume()
		LOG.d("SHS#Settings.HomeAccountActivity", "onResume()")
		if (shouldStop()) {
			return
		}
		LOG.d("SHS#Settings.HomeAccountActivity", "initSwitch" + dataBackup.isSyncWifiOnly)
		LOG.d("SHS#Settings.HomeAccountActivity", "initSwitch" + dataBackup.isServerSyncEnabled)

		// Listeners are detached while the stored state is shown, so showing it writes nothing.
		binding.autoSyncSwitch.setOnCheckedChangeListener(null)
		binding.wifiOnlySwitch.setOnCheckedChangeListener(null)
		// Runs while the listeners are null, so setting isChecked here neither stores anything nor
		// records consent.
		handleChangeSwitchStatus()
		homeSyncNowHelper.onResume()
		LOG.d("SHS#Settings.HomeAccountActivity", "setListeners()")
		binding.autoSyncSwitch.setOnCheckedChangeListener { _, isChecked -> onAutoSyncChanged(isChecked) }
		// Tapping the row toggles the switch, which fires the listener below, so the row and the
		// switch share one write path.
		binding.wifiOnlyLayout.setOnClickListener { binding.wifiOnlySwitch.toggle() }
		binding.wifiOnlySwitch.setOnCheckedChangeListener { _, isChecked ->
			LOG.d("SHS#Settings.HomeAccountActivity", "wifi only: $isChecked")
			dataBackup.allowSyncWifiOnly(isChecked)
			// Wi-Fi-only is part of the sync-now condition, so the button is re-evaluated after
			// each change.
			handleSyncingView()
		}
		binding.syncNowButton.setOnClickListener { homeSyncNowHelper.onExecuteSyncNow(true, it) }
	}

	/**
	 * Turning auto sync on first needs the sensitive-data consent: the switch goes back off and
	 * the consent screen opens. Otherwise the setting is stored and its consent recorded.
	 */
	fun onAutoSyncChanged(isChecked: Boolean) {
		if (isChecked && homeSyncNowHelper.isShdnRequired(applicationContext)) {
			// The listener is still attached, so this reset calls onAutoSyncChanged(false). That
			// call stores sync as off and records a 0 before the consent screen opens.
			binding.autoSyncSwitch.isChecked = false
			homeSyncNowHelper.startShdnFlow(this)
			return
		}
		dataBackup.enableServerSync(isChecked)
		// The last argument is 1 when sync is turned on and 0 when it is turned off.
		consentLogger.record(packageName, "settings.global.server_sync", "1", if (isChecked) 1 else 0)
		// Redraws from the stored value, which shows or hides sync-now and the Wi-Fi row.
		handleChangeSwitchStatus()
	}

	override fun handleChangeSwitchStatus() {
		// When this is called from the auto-sync listener, the value matches the current state, so
		// setting it does not fire the listener again.
		binding.autoSyncSwitch.isChecked = dataBackup.isServerSyncEnabled
		binding.wifiOnlySwitch.isChecked = dataBackup.isSyncWifiOnly
		if (dataBackup.isServerSyncEnabled) {
			setAutoSyncOnView()
		} else {
			setAutoSyncOffView()
		}
	}

	/**
	 * Sync now is enabled while no sync runs, on Wi-Fi, or on any network when Wi-Fi-only is off.
	 */
	override fun handleSyncingView() {
		// Example: no sync active or requested, Wi-Fi down and Wi-Fi-only on gives a disabled
		// button. Turning Wi-Fi-only off enables it on any network.
		binding.syncNowButton.isEnabled = !dataBackup.isSyncActive && !homeSyncNowHelper.isSyncRequested() &&
			(NetworkUtil.isWifiConnected(this) || !dataBackup.isSyncWifiOnly)
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		LOG.d("SHS#Settings.HomeAccountActivity", "onSaveInstanceState()")
		val appBar: View? = binding.appBarLayout
		var isExpanded = false
		if (appBar != null) {
			val behavior = (appBar.layoutParams as CoordinatorLayout.LayoutParams).behavior
			// An offset of 0 means the bar is fully expanded. Any scrolled offset, or a behavior
			// of another type, saves false.
			if (behavior is AppBarLayout.Behavior && behavior.topAndBottomOffset == 0) {
				isExpanded = true
			}
		}
		outState.putBoolean("appBarLayoutState", isExpanded)
	}

	override fun getScreenId(): String {
		// Fixed screen identifier returned to the base class.
		return "HP006"
	}

	fun setAutoSyncOffView() {
		LOG.d("SHS#Settings.HomeAccountActivity", "setAutoSyncOffView")
		binding.autoSyncSwitch.text = getString(R.string.state_off)
		binding.syncNowButton.visibility = View.GONE
		binding.autoSyncOffDescription.visibility = View.VISIBLE
		// The Wi-Fi-only row is hidden together with sync-now, since both only matter while auto
		// sync is on.
		binding.wifiOnlyLayout.visibility = View.GONE
	}

	fun setAutoSyncOnView() {
		LOG.d("SHS#Settings.HomeAccountActivity", "setAutoSyncOnView")
		binding.autoSyncSwitch.text = getString(R.string.state_on)
		binding.syncNowButton.visibility = View.VISIBLE
		binding.wifiOnlyLayout.visibility = View.VISIBLE
	}
}
