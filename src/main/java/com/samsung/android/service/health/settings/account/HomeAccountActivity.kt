package com.samsung.android.service.health.settings.account

import android.app.Activity
import android.content.ContentResolver
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.os.Bundle
import android.view.View
import com.google.android.material.appbar.AppBarLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.samsung.android.service.health.R
import java.lang.ref.WeakReference
import unnamed.Logger
import unnamed.SettingsHolder
import unnamed.SettingsHolderImpl
import unnamed.SettingsBaseActivity
import unnamed.UserProfileHelper
import unnamed.AccountSwitchListener
import unnamed.AccountClickListener
import unnamed.SyncListener
import unnamed.HomeSyncNowHelper
import unnamed.AccountHelper
import unnamed.ViewUtils
import unnamed.NetworkStateCallback
import unnamed.HomeSettingsAccountSyncBinding
import unnamed.SettingsResources
import unnamed.NetworkUtils
import unnamed.BindingInitializer
import unnamed.ViewDelegate
import unnamed.SyncPreferences
import unnamed.UserPrivacyChecker

class HomeAccountActivity : SettingsBaseActivity(8) {

	companion object {
		const val INITIAL_STATE = 0
	}

	lateinit var homeSyncNowHelper: HomeSyncNowHelper
	lateinit var dataBackup: SettingsHolder
	lateinit var userProfileHelper: UserProfileHelper
	var accountHelper: AccountHelper? = null
	var retryCount = INITIAL_STATE
	var needsRefresh = false
	var loginRequired = false
	val binding: HomeSettingsAccountSyncBinding by lazy(BindingInitializer(this, R.layout.home_settings_account_sync, 1))
	val activityRef = WeakReference(this)
	val syncListener = SyncListener(this)
	lateinit var userPrivacyChecker: UserPrivacyChecker
	var syncPending = false
	var dialogShown = false

	val networkCallback = NetworkStateCallback(1, this)
	override fun onCreate(savedInstanceState: Bundle?) {
		setTheme(R.style.ThemeSettingsNoActionBar)
		super.onCreate(savedInstanceState)
		Logger.log("SHS#Settings.HomeAccountActivity", "onCreate()")
		// When skipSetup is set, the views, the network callback and homeSyncNowHelper are never
		// initialized. Any later code that touches the lateinit helper would throw.
		if (skipSetup) {
			return
		}
		setToolbar(binding.toolbar)
		getAppBar()?.setTitle(getString(SettingsResources.getAccountTitle(this)))
		getAppBar()?.setDisplayHomeAsUpEnabled(true)

		binding.collapsingAppBar.title = getString(SettingsResources.getAccountTitle(this))
		binding.autoSyncSwitch.isClickable = true
		binding.autoSyncSwitch.isFocusable = true
		binding.wifiOnlyLayout.setRoundProperty(15)


		// Without saved state the app bar starts collapsed. onSaveInstanceState writes this key.
		val expanded = if (savedInstanceState != null) savedInstanceState.getBoolean("appBarLayoutState") else false
		binding.appBarLayout.setExpanded(expanded)

		val request = NetworkRequest.Builder().addTransportType(1).build()

		(getSystemService("connectivity") as ConnectivityManager).registerNetworkCallback(request, networkCallback)

		// dataBackup, userProfileHelper and userPrivacyChecker are lateinit and must already be
		// assigned here, or reading them throws.
		homeSyncNowHelper = HomeSyncNowHelper(this, syncListener, dataBackup, userProfileHelper, userPrivacyChecker)

		// Sync now is enabled on Wi-Fi, or on any network when Wi-Fi-only is off.
		binding.syncNowButton.isEnabled = if (NetworkUtils.isWifiConnected(this) || !SyncPreferences.isWifiOnly((homeSyncNowHelper.getDataBackup() as SettingsHolderImpl).store)) true else false
		syncListener.refresh()
		binding.autoSyncSwitch.contentDescription = ""
		ViewUtils.setDelegate(binding.wifiOnlyLayout, ViewDelegate(6, this))
	}

	override fun onDestroy() {
		super.onDestroy()
		(getSystemService("connectivity") as ConnectivityManager).unregisterNetworkCallback(networkCallback)
		val helper = homeSyncNowHelper
		// The status listener itself is removed in onPause. Here only the handle is dropped and
		// queued tasks are cancelled.
		if (helper.statusChangeHandle != null) {
			helper.statusChangeHandle = null
		}
		helper.pendingTasks.cancelAll()
	}

