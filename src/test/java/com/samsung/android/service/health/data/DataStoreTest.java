/*
 * Exercises the data store that the app's start opens, through the managers and database adapter
 * taken from the application's Hilt component. Most tests first call start() to wait for the key,
 * manifests and database. JUnit makes a new test instance per test and Robolectric a new
 * application, so each test sees a fresh component. Several checks build a second manager over the
 * same context to show that state lives in storage, not in the first instance's memory.
 */
package com.samsung.android.service.health.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import com.samsung.android.service.health.app.DaggerShsApplication_HiltComponents_SingletonC;
import com.samsung.android.service.health.app.ShsApplication;
import com.samsung.android.service.health.base.contract.GenericDatabaseProvider;
import com.samsung.android.service.health.base.data.datamanifest.DataManifest;
import com.samsung.android.service.health.data.manifest.DataManifestManager;
import com.samsung.android.service.health.security.KeyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.samsung.android.service.health.base.data.hsp.dao.StepSummary;
import com.samsung.android.service.health.base.util.calendar.HUtcTime;
import com.samsung.android.service.health.data.processor.query.StepQueryBuilder;
import com.samsung.android.service.health.data.util.UserProfileHelper;

import java.util.List;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.app.job.JobScheduler;

import com.samsung.android.service.health.base.data.permission.PermissionAccessType;
import com.samsung.android.service.health.base.data.permission.PermissionGroup;
import com.samsung.android.service.health.base.data.permission.PermissionGroupDetail;
import com.samsung.android.service.health.base.data.processor.TaskTrigger;
import com.samsung.android.service.health.data.disposer.DataDisposer;
import com.samsung.android.service.health.data.permission.UserPermissionManager;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import io.reactivex.subscribers.TestSubscriber;

