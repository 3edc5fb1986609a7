/*
 * Handles package broadcast intents on a background worker through JobIntentService under job id
 * 5755. It resolves the package from the UID extra, then routes the change by
 * PackageInformationManager's state. Once the manager is initialized, it rebroadcasts a wrapped
 * copy of the intent and updates the table. While the manager is initializing, it queues the
 * intent for the manager to replay. Otherwise it drops the intent.
 */
package com.samsung.android.service.health.data;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.samsung.android.service.health.base.util.LOG;

public class PackageInformationJobIntentService extends JobIntentService {
    public static final String TAG = LOG.makeTag("PackageInformationJobIntentService");

    public static void enqueueWork(@NonNull final Context context, @NonNull final Intent intent) {
        enqueueWork(context, PackageInformationJobIntentService.class,
                /*jobId*/ 5755, intent);
    }

    @Override
    public void onHandleWork(@NonNull final Intent intent) {
        final Context context = getApplicationContext();

        handleIntent(context, intent);
    }

    /**
     * A UID of -1 means the extra was absent, so the intent is dropped. If the package can no
     * longer be found, for example after a removal, the name comes from the intent's package: data
     * URI, the version stays null and the time stays 0.
     */
    public void handleIntent(final Context context, final Intent intent) {
        final int packageUid = intent.getIntExtra(Intent.EXTRA_UID, -1);
        String packageName;
        String packageVersion = null;
        long packageLastUpdateTime = 0L;

        if (packageUid == -1) {
            LOG.e(TAG, "intent without uid");
            return;
        }

        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageManager.getNameForUid(packageUid), 0);
            packageName = packageInfo.packageName;
            packageVersion = packageInfo.versionName;
            packageLastUpdateTime = packageInfo.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            packageName = intent.getData().getSchemeSpecificPart();
        }

        LOG.d(TAG, "Action: " + intent.getAction() + ", name: " + packageName);
        // EXTRA_REPLACING marks the removal half of an update, which the table write then skips.
        boolean removedForChange = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);

        if (PackageInformationManager.isInitialized()) {
            context.sendBroadcast(PackageInformationManager.wrapIntent(intent));
            PackageInformationManager.updateInstalledPackageInformation(intent.getAction(), packageName, packageVersion, packageLastUpdateTime, removedForChange);
        } else if (PackageInformationManager.isInitializing()) {
            PackageInformationManager.addPendedIntent(intent, packageName, packageVersion, packageLastUpdateTime);

            // Initialization may finish between the isInitializing check and the queuing. If it
            // does, the manager's replay may already have run without this entry, so the intent is
            // handled directly here and the list is cleared.
            if (!PackageInformationManager.isInitializing()) {
                LOG.d(TAG, "An package changed while broadcasting pended intents.");
                context.sendBroadcast(PackageInformationManager.wrapIntent(intent));
                PackageInformationManager.updateInstalledPackageInformation(intent.getAction(), packageName, packageVersion, packageLastUpdateTime, removedForChange);
                PackageInformationManager.clearIntentList();
            }
        } else {
            LOG.d(TAG, "ignore an intent.");
        }
    }
}
