package com.samsung.android.service.health.datacontrol.download

import android.content.Context
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import unnamed.AccountProvider
import unnamed.AccountStore
import unnamed.BaseViewModel
import unnamed.Chain
import unnamed.DataCategory
import unnamed.DataHelper
import unnamed.DisposableHandle
import unnamed.Disposables
import unnamed.DownloadCallback
import unnamed.DownloadRequestQueue
import unnamed.GenericDatabaseProvider
import unnamed.Logger
import unnamed.ManifestProvider
import unnamed.MappedPipeline
import unnamed.NamedThreadFactoryBuilder
import unnamed.Pipeline
import unnamed.PipelineAction
import unnamed.PipelineMapper
import unnamed.RequestHandler
import unnamed.ResultMapper
import unnamed.SettingsHolder
import unnamed.SettingsSource
import unnamed.Subscription
import unnamed.UserPrivacyChecker
import unnamed.UserProfileHelper

class DownloadDataViewModel(context: Context,
                            manifestProvider: ManifestProvider,
                            accountProvider: AccountProvider,
                            genericDatabaseProvider: GenericDatabaseProvider,
                            dataHelper: DataHelper,
                            userProfileHelper: UserProfileHelper,
                            dataStore: SettingsHolder,
                            userPrivacyChecker: UserPrivacyChecker) : BaseViewModel() {
    var subscription:Subscription? = null
    var disposable:DisposableHandle? = null
    var downloadId:String? = null
    var downloadCallback:DownloadCallback? = null
    val context:Context
    val manifestProvider:ManifestProvider
    val accountProvider:AccountProvider
    val genericDatabaseProvider:GenericDatabaseProvider
    val dataHelper:DataHelper
    val userProfileHelper:UserProfileHelper
    val dataStore:SettingsSource
    val userPrivacyChecker:UserPrivacyChecker
    val executor:ExecutorService
    val downloadRequestQueue:DownloadRequestQueue
    init {
        this.context = context
        this.manifestProvider = manifestProvider
        this.accountProvider = accountProvider
        this.genericDatabaseProvider = genericDatabaseProvider
        this.dataHelper = dataHelper
        this.userProfileHelper = userProfileHelper
        this.dataStore = dataStore
        this.userPrivacyChecker = userPrivacyChecker
        val threadFactoryBuilder = NamedThreadFactoryBuilder()
        threadFactoryBuilder.nameFormat = "download-data-%d"
        this.executor = Executors.newFixedThreadPool(6, threadFactoryBuilder.build())
        val requestHandler = RequestHandler(16, this)
        this.downloadRequestQueue = DownloadRequestQueue(requestHandler)
    }

    public final fun buildDownloadPipeline():Chain {
        val category:DataCategory = DataCategory.DOWNLOAD_DATA
        val accountPipeline:Pipeline = (this.accountProvider as AccountStore).requestAccount(category, false)
        val mapper:ResultMapper = ResultMapper.DEFAULT
        val pipelineMapper = PipelineMapper(17, mapper)
        val mappedPipeline = MappedPipeline(accountPipeline, pipelineMapper, 1)
        val action = PipelineAction(7)
        return Chain(1, mappedPipeline, action, null)
    }

    override fun onCleared() {
        Logger.info("SHS#DownloadDataViewModel", "onCleared")
        this.subscription = null
        this.downloadCallback = null
        val handle:DisposableHandle? = this.disposable
        if (handle != null) {
            Disposables.dispose(handle)
        }

        this.disposable = null
    }
}
