/*
 * Assigns the AccountInteraction dependency to the accountRequest field of a DownloadDataActivity,
 * with no null check.
 */
package com.samsung.android.service.health.settings.download;

import com.samsung.android.service.health.base.contract.AccountInteraction;

public final class DownloadDataActivity_MembersInjector {
    public static void injectAccountRequest(DownloadDataActivity instance, AccountInteraction accountRequest) {
        instance.accountRequest = accountRequest;
    }
}
