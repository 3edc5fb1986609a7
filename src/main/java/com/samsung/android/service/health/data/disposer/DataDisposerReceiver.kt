package com.samsung.android.service.health.data.disposer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import unnamed.DisposeScheduler
import unnamed.Logger
import unnamed.Strings

class DataDisposerReceiver : BroadcastReceiver() {
    companion object {
        @JvmField
        val TAG = Logger.makeTag("data.DataDisposerReceiver")
    }

    override fun onReceive(context: Context, intent: Intent) {
        val intentAction = intent.action
        Logger.info(TAG, Strings.concat("onReceive : ", intentAction))
        // Every action except DATE_CHANGED is logged and nothing more.
        when (intentAction) {
            "android.intent.action.DATE_CHANGED" -> if (!context.getSharedPreferences("framework_state_sharedpreferences", 0)
                    .getBoolean("tnc_completed", false)) {
                Logger.info(TAG, "Term and Conditions is not completed")
            } else {
                val disposeSchedulerTag = DisposeScheduler.TAG
                DisposeScheduler.dispose(context, System.currentTimeMillis())
            }
        }
    }
}
