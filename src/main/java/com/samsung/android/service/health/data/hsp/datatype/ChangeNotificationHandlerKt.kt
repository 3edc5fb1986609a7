@file:JvmName("ChangeNotificationHandlerKt")

package com.samsung.android.service.health.data.hsp.datatype

import android.app.PendingIntent
import android.util.Log

// Registered pending intents, keyed by internal data type and then by caller.
val dataChangeNotificationMap: MutableMap<String, MutableMap<String, PendingIntent>> =
    mutableMapOf()


/**
 * Sends the registered pending intents of all callers except the given one for the data type.
 */
@Throws(PendingIntent.CanceledException::class)
fun String.notifyToOthers(caller: String) {
    val internalDataType = this
    // If no caller is registered for the data type, nothing is sent.
    dataChangeNotificationMap[internalDataType]?.also { datatypeObjForNotify ->

        datatypeObjForNotify.keys.filter { it != caller }.also { callers ->
            callers.forEach {
                Log.e(
                    "DataTypeHandlerManager",
                    "DataChange notified to  $it, data type = $internalDataType, pIntent = ${datatypeObjForNotify[it]}"
                )
                // The caller that made the change is never notified. A cancelled intent is
                // removed and delivery continues to the remaining callers.
                try {
                    datatypeObjForNotify[it]?.send()
                } catch (e: PendingIntent.CanceledException) {
                    datatypeObjForNotify.remove(it)
                }
            }
        }
    }
}