/** The data store as the app's start opens it (ShsApplication from the manifest, its component). */
@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {
    /**
     * Field initializers run per test instance, after Robolectric has set up that test's
     * application, so every field comes from the current component.
     */
    private final ShsApplication context = (ShsApplication) RuntimeEnvironment.getApplication();
    private final DaggerShsApplication_HiltComponents_SingletonC component =
            (DaggerShsApplication_HiltComponents_SingletonC) context.generatedComponent();
    private final KeyManager keyManager = component.keyManager();
    private final GenericDatabaseManager databaseManager = component.getGenericDatabaseManager();
    private final DataManifestManager manifestManager = component.dataManifestManager();
    /**
     * database is the adapter that inserts, queries and observes rows; databaseManager is awaited
     * for readiness and passed to the disposer and helpers.
     */
    private final GenericDatabaseAdapter database = component.genericDatabaseAdapter();

    /** Waits for what the app's start opens: the key, the database and the manifests. */
    private void start() {
        // Each wait returns false after 60 seconds and fails the assertTrue. andThen on the next
        // line starts the database wait only after the manifests have finished.
        assertTrue(keyManager.observeSecureKeyAllocation().blockingAwait(60, TimeUnit.SECONDS));
        assertTrue(manifestManager.observeInitialized().andThen(databaseManager.observeInitialized()).blockingAwait(60, TimeUnit.SECONDS));
    }

    /** A weight row of one app and device, as the servers' and the data store's tests insert it. */
    public static ContentValues weight(String uuid, double kg) {
        // Only uuid and kg vary; device, package and both times are fixed at 1000 ms. Columns left
        // out take table defaults, such as sync_status read back as 0.
        ContentValues values = new ContentValues();
        values.put("datauuid", uuid);
        values.put("deviceuuid", "device-1");
        values.put("pkg_name", "com.example.app");
        values.put("start_time", 1000L);
        values.put("update_time", 1000L);
        values.put("weight", kg);
        return values;
    }

    @Test
    public void tablesFromManifestsHoldRowsUntilSoftDeleted() throws InterruptedException {
        start();
        // The manifest id with dots replaced by underscores is its table name, as asserted next.
        DataManifest manifest = manifestManager.getDataManifest("com.samsung.hsp.weight");
        assertNotNull(manifest);
        assertEquals("com_samsung_hsp_weight", manifest.tableName);
        // The count of manifest ids this start loads, so adding or removing a manifest changes it.
        assertEquals(64, manifestManager.getDataManifestIds().blockingGet().size());

        // Subscribing before the insert lets the TestSubscriber record every later change: the
        // insert and the delete.
        TestSubscriber<GenericDatabaseProvider.ChangeInfo> changes = database.observeDataChanged("com.samsung.hsp.weight").test();
        assertTrue(database.insert("com.samsung.hsp.weight", weight("uuid-1", 70.5), 0).blockingGet() > 0);
        // The final true limits the query to live rows; the same query with false still returns
        // soft-deleted rows, as shown after the delete.
        try (Cursor cursor = database.query("com.samsung.hsp.weight", new String[]{"weight", "sync_status"}, "datauuid = ?", new String[]{"uuid-1"}, null, null, null, null, true).blockingGet()) {
            assertTrue(cursor.moveToFirst());
            assertEquals(70.5, cursor.getDouble(0), 0.0);
            assertEquals(0, cursor.getInt(1));
        }

        // the change trigger tells a delete by a new last_modified_time, which counts milliseconds
        Thread.sleep(2);
        // Work joined to this handle is ended by endTransactions; the next test shows
        // endTransactionsWithFailure discarding it.
        GenericDatabaseProvider.TransactionHandle handle = database.prepareTransaction();
        // One row matches. The true flag soft-deletes it: the row stays with delete_flag 1 and
        // only the live-row query stops returning it.
        assertEquals(1, (int) database.deleteThrowWithTransaction("com.samsung.hsp.weight", "datauuid = ?", new String[]{"uuid-1"}, handle, true).blockingGet());
        handle.endTransactions();
        try (Cursor cursor = database.query("com.samsung.hsp.weight", null, null, null, null, null, null, null, true).blockingGet()) {
            assertEquals(0, cursor.getCount());
        }
        try (Cursor cursor = database.query("com.samsung.hsp.weight", new String[]{"delete_flag"}, null, null, null, null, null, null, false).blockingGet()) {
            assertTrue(cursor.moveToFirst());
            assertEquals(1, cursor.getInt(0));
        }
        changes.assertValueCount(2);
        assertEquals(GenericDatabaseProvider.ChangeType.INSERT, changes.values().get(0).getChangeType());
        assertEquals(GenericDatabaseProvider.ChangeType.DELETE, changes.values().get(1).getChangeType());
    }

    @Test
    public void failedTransactionLeavesNoRow() {
        start();
        // The raw insert runs inside the handle, and ending with failure must leave no live row.
        GenericDatabaseProvider.TransactionHandle handle = database.prepareTransaction();
        // runInsertSql takes the table name, not the manifest id.
        database.runInsertSql("INSERT INTO com_samsung_hsp_weight (datauuid, deviceuuid, pkg_name, update_time, start_time, weight) VALUES (?, ?, ?, ?, ?, ?)",
                new Object[]{"uuid-2", "device-1", "com.example.app", 1000L, 1000L, 60.0}, handle).blockingGet();
        handle.endTransactionsWithFailure();
        try (Cursor cursor = database.query("com.samsung.hsp.weight", null, null, null, null, null, null, null, true).blockingGet()) {
            assertEquals(0, cursor.getCount());
        }
        // Two rows with the same datauuid in one on-conflict bulk insert; the test expects
        // getUpdated not above zero.
        assertFalse(database.bulkInsertOnConflictUpdate("com.samsung.hsp.weight", java.util.Arrays.asList(weight("uuid-3", 50.0), weight("uuid-3", 51.0)), true)
                .blockingGet().getUpdated() > 0);
    }

    @Test
    public void deviceSummaryIsComputedFromRawPedometerRows() {
        start();
        // Using the local device's uid makes these rows the phone's own pedometer data.
        String device = component.deviceManager().getLocalDevice().blockingGet().getUid();
        StepQueryBuilder steps = component.stepQueryBuilder();

        // Five minutes after today's start. Rows i = 0, 1, 2 start at +5, +6 and +7 minutes and
        // end 59999 ms later, so each fills one minute without overlap.
        long minute = HUtcTime.getStartOfDay(System.currentTimeMillis()) + 60000L * 5;
        for (int i = 0; i < 3; i++) {
            ContentValues raw = new ContentValues();
            raw.put("datauuid", "raw-" + i);
            raw.put("deviceuuid", device);
            raw.put("pkg_name", "com.samsung.android.service.health");
            raw.put("start_time", minute + i * 60000L);
            raw.put("end_time", minute + i * 60000L + 59999L);
            raw.put("time_offset", 0L);
            raw.put("create_time", minute);
            raw.put("update_time", minute);
            // Counts 10, 20 and 30 sum to the 60 steps asserted below, with one binning entry per
            // minute row (three).
            raw.put("count", 10L * (i + 1));
            raw.put("run_step", 0L);
            raw.put("calorie", 1.5);
            raw.put("distance", 7.0);
            database.insert("com.samsung.hsp.pedometer_data", raw, 0).blockingGet();
        }
        // blockingAwait runs the registered pedometer_data task to completion before the summary
        // is read.
        TaskTrigger.trigger("pedometer_data").blockingAwait();

        // One summary for that day and device, holding all three minutes.
        List<StepSummary> summaries = steps.getStepSummary(HUtcTime.getStartOfDay(minute), device).blockingGet();
        assertEquals(1, summaries.size());
        assertEquals(60L, summaries.get(0).getStepCount());
        assertEquals(3, summaries.get(0).getBinningData().size());

        // The active_time task must then write a row for this device with a positive time.
        TaskTrigger.trigger("active_time").blockingAwait();
        try (Cursor cursor = database.query("com.samsung.hsp.active_time", new String[]{"time"}, "deviceuuid = ?", new String[]{device}, null, null, null, null, true).blockingGet()) {
            assertTrue(cursor.moveToFirst());
            assertTrue(cursor.getLong(0) > 0);
        }

        // The aggregator over the whole day for the local device and this package also reports a
        // count of 60.0.
        try (Cursor cursor = component.getStepAggregator().getData("LOCAL_DEVICE", "com.samsung.android.service.health",
                HUtcTime.getStartOfDay(minute), HUtcTime.getEndOfDay(minute), null, null, false).blockingGet()) {
            assertTrue(cursor.moveToFirst());
            assertEquals(60.0, cursor.getDouble(cursor.getColumnIndexOrThrow("count")), 0.0);
        }
    }

    /**
     * All three times equal createTime, so the row's age is the same whichever of them the
     * disposer measures.
     */
    private ContentValues pedometer(String uuid, long createTime) {
        ContentValues raw = new ContentValues();
        raw.put("datauuid", uuid);
        raw.put("deviceuuid", "device-1");
        raw.put("pkg_name", "com.samsung.android.service.health");
        raw.put("start_time", createTime);
        raw.put("create_time", createTime);
        raw.put("update_time", createTime);
        raw.put("count", 10L);
        return raw;
    }

    /**
     * Counts only rows that are not soft-deleted.
     */
    private int livePedometerRows() {
        try (Cursor cursor = database.query("com.samsung.hsp.pedometer_data", null, null, null, null, null, null, null, true).blockingGet()) {
            return cursor.getCount();
        }
    }

    @Test
    public void disposerSoftDeletesRowsPastLifetimeWithItsSkipRules() {
        start();
        long now = System.currentTimeMillis();
        database.insert("com.samsung.hsp.pedometer_data", pedometer("old", now - TimeUnit.DAYS.toMillis(250)), 0).blockingGet();
        database.insert("com.samsung.hsp.pedometer_data", pedometer("new", now - TimeUnit.DAYS.toMillis(10)), 0).blockingGet();

        // Records the current time under the disposer's key; a dispose right after this returns
        // false.
        com.samsung.android.service.health.base.util.StatePreferences.recordCurrentTime(context, "DataDisposer.CurrentTime");
        // just booted: nothing is disposed
        assertFalse(DataDisposer.INSTANCE.dispose(context, manifestManager, databaseManager));
        assertEquals(2, livePedometerRows());

        // Two simulated hours later, dispose returns true and soft-deletes the 250-day-old row,
        // while the 10-day-old row stays live.
        ShadowSystemClock.advanceBy(Duration.ofHours(2));
        assertTrue(DataDisposer.INSTANCE.dispose(context, manifestManager, databaseManager));
        assertEquals(1, livePedometerRows());

        // disposed less than 6 hours ago: skipped
        database.insert("com.samsung.hsp.pedometer_data", pedometer("old-2", now - TimeUnit.DAYS.toMillis(300)), 0).blockingGet();
        // The 300-day-old row survives because a dispose just ran, leaving two live rows.
        assertFalse(DataDisposer.INSTANCE.dispose(context, manifestManager, databaseManager));
        assertEquals(2, livePedometerRows());

        // the date change re-arms the daily disposer job once the terms are accepted
        com.samsung.android.service.health.base.util.StatePreferences.setTncCompleted(context);
        // Calls the receiver directly with a date-change intent; once the terms are set completed,
        // the job with this id must be pending.
        new com.samsung.android.service.health.data.disposer.DataDisposerReceiver().onReceive(context, new Intent(Intent.ACTION_DATE_CHANGED));
        assertNotNull(context.getSystemService(JobScheduler.class).getPendingJob(9859235));
    }

    @Test
    public void keyIsStoredInKeyStoreAndReadBackByNextStart() {
        start();
        // A fresh KeyManager, as the next start would make, must initialize and return the same
        // key bytes, so the key is read from storage. Arrays.equals compares contents, not
        // references.
        byte[] key = keyManager.observeDbKey().blockingGet();
        KeyManager next = new KeyManager(context);
        assertTrue(next.initialize());
        assertTrue(java.util.Arrays.equals(key, next.observeDbKey().blockingGet()));
    }

    @Test
    public void permissionsAndProfileArePersisted() {
        start();
        PermissionGroup activityRead = new PermissionGroup("ACTIVITY", PermissionAccessType.READ);
        UserPermissionManager permissions = component.userPermissionManager();
        // Not granted before the update. After updatePermissions completes, a new manager over the
        // same context finds the grant, so it comes from storage.
        assertFalse(permissions.isPermissionAcquired("com.example.app", activityRead).blockingGet());
        permissions.updatePermissions("com.example.app", Collections.singletonList(new PermissionGroupDetail(activityRead, true))).blockingAwait();
        // the next start reads them back
        UserPermissionManager reloaded = new UserPermissionManager(context, (topic, data) -> true);
        assertTrue(reloaded.isPermissionAcquired("com.example.app", activityRead).blockingGet());
        // Exactly one app is listed, because each test's application starts with no earlier
        // permission rows.
        assertEquals(Collections.singletonList("com.example.app"), reloaded.getAllApps().blockingGet());

        // Set through the component's helper and read by a new helper built with suppliers of the
        // same dependencies. getWeightOrDefault returns the stored 72.5 because a value is set.
        component.userProfileHelper().setWeight(72.5);
        UserProfileHelper profile = new UserProfileHelper(context, component::deviceManager, () -> databaseManager, () -> manifestManager, (topic, data) -> true);
        assertEquals(72.5, profile.getWeight(), 0.0);
        assertEquals(72.5, profile.getWeightOrDefault(), 0.0);
    }

    @Test
    public void packageBroadcastIsRebroadcastAndTracked() {
        // The package is installed in Robolectric's package manager with uid 10123 before
        // PackageInformationManager is initialized, so init sees it.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.added";
        info.versionName = "1.0";
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = "com.example.added";
        info.applicationInfo.uid = 10123;
        Shadows.shadowOf(context.getPackageManager()).installPackage(info);
        PackageInformationManager.init(context);

        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.added"));
        added.putExtra(Intent.EXTRA_UID, 10123);
        // handleIntent is called directly, without enqueuing the job. The added package must be
        // rebroadcast under the app's own action, aimed at the app's package, and recorded by the
        // helper.
        new PackageInformationJobIntentService().handleIntent(context, added);

        // reduce keeps the last matching broadcast, and orElse(null) turns no match into a failure
        // of the next assertion.
        Intent wrapped = Shadows.shadowOf(context).getBroadcastIntents().stream()
                .filter(i -> "com.samsung.android.intent.action.PACKAGE_ADDED".equals(i.getAction())
                        && "com.example.added".equals(i.getData().getSchemeSpecificPart()))
                .reduce((a, b) -> b).orElse(null);
        assertNotNull(wrapped);
        assertEquals("com.samsung.android.service.health", wrapped.getPackage());
        assertTrue(PackageInformationManager.SINGLETON.mHelper.getAllSortedPackageInformation().stream()
                .anyMatch(p -> "com.example.added".equals(p.mName)));
    }

    @Test
    public void rebootKeepsTheLastInstalledPackageWhenASavedOneBeforeItIsGone() throws Exception {
        // Only com.zzz.kept is installed; com.zzz.gone is saved first and is not installed. The
        // com.zzz. prefix lets the filter below ignore every other package.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.zzz.kept";
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = "com.zzz.kept";
        Shadows.shadowOf(context.getPackageManager()).installPackage(info);
        PackageInformationManager.init(context);
        HealthPlainDatabaseHelper saved = PackageInformationManager.SINGLETON.mHelper;
        saved.insertOrReplaceInstalledPackage("com.zzz.gone", "1.0", 0L);
        saved.insertOrReplaceInstalledPackage(info);

        // The boot update gets the currently installed list. com.zzz.gone must be dropped,
        // com.zzz.kept must remain, and no PACKAGE_REMOVED broadcast may name kept.
        PackageInformationManager.SINGLETON.updateInstalledPackageInfoForRebooting(context, context.getPackageManager().getInstalledPackages(0));

        assertEquals(Collections.singletonList("com.zzz.kept"), saved.getAllSortedPackageInformation().stream()
                .map(p -> p.mName).filter(name -> name.startsWith("com.zzz.")).collect(java.util.stream.Collectors.toList()));
        assertFalse(Shadows.shadowOf(context).getBroadcastIntents().stream()
                .anyMatch(i -> "com.samsung.android.intent.action.PACKAGE_REMOVED".equals(i.getAction())
                        && "com.zzz.kept".equals(i.getData().getSchemeSpecificPart())));
    }

    @Test
    public void nextStartLoadsTheStoredLocalDevice() {
        start();
        // A new DeviceManager over the same database manager must load the stored device with the
        // same uid instead of creating another one.
        String stored = component.deviceManager().getLocalDevice().blockingGet().getUid();
        DeviceManager next = new DeviceManager(context, () -> databaseManager);
        assertTrue(next.observeInitialized().blockingAwait(60, TimeUnit.SECONDS));
        assertNotNull(next.mLocalDevice);
        assertEquals(stored, next.mLocalDevice.getUid());
    }

    @Test
    public void manifestWithoutIdIsRejected() {
        // The second argument is a lambda that returns null for every name.
        com.samsung.android.service.health.data.manifest.XmlPullDataManifestParser parser =
                new com.samsung.android.service.health.data.manifest.XmlPullDataManifestParser(context, name -> null);
        try {
            // A manifest element without an id must throw IllegalArgumentException naming the
            // file. The AssertionError is not caught by that catch, so a parse that succeeds fails
            // the test.
            parser.parse(new java.io.ByteArrayInputStream("<manifest version=\"1\"/>".getBytes()), "bad.xml");
            throw new AssertionError("parsed");
        } catch (IllegalArgumentException e) {
            assertEquals("Error parsing bad.xml", e.getMessage());
        }
    }

    @Test
    public void dailyTasksAreScheduledAndUpdateBasalEnergy() throws Exception {
        // With profile values set and OOBE completed, the oobe_completed task must enqueue exactly
        // one unique work named after the daily worker's class.
        start();
        UserProfileHelper profile = component.userProfileHelper();
        profile.setHeight(170.0);
        profile.setWeight(70.0);
        profile.setGender("male");
        profile.setBirthDate(19900101L);
        com.samsung.android.service.health.base.app.helper.AppStateHelper.INSTANCE.setOobeCompleted(context, true);
        TaskTrigger.trigger("oobe_completed").blockingAwait();
        assertEquals(1, androidx.work.WorkManager.getInstance(context).getWorkInfosForUniqueWork(
                com.samsung.android.service.health.data.processor.energy.BasalEnergyDailyWorker.class.getName()).get().size());

        // After midnight WorkManager runs the daily worker, whose date change updates the basal energy.
        double energy = 0;
        // Each round advances the main looper one simulated hour and sleeps 100 ms for background
        // threads, up to 100 rounds. Energy stays 0 until a row exists.
        for (int i = 0; i < 100 && energy == 0; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofHours(1));
            Thread.sleep(100);
            try (Cursor cursor = database.query("com.samsung.hsp.basal_energy_burned", new String[]{"energy"}, null, null, null, null, null, null, true).blockingGet()) {
                energy = cursor.moveToFirst() ? cursor.getDouble(0) : 0;
            }
        }
        assertTrue(energy > 0);
    }
}
