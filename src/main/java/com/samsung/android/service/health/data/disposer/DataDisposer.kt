/*
 * Deletes expired rows from the tables that data manifests describe. It skips a run when the
 * device clock was recently changed, when a run finished within the last six hours, or when the
 * device booted less than an hour ago. dispose first calls checkAndRecordDeviceTimeChanged, then
 * applies the three guards. It builds one where clause per manifest with generateWhereClause and
 * merges all the deletes into one Completable. State across runs lives in StatePreferences under
 * three keys.
 */
package com.samsung.android.service.health.data.disposer

import android.content.Context

import com.samsung.android.service.health.base.data.datamanifest.DataManifest
import com.samsung.android.service.health.base.util.Clock
import com.samsung.android.service.health.base.util.EventLog
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.base.util.StatePreferences
import com.samsung.android.service.health.data.GenericDatabaseManager
import com.samsung.android.service.health.data.manifest.DataManifestManager

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

object DataDisposer {

    private val TAG = LOG.makeTag("data.DataDisposer")
    /**
     * The create_time column qualified by its table: for table "foo", "foo.create_time".
     */
    private val COLUMN_CREATE_TIME: String = ".create_time"

    private val TIME_GAP_LIMIT = TimeUnit.DAYS.toMillis(2)
    private val DELAY_BY_TIME_CHANGING = TimeUnit.DAYS.toMillis(7)

    fun checkAndRecordDeviceTimeChanged(context: Context, now: Long = Clock.currentTimeMillis()) {
        val latest = StatePreferences.getRecordTime(context, "DataDisposer.CurrentTime")
        // The current time is stored before the comparison, so the next call measures against this
        // call and not the older stamp.
        StatePreferences.recordCurrentTime(context, "DataDisposer.CurrentTime")
        // Any jump of more than two days in either direction counts as a user clock change. For
        // example, if the last stamp is day 10 and now is day 13, the gap of 3 days exceeds 2.
        if (now < latest - TIME_GAP_LIMIT || now > latest + TIME_GAP_LIMIT) {
            EventLog.logDebugWithEvent(context, TAG, "Time gap is illegal. Mark [time_changed_by_user] as current time. Latest: ${Date(latest)}")
            StatePreferences.recordCurrentTime(context, "DataDisposer.TimeChangedByUser")
        }
    }

    // Rows created before (lifetime months + 3 days) ahead of the given calendar are expired.
    fun generateWhereClause(manifest: DataManifest, calendar: Calendar): String {
        // The clone leaves the caller's calendar unchanged, since dispose passes the same instance
        // for every manifest. Lifetime 6 moves the cutoff back six months, then three days more.
        val date = (calendar.clone() as Calendar).also {
            it.add(Calendar.MONTH, -manifest.lifetime)
            it.add(Calendar.DAY_OF_YEAR, -3)
        }
        return "${manifest.tableName}$COLUMN_CREATE_TIME < ${date.timeInMillis}"
    }

    fun dispose(context: Context, dataManifestManager: DataManifestManager, genericDatabaseManager: GenericDatabaseManager): Boolean {
        val disposeStartTime = Clock.currentTimeMillis()

        // 1. Check if device time changed recently.
        checkAndRecordDeviceTimeChanged(context, disposeStartTime)
        val timeChangedByUser = StatePreferences.getRecordTime(context, "DataDisposer.TimeChangedByUser")
        // A stored value of 0 means no change was ever marked. Otherwise disposal waits seven days
        // after the marked change.
        if (timeChangedByUser != 0L && disposeStartTime < timeChangedByUser + DELAY_BY_TIME_CHANGING) {
            EventLog.logDebugWithEvent(context, TAG, "Recently device time changed: ${Date(timeChangedByUser)}")
            return false
        }

        // 2. Check if recently done.
        val lastDisposeTime = StatePreferences.getRecordTime(context, "DataDisposerService.disposeTime")
        // A stored time at or after now, as after the clock moved back, does not count as recent.
        if (lastDisposeTime < disposeStartTime && lastDisposeTime > disposeStartTime - TimeUnit.HOURS.toMillis(6)) {
            EventLog.logDebugWithEvent(context, TAG, "Recently disposed: ${Date(lastDisposeTime)}, now: ${Date(disposeStartTime)} ")
            return false
        }

        // 3. Check if just booted.
        if (Clock.elapsedRealtime() < TimeUnit.HOURS.toMillis(1)) {
            EventLog.logDebugWithEvent(context, TAG, "Recently booted")
            return false
        }

        // 4. Delete expired data of each manifest, based on the start of today.
        val calendar = Calendar.getInstance().also {
            it[Calendar.HOUR_OF_DAY] = 0; it[Calendar.MINUTE] = 0; it[Calendar.SECOND] = 0; it[Calendar.MILLISECOND] = 0
        }
        LOG.d(TAG, "Today start time: ${calendar.time}")

        // Manifests with a lifetime of 0 or less are never pruned. onErrorComplete turns each
        // table's delete error into completion, so the other tables still run.
        val disposeStreamCompletable = dataManifestManager.getDataManifests()
            .filter { it.lifetime > 0 }
            .flatMapCompletable { manifest ->
                genericDatabaseManager.delete(manifest.tableName, generateWhereClause(manifest, calendar))
                    .doOnSuccess { n ->
                        if (n > 0) EventLog.logDebugWithEvent(context, TAG, "${manifest.tableName} delete count : $n")
                    }
                    .ignoreElement().onErrorComplete()
            }
            .doOnComplete {
                // This is reached only when the whole stream completes.
                StatePreferences.recordCurrentTime(context, "DataDisposerService.disposeTime")
                EventLog.logDebugWithEvent(context, TAG, "Dispose done")
            }

        // The call returns false after a ten-minute timeout, which matches the value a skipped run
        // returns. An upstream error is rethrown.
        return disposeStreamCompletable.blockingAwait(10, TimeUnit.MINUTES)
    }
}
