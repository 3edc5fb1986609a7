/*
 * Turns the system date-change broadcast into a request to schedule the data disposal job through
 * DataDisposerService's shared job requester. Scheduling happens only once the tnc_completed flag
 * in framework_state_sharedpreferences is true, and an absent flag reads as false.
 */
package com.samsung.android.service.health.data.disposer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.samsung.android.service.health.base.util.LOG

class DataDisposerReceiver : BroadcastReceiver() {
    companion object {
        @JvmField
        val TAG = LOG.makeTag("data.DataDisposerReceiver")
    }

    override fun onReceive(context: Context, intent: Intent) {
        val intentAction = intent.action
        LOG.i(TAG, "onReceive : " + intentAction)
        // Actions other than DATE_CHANGED match no branch and are only logged.
        when (intentAction) {
            "android.intent.action.DATE_CHANGED" -> if (!context.getSharedPreferences("framework_state_sharedpreferences", 0)
                    .getBoolean("tnc_completed", false)) {
                LOG.i(TAG, "Term and Conditions is not completed")
            } else {
                val disposeSchedulerTag = DataDisposerService.TAG
                DataDisposerService.getJobRequester().requestSchedule(context)
            }
        }
    }
}
