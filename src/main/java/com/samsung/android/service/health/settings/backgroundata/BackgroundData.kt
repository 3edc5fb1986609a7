/*
 * Shows a settings row for step collection whose switch reflects a stored "track_activity" flag,
 * and lets a tap flip that flag. getView inflates the binding, loads the stored state and wires
 * the click handler, so it must run before any other step that uses mBinding. Each toggle updates
 * mIsAgree, the switch, the app state and the accessibility text. It then records the consent
 * change and logs an analytics event.
 */
package com.samsung.android.service.health.settings.backgroundata

import android.content.Context
import android.util.Log
import android.view.View
import com.samsung.android.service.health.base.app.helper.AppStateHelper
import com.samsung.android.service.health.base.app.helper.CSCUtils
import com.samsung.android.service.health.base.contract.ConsentLogger
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.mobile.app.BaseActivity
import com.samsung.android.service.health.mobile.settings.R
import com.samsung.android.service.health.mobile.settings.databinding.HomeSettingsMainItemLayoutBinding
import com.samsung.android.service.health.settings.Setting
import com.samsung.android.service.health.settings.SettingType
import java.util.Locale

/**
 * Settings item that toggles step (activity) tracking and records the consent change.
 */
class BackgroundData(val consentLogger: ConsentLogger): Setting {
    /**
     * Set only in getView; updateState, setEnable and setAccessibility read it, so calling them
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mBinding: HomeSettingsMainItemLayoutBinding
    var mIsAgree = false

    override val type: SettingType
        get() = SettingType.ITEM

    /**
     * Always true, so the row is shown on every device.
     */
    override fun isSupported(context: Context): Boolean {
        return true
    }

    override fun getView(activity: BaseActivity): View {
        mBinding = HomeSettingsMainItemLayoutBinding.inflate(activity.layoutInflater)
        mBinding.title.text = activity.getString(R.string.settings_collection_step)
        mBinding.subText.visibility = View.GONE
        updateState(activity)
        mBinding.itemGroup.setOnClickListener(View.OnClickListener {
            LOG.sLog.d(TAG, "OnClick")
            // Each tap flips the cached state rather than reading the switch, so mIsAgree must
            // stay in step with what is shown.
            setEnable(activity, !mIsAgree)
        })
        setAccessibility(activity, mIsAgree)
        return mBinding.root
    }

    override fun clear() {
        Log.d(TAG, "clear")
    }

    private fun updateState(context: Context) {
        val sharedPreferences = context.applicationContext
            .getSharedPreferences("state_shared_pref", Context.MODE_PRIVATE)
        // A missing key reads as false, so the switch starts off.
        val enabled = sharedPreferences.getBoolean("track_activity", false)
        LOG.sLog.d("SHS#AppStateHelper", "setTrackActivityEnabled: $enabled")
        mIsAgree = enabled
        LOG.sLog.d(TAG, "getView: " + mIsAgree)
        mBinding.switchView.isChecked = mIsAgree
    }

    private fun setEnable(activity: BaseActivity, enabled: Boolean) {
        LOG.sLog.d(TAG, "toggleState: to $enabled")
        mIsAgree = enabled
        mBinding.switchView.isChecked = mIsAgree
        AppStateHelper.setTrackActivityEnabled(activity.applicationContext, mIsAgree)
        setAccessibility(activity, mIsAgree)
        val context = activity.applicationContext
        val regionCode = CSCUtils.getCountryCode(context)
        val language = Locale.getDefault().language
        val country = Locale.getDefault().country
        // E.g. region "KR" with locale en_US gives "oobe.KR_en_US.step_tracking"; a locale with no
        // country leaves that part empty.
        val focType = "oobe.${regionCode}_${language}_${country}.step_tracking"

        // The last argument is 1 when tracking was just turned on and 0 when turned off.
        consentLogger.record(activity.packageName, focType, "1", if (mIsAgree) 1 else 0)

        activity.logEvent("HP0012", HashMap<String, String>().also {
            it["Status"] = if (mIsAgree) "On" else "Off"
        })
    }

    fun setAccessibility(context: Context, isChecked: Boolean) {
        val builder = StringBuilder()
        // Builds e.g. "On, <step title>, <switch label>" so a screen reader announces the state,
        // the item and the control type.
        builder.append(if (isChecked) context.getString(R.string.state_on) else context.getString(
            R.string.state_off
        ))
            .append(", ")
            .append(context.getString(R.string.settings_collection_step))
            .append(", ")
            .append(context.getString(R.string.common_switch))
        mBinding.itemGroup.contentDescription = builder.toString()
    }

    companion object {
        private const val TAG = "SHS#Settings.BackgroundData"
    }
}
