/*
 * Builds the account row of the settings screen and keeps it in step with the sign-in state.
 * getView inflates the row, keeps the activity and calls setText. setText reads the provider's
 * current state on each call and chooses one of two forms of the row. Each form sets its texts and
 * a click handler that passes the activity, provider and interaction to
 * HomeAccountHelper.onClickOfAccount. Each form also puts its own accessibility delegate on the
 * item group.
 */
package com.samsung.android.service.health.settings.account

import android.content.Context
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.Switch
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.samsung.android.service.health.base.contract.AccountInteraction
import com.samsung.android.service.health.base.contract.AccountProvider
import com.samsung.android.service.health.mobile.app.BaseActivity
import com.samsung.android.service.health.mobile.settings.R
import com.samsung.android.service.health.mobile.settings.databinding.HomeSettingsMainItemLayoutBinding
import com.samsung.android.service.health.settings.Setting
import com.samsung.android.service.health.settings.utils.HomeAccountHelper
import com.samsung.android.service.health.settings.utils.SettingUtils

/**
 * The provider supplies the sign-in state and the account; the interaction is only passed on to
 * HomeAccountHelper.
 */
class Account(private val mAccountProvider: AccountProvider, private val mAccountInteraction: AccountInteraction) :
    Setting {
    /**
     * Set only by getView, so any method that reads it must run after getView.
     */
    private lateinit var mBinding: HomeSettingsMainItemLayoutBinding
    private var mActivity: BaseActivity? = null
    /**
     * Elapsed-realtime time of the last accepted click on the signed-out row, used to ignore
     * repeated taps.
     */
    private var lastClickTime: Long = 0

    override fun getView(activity: BaseActivity): View {
        mBinding = HomeSettingsMainItemLayoutBinding.inflate(activity.layoutInflater)
        mActivity = activity
        mBinding.subText.visibility = View.GONE
        setText()
        return mBinding.root
    }

    override fun clear() {}

    fun setText() {
        // Before getView runs, mActivity is null and this does nothing, which also keeps it from
        // reading the uninitialised mBinding.
        if (mActivity != null) {

            // Both branches show two lines of text, so the minimum height is the same for each.
            mBinding.itemGroup.minimumHeight = mActivity!!.resources.getDimensionPixelSize(R.dimen.common_list_item_two_line_height)

            if (mAccountProvider.isSignedIn) {
                mBinding.title.text = mActivity!!.getString(R.string.samsung_account)
                mBinding.subText.visibility = View.GONE
                mBinding.switchLayout.visibility = View.GONE
                mBinding.subTextWithColor.visibility = View.VISIBLE
                // The account may be null even when the provider reports signed in; the coloured
                // subtext then keeps its old text.
                val account = mAccountProvider.account
                if (account != null) {
                    mBinding.subTextWithColor.text = account.name
                } else {
                    Log.d(TAG, "account is null")
                }
                // Assigning a listener replaces the previous one, so calling setText again leaves
                // only one active handler.
                mBinding.root.setOnClickListener {
                    Log.d(TAG, "mRootView clicked")
                    HomeAccountHelper.onClickOfAccount(mActivity!!, mAccountProvider, mAccountInteraction)
                    mActivity?.logEvent("HP0010")
                }
                setAccessibilityWithSA()
            } else {
                mBinding.title.text = mActivity!!.getString(R.string.sync_with_samsung_account)
                mBinding.subText.visibility = View.VISIBLE
                mBinding.subText.text = mActivity!!.getString(R.string.sync_sign_in_details)
                mBinding.subTextWithColor.visibility = View.GONE

                mBinding.root.setOnClickListener {
                    Log.d(TAG, "rootview clicked - not signed in")
                    // Ignore repeated clicks within one second
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                        return@setOnClickListener
                    }
                    // Example: a click at 5000 ms is accepted, one at 5600 ms is ignored (600 <
                    // 1000), and one at 6200 ms is accepted. The first click passes once the clock
                    // is past 1000 ms, since lastClickTime starts at 0.
                    lastClickTime = SystemClock.elapsedRealtime()
                    // The switch is flipped before the log call, so the log records the new state.
                    mBinding.switchView.isChecked =  !mBinding.switchView.isChecked
                    HomeAccountHelper.onClickOfAccount(mActivity!!, mAccountProvider, mAccountInteraction)
                    insertSaLogForSync(mBinding.switchView.isChecked)
                }
                setAccessibilityWithoutSA()
            }
        }
    }

    /**
     * Sets the spoken description to the account label followed by the account name shown in the
     * coloured subtext.
     */
    fun setAccessibilityWithSA() {
        Log.d(TAG, "setAccessibility: ")
        ViewCompat.setAccessibilityDelegate(
            mBinding.root.findViewById(R.id.item_group),
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat,
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    // If mActivity is null, string concatenation turns the label into the text
                    // "null".
                    info.contentDescription = mActivity?.getString(R.string.samsung_account) + " " +
                            mBinding.subTextWithColor.text
                }
            })
    }

    /**
     * Makes the signed-out row read as a switch, with its state word before the sync label.
     */
    fun setAccessibilityWithoutSA() {
        Log.d(TAG, "setAccessibility: ")
        ViewCompat.setAccessibilityDelegate(
            mBinding.root.findViewById(R.id.item_group),
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat,
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    // Sets the role name to "Switch" even though the row itself is the view that
                    // is clicked.
                    info.roleDescription = Switch::class.java.simpleName
                    // The state word always comes from false, whatever the switch currently shows.
                    info.contentDescription = SettingUtils.convertTrueFalseToOnOff(
                        mBinding.root.context, false
                    ) + " " + mActivity?.getString(R.string.sync_with_samsung_account)
                }
            })
    }

    /**
     * Logs the sync switch state as "On" or "Off" under the Status key.
     */
    fun insertSaLogForSync(on: Boolean) {
        val eventValue: MutableMap<String, String> = HashMap()
        eventValue["Status"] = if (on) "On" else "Off"
        mActivity?.logEvent("HP0011", eventValue)
    }

    override fun isSupported(context: Context): Boolean {
        return true
    }

    companion object {
        private const val TAG = "SHS#Settings.Account"
    }
}
