/*
 * Drives a privileged client app end to end: privileged SDK calls cross the bound privileged
 * service into the platform's data store, and results or refusals come back through the SDK's
 * futures. setUp starts the app component, binds the service and poses as the client's uid. The
 * tests then grant pedometer permissions through that component and read or change the store, in
 * one place directly through the generic database provider. One test writes, replaces and deletes
 * pedometer minutes and reads them back as cursors. The other grants nothing and checks the SDK's
 * exception and error code for each refusal.
 */
package com.samsung.android.service.health.data.priv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.samsung.android.sdk.health.data.privileged.PrivilegedDataService;
import com.samsung.android.sdk.health.data.privileged.PrivilegedHealthDataClient;
import com.samsung.android.sdk.health.data.privileged.data.PedometerData;
import com.samsung.android.sdk.health.data.privileged.exception.PrivAuthorizationException;
import com.samsung.android.sdk.health.data.privileged.exception.PrivInvalidRequestException;
import com.samsung.android.sdk.health.data.privileged.internal.ErrorStatus;
import com.samsung.android.service.health.app.DaggerShsApplication_HiltComponents_SingletonC;
import com.samsung.android.service.health.base.contract.GenericDatabaseProvider;
import com.samsung.android.service.health.base.data.permission.PermissionAccessType;
import com.samsung.android.service.health.data.hsp.HealthPlatformServiceTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** A privileged client app's calls, through the privileged SDK and the bound binder, to the data store and back. */
@RunWith(RobolectricTestRunner.class)
public class PrivilegedHealthPlatformServiceTest {
    private static final String PEDOMETER = "com.samsung.hsp.pedometer_data";
    /**
     * A minute boundary: 1_600_000_020_000 is an exact multiple of 60000, so the remainder is 0
     * and MINUTE keeps that value. Readings are placed at offsets from it.
     */
    private static final long MINUTE = 1_600_000_020_000L - 1_600_000_020_000L % 60000;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept from setUp for the permission grants and the direct database access in the tests.
     */
    private DaggerShsApplication_HiltComponents_SingletonC component;

    @Before
    public void setUp() {
        component = HealthPlatformServiceTest.start();
        HealthPlatformServiceTest.bind(PrivilegedHealthPlatformService.class,
                "com.samsung.android.service.health.data.priv.PrivilegedDataStore");
        // The platform's privileged store is called from the client app's uid.
        ShadowBinder.setCallingUid(HealthPlatformServiceTest.CLIENT_UID);
    }

    private void grant(PermissionAccessType type) {
        // Grants the client package the given access to the pedometer type; the refusal test calls
        // this for neither access.
        HealthPlatformServiceTest.grant(component, HealthPlatformServiceTest.CLIENT, PEDOMETER, type);
    }

    private void insertSteps(PedometerData... data) throws Exception {
        // Waits at most 10 seconds on the insert. The refusal test expects a refused insert to
        // come out of get as the SDK's own exception.
        PrivilegedDataService.getPedometerDataInjector(app).insertPedometerData(Arrays.asList(data)).get(10, TimeUnit.SECONDS);
    }

    @Test
    public void injectedPedometerDataIsReadBackAsCursors() throws Exception {
        grant(PermissionAccessType.WRITE);
        grant(PermissionAccessType.READ);
        // Taken before any write, so the changed-data window below covers both inserts and the
        // delete.
        long before = System.currentTimeMillis();
        // The first reading lies 1.5 s into MINUTE and the second exactly on the next minute, so
        // they are expected in two separate minute rows.
        insertSteps(new PedometerData(MINUTE + 1500, 80, 20, 100, 1.2, 70.0, 4.5),
                new PedometerData(MINUTE + 60000, 10, 0, 10, 0.8, 7.0, 0.4));
        // The same minute again with more steps replaces the stored count.
        insertSteps(new PedometerData(MINUTE + 30000, 100, 20, 120, 1.2, 84.0, 5.0));

        PrivilegedHealthDataClient client = PrivilegedDataService.getClient(app);
        // Filters on the minute's start. The reading stamped MINUTE + 1500 is expected to be
        // stored at MINUTE, with its end at the minute's last millisecond, MINUTE + 59999.
        try (Cursor cursor = client.readData(PEDOMETER, "start_time = " + MINUTE).get(10, TimeUnit.SECONDS)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(1, cursor.getCount());
            // 120 is the replacing record's value, not the 100 from the first insert and not a sum
            // of the two.
            assertEquals(120, cursor.getInt(cursor.getColumnIndexOrThrow("count")));
            assertEquals(MINUTE + 59999, cursor.getLong(cursor.getColumnIndexOrThrow("end_time")));
        }

        // Deletes the first minute straight in the database, outside the SDK, to check that such a
        // deletion still shows up in the client's changed data.
        GenericDatabaseProvider database = component.getGenericDatabaseProvider();
        GenericDatabaseProvider.TransactionHandle handle = database.prepareTransaction();
        // blockingGet waits for the delete to finish before the handle's transactions are ended.
        // The handle is ended before the changed-data query runs.
        database.deleteThrowWithTransaction(PEDOMETER, "start_time = ?", new String[]{String.valueOf(MINUTE)}, handle, true).blockingGet();
        handle.endTransactions();
        // The end is one millisecond past now, so a change stamped in the current millisecond
        // still falls inside the window. Two rows are expected: the deleted first minute and the
        // still-stored next minute.
        try (Cursor changed = client.readChangedData(PEDOMETER, before, System.currentTimeMillis() + 1).get(10, TimeUnit.SECONDS)) {
            assertEquals(2, changed.getCount());
            int deleted = 0;
            while (changed.moveToNext()) {
                deleted += changed.getInt(changed.getColumnIndexOrThrow(PrivilegedHealthDataClient.DELETE_FLAG_COLUMN_NAME));
            }
            // The test expects the flags summed over both rows to equal a single
            // DELETE_FLAG_DELETED, which is the deleted minute's flag.
            assertEquals(PrivilegedHealthDataClient.DELETE_FLAG_DELETED, deleted);
        }
    }

    @Test
    public void refusedRequestsComeBackAsTheSdksExceptions() {
        // Nothing is granted in this test, so both reading and writing pedometer data are expected
        // to be refused with ERR_NO_PERMISSION.
        PrivilegedHealthDataClient client = PrivilegedDataService.getClient(app);
        PrivAuthorizationException noRead = assertThrows(PrivAuthorizationException.class,
                () -> client.readData(PEDOMETER, null).get(10, TimeUnit.SECONDS));
        assertEquals(ErrorStatus.ERR_NO_PERMISSION, noRead.getCode());
        PrivAuthorizationException noWrite = assertThrows(PrivAuthorizationException.class,
                () -> insertSteps(new PedometerData(MINUTE, 1, 0, 1, 0.0, 0.0, 0.0)));
        assertEquals(ErrorStatus.ERR_NO_PERMISSION, noWrite.getCode());
        // A type the store does not know is refused as invalid input rather than as a missing
        // permission, even though no permission was granted.
        PrivInvalidRequestException unknownType = assertThrows(PrivInvalidRequestException.class,
                () -> client.readData("com.example.no_such_type", null).get(10, TimeUnit.SECONDS));
        assertEquals(ErrorStatus.ERR_INVALID_INPUT, unknownType.getCode());
    }
}
