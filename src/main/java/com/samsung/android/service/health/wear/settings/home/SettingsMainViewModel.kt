/*
 * Backs the settings home screen. It loads the apps known to the permission provider, keeps only
 * those still installed, and publishes them through LiveData for the screen to observe. The same
 * load decides whether to offer a health app deep link, so moveToRecommendedApp acts only after
 * loadAppList has succeeded. It also reads and toggles the developer and feature mode flags held
 * by the feature manager.
 */
package com.samsung.android.service.health.wear.settings.home

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.samsung.android.service.health.base.app.DeepLinkActivity
import com.samsung.android.service.health.base.config.FeatureProvider
import com.samsung.android.service.health.base.contract.GlobalFeature
import com.samsung.android.service.health.base.contract.UserPermissionProvider
import com.samsung.android.service.health.base.util.LOG
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class SettingsMainViewModel
(context: Context, permissionProvider: UserPermissionProvider) : ViewModel() {
    private val mContext: Context = context
    private val mPermissionProvider: UserPermissionProvider = permissionProvider
    private val mPkgManager: PackageManager = mContext.packageManager
    private val mFeatureMgr: GlobalFeature = FeatureProvider.getFeatureManager(context)
    // Set by loadAppList: null when either health package is among the installed apps, otherwise
    // the package to suggest. It stays null until a load succeeds.
    private var mRecommendedApp: String? = null
    private var mConnectedListLivaData: MutableLiveData<List<String>> = MutableLiveData<List<String>>()

    // Flags 0 finds only installed packages, so apps uninstalled with their data kept are dropped
    // here even though getAppName could still label them.
    private fun checkPackage(pckName: String): Boolean {
        try {
            mPkgManager.getApplicationInfo(pckName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
        return true
    }

    // Posts only when the new list has a different size or holds a name the current one lacks.
    // Order is ignored, so [a, b] after [b, a] posts nothing. postValue delivers on the main
    // thread later, so value may still be the old list right after this call.
    private fun setConnectedAppList(appList: List<String>) {
        val currentData = mConnectedListLivaData.value
        var postList = true
        if (currentData != null && currentData.size == appList.size) {
            postList = false
            for (pkgName in appList) {
                if (!currentData.contains(pkgName)) {
                    postList = true
                    break
                }
            }
        }
        if (postList) mConnectedListLivaData.postValue(appList)
    }

    // Returns null instead of throwing when the package is unknown.
    fun getAppName(pkgName: String): String? {
        var application: String? = null
        try {
            val applicationInfo = mPkgManager.getApplicationInfo(pkgName, PackageManager.MATCH_UNINSTALLED_PACKAGES)
            application = mPkgManager.getApplicationLabel(applicationInfo).toString()
        } catch (e: PackageManager.NameNotFoundException) {
            LOG.e(TAG, "getAppName: fail to get app info : " + pkgName + ", " + e)
        }
        return application
    }

    // Returns null when the package cannot be found.
    fun getAppIcon(pkgName: String): Drawable? {
        var drawable: Drawable? = null
        try {
            drawable = mPkgManager.getApplicationIcon(pkgName)
        } catch (e: PackageManager.NameNotFoundException) {
            LOG.e(TAG, "getAppName: fail to get app icon : " + pkgName + ", " + e)
        }
        return drawable
    }

    fun getConnectedAppListLiveData(): LiveData<List<String>> {
        return mConnectedListLivaData
    }

    fun getRecommendedApp(): String? {
        return mRecommendedApp
    }

    // Both are read from the feature manager on each access and are not cached here.
    val isDevModeEnabled: Boolean
        get() = mFeatureMgr.getBooleanValue("common_developer_mode")
    val isFeatureModeEnabled: Boolean
        get() = mFeatureMgr.getBooleanValue("common_feature_mode")

    fun loadAppList() {
        LOG.d(TAG, "loadAppList")
        // The provider is queried on an io thread and the filtering runs on the main thread. If
        // the query fails, the screen gets an empty list and mRecommendedApp keeps its previous
        // value.
        mPermissionProvider.getAllApps().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(Consumer<List<String>> { l ->
                    LOG.d(TAG, "loadAppList: " + l.size)
                    val appList: MutableList<String> = ArrayList()
                    for (pkg in l) {
                        if (checkPackage(pkg)) {
                            appList.add(pkg)
                        } else {
                            LOG.d(TAG, "loadAppList: invalid package: $pkg")
                        }
                    }
                    LOG.d(TAG, "loadAppList: " + l.size + ", " + appList.size)
                    mRecommendedApp = if (appList.contains("com.sec.android.app.shealth") ||
                            appList.contains("com.samsung.android.wear.shealth")) null else "com.samsung.android.wear.shealth"
                    setConnectedAppList(appList)
                }).subscribe({ }, { e ->
                    LOG.e(TAG, "loadAppList: fail to get apps : $e")
                    setConnectedAppList(ArrayList())
                })
    }

    fun setFeatureMode(enabled: Boolean) {
        mFeatureMgr.setBooleanValue("common_feature_mode", enabled)
    }

    // Turning developer mode off also turns feature mode off, while turning it on leaves feature
    // mode unchanged. The broadcast is limited to this app's own package and carries the new
    // state, which is also returned.
    fun toggleDevMode(): Boolean {
        val enabled = !mFeatureMgr.getBooleanValue("common_developer_mode")
        mFeatureMgr.setBooleanValue("common_developer_mode", enabled)
        if (!enabled) {
            setFeatureMode(false)
        }
        val intent = Intent("com.samsung.android.service.health.intent.action.SETTINGS_CHANGED_DEV_MODE")
        intent.setPackage(mContext.packageName)
        intent.putExtra("is_enabled", enabled)
        mContext.sendBroadcast(intent)
        return enabled
    }

    // Does nothing until loadAppList has set a recommended app. If no app handles the link, the
    // ActivityNotFoundException is logged and dropped.
    fun moveToRecommendedApp(activity: Activity) {
        if (mRecommendedApp != null) {
            try {
                val uri = Uri.Builder().scheme("samsunghealth").authority("shealth.samsung.com").appendPath("wear").appendPath("deepLink")
                        .appendQueryParameter("sc_id", "app.settings")
                        .appendQueryParameter("destination", "main")
                        .appendQueryParameter("target", "connected_service")
                        .build()
                LOG.d(TAG, "moveToRecommendedApp: $uri")
                DeepLinkActivity.getDeepLinkIntent("settings", null)
                val intent = Intent(Intent.ACTION_VIEW)
                                .setData(uri)
                intent.flags =
                        (Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                Intent.FLAG_ACTIVITY_SINGLE_TOP or
                                Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                LOG.d(TAG, "moveToRecommendedApp: $e")
            }
        }
    }

    companion object {
        private const val TAG = "SHS#HomeSettingsViewModel"
    }

}
