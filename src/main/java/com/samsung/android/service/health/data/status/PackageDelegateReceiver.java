package com.samsung.android.service.health.data.status;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.samsung.android.service.health.data.PackageInformationManager;

/**
 * The package receiver registered at run time, for the package broadcasts that the platform no
 * longer delivers to receivers declared in the manifest. Registered once per process.
 */
public class PackageDelegateReceiver extends BroadcastReceiver {
    public static PackageDelegateReceiver sReceiver;

    public static synchronized void registerReceiver(Context context) {
        if (sReceiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addDataScheme("package");
        sReceiver = new PackageDelegateReceiver();
        context.getApplicationContext().registerReceiver(sReceiver, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PackageInformationManager.handlePackageChangedEvent(context, intent);
    }
}