	override fun onPause() {
		super.onPause()
		val helper = homeSyncNowHelper
		// Removing the listener on pause and re-adding it in onResume only while the handle is
		// null keeps at most one registration at a time.
		if (helper.statusChangeHandle != null) {
			helper.getDataBackup()
			ContentResolver.removeStatusChangeListener(helper.statusChangeHandle as Any)
			helper.statusChangeHandle = null
		}
	}

	override fun onResume() {
		super.onResume()
		Logger.log("SHS#Settings.HomeAccountActivity", "onResume()")
		if (skipSetup) {
			return
		}
		if (needsRefresh) {
			val helper = homeSyncNowHelper
			val applicationContext = applicationContext
			// If sync is no longer available, loginRequired is cleared before the listener is
			// reset and refreshed.
			if (!helper.isSyncAvailable(applicationContext)) {
				loginRequired = false
			}
			syncListener.reset()
			syncListener.refresh()
		}
		Logger.logDebug("SHS#Settings.HomeAccountActivity", "initSwitch" + SyncPreferences.isWifiOnly((homeSyncNowHelper.getDataBackup() as SettingsHolderImpl).store))
		Logger.logDebug("SHS#Settings.HomeAccountActivity", "initSwitch" + SyncPreferences.isAutoSyncEnabled((homeSyncNowHelper.getDataBackup() as SettingsHolderImpl).store))

		// On the first resume no listeners are attached yet, so these assignments trigger none. On
		// later resumes the listeners set by the previous onResume are still attached.
		binding.autoSyncSwitch.isChecked = SyncPreferences.isAutoSyncEnabled((homeSyncNowHelper.getDataBackup() as SettingsHolderImpl).store)
		binding.wifiOnlySwitch.isChecked = SyncPreferences.isWifiOnly((homeSyncNowHelper.getDataBackup() as SettingsHolderImpl).store)
		if (SyncPreferences.isAutoSyncEnabled((homeSyncNowHelper.getDataBackup() as SettingsHolderImpl).store)) {
			setAutoSyncOnView()
		} else {
			setAutoSyncOffView()
		}
		val helper = homeSyncNowHelper
		val activity = helper.getActivityRef().get() as Activity
		val applicationContext = activity.applicationContext
		if (helper.isSyncAvailable(applicationContext) && helper.statusChangeHandle == null) {
			val backup = helper.getDataBackup()
			val observer = helper.statusObserver
			helper.statusChangeHandle = (backup as SettingsHolderImpl).addStatusChangeListener(activity, observer)
		}
		Logger.log("SHS#Settings.HomeAccountActivity", "setListeners()")
		binding.autoSyncSwitch.setOnCheckedChangeListener(AccountSwitchListener(this, 0))
		binding.wifiOnlyLayout.setOnClickListener(AccountClickListener(this, 0))
		binding.wifiOnlySwitch.setOnCheckedChangeListener(AccountSwitchListener(this, 1))
		binding.syncNowButton.setOnClickListener(AccountClickListener(this, 1))
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		Logger.log("SHS#Settings.HomeAccountActivity", "onSaveInstanceState()")
		val appBar: View? = binding.appBarLayout
		var isExpanded = false
		if (appBar != null) {
			val behavior = (appBar.layoutParams as CoordinatorLayout.LayoutParams).behavior
			// The bar is saved as expanded only when t() returns 0. Any other value, or a behavior
			// that is not AppBarLayout.Behavior, saves it as collapsed.
			if (behavior is AppBarLayout.Behavior && behavior.t() == 0) {
				isExpanded = true
			}
		}
		outState.putBoolean("appBarLayoutState", isExpanded)
	}

	override fun getPageId(): String {
		return "HP006"
	}

	fun setAutoSyncOffView() {
		Logger.log("SHS#Settings.HomeAccountActivity", "setAutoSyncOffView")
		binding.autoSyncSwitch.text = getString(R.string.state_off)
		binding.syncNowButton.visibility = View.GONE
		binding.autoSyncOffDescription.visibility = View.VISIBLE
		binding.wifiOnlyLayout.visibility = View.GONE
	}

	/**
	 * Unlike setAutoSyncOffView, this leaves autoSyncOffDescription's visibility unchanged.
	 */
	fun setAutoSyncOnView() {
		Logger.log("SHS#Settings.HomeAccountActivity", "setAutoSyncOnView")
		binding.autoSyncSwitch.text = getString(R.string.state_on)
		binding.syncNowButton.visibility = View.VISIBLE
		binding.wifiOnlyLayout.visibility = View.VISIBLE
	}
}
