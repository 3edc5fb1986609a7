/*
 * Drains counters kept in the "sa_shared_pref" preferences: doWork copies each positive value into
 * a map, writes 0 back under that key, and returns the map as the success output Data.
 */
package com.samsung.android.service.health.base.log

import android.content.Context
import android.content.SharedPreferences
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.samsung.android.service.health.base.util.LOG
import androidx.work.Data
import androidx.work.ListenableWorker.Result

internal class PeriodicLoggingWorker(private val context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    override fun doWork(): Result {
        LOG.d(TAG, "doWork")
        val sharedPreferences: SharedPreferences =
            context.applicationContext.getSharedPreferences("sa_shared_pref", Context.MODE_PRIVATE)
        val exceptionCounts = HashMap<String, Int>()
        for (key in sharedPreferences.all) {
            // Every stored value must be an Int, because this cast throws on any other type.
            val value = key.value as Int
            // Zero entries are skipped, so a key holding 3 yields {key=3} and then reads 0 on the
            // next run unless it is raised again.
            if (value > 0) {
                exceptionCounts[key.key] = value
                sharedPreferences.edit()
                    .putInt(key.key, 0).apply()
            }
        }

        val data = Data(exceptionCounts)
        Data.toByteArrayInternal(data)
        return Result.success(data)
    }

    companion object {
        private val TAG: String = LOG.makeTag("PeriodicLoggingWorker")
    }
}
