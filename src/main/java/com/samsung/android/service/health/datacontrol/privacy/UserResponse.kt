package com.samsung.android.service.health.datacontrol.privacy

import androidx.annotation.Keep

/**
 * The user-privacy server's answer to a registration: the id it gave the user, above 0 on success.
 */
@Keep
data class UserResponse(val id: Int)
