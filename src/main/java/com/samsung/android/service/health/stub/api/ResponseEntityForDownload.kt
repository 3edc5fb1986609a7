/*
 * Holds the fields of one download response; appId, resultCode and resultMsg must be given,
 * downloadURI may be null, and the other optional fields default to zero or empty.
 */
package com.samsung.android.service.health.stub.api

data class ResponseEntityForDownload(
        val appId: String,
        val resultCode: Int,
        val resultMsg: String,
        val downloadURI: String?,
        val versionCode: Int? = 0,
        val versionName: String? = "",
        val contentSize: Long? = 0,
        val signature: String? = "",
        val productID: String? = "",
        val productName: String? = "",
        val timeInfo: String? = "",
        val cacheInfo: String? = "",
        val serverType: String? = ""
)
