package com.samsung.android.service.health.base.contract

import io.reactivex.Single

/**
 * A true result from isRestricted means use of private data is restricted, false means it is
 * permitted.
 */
interface UserPrivacyChecker {
    /**
     * Checks user privacy data if user agrees with consents
     * @param isForceCheck: Force the check.
     * @return: True: User privacy check is restricted/False: privacy permitted.
     */
    fun isRestricted(isForceCheck: Boolean = false): Single<Boolean>

    /**
     * Registers the user.
     * @param saUserId: Samsung Account user ID.
     */
    fun registerUser(saUserId: String, saToken: String, saUrl: String)
}
