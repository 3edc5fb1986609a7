/*
 * Keeps the installed-package table in step with the system package list and rebroadcasts each
 * change under this app's own actions to the health package. init builds the singleton once under
 * sLock. While it runs, sIsInitializing makes the job service queue incoming intents in
 * sIntentList. initializePackageInfo reconciles the table in one of two ways: fully when the boot
 * count changed, or otherwise from PackageManager's change sequence number. It then replays the
 * queued intents and records success. Each add, remove or replace it finds is sent as a broadcast
 * and written through HealthPlainDatabaseHelper. After initialization, single changes go through
 * the static updateInstalledPackageInformation.
 */
package com.samsung.android.service.health.data;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ChangedPackages;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.base.util.StatePreferences;
import com.samsung.android.service.health.base.util.TaskThread;
import com.samsung.android.service.health.data.status.PackageDelegateReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class PackageInformationManager {
    public static final String TAG = LOG.makeTag("PackageInformationManager");

    /**
     * sLock guards creation of the singleton; sListLock guards sIntentList between job service
     * threads and the replay in initializePackageInfo.
     */
    public static final Object sLock = new Object();
    public static final Object sListLock = new Object();
    /**
     * Set only after initializePackageInfo has returned, so isInitialized turning true means the
     * reconcile and the replay are done.
     */
    public static volatile PackageInformationManager SINGLETON;
    /**
     * Volatile because the job service reads it without holding a lock.
     */
    public static volatile boolean sIsInitializing = false;
    public static final List<PackageInformation> sIntentList = new ArrayList<>();
    /**
     * Assigned inside initializePackageInfo, before any table access.
     */
    public HealthPlainDatabaseHelper mHelper;

    public static void delayedInit(Context context) {
        // Runs init ten seconds later on the cached scheduler rather than on the caller's thread.
        TaskThread.SCHEDULED_CACHED.getScheduler().scheduleDirect(() -> PackageInformationManager.init(context), 10L, TimeUnit.SECONDS);
    }

    /**
     * Double-checked locking, so concurrent callers build the manager once. On a corrupt database
     * it removes the success flag, which makes the second attempt delete HealthPlain.db and
     * rebuild it. If the second attempt throws, the exception propagates and SINGLETON stays null.
     * The finally block clears the initializing flag in every case.
     */
    public static void init(Context context) {
        if (SINGLETON == null) {
            synchronized (sLock) {
                if (SINGLETON == null) {
                    sIsInitializing = true;
                    PackageInformationManager packageInformationManager = new PackageInformationManager();
                    try {
                        packageInformationManager.initializePackageInfo(context);
                    } catch (SQLiteDatabaseCorruptException e) {
                        LOG.e(TAG, "Try DataManifestManager initialization again", e);
                        StatePreferences.remove(context, "PackageInformationManager.SuccessToGeneratePlainDB");
                        packageInformationManager.initializePackageInfo(context);
                    } finally {
                        sIsInitializing = false;
                    }
                    SINGLETON = packageInformationManager;
                } else {
                    LOG.d(TAG, "Already initialized");
                }
            }
        }
    }

    /**
     * Copies the extras, data and type into a new intent with the mapped action, limits delivery
     * to the health package, and stamps the current time.
     */
    public static Intent wrapIntent(Intent intent) {
        Intent wrappedIntent = new Intent();
        wrappedIntent.replaceExtras(intent);
        wrappedIntent.setAction(wrapAction(intent.getAction()));
        wrappedIntent.setDataAndType(intent.getData(), intent.getType());
        wrappedIntent.setPackage("com.samsung.android.service.health");
        wrappedIntent.putExtra("com.samsung.android.extra.PACKAGE_TIME", System.currentTimeMillis());

        return wrappedIntent;
    }

    /**
     * An empty action, or one that is not a package action, is returned unchanged.
     */
    public static String wrapAction(String action) {
        if (TextUtils.isEmpty(action)) {
            return action;
        }

        switch (action) {
            case Intent.ACTION_PACKAGE_ADDED:
                return "com.samsung.android.intent.action.PACKAGE_ADDED";
            case Intent.ACTION_PACKAGE_REMOVED:
                return "com.samsung.android.intent.action.PACKAGE_REMOVED";
            case Intent.ACTION_PACKAGE_REPLACED:
                return "com.samsung.android.intent.action.PACKAGE_REPLACED";
            case Intent.ACTION_PACKAGE_CHANGED:
                return "com.samsung.android.intent.action.PACKAGE_CHANGED";
            default:
                return action;
        }
    }

    public final void initializePackageInfo(Context context) {
        LOG.d(TAG, "Initialize Installed packages' information");
        // Without the success flag from a completed earlier run the database is deleted, so the
        // reconcile starts from an empty table.
        if (!StatePreferences.contains(context, "PackageInformationManager.SuccessToGeneratePlainDB")) {
            context.deleteDatabase("HealthPlain.db");
            LOG.d(TAG, "delete plain db");
        }
        // Defaults to 0 on the first run. getChangedPackages returns null when nothing changed
        // since that sequence number.
        int lastSequenceNumber = StatePreferences.getIntValuePrivate(context, "PackageInformationManager.lastSequenceNumber", 0);
        ChangedPackages changedPackages = context.getPackageManager().getChangedPackages(lastSequenceNumber);
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);

        PackageDelegateReceiver.registerReceiver(context);
        LOG.d(TAG, "saved seqNum: " + lastSequenceNumber + ", seqNum: " + (changedPackages == null ? -1 : changedPackages.getSequenceNumber()));
        mHelper = new HealthPlainDatabaseHelper(context);

        // BOOT_COUNT falls back to -1. A value that differs from the saved one triggers the full
        // reconcile, because change sequence numbers do not carry across reboots. The saved
        // sequence number is reset to 0, then overwritten below whenever a current change list
        // exists.
        int bootCount = Settings.Global.getInt(context.getContentResolver(), Settings.Global.BOOT_COUNT, -1);
        try {
            LOG.d(TAG, "boot_count: " + bootCount + ", saved boot_count: " + StatePreferences.getIntValuePrivate(context, "PackageInformationManager.bootCount", -1));
            if (bootCount != StatePreferences.getIntValuePrivate(context, "PackageInformationManager.bootCount", -1)) {
                updateInstalledPackageInfoForRebooting(context, packageInfos);
                StatePreferences.putIntValuePrivate(context, "PackageInformationManager.bootCount", bootCount);
                StatePreferences.putIntValuePrivate(context, "PackageInformationManager.lastSequenceNumber", 0);
            } else if (changedPackages != null) {
                updateInstalledPackageInformation(context, packageInfos, changedPackages);
            } else {
                LOG.d(TAG, "No changed package");
            }
        } catch (PackageManager.NameNotFoundException | IllegalArgumentException | IllegalStateException e) {
            // Returning here leaves the sequence number and the success flag unsaved and the
            // queued intents in sIntentList. The next init therefore deletes the database and
            // starts over.
            LOG.e(TAG, "cannot update installed package information", e);
            return;
        }

        if (changedPackages != null) {
            StatePreferences.putIntValuePrivate(context, "PackageInformationManager.lastSequenceNumber", changedPackages.getSequenceNumber());
        }

        // Replays the queued intents in arrival order, rebroadcasting each and applying it to the
        // table, then empties the list. Holding sListLock makes addPendedIntent wait until the
        // replay is finished.
        synchronized (sListLock) {
            for (PackageInformation pendedIntent : sIntentList) {
                context.sendBroadcast(wrapIntent(pendedIntent.mIntent));
                final String action = pendedIntent.mIntent.getAction();
                final boolean removedForChange = pendedIntent.mIntent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
                mHelper.updateInstalledPackageInfo(action, pendedIntent.mName, pendedIntent.mVersion, pendedIntent.mLastUpdateTime, removedForChange);
            }
            sIntentList.clear();
        }
        // Written last, so the flag exists only after the reconcile and the replay have both
        // completed.
        StatePreferences.putBooleanValuePrivate(context, "PackageInformationManager.SuccessToGeneratePlainDB", true);
    }

    /**
     * Walks both name-sorted lists together, like a merge, holding at most one pending item from
     * each side. A saved name that is smaller than the installed name no longer exists and is
     * removed. A larger one means the installed package is new and is added. Equal names are
     * compared by update time. For example, saved [a, c] against installed [b, c] removes a, adds
     * b, and then checks c's times. Once one side runs out, every remaining entry on the other
     * side is added or removed.
     */
    public final void updateInstalledPackageInfoForRebooting(Context context, List<PackageInfo> packageInfos)
            throws PackageManager.NameNotFoundException {
        List<PackageInformation> savedPackageInfos = mHelper.getAllSortedPackageInformation();
        Collections.sort(packageInfos, (o1, o2) -> o1.packageName.compareTo(o2.packageName));
        PackageInformation savedPackage = null;
        PackageInfo installedPackage = null;

        Iterator<PackageInformation> savedIterator = savedPackageInfos.iterator();
        Iterator<PackageInfo> installedIterator = packageInfos.iterator();

        while (savedPackage != null || installedPackage != null || savedIterator.hasNext() || installedIterator.hasNext()) {
            // The saved side is exhausted, so every remaining installed package, including one
            // still held, is added.
            if (savedPackage == null && !savedIterator.hasNext()) {
                while (installedPackage != null || installedIterator.hasNext()) {
                    PackageInfo packageInfo = installedPackage != null ? installedPackage : installedIterator.next();
                    installedPackage = null;
                    // Returns -1 if the package is uninstalled after the list was read. Only that
                    // package is skipped; its queued removal is replayed after the walk.
                    int uid = getPackageUidOrNegative(context, packageInfo.packageName);
                    if (uid < 0) {
                        continue;
                    }
                    context.sendBroadcast(generateAddIntent(packageInfo.packageName, uid));
                    mHelper.insertOrReplaceInstalledPackage(packageInfo);
                }
                continue;
            } else if (installedPackage == null && !installedIterator.hasNext()) {
                while (savedPackage != null || savedIterator.hasNext()) {
                    PackageInformation packageInfo = savedPackage != null ? savedPackage : savedIterator.next();
                    savedPackage = null;
                    context.sendBroadcast(generateDeleteIntent(packageInfo.mName));
                    mHelper.removeInstalledPackage(packageInfo.mName);
                }
                continue;
            }
            if (savedPackage == null) {
                savedPackage = savedIterator.next();
            }
            if (installedPackage == null) {
                installedPackage = installedIterator.next();
            }

            // Holds the sign of the name comparison between the held saved entry and the held
            // installed entry.
            int name = savedPackage.mName.compareTo(installedPackage.packageName);

            if (name < 0) {
                context.sendBroadcast(generateDeleteIntent(savedPackage.mName));
                mHelper.removeInstalledPackage(savedPackage.mName);
                savedPackage = null;
            } else {
                // The installed package vanished after the list was read, so it is skipped. If it
                // matches the held saved entry, that entry is released too without removing its
                // row.
                int uid = getPackageUidOrNegative(context, installedPackage.packageName);
                if (uid < 0) {
                    if (name == 0) {
                        savedPackage = null;
                    }
                    installedPackage = null;
                    continue;
                }
                if (name == 0) {
                    // A changed update time signals an update. It is broadcast as a removal and an
                    // add, both marked replacing, and the row is refreshed.
                    if (savedPackage.mLastUpdateTime != installedPackage.lastUpdateTime) {
                        Intent removeIntent = generateDeleteIntent(installedPackage.packageName);
                        removeIntent.putExtra(Intent.EXTRA_REPLACING, true);
                        context.sendBroadcast(removeIntent);
                        Intent addIntent = generateAddIntent(installedPackage.packageName, uid);
                        addIntent.putExtra(Intent.EXTRA_REPLACING, true);
                        context.sendBroadcast(addIntent);
                        mHelper.insertOrReplaceInstalledPackage(installedPackage);
                    }
                    savedPackage = null;
                    installedPackage = null;
                    continue;
                }

                context.sendBroadcast(generateAddIntent(installedPackage.packageName, uid));
                mHelper.insertOrReplaceInstalledPackage(installedPackage);
                installedPackage = null;
            }
        }
        LOG.d(TAG, "updateReboot");
    }

    /**
     * Returns -1 instead of throwing when the package is not found, which lets the merge walk skip
     * that one package.
     */
    private static int getPackageUidOrNegative(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageUid(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            LOG.e(TAG, "skip updating information of " + packageName, e);
            return -1;
        }
    }

    /**
     * Linear search by exact name; returns null when the package is not installed.
     */
    public static PackageInfo getMatchingPackageInfo(List<PackageInfo> packageInfoList, String name) {
        for (PackageInfo packageInfo : packageInfoList) {
            if (packageInfo.packageName.equals(name)) {
                return packageInfo;
            }
        }
        return null;
    }

    /**
     * For each changed name, the stored row count and presence in the installed list decide the
     * case. No row but installed means added. One row but not installed means removed. One row,
     * installed, with a different update time means replaced. A name with no row that is also not
     * installed was added and removed again, so it changes nothing. A NameNotFoundException from
     * getPackageUid skips only that name.
     */
    public final void updateInstalledPackageInformation(Context context, List<PackageInfo> packageInfos, ChangedPackages changes) {
        for (String name : changes.getPackageNames()) {
            mHelper.iteratePackage(name, cursor -> {
                if (cursor == null) {
                    return;
                }
                // The resource form closes the cursor when the block exits, including on the
                // NameNotFoundException path.
                try (cursor) {
                    PackageInfo packageInfo;
                    int count = cursor.getCount();

                    if (count == 0) {
                        packageInfo = getMatchingPackageInfo(packageInfos, name);
                        if (packageInfo != null) {
                            LOG.d(TAG, "package added : " + name);
                            context.sendBroadcast(generateAddIntent(name, context.getPackageManager().getPackageUid(name, 0)));
                            mHelper.insertOrReplaceInstalledPackage(packageInfo);
                        }
                    } else if (count == 1) {
                        boolean removed = true;
                        packageInfo = getMatchingPackageInfo(packageInfos, name);
                        if (packageInfo != null) {
                            removed = false;
                            // moveToFirst positions the cursor on the single row before its time
                            // is read.
                            if (cursor.moveToFirst() && cursor.getLong(cursor.getColumnIndex("last_update_time")) != packageInfo.lastUpdateTime) {
                                LOG.d(TAG, "package replaced : " + name);
                                int uid = context.getPackageManager().getPackageUid(name, 0);
                                Intent removeIntent = generateDeleteIntent(name);
                                removeIntent.putExtra(Intent.EXTRA_REPLACING, true);
                                context.sendBroadcast(removeIntent);
                                Intent addIntent = generateAddIntent(name, uid);
                                addIntent.putExtra(Intent.EXTRA_REPLACING, true);
                                context.sendBroadcast(addIntent);
                                mHelper.insertOrReplaceInstalledPackage(packageInfo);
                            }
                        }
                        if (removed) {
                            LOG.d(TAG, "package removed : " + name);
                            context.sendBroadcast(generateDeleteIntent(name));
                            mHelper.removeInstalledPackage(name);
                        }
                    } else {
                        LOG.e(TAG, "There are more than one packages which names are " + name);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    LOG.e(TAG, "skip updating information of " + name, e);
                }
            });
        }
    }

    /**
     * Does nothing until SINGLETON is set.
     */
    public static void updateInstalledPackageInformation(String action, String packageName, String packageVersion, long packageLastUpdateTime, boolean removedForChange) {
        if (SINGLETON != null) {
            SINGLETON.mHelper.updateInstalledPackageInfo(action, packageName, packageVersion, packageLastUpdateTime, removedForChange);
        }
    }

    public static void handlePackageChangedEvent(@NonNull final Context context, @NonNull final Intent intent) {
        // Hands the intent to the job service, which does the work off the caller's thread.
        PackageInformationJobIntentService.enqueueWork(context, intent);
    }

    public static boolean isInitialized() {
        return (SINGLETON != null);
    }

    public static boolean isInitializing() {
        return sIsInitializing;
    }

    /**
     * Stores the resolved name, version and time alongside the intent, so the replay does not need
     * to query PackageManager again.
     */
    public static void addPendedIntent(Intent intent, String name, String version, long lastUpdateTime) {
        synchronized (sListLock) {
            sIntentList.add(new PackageInformation(intent, name, version, lastUpdateTime));
        }
    }

    public static void clearIntentList() {
        synchronized (sListLock) {
            sIntentList.clear();
        }
    }

    /**
     * Sets user handle 0 and marks the app data as removed. Callers add EXTRA_REPLACING when this
     * is the removal half of an update.
     */
    public static Intent generateDeleteIntent(String packageName) {
        final Intent intent = newIntent("com.samsung.android.intent.action.PACKAGE_REMOVED", packageName);
        intent.putExtra("android.intent.extra.user_handle", 0);
        intent.putExtra(Intent.EXTRA_DONT_KILL_APP, false);
        intent.putExtra(Intent.EXTRA_DATA_REMOVED, true);
        intent.putExtra("android.intent.extra.REMOVED_FOR_ALL_USERS", false);
        return intent;
    }

    public static Intent generateAddIntent(String packageName, int packageUid) {
        final Intent intent = newIntent("com.samsung.android.intent.action.PACKAGE_ADDED", packageName);
        intent.putExtra("android.intent.extra.user_handle", 0);
        // The UID extra lets the job service resolve the package from this intent just as it does
        // from a system one.
        intent.putExtra(Intent.EXTRA_UID, packageUid);
        return intent;
    }

    public static Intent newIntent(String action, String packageName) {
        Intent intent = new Intent(action);
        intent.setPackage("com.samsung.android.service.health");
        // The package: URI puts the name in the scheme-specific part, which is where the job
        // service reads it from.
        intent.setData(Uri.parse("package:" + packageName));
        return intent;
    }

    /**
     * Value holder used both for stored rows, with a null intent, and for queued intents. equals
     * and hashCode compare all four fields.
     */
    public static final class PackageInformation {
        public final Intent mIntent;
        public final String mName;
        public final String mVersion;
        public final long mLastUpdateTime;

        public PackageInformation(Intent intent, String name, String version, long lastUpdateTime) {
            this.mIntent = intent;
            this.mName = name;
            this.mVersion = version;
            this.mLastUpdateTime = lastUpdateTime;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || PackageInformation.class != o.getClass()) return false;
            PackageInformation that = (PackageInformation) o;
            return mLastUpdateTime == that.mLastUpdateTime &&
                    Objects.equals(mIntent, that.mIntent) &&
                    Objects.equals(mName, that.mName) &&
                    Objects.equals(mVersion, that.mVersion);
        }

        @Override
        public int hashCode() {
            return Objects.hash(mIntent, mName, mVersion, mLastUpdateTime);
        }
    }
}
