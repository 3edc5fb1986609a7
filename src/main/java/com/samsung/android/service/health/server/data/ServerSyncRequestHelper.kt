/*
 * Turns a set of root manifest names into one Completable that syncs them in parallel. Each name
 * gets a task from SyncTaskFactory, and that task is subscribed on a scheduler backed by the
 * caller's executor. Completable.merge then completes when every task completes, and it errors as
 * soon as any task fails.
 */
package com.samsung.android.service.health.server.data

import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.server.HealthClient
import com.samsung.android.service.health.server.ServerResult
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ExecutorService

class ServerSyncRequestHelper(val syncTaskFactory: SyncTaskFactory) {
    fun startDataSync(
        executorService: ExecutorService,
        client: HealthClient,
        rootManifests: Set<String>,
        serverResult: ServerResult
    ): Completable {
        // An empty set completes at once, with no log line and no tasks created.
        if (rootManifests.isEmpty()) {
            return Completable.complete()
        }
        LOG.i(
            AbstractDataSyncTask.TAG,
            "[ServerSync] The root manifest to sync, type : ${client.syncType} dataType : ${rootManifests}"
        )
        return rootManifests.startDataSync(
            executorService
        ) { syncTaskFactory.create(client, it, serverResult) }
    }

    fun Set<String>.startDataSync(
        executor: ExecutorService,
        provider: (String) -> Completable
    ): Completable {
        val tasks = mutableListOf<Completable>()
        val scheduler = Schedulers.from(executor)
        // provider(name) runs on the calling thread, so the factory builds each Completable there.
        // Only the subscription and the work run on the executor, so tasks run concurrently up to
        // the executor's thread limit.
        forEach { name ->
            tasks.add(provider(name).subscribeOn(scheduler))
        }
        return Completable.merge(tasks)
    }
}
