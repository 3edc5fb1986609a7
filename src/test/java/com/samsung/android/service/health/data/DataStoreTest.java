package com.samsung.android.service.health.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.Settings;

import com.samsung.android.service.health.base.contract.GenericDatabaseProvider;
import com.samsung.android.service.health.base.data.datamanifest.DataManifest;
import com.samsung.android.service.health.data.manifest.DataManifestManager;
import com.samsung.android.service.health.security.KeyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import io.reactivex.subscribers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataStoreTest {
    private Application context;
    private KeyManager keyManager;
    private GenericDatabaseManager databaseManager;
    private DataManifestManager manifestManager;
    private GenericDatabaseAdapter database;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5e2a7c1d9b3f4e60");
        keyManager = new KeyManager(context);
        databaseManager = new GenericDatabaseManager(context, () -> keyManager, () -> null);
        manifestManager = new DataManifestManager(context, () -> databaseManager);
        database = new GenericDatabaseAdapter(() -> manifestManager, () -> databaseManager);
    }

    private void start() {
        assertTrue(keyManager.initialize());
        assertTrue(manifestManager.observeInitialized().blockingAwait(60, java.util.concurrent.TimeUnit.SECONDS));
    }

    private ContentValues weight(String uuid, double kg) {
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
    public void tablesFromManifestsHoldRowsUntilSoftDeleted() {
        start();
        DataManifest manifest = manifestManager.getDataManifest("com.samsung.hsp.weight");
        assertNotNull(manifest);
        assertEquals("com_samsung_hsp_weight", manifest.tableName);
        assertEquals(64, manifestManager.getDataManifestIds().blockingGet().size());

        TestSubscriber<GenericDatabaseProvider.ChangeInfo> changes = database.observeDataChanged("com.samsung.hsp.weight").test();
        assertTrue(database.insert("com.samsung.hsp.weight", weight("uuid-1", 70.5), 0).blockingGet() > 0);
        try (Cursor cursor = database.query("com.samsung.hsp.weight", new String[]{"weight", "sync_status"}, "datauuid = ?", new String[]{"uuid-1"}, null, null, null, null, true).blockingGet()) {
            assertTrue(cursor.moveToFirst());
            assertEquals(70.5, cursor.getDouble(0), 0.0);
            assertEquals(0, cursor.getInt(1));
        }

        GenericDatabaseProvider.TransactionHandle handle = database.prepareTransaction();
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
        GenericDatabaseProvider.TransactionHandle handle = database.prepareTransaction();
        database.runInsertSql("INSERT INTO com_samsung_hsp_weight (datauuid, deviceuuid, pkg_name, update_time, start_time, weight) VALUES (?, ?, ?, ?, ?, ?)",
                new Object[]{"uuid-2", "device-1", "com.example.app", 1000L, 1000L, 60.0}, handle).blockingGet();
        handle.endTransactionsWithFailure();
        try (Cursor cursor = database.query("com.samsung.hsp.weight", null, null, null, null, null, null, null, true).blockingGet()) {
            assertEquals(0, cursor.getCount());
        }
        assertFalse(database.bulkInsertOnConflictUpdate("com.samsung.hsp.weight", java.util.Arrays.asList(weight("uuid-3", 50.0), weight("uuid-3", 51.0)), true)
                .blockingGet().getUpdated() > 0);
    }
}
