/*
 * Logs each package broadcast's action, then passes the context and intent unchanged to
 * PackageInformationManager.handlePackageChangedEvent.
 */
package com.samsung.android.service.health.data.status;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.data.PackageInformationManager;

/**
 * Hands each package broadcast (added, removed, replaced, changed) to
 * PackageInformationJobIntentService.
 */
public class PackageChangeReceiver extends Hilt_PackageChangeReceiver {
    public static final String TAG = LOG.makeTag("PackageChangeReceiver");

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class's onReceive runs before the event is handed on.
        super.onReceive(context, intent);
        LOG.d(TAG, "onReceive : " + intent.getAction());
        // This is the same handler PackageDelegateReceiver calls, so broadcasts from either
        // receiver are processed alike.
        PackageInformationManager.handlePackageChangedEvent(context, intent);
    }
}
