package com.samsung.android.service.health.datacontrol.privacy

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import unnamed.AppComponent
import unnamed.ComponentHolder
import unnamed.Logger
import unnamed.Pipeline
import unnamed.PnUtils
import unnamed.ReceiverInjector
import unnamed.ResultFunction
import unnamed.SaAccountUpdater
import unnamed.ScheduledResult
import unnamed.Schedulers
import unnamed.SingleResult
import unnamed.UserPrivacyChecker
import unnamed.UserPrivacyManager

class UserAccountEventReceiver : BroadcastReceiver() {
    lateinit var userChecker: UserPrivacyChecker
    @Volatile
    var initialized:Boolean = false
    val lock:Any = Any()

    // Resolves the dependencies from the app component once
    fun ensureInitialized(context:Context, intent:Intent) {
        if (!this.initialized) {
            synchronized(this.lock) {
                if (!this.initialized) {
                    this.userChecker = ((ComponentHolder.fromContext(context) as ReceiverInjector) as AppComponent).userPrivacyCheckerProvider.get() as UserPrivacyChecker
                    this.initialized = true
                }
            }
        }
    }

    override fun onReceive(context:Context, intent:Intent) {
        this.ensureInitialized(context, intent)
        val tag:String = "SHS#" + "UserAccountEventReceiver"
        val str:String? = intent.getAction()
        if ("com.samsung.android.service.action.SAMSUNG_ACCOUNT_ADDED" == str || "com.samsung.android.service.action.SAMSUNG_ACCOUNT_CHANGED" == str) {
            Logger.debug(tag, "onReceive :" + str)
            val extras:Bundle? = intent.getBundleExtra("accountInfoBundle")
            val userId:String? = if (extras != null) extras.getString("user_id") else null
            val accessToken:String? = if (extras != null) extras.getString("access_token") else null
            val apiServerUrl:String? = if (extras != null) extras.getString("api_server_url") else null
            if (userId == null || userId.length == 0 || accessToken == null || accessToken.length == 0 || apiServerUrl == null || apiServerUrl.length == 0) {
                Logger.debug(tag, "onReceive: invalid SaInfo: $userId, ${if (accessToken.isNullOrEmpty()) accessToken else "<hidden>"}, $apiServerUrl")
            } else {
                Logger.debug(tag, "onReceive: SA account is changed. " + userId)
                val manager:UserPrivacyManager = this.userChecker as UserPrivacyManager
                val availability:SingleResult
                if (PnUtils.isNetworkAvailable(manager.context)) {
                    availability = SingleResult.just(true)
                } else {
                    Logger.debug("SHS#UserPrivacyManager", "isAvailable: network unavailable")
                    availability = SingleResult.just(false)
                }
                val scheduled:ScheduledResult = availability.subscribeOn(Schedulers.io)
                val updater = SaAccountUpdater(userId, manager, accessToken, apiServerUrl, 4)
                val function = ResultFunction(14, updater)
                Pipeline(scheduled, function, 3).subscribe()
            }
        }

        Logger.debug(tag, "onReceive: end")
    }
}
