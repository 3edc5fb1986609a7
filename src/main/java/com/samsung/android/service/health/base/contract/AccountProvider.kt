package com.samsung.android.service.health.base.contract

import android.accounts.Account
import com.samsung.android.service.health.base.ModuleId
import com.samsung.android.service.health.base.samsungaccount.SamsungAccountInfo
import io.reactivex.Single

/**
 * module identifies the requester for access control. account and isSignedIn are read
 * synchronously, while getAccount delivers its result through a Single.
 */
interface AccountProvider {

    /**
     * Get SAMSUNG ACCOUNT details.
     *
     * @param module : Requester module ID for access control. Example:ModuleId.DATA_SERVERSYNC
     * @param refresh : Whether to refresh the account information
     * @return SamsungAccountInfo On success.
     */
    fun getAccount(module: ModuleId, refresh: Boolean): Single<SamsungAccountInfo>

    /* Obtain the account registered on the device. */
    val account: Account

    /* Check if Samsung account is signed in to the device. */
    val isSignedIn: Boolean
}
