/*
 * Decides whether the first-run setup flow or a privacy re-agreement must run, and routes the user
 * through it and back. doOobe and doReAgreement save the caller's intent in targetIntent, launch
 * the flow by action and finish the caller. doneOobe and doneReAgreement persist the result and
 * restart that saved intent, so start and done calls must reach the same instance. The state
 * property is recomputed from stored app state on every read, and construction runs checkTestMode,
 * which can wipe that state under developer flags.
 */
package com.samsung.android.service.health.mobile.oobe

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.samsung.android.service.health.base.app.helper.AppStateHelper
import com.samsung.android.service.health.base.app.helper.CSCUtils
import com.samsung.android.service.health.base.config.FeatureProvider
import com.samsung.android.service.health.base.constant.IntentAction
import com.samsung.android.service.health.base.contract.SamsungAnalyticsProvider
import com.samsung.android.service.health.base.util.LOG

class OobeManager(val context: Context, val samsungAnalyticsLog: SamsungAnalyticsProvider) {
    companion object {
        private const val TAG = "SHS#OOBEManager"
    }
    /**
     * Intent of the activity diverted into a flow; each doOobe or doReAgreement overwrites it, so
     * only the latest caller is remembered.
     */
    var targetIntent: Intent? = null
        set(intent) {
            field = intent
            LOG.d(TAG, "setTargetIntent: $intent")
        }

    /**
     * When true, isOobeNeeded reports false even while state is NEEDED.
     */
    var mShouldSkipOobe = false

    init {
        checkTestMode()
    }

    fun checkTestMode() {
        if (!FeatureProvider.getFeatureManager(context).getBooleanValue("common_developer_mode")) {
            return
        }
        if (FeatureProvider.getFeatureManager(context).getBooleanValue("test_clear_app_state")) {
            LOG.i(TAG, "checkTestMode: clear app state ")
            // The flag is reset before clearing so the wipe happens once per setting, not on every
            // later construction.
            FeatureProvider.getFeatureManager(context).setBooleanValue("test_clear_app_state", false)
            AppStateHelper.clearData(context)
        } else {
            LOG.i(TAG, "checkTestMode: no operation")
        }
    }

    fun doOobe(activity: Activity) {
        targetIntent = activity.intent
        LOG.i(TAG, "doOobe: $activity")
        val intent: Intent = Intent("com.samsung.android.service.health.intent.action.START_OOBE_ACTIVITY")
        // SINGLE_TOP and CLEAR_TOP reuse an existing target instance and drop activities above it;
        // FORWARD_RESULT passes the caller's result target on, as the caller finishes right after.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        activity.startActivity(intent)
        activity.finish()
    }

    fun doReAgreement(activity: Activity) {
        targetIntent = activity.intent
        LOG.i(TAG, "doReAgreement: $activity")
        val intent: Intent = Intent("com.samsung.android.service.health.intent.action.START_REAGREEMENT")
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        activity.startActivity(intent)
        activity.finish()
    }

    /**
     * Completion is stored through setState before the saved intent restarts, so the restarted
     * screen finds it already written.
     */
    fun doneOobe(callerActivity: Activity) {
        LOG.i(TAG, "doneOobe")
        setState()
        moveToTargetView(callerActivity)
    }

    fun doneReAgreement(callerActivity: Activity) {
        LOG.i(TAG, "doneReAgreement")
        setPrivacyNoticeVersion()
        moveToTargetView(callerActivity)
    }

    /**
     * Example: state NEEDED with the skip flag false gives true; the skip flag true, or state
     * NOT_NEEDED, gives false.
     */
    fun isOobeNeeded(): Boolean {
        val isNeeded: Boolean
        if (state == OOBEState.NEEDED && !isSkipOobe()) {
            LOG.d(TAG, "isOobeNeeded: needed")
            isNeeded = true
        } else {
            LOG.d(TAG, "isOobeNeeded: not needed.")
            isNeeded = false
        }
        return isNeeded
    }

