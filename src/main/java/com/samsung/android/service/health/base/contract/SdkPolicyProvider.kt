/*
 * Declares an asynchronous permission check keyed by app, item, SDK name and access type.
 */
package com.samsung.android.service.health.base.contract

import io.reactivex.Single

interface SdkPolicyProvider {
    fun isPermitted(
        appName: String,
        item: String,
        sdkName: String,
        accessType: Int
    ): Single<Boolean>
}
