/*
 * Holds registration fields: guid, device and OS details, app version, lc and cc.
 */
package com.samsung.android.service.health.datacontrol.privacy

import androidx.annotation.Keep

@Keep
data class UserRegisterRequest(val guid:String, val deviceId:String, val os:Int, val osVer:String, val appVer:String, val lc:String, val cc:String)
