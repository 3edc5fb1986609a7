/*
 * One class serves four callback interfaces, and each callback casts payload to the type it needs.
 * An instance therefore works only for the callback that matches the payload it was built with,
 * and a mismatch throws ClassCastException. The callbacks cover forwarding a predicate, spacing
 * the touch areas of buttons in a bar, and turning finished work output into log events. They also
 * cover three jobs chosen by taskId: loading blocked packages, clearing tracked activities, and
 * deleting database and data files.
 */
package unnamed

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import com.samsung.android.service.health.R
import com.samsung.android.service.health.settings.HomeSettingsActivity

class TaskDispatcher(@JvmField val taskId: Int, @JvmField val payload: Any?) : BiPredicateCallback, ViewMapper, TaskRunner, WorkObserver {
    override fun test(integer: Int?, o: Any?): Boolean {
        // The lambda's result is cast to Boolean, so a null or non-Boolean result throws.
        return (payload as (Int?, Any?) -> Any?).invoke(integer, o) as Boolean
    }

    override fun apply(o: Any?): Any? {
        payload as ButtonBarArranger
        val view = o as ViewGroup
        val layout = view.findViewById<LinearLayout>(R.id.buttonBarLayout)
        val buttons = ArrayList<View>()
        val childCount = layout.childCount
        for (i in 0 until childCount) {
            val child = layout.getChildAt(i)
            // Buttons that are visible or invisible both count, GONE buttons are skipped because
            // they take no space, and children of other types are ignored.
            if (child is Button && child.visibility != View.GONE) {
                buttons.add(child)
            }
        }
        val delegate = TouchAreaDelegate(layout)
        // With no buttons, the delegate is returned without any insets set.
        if (buttons.size != 0) {
            val height = layout.height
            val width = layout.width
            val bounds = Rect(0, 0, width, height)
            val buttonRects = ArrayList<Rect>()
            for (button in buttons) {
                buttonRects.add(delegate.boundsOf(button))
            }
            // Orientation code 0 stands for horizontal and 1 for vertical, and the when below
            // branches on these same codes.
            val layoutBounds = if (layout.orientation == LinearLayout.HORIZONTAL) {
                OrientedBounds(0, bounds)
            } else {
                OrientedBounds(1, bounds)
            }
            // Example: with width 300 and last.right 280, the sentinel's left is 20 + 300 = 320,
            // so the last button's half-gap is (320 - 280) / 2 = 20, exactly its distance to the
            // right edge; bottom and height work the same way vertically.
            val last = buttonRects[buttonRects.size - 1]
            // Sentinel past the last button so that its area extends to the layout's far edge
            buttonRects.add(
                Rect(
                    Math.max(0, width - last.right) + width,
                    Math.max(0, height - last.bottom) + height,
                    width,
                    height
                )
            )
            // previous starts at zero, so the first button's leading inset reaches back to the
            // layout's start edge.
            var previous = Rect(0, 0, 0, 0)
            for (index in 0 until buttons.size) {
                val current = buttonRects[index]
                // index + 1 is always in range because of the sentinel added above.
                val next = buttonRects[index + 1]
                val area = layoutBounds.bounds
                val insets = when (layoutBounds.orientation) {
                    // In a horizontal bar the leading inset covers the full gap to the previous
                    // button, the trailing inset takes half the gap to the next button with a
                    // negative gap clamped to zero, and top and bottom reach the layout edges; in
                    // a vertical bar the same rules apply with the axes swapped.
                    0 -> AreaInsets.of(
                        current.left - previous.right,
                        current.top - area.top,
                        Math.max(0, next.left - current.right) / 2,
                        area.bottom - current.bottom
                    )
                    else -> AreaInsets.of(
                        current.left - area.left,
                        current.top - previous.bottom,
                        area.right - current.right,
                        Math.max(0, next.top - current.bottom) / 2
                    )
                }
                delegate.setInsets(buttons[index], insets)
                previous = current
            }
        }
        return delegate
    }

