package com.samsung.android.service.health.datacontrol.download

import android.content.Context
import android.os.Environment
import androidx.lifecycle.ViewModel
import com.samsung.android.service.health.base.contract.AccountProvider
import com.samsung.android.service.health.base.contract.DataBackup
import com.samsung.android.service.health.base.contract.GenericDatabaseProvider
import com.samsung.android.service.health.base.contract.ManifestProvider
import com.samsung.android.service.health.base.contract.UserPrivacyChecker
import com.samsung.android.service.health.base.contract.UserProfile
import com.samsung.android.service.health.base.util.CustomThreadFactoryBuilder
import com.samsung.android.service.health.base.util.LOG
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Downloads the user's personal data: with sync on and a signed-in account the server's copy is
 * downloaded first, then every data type is written to CSV files under Download/ of the external
 * storage. Progress and the result go to the download screen.
 */
class DownloadDataViewModel(context: Context,
                            manifestProvider: ManifestProvider,
                            accountProvider: AccountProvider,
                            genericDatabaseProvider: GenericDatabaseProvider,
                            dataHelper: DownloadDataServerSyncTask,
                            userProfileHelper: UserProfile,
                            dataStore: DataBackup,
                            userPrivacyChecker: UserPrivacyChecker) : ViewModel() {
    var disposable:Disposable? = null
    /** The folder the files went to, once the download is done. */
    var downloadPath:String? = null
    /** The local export while it runs: the cancel dialog pauses it. */
    var downloadTask:DownloadDataLocalTask? = null
    val context:Context
    val manifestProvider:ManifestProvider
    val accountProvider:AccountProvider
    val genericDatabaseProvider:GenericDatabaseProvider
    val dataHelper:DownloadDataServerSyncTask
    val userProfileHelper:UserProfile
    val dataStore:DataBackup
    val userPrivacyChecker:UserPrivacyChecker
    val executor:ExecutorService
    init {
        this.context = context
        this.manifestProvider = manifestProvider
        this.accountProvider = accountProvider
        this.genericDatabaseProvider = genericDatabaseProvider
        this.dataHelper = dataHelper
        this.userProfileHelper = userProfileHelper
        this.dataStore = dataStore
        this.userPrivacyChecker = userPrivacyChecker
        val threadFactoryBuilder = CustomThreadFactoryBuilder()
        threadFactoryBuilder.setNameFormat("download-data-%d")
        this.executor = Executors.newFixedThreadPool(6, threadFactoryBuilder.build())
    }

    /**
     * The download as a stream of progress: server phase (only when sync is on and an account is
     * signed in), then the local export. An error carries a DownloadDataException code.
     */
    public final fun buildDownloadPipeline():Observable<DownloadProgress> {
        val date = SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(Date())
        val path = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            "health_data_$date").absolutePath
        val scheduler = Schedulers.from(executor)
        return manifestProvider.getDataManifestIds().flatMapObservable { ids ->
            val serverPhase = if (dataStore.isServerSyncEnabled && accountProvider.isSignedIn) {
                dataHelper.execute(ids).map { DownloadProgress(true, it.first, it.second, if (it.second > 0) it.first * 100 / it.second else 0) }
            } else {
                Observable.empty()
            }
            val task = DownloadDataLocalTask.newInstance(path, date, scheduler, context, manifestProvider, genericDatabaseProvider)
            downloadTask = task
            val localPhase = task.execute(ids).flatMapObservable { (total, progress) ->
                progress.toObservable().map { DownloadProgress(false, it, total, if (total > 0) it * 100 / total else 100) }
            }.doOnComplete {
                LOG.i("SHS#DownloadDataViewModel", "download completed: $path")
                downloadPath = path
            }
            serverPhase.concatWith(localPhase)
        }
    }

    override fun onCleared() {
        LOG.i("SHS#DownloadDataViewModel", "onCleared")
        this.downloadTask = null
        val handle:Disposable? = this.disposable
        if (handle != null) {
            handle.dispose()
        }
        executor.shutdown()

        this.disposable = null
    }
}
