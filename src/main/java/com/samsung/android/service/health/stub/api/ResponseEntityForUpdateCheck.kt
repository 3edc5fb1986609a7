/*
 * Holds the parsed result of an update check: appId, resultCode and resultMsg are required, while
 * the other fields are nullable and have defaults.
 */
package com.samsung.android.service.health.stub.api

data class ResponseEntityForUpdateCheck(
    val appId: String,
    val resultCode: Int,
    val resultMsg: String,
    val versionCode: Int? = 0,
    val versionName: String? = "",
    val contentSize: Long? = 0,
    val extraValue: String? = "",
    val productId: String? = "",
    val productName: String? = "",
    val timeInfo: String? = "",
    val cacheInfo: String? = "",
    val serverType: String? = ""
)
