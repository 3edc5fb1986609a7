/*
 * Wraps rp_status, which isRestricted reads as a flag.
 */
package com.samsung.android.service.health.datacontrol.privacy

import androidx.annotation.Keep

@Keep
data class AppLaunchResponse(val rp_status:Int) {
    /**
     * Returns true only when rp_status is 1, and any other value, including 0, gives false.
     */
    fun isRestricted() : Boolean {
        return this.rp_status == 1
    }
}
