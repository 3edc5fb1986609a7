/*
 * Android sync adapter that passes each sync request to SyncHelper. The sync is skipped when
 * AppStateHelper does not allow data upload for the user profile. Otherwise the sync type, the
 * manifest lists and the sync behavior are read from the request extras. Cancellation is forwarded
 * to SyncHelper as well.
 */
package com.samsung.android.service.health.server;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.samsung.android.service.health.base.app.helper.AppStateHelper;
import com.samsung.android.service.health.base.contract.UserProfile;
import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.server.common.SyncBehavior;
import com.samsung.android.service.health.server.common.SyncType;

public class HealthSyncAdapter extends AbstractThreadedSyncAdapter {
    public static final String TAG = LOG.makeTag("Server");
    public final SyncHelper mSyncHelper;
    public final UserProfile mUserProfile;

    public HealthSyncAdapter(Context context, SyncHelper syncHelper, UserProfile userProfile) {
        // With autoInitialize true, initialization requests are answered by marking the account
        // syncable instead of reaching onPerformSync.
        super(context, true);
        this.mSyncHelper = syncHelper;
        this.mUserProfile = userProfile;
        LOG.d(TAG, "HealthSyncAdapter is created");
    }

    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        if (!AppStateHelper.isDataUploadAllowed(this.getContext(), this.mUserProfile)) {
            LOG.i(TAG, "The initial condition for sync is not satisfied.");
        } else {
            LOG.i(TAG, "Called onPerformSync.");
            // A missing sync_type is read as the name EMPTY; valueOf throws
            // IllegalArgumentException if the string names no SyncType constant.
            SyncType syncType = SyncType.valueOf(extras.getString("sync_type", "EMPTY"));
            // Missing manifest lists arrive as the literal string EMPTY, not as null.
            String updatedManifest = extras.getString("manifest_list", "EMPTY");
            String pendingManifest = extras.getString("pending_manifest_list", "EMPTY");
            this.mSyncHelper.performSync(syncResult, account, syncType, updatedManifest, pendingManifest, SyncBehavior.fromBundle(extras));
        }
    }

    public void onSyncCanceled() {
        // super.onSyncCanceled interrupts the sync thread before SyncHelper is told to cancel.
        super.onSyncCanceled();
        LOG.i(TAG, "Called onSyncCanceled.");
        this.mSyncHelper.cancelSync();
    }
}
