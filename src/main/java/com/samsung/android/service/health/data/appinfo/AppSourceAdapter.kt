/*
 * Looks up the application label that PackageManager holds for a package and returns it as a
 * Maybe, logging the result or the failure. The lookup waits until subscription: getDisplayName
 * passes the call to displayName, which wraps the throwing lookup in
 * getDisplayNameFromPackageManager.
 */
package com.samsung.android.service.health.data.appinfo

import android.content.Context
import android.content.pm.PackageManager

import com.samsung.android.service.health.base.contract.AppSourceProvider
import com.samsung.android.service.health.base.util.LOG

import io.reactivex.Maybe

class AppSourceAdapter(val context: Context) : AppSourceProvider {
    override fun getDisplayName(packageName: String): Maybe<String> = displayName(packageName)

    /**
     * The lookup runs on subscription, so a missing package reaches subscribers as an error.
     */
    fun displayName(pkgName: String): Maybe<String> =
        Maybe.fromCallable { getDisplayNameFromPackageManager(context, pkgName) }
            .doOnSuccess { name -> LOG.d("SHS#AppInfo", "getDisplayNameFromPackageManager : $name") }
            .doOnError { e -> LOG.e("SHS#AppInfo", "Cannot retrieve display name for $e") }

    /**
     * Flag 0 asks getApplicationInfo for no extra metadata, and the call throws
     * NameNotFoundException when the package is not installed.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getDisplayNameFromPackageManager(context: Context, packageName: String): String =
        context.packageManager
            .run { getApplicationLabel(getApplicationInfo(packageName, 0)) } as String
}
