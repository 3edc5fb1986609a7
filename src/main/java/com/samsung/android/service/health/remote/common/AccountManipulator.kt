/*
 * Contract for clearing cache and reacting to account sign-in and sign-out.
 */
package com.samsung.android.service.health.remote.common

interface AccountManipulator {
    fun clearCache()

    fun processAccountSignOut()

    fun updateAccountSignIn(emailId: String?)
}
