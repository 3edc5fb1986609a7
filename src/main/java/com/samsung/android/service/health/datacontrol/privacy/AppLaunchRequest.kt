/*
 * Holds one guid. @Keep stops code shrinking from removing or renaming it.
 */
package com.samsung.android.service.health.datacontrol.privacy

import androidx.annotation.Keep

@Keep
data class AppLaunchRequest(val guid:String)
