/*
 * Decides whether first-run setup still has to be shown and moves the user through it. doOobe
 * saves the caller's intent as the target and starts the setup screen. Later, doneOobe stores
 * completion and relaunches that saved intent. getState reads stored flags each time it is called,
 * so setup counts as needed until completion is stored and, on China models, network use has been
 * agreed. The init block runs a developer-mode check that can wipe stored app state.
 */
package com.samsung.android.service.health.oobe

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.samsung.android.service.health.base.app.helper.AppStateHelper
import com.samsung.android.service.health.base.app.helper.CSCUtils
import com.samsung.android.service.health.base.config.FeatureProvider
import com.samsung.android.service.health.base.constant.IntentAction
import com.samsung.android.service.health.base.util.LOG

const val ACTION_OOBE_COMPLETED ="com.samsung.android.service.health.intent.action.OOBE_COMPLETED"
const val ACTION_START_OOBE_ACTIVITY ="com.samsung.android.service.health.intent.action.START_OOBE_ACTIVITY"

class OobeManager(private val context: Context) {
    /**
     * Only doOobe on this same instance sets this. If it is still null, moveToTargetView logs and
     * starts nothing.
     */
    private var mTargetIntent: Intent? = null

    private var mShouldSkipOobe = false

    init {
        checkTestMode()
    }

    fun checkTestMode() {
        // Runs only in developer mode. The test flag is reset to false before the data is cleared,
        // so the wipe happens once per request.
        if (FeatureProvider.getFeatureManager(context).getBooleanValue("common_developer_mode").not()) {
            return
        }

        if (FeatureProvider.getFeatureManager(context).getBooleanValue("test_clear_app_state")) {
            LOG.i(TAG, "checkTestMode: clear app state ")
            FeatureProvider.getFeatureManager(context).setBooleanValue("test_clear_app_state", false)
            AppStateHelper.clearData(context)
        } else {
            LOG.i(TAG, "checkTestMode: no operation")
        }
    }

    fun doOobe(activity: Activity) {
        val intent = activity.intent
        setTargetIntent(intent)
        LOG.i(TAG, "doOobe: $activity")
        // CLEAR_TOP and SINGLE_TOP reuse a setup activity that is already running. The caller is
        // then finished so it does not stay under the setup screen.
        val oobeIntent = Intent(ACTION_START_OOBE_ACTIVITY).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        activity.startActivity(oobeIntent)
        activity.finish()
    }

    fun doneOobe(callerActivity: Activity) {
        LOG.i(TAG, "doneOobe")
        setState()
        moveToTargetView(callerActivity)
    }

    fun isOobeNeeded(): Boolean {
        val needed = if (getState() == OOBEState.NEEDED && isSkipOobe.not()) {
            LOG.d(TAG, "isOobeNeeded: needed")
            true
        } else {
            LOG.d(TAG, "isOobeNeeded: not needed.")
            false
        }
        return needed
    }

    fun moveToTargetView(activity: Activity) {
        val targetIntent = getTargetIntent()
        if (targetIntent != null) {
            LOG.d(TAG, "moveToTargetView: from $activity to $targetIntent")
            targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            activity.startActivity(targetIntent)
        } else {
            LOG.d(TAG, "moveToTargetView: no target intent")
        }
    }

    /**
     * True only on China models where "china_use_network" is not stored as true. On every other
     * model it is false.
     */
    val isChinaNetworkNeeded: Boolean
        get() {
            var isNeeded = false
            if (CSCUtils.isChinaModel(context)) {
                val networkUsed = AppStateHelper.getBooleanValue(context, "china_use_network")
                LOG.d(TAG, "isChinaNetworkNeeded: check networkUsed: $networkUsed")
                isNeeded = !networkUsed
            }
            return isNeeded
        }

    val isSkipOobe: Boolean
        get() {
            LOG.d(TAG, "isSkipOobe: $mShouldSkipOobe")
            return mShouldSkipOobe
        }

    @Synchronized
    fun getState(): OOBEState {
        val oobeCompleted = AppStateHelper.isOobeCompleted(context)
        val isOtherNeeded = isChinaNetworkNeeded
        // Example: completion is stored, but on a China model the network was not agreed, so the
        // state is NEEDED.
        val state = if (oobeCompleted && isOtherNeeded.not()) {
            OOBEState.NOT_NEEDED
        } else {
            OOBEState.NEEDED
        }
        LOG.d(TAG, "getState: $state (oobeCompleted: $oobeCompleted, isOtherNeeded: $isOtherNeeded)")
        return state
    }

    @Synchronized
    fun setState(): Boolean {
        LOG.d(TAG, "setState: with PN")
        val result = AppStateHelper.setOobeCompleted(context, true)
        val state = getState()
        if (state == OOBEState.NOT_NEEDED) {
            LOG.d(TAG, "setState: send BR for OOBE_COMPLETE")
            IntentAction.sendBroadcast(context, ACTION_OOBE_COMPLETED, TAG)
        }
        LOG.d(TAG, "setState: OOBE state update to $state")
        return result
    }

    fun getTargetIntent(): Intent? {
        return mTargetIntent
    }

    fun setTargetIntent(targetIntent: Intent) {
        mTargetIntent = targetIntent
        LOG.d(TAG, "setTargetIntent: $targetIntent")
    }

    companion object {
        private const val TAG = "SHS#OOBEManager"
    }
}
