/*
 * Builds the settings row that switches server sync of health data on and off for a signed-in
 * account. getView must run first: it inflates the binding, creates the sync-now helper and starts
 * an Rx chain that fetches the account on a cached background thread, asks the privacy checker
 * whether data is restricted, and then enables or disables the row on the main thread. clear
 * disposes that chain. Switch changes either start the sensitive-data flow or write the sync flag
 * and record consent, and switch changes and row clicks both log an event carrying the switch
 * state.
 */
package com.samsung.android.service.health.settings.account

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.Switch
import androidx.core.content.ContextCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.samsung.android.service.health.base.ModuleId
import com.samsung.android.service.health.base.app.helper.CSCUtils
import com.samsung.android.service.health.base.app.helper.ProfileUtils
import com.samsung.android.service.health.base.contract.AccountProvider
import com.samsung.android.service.health.base.contract.ConsentLogger
import com.samsung.android.service.health.base.contract.DataBackup
import com.samsung.android.service.health.base.contract.UserPrivacyChecker
import com.samsung.android.service.health.base.contract.UserProfile
import com.samsung.android.service.health.base.samsungaccount.SamsungAccountInfo
import com.samsung.android.service.health.base.samsungaccount.SamsungAccountUtils
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.base.util.TaskThread
import com.samsung.android.service.health.mobile.app.BaseActivity
import com.samsung.android.service.health.mobile.settings.R
import com.samsung.android.service.health.mobile.settings.databinding.HomeSettingsMainItemLayoutBinding
import com.samsung.android.service.health.settings.Setting
import com.samsung.android.service.health.settings.utils.HomeAccountHelper
import com.samsung.android.service.health.settings.utils.HomeSyncNowHelper
import com.samsung.android.service.health.settings.utils.SettingUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class Sync(
    private val dataBackup: DataBackup,
    private val userProfileHelper: UserProfile,
    private val accountProvider: AccountProvider,
    private val consentLogger: ConsentLogger,
    private val userPrivacyChecker: UserPrivacyChecker
) : Setting {
    /**
     * These lateinit fields are assigned only in getView, so initView, setViewEnabled,
     * setAccessibility and the listeners depend on getView having run first.
     */
    private lateinit var mActivity: BaseActivity
    private lateinit var binding: HomeSettingsMainItemLayoutBinding
    private lateinit var mHomeSyncNowHelper: HomeSyncNowHelper
    /**
     * Holds the account subscription so clear can dispose it; it is null before getView and after
     * clear.
     */
    private var mAccountDisposable: Disposable? = null
    /**
     * The row is offered only while an account is signed in.
     */
    override fun isSupported(context: Context): Boolean {
        return SamsungAccountUtils.isAccountSignedIn(context)
    }

    @SuppressLint("CheckResult")
    override fun getView(activity: BaseActivity): View {
        LOG.d("SHS#Settings.Sync", "getView")
        binding = HomeSettingsMainItemLayoutBinding.inflate(activity.layoutInflater)
        mActivity = activity
        mHomeSyncNowHelper =
            HomeSyncNowHelper(mActivity, dataBackup, userProfileHelper, userPrivacyChecker)
        mActivity.getSharedPreferences(mHomeSyncNowHelper.preferences, Context.MODE_PRIVATE)
        binding.title.text = activity.getString(R.string.sync_with_samsung_account)
        binding.switchView.isFocusable = true
        binding.switchView.isClickable = true
        binding.subText.visibility = View.GONE
        binding.switchDivider.visibility = View.VISIBLE
        // The account info is only logged; the value passed downstream is the privacy checker's
        // restriction flag. An error in either step is logged twice, once by doOnError and once by
        // the subscribe error handler, and the row then keeps its inflated state.
        mAccountDisposable = accountProvider.getAccount(ModuleId.DATA_SYNC, false)
            .subscribeOn(TaskThread.CACHED.scheduler)
            .doOnError { error: Throwable ->
                LOG.e(
                    "SHS#Settings.Sync",
                    "getView:getAccount error:: $error"
                )
            }
            .flatMap { samsungAccountInfo: SamsungAccountInfo ->
                LOG.d(
                    "SHS#Settings.Sync",
                    "getView:getAccount result:: $samsungAccountInfo"
                )
                userPrivacyChecker.isRestricted()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ isRestricted: Boolean ->
                LOG.e(
                    "SHS#Settings.Sync",
                    "getView:onSuccess: isRestricted $isRestricted"
                )
                // Restricted data disables the row with the restriction message. Otherwise the row
                // is disabled only when the stored birth date and the device country code make the
                // user a minor.
                if (isRestricted) {
                    setViewEnabled(false, true, activity)
                } else {
                    setViewEnabled(
                        !ProfileUtils.isMinor(
                            userProfileHelper.birthDateOrDefault, CSCUtils.getCountryCode(
                                activity.applicationContext
                            )
                        ), false, activity
                    )
                }
            }) { error -> LOG.e("SHS#Settings.Sync", "getView:onError: $error") }
        // A tap on the whole row opens the account sync screen without changing the switch, so the
        // logged status is the current state.
        binding.root.setOnClickListener {
            Log.d("SHS#Settings.Sync", "mRootView clicked ")
            HomeAccountHelper.startAccountSyncActivity(activity)
            insertSaLog()
        }
        // initView runs while the account request may still be pending. The later result changes
        // only the enabled state and texts, never the checked state.
        initView()
        setAccessibility()
        return binding.root
    }

    override fun clear() {
        Log.d("SHS#Settings.Sync", "clear ")
        mAccountDisposable?.dispose()
        mAccountDisposable = null
    }

    private fun initView() {
        // The checked state is set before the listener is attached, so showing the stored value
        // neither writes sync settings nor logs an event.
        binding.switchView.isChecked = mHomeSyncNowHelper.dataBackup.isServerSyncEnabled
        binding.switchView.setOnCheckedChangeListener { _, b ->
            Log.d(
                "SHS#Settings.Sync",
                "switch:setOnCheckedChangeListener: $b"
            )
            setAutoSyncShdSwitch(b)
            insertSaLog()
        }
    }

    private fun setAutoSyncShdSwitch(isChecked: Boolean) {
        // Only turning sync on can need the sensitive-data flow. Turning it off, or turning it on
        // when the flow is not required, goes straight to handleAutoSyncShd.
        if (isChecked && mHomeSyncNowHelper.isShdnRequired(mActivity.applicationContext)) {
            // The switch is put back to off before the flow starts. This runs inside the change
            // listener, so CompoundButton does not call the listener again for it.
            binding.switchView.isChecked = false
            Log.d(
                "SHS#Settings.Sync",
                "setAutoSyncSensitiveHealthDataSwitch: isChecked : $isChecked & isShdnRequired: true}"
            )
            mHomeSyncNowHelper.startShdnFlow(mActivity)
        } else {
            handleAutoSyncShd(isChecked)
        }
    }

    private fun handleAutoSyncShd(isChecked: Boolean) {
        mHomeSyncNowHelper.dataBackup.enableServerSync(isChecked)
        // The switch is re-read from storage rather than trusting the requested value, so it shows
        // what enableServerSync actually stored.
        binding.switchView.isChecked = mHomeSyncNowHelper.dataBackup.isServerSyncEnabled
        // The consent value is taken from the requested state: 1 for on and 0 for off, even if the
        // stored flag differs.
        consentLogger.record(
            mActivity.packageName,
            "settings.global.server_sync",
            "1",
            if (isChecked) 1 else 0
        )
    }

    /**
     * isRestricted only picks the message when the row is disabled. For example, (false, true)
     * shows the restriction text, while (false, false) shows the under-age text with the minor age
     * for the device country. A disabled row uses the two-line height so the subtext fits, and an
     * enabled row returns to one line with the subtext hidden.
     */
    private fun setViewEnabled(isEnabled: Boolean, isRestricted: Boolean, context: Context) {
        binding.root.isEnabled = isEnabled
        binding.switchView.isEnabled = isEnabled
        if (isEnabled) {
            binding.itemGroup.minimumHeight =
                context.resources
                    .getDimensionPixelSize(R.dimen.common_list_item_one_line_height)
            binding.subText.visibility = View.GONE
            binding.title.setTextColor(ContextCompat.getColor(mActivity, R.color.common_text))
        } else {
            binding.itemGroup.minimumHeight =
                context.resources.getDimensionPixelSize(R.dimen.common_list_item_two_line_height)
            binding.subText.visibility = View.VISIBLE
            binding.subText.text =
                if (isRestricted) context.getString(R.string.sync_disable_message_restrict_personal_information) else context.getString(
                    R.string.sync_disable_message_under_age,
                    ProfileUtils.getMinorAge(CSCUtils.getCountryCode(context.applicationContext))
                )
            binding.subText.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.common_list_secondary_text_disabled
                )
            )
            binding.title.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.common_list_main_text_disabled
                )
            )
        }
    }

    /**
     * The delegate sits on itemGroup and reports the row as a Switch. Its description is rebuilt
     * each time the node is initialized, so it joins the current on/off word with the title, for
     * example the on word followed by the sync title.
     */
    private fun setAccessibility() {
        ViewCompat.setAccessibilityDelegate(
            binding.itemGroup,
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.roleDescription = Switch::class.java.simpleName
                    info.contentDescription =
                        SettingUtils.convertTrueFalseToOnOff(
                            binding.root.context,
                            binding.switchView.isChecked
                        ) + " " + mActivity.getString(R.string.sync_with_samsung_account)
                }
            })
    }

    /**
     * The status is read after the listener has changed the switch. When the sensitive-data flow
     * starts, the switch has already been reset, so "Off" is logged even though the user turned it
     * on.
     */
    private fun insertSaLog() {
        val bigDataExtra: MutableMap<String, String> = HashMap()
        bigDataExtra["Status"] = if (binding.switchView.isChecked) "On" else "Off"
        mActivity.logEvent("HP0011", bigDataExtra)
    }

}
