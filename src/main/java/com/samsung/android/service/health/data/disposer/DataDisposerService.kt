/*
 * Runs data disposal as a periodic job. job() wraps DataDisposer.dispose in a Completable.
 * requester returns the companion's single disposeTask helper, the same one DataDisposerReceiver
 * uses to schedule the job.
 */
package com.samsung.android.service.health.data.disposer

import com.samsung.android.service.health.data.GenericDatabaseManager
import com.samsung.android.service.health.data.manifest.DataManifestManager
import com.samsung.android.service.health.data.util.PeriodicJobRequestHelper
import dagger.Lazy
import io.reactivex.Completable
import java.util.concurrent.TimeUnit

class DataDisposerService : Hilt_DataDisposerService() {
    companion object {
        @JvmField
        val TAG = "SHS#" + "data.DataDisposerService"

        @JvmField
        val disposeTask = PeriodicJobRequestHelper(DataDisposerService::class.java, 9859235, TimeUnit.DAYS.toMillis(1),
            "DataDisposerService.disposeTime", TAG)

        @JvmStatic
        fun getJobRequester(): PeriodicJobRequestHelper = disposeTask
    }

    lateinit var dataManifestManager: Lazy<DataManifestManager>
    lateinit var genericDatabaseManager: Lazy<GenericDatabaseManager>

    override val requester: PeriodicJobRequestHelper
        get() = disposeTask

    /**
     * fromAction defers dispose until the Completable is subscribed, so neither Lazy manager is
     * fetched before then; an exception from dispose becomes an onError.
     */
    override fun job(): Completable = Completable.fromAction {
        DataDisposer.dispose(applicationContext, dataManifestManager.get(), genericDatabaseManager.get())
    }
}
