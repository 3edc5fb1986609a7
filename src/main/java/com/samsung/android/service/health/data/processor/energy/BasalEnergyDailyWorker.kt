/*
 * Daily worker whose shouldCreateWork answer is the oobe_completed flag read from the private
 * state_shared_pref preferences, logged before it is returned.
 */
package com.samsung.android.service.health.data.processor.energy

import android.content.Context
import android.content.SharedPreferences
import androidx.work.WorkerParameters
import com.samsung.android.service.health.base.worker.DailyTaskWorker
import com.samsung.android.service.health.base.util.LOG

class BasalEnergyDailyWorker(context: Context, params: WorkerParameters) :
    DailyTaskWorker(context, params) {

    companion object {
        const val DEFAULT_MODE = 0
    }

    override fun shouldCreateWork(): Boolean {
        val sharedPref: SharedPreferences = appContext.getSharedPreferences(
            "state_shared_pref",
            Context.MODE_PRIVATE
        )

        // A missing key reads as false, so the method returns false until the flag has been stored
        // as true.
        val isOobeComplete = sharedPref.getBoolean("oobe_completed", false)
        LOG.d("SHS#AppStateHelper", "isOobeCompleted: $isOobeComplete")

        return isOobeComplete
    }
}
