/*
 * Turns server sync outcomes into Android broadcasts: a merged per-manifest result, progress
 * updates, error reports and cold-sync-end notices. The ServerResult overload of
 * broadcastSyncResult merges the manifests that the ManifestSyncStore recorded as successful into
 * the result map. It broadcasts the map only when an allowed manifest id is present, clears the
 * store, and then reports the final error code if a sequence id exists. Progress broadcasts, and
 * error broadcasts outside the cold-start notice, are sent only while the companion key set,
 * filled by registerProgress and unregisterProgress, is non-empty. Because that set lives in the
 * companion object, every instance shares it.
 */
package com.samsung.android.service.health.server

import android.content.Context
import android.content.Intent

import androidx.collection.ArraySet

import com.samsung.android.service.health.base.ServerSyncControl
import com.samsung.android.service.health.base.contract.SyncProgressRegistry
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.base.util.ServerSyncUtil
import com.samsung.android.service.health.base.util.ServerSyncUtil.ServerSyncResult
import com.samsung.android.service.health.remote.common.ManifestSyncStore

import io.reactivex.Observable

class ServerSyncBroadcastManager(val context: Context,
                                 private val manifestSyncStore: ManifestSyncStore) : SyncProgressRegistry {

    companion object {
        private val TAG = LOG.makeTag("Server.BroadcastManager")

        // send broadcast when completed to sync number manifests in below array
        private val allowedManifestIds = setOf(
            "com.samsung.hsp.heart_rate"
        )

        /**
         * Keys registered for progress reporting, shared by all instances; an empty set suppresses
         * progress broadcasts and non-cold-start error broadcasts.
         */
        private val broadcastIds = ArraySet<Int>()
    }

    fun broadcastSyncResult(result: ServerResult) {
        // The map overload below adds missing success entries into this map in place before
        // broadcasting it.
        var syncResult: MutableMap<String, ServerSyncResult> = result.syncedManifestResult
        broadcastSyncResult(syncResult)

        // -1 means no sequence id, the same default that SyncBehavior uses for reqId, so no final
        // error broadcast is sent.
        if (result.seqId != -1) {
            val errorCode = result.checkErrorCode(context)
            LOG.i(TAG, "Sending final sync result: $errorCode")
            ServerSyncControl.sendSyncError(context, result.seqId, errorCode)
        }
    }

    fun broadcastSyncResult(syncResult: MutableMap<String, ServerSyncResult>) {
        val manifestSuccessList = manifestSyncStore.manifestSuccessList
        val isColdStart = manifestSyncStore.manifestIsColdStart
        LOG.d(TAG, "check manifestSuccessList : $isColdStart")

        // Adds a success entry for each stored success manifest id that has no result yet, and
        // keeps existing entries; with a stored list [a, b] and a map holding only a, only b is
        // added. onErrorComplete swallows any error, and blockingAwait runs the merge
        // synchronously, so the map is complete before the intent is built.
        Observable.fromIterable(manifestSuccessList)
            .filter { !syncResult.containsKey(it) }
            .doOnNext {
                LOG.d(TAG, "addManifest : $it")
                val result = ServerSyncResult(it, true, false, isColdStart, 0)
                syncResult.put(it, result)
            }
            .ignoreElements()
            .onErrorComplete().blockingAwait()

        // setPackage restricts delivery to the health service package.
        val i = Intent("com.samsung.android.intent.action.SERVER_SYNC_UPDATED").apply {
            setPackage("com.samsung.android.service.health")
            putExtra("SYNC_RESULT",
                    ServerSyncUtil.toBundle(syncResult))
        }
        LOG.i(TAG, "[ServerSync][Result] ${syncResult.values.toString()}")
        // Sends the intent at most once, on the first allowed id found in the results, because of
        // the break; with no allowed id present, nothing is sent.
        for (id in allowedManifestIds) {
            if (syncResult.containsKey(id)) {
                context.sendBroadcast(i)
                LOG.d(TAG, "Completed to send broadcast : $id")
                break
            }
        }

        // Cleared whether or not a broadcast went out, so the next call does not re-add the same
        // manifests.
        manifestSyncStore.clearManifestSuccess()
    }

    fun broadcastSyncResultNow(dataType: String) {
        // Reports an immediate cold-sync end with result code 0.
        broadcastColdSyncEnd(dataType, 0)
    }

    fun broadcastSyncProgress(result: ServerResult, dataType: String) {
        if (broadcastIds.isEmpty()) {
            LOG.w(TAG, "broadcastIs is null in progress")
            return
        }

        // incrementAndGet counts this manifest atomically; with 3 of 10 manifests already counted,
        // this call reports progress 4 and size 10.
        val manifestSuccessSize = result.sizeOfSuccessManifest.incrementAndGet()
        sendSyncProgress(result.seqId, manifestSuccessSize, result.sizeOfManifests)
        LOG.i(TAG,
                "Completed to send broadcast sync progress - " +
                "seq: ${result.seqId} " +
                "processedItems: $manifestSuccessSize " +
                "totalItems: ${result.sizeOfManifests}")
    }

    private fun sendSyncProgress(reqId: Int, item: Int, total: Int) {
        context.sendBroadcast(ServerSyncControl.progressIntent(reqId, -16).apply {
            putExtra("progress", item)
            putExtra("size", total)
        })
    }

    fun broadcastSyncError(seqId: Int, serverError: Int, isColdStart: Boolean, dataType: String) {
        // The cold-sync-end notice goes out even when no key is registered; only the sequence
        // error broadcast below needs a registered key.
        if (isColdStart) {
            broadcastColdSyncEnd(dataType, ServerResult.converterErrorCode(serverError))
        }

        if (broadcastIds.isEmpty()) {
            LOG.w(TAG, "broadcastIs is null in sync error")
            return
        }

        ServerSyncControl.sendSyncError(context,
                seqId, ServerResult.converterErrorCode(serverError))
    }

    fun broadcastColdSyncEnd(dataType: String, resultCode: Int) {
        context.sendBroadcast(Intent("com.samsung.android.intent.action.COLD_SYNC_END").apply {
            setPackage("com.samsung.android.service.health")
            // The MIME type "datatype/<dataType>" lets receivers filter by data type, and the same
            // value is also put in an extra.
            type = "datatype/$dataType"
            putExtra("com.samsung.android.intent.extra.data_type", dataType)
            putExtra("code", resultCode)
        })
        LOG.i(TAG, "Completed to send broadcast cold sync end : $dataType, code : $resultCode")
    }

    override fun registerProgress(key: Int) {
        // ArraySet ignores duplicates, so a single unregister removes a key no matter how often it
        // was added.
        broadcastIds.add(key)
    }

    override fun unregisterProgress(key: Int) {
        broadcastIds.remove(key)
    }

    // 아래 테이블을 참조해서 sync 결과를 broadcast 해서 넣어줘야 하는 데이터 타입인지 구분.
    fun checkSyncResultElement(dataType : String): Boolean {
        // The result depends only on membership in allowedManifestIds.
        if (allowedManifestIds.contains(dataType)) {
            return true
        } else {
            return false
        }
    }
}