    /**
     * A stored version of 1 returns false without a country lookup; otherwise a match on any of
     * the three country checks writes version 1 and returns false, so later calls take the first
     * branch.
     */
    fun isReAgreementNeeded(): Boolean {
        var isNeeded = true
        val version = AppStateHelper.getCheckedPrivacyNoticeVersion(context)
        if (version == 1) {
            LOG.d(TAG, "isReAgreementNeeded: PN is already checked.")
            isNeeded = false
        } else {
            val countryCode = CSCUtils.getCountryCode(context)
            if (CSCUtils.isBrazilModel(countryCode) ||
                    CSCUtils.isChinaModel(countryCode) ||
                    CSCUtils.isKoreaModel(countryCode)) {
                LOG.d(TAG, "isReAgreementNeeded: already checked: set PN version")
                setPrivacyNoticeVersion()
                isNeeded = false
            } else {
                LOG.d(TAG, "isReAgreementNeeded: needed")
            }
        }
        return isNeeded
    }

    fun setPrivacyNoticeVersion() {
        LOG.d(TAG, "setPrivacyNoticeVersion: version: 1")
        AppStateHelper.setCheckedPrivacyNoticeVersion(context, 1)
    }

    /**
     * Adds the flags to the saved intent itself and starts it without finishing the caller;
     * targetIntent is not cleared, and a null target only logs.
     */
    fun moveToTargetView(activity: Activity) {
        val savedTargetIntent = targetIntent
        if (savedTargetIntent != null) {
            LOG.d(TAG, "moveToTargetView: from $activity to $savedTargetIntent")
            savedTargetIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_FORWARD_RESULT)
            activity.startActivity(savedTargetIntent)
        } else {
            LOG.d(TAG, "moveToTargetView: no target intent")
        }
    }

    /**
     * True only when the country-model check passes and the stored china_use_network flag is
     * false.
     */
    fun isChinaNetworkNeeded(): Boolean {
        val isNeeded: Boolean
        isNeeded = if (CSCUtils.isChinaModel(context)) {
            val networkUsed = AppStateHelper.getBooleanValue(context, "china_use_network")
            LOG.d(TAG, "isChinaNetworkNeeded: check networkUsed: $networkUsed")
            if (networkUsed) {
                false
            } else {
                true
            }
        } else {
            false
        }
        return isNeeded
    }

    fun isSkipOobe(): Boolean {
        LOG.d(TAG, "isSkipOobe: $mShouldSkipOobe")
        return mShouldSkipOobe
    }

    /**
     * Read under this instance's lock. Example: completed true and no network needed gives
     * NOT_NEEDED; otherwise NEEDED.
     */
    @get:Synchronized
    val state: OOBEState
        get() {
            val isOobeCompleted = AppStateHelper.isOobeCompleted(context)
            val needNetwork = isChinaNetworkNeeded()
            val state: OOBEState
            state = if (!isOobeCompleted || needNetwork) {
                OOBEState.NEEDED
            } else {
                OOBEState.NOT_NEEDED
            }
            LOG.d(TAG, "getState: $state (oobeCompleted: $isOobeCompleted, isOtherNeeded: $needNetwork)")
            return state
        }

    /**
     * Shares the getter's lock and reenters it on the reread. Since state also depends on
     * isChinaNetworkNeeded, writing completion can still leave NEEDED, and then neither the
     * broadcast nor analytics initialization happens.
     */
    @Synchronized
    fun setState() {
        val state: OOBEState
        LOG.d(TAG, "setState")
        setPrivacyNoticeVersion()
        AppStateHelper.setOobeCompleted(context, true)
        state = this.state
        if (state == OOBEState.NOT_NEEDED) {
            LOG.d(TAG, "setState: send BR for OOBE_COMPLETE")
            IntentAction.sendBroadcast(context, "com.samsung.android.service.health.intent.action.OOBE_COMPLETED", TAG)
            samsungAnalyticsLog.initialize()
        }
        LOG.d(TAG, "setState: OOBE state update to $state")
    }
}