    override fun onWorkInfoChanged(o: Any?) {
        val logger = payload as AnalyticsLogger
        val info = o as List<WorkInfo>?
        val tag = AnalyticsLogger.TAG
        if (info != null && !info.isEmpty()) {
            Logger.info(
                tag,
                "work info state :: " + info[0].state + " , isFinished : " + info[0].state.isFinished
            )
            // Only the first WorkInfo is examined, and its output is reported only once that work
            // is in a finished state.
            if (info[0].state.isFinished) {
                val keyValueMap = info[0].outputData.keyValueMap
                for (map in keyValueMap) {
                    // Each output value is cast to Int, so a value of another type throws; entries
                    // with a count of zero or less are skipped.
                    if ((map.value as Int) > 0) {
                        val dimensions = HashMap<String, String>()
                        // Keys are split on slashes: for example "a/b/c" gives event name a,
                        // package name b and data types c, while a key with fewer than three parts
                        // still logs its count under parts[0].
                        val parts = map.key.split("/")
                        if (parts.size > 2) {
                            dimensions["package name"] = parts[1]
                            dimensions["data types"] = parts[2]
                        }
                        dimensions["count"] = map.value.toString()
                        val context = logger.context
                        if (AnalyticsSettings.isLoggingEnabled(context)) {
                            val builder = EventLogBuilder(6)
                            val eventName = parts[0]
                            // An empty event name is only reported as a failure; the event is
                            // still built and sent.
                            if (TextUtils.isEmpty(eventName)) {
                                LogUtils.logFailure("Failure to build Log : Event name cannot be null")
                            }
                            builder.set("en", eventName)
                            builder.set("cd", LogUtils.makeDelimiterString(CoreUtils.toStringMap(dimensions), 2))
                            logger.sendLog(builder)
                        }
                    }
                }
                // Called once per finished batch after all entries are processed, even when
                // logging is disabled.
                logger.finishReporting()
            }
        } else {
            Logger.debug(tag, "work info is null or empty")
        }
    }

    override fun run() {
        // taskId 0 loads blocked packages, 1 clears the activity tracker, and any other value runs
        // the file cleanup.
        when (taskId) {
            0 -> {
                val manager = payload as SdkPolicyManager
                val dao = manager.blockedAppDao()
                val query = RoomSQLiteQuery.acquire("SELECT * FROM blocked_app_info", 0)
                val database = dao.database
                // Room rejects this blocking query if it is run inside a suspending transaction.
                database.assertNotSuspendingTransaction()
                val cursor = DBUtil.query(database, query, false)
                val apps = try {
                    val packageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "package")
                    val list = ArrayList<BlockedApp>(cursor.count)
                    while (cursor.moveToNext()) {
                        // A null package column still produces a BlockedApp, and its null
                        // packageName is added to blockedPackages as well.
                        val packageName = if (cursor.isNull(packageIndex)) null else cursor.getString(packageIndex)
                        list.add(BlockedApp(packageName))
                    }
                    list
                } finally {
                    cursor.close()
                    query.release()
                }
                for (app in apps) {
                    manager.blockedPackages.add(app.packageName)
                }
            }
            1 -> (payload as SdkPolicyManager).activityTracker.clear()
            else -> {
                val activity = payload as HomeSettingsActivity
                Logger.debug(
                    "SHS#Settings.HomeSettingsActivity",
                    "deleting databaseFiles"
                )
                val db = activity.applicationContext.getDatabasePath("SecureHealthData.db")
                // Only files directly inside the database's directory are checked; those matching
                // DB_FILE_PATTERN are deleted, and the result of each delete is logged.
                db?.parentFile?.apply {
                    listFiles()?.forEach {
                        if(HomeSettingsActivity.DB_FILE_PATTERN.matches(it.name)) {
                            Logger.info(
                                "SHS#Settings.HomeSettingsActivity",
                                it.name + ", isDeleted: " + it.delete()
                            )
                        }

                    }
                }
                activity.applicationContext.filesDir.listFiles()?.forEach {
                    if(HomeSettingsActivity.DATA_FILE_PATTERN.matches(it.name)) {
                        // A matching directory is emptied one level deep first because File.delete
                        // fails on non-empty directories; a nested subdirectory still keeps it
                        // from being deleted.
                        if(it.isDirectory) {
                            it.listFiles()?.forEach { it.delete() }
                        }
                        Logger.info(
                            "SHS#Settings.HomeSettingsActivity",
                            it.name + ", isDeleted: " + it.delete()
                        )
                    }
                }
                activity.applicationContext.run {
                    Logger.info("SHS#AppStateHelper", "setDpFpFilesRemoved")
                    val prefs = applicationContext.getSharedPreferences("state_shared_pref", Context.MODE_PRIVATE)
                    var retry = 0
                    // retry++ compares before incrementing, so values 0 to 4 pass and commit runs
                    // at most five times, stopping at the first true result; if every attempt
                    // fails, nothing further happens.
                    prefs.edit().putBoolean("remove_dp_files", true).run {
                        // Try the commit up to five times
                        while (retry++ <5 && !commit()) {
                        }
                    }
                }
            }
        }
    }
}
