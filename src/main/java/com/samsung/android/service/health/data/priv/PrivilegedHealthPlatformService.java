/*
 * Serves a binder only to clients that bind with one fixed action, and every call on it first
 * checks the calling uid's permission for a data type. The two reads run a query through the
 * lazily obtained GenericDatabaseProvider, block for its cursor and flatten it with toBundle into
 * column names plus one ContentValues per row. The pedometer call turns each item into a
 * RawPedometerValue and hands the whole batch to InternalDataRequestHandler. It reports the
 * outcome only through the client's CompletionCallback, and fail carries both a permission error
 * and a write error.
 */
package com.samsung.android.service.health.data.priv;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;

import com.samsung.android.sdk.health.data.privileged.IPrivilegedDataClient;
import com.samsung.android.sdk.health.data.privileged.data.PedometerData;
import com.samsung.android.sdk.health.data.privileged.internal.CompletionCallback;
import com.samsung.android.sdk.health.data.privileged.internal.ErrorStatus;
import com.samsung.android.service.health.base.contract.GenericDatabaseProvider;
import com.samsung.android.service.health.base.contract.InternalDataRequestHandler;
import com.samsung.android.service.health.base.contract.UserPermissionProvider;
import com.samsung.android.service.health.base.data.hsp.dao.RawPedometerValue;
import com.samsung.android.service.health.base.data.permission.PermissionAccessType;
import com.samsung.android.service.health.base.data.permission.PermissionGroup;
import com.samsung.android.service.health.base.data.permission.PermissionInfo;
import com.samsung.android.service.health.base.util.LOG;

import java.util.ArrayList;
import java.util.List;

import dagger.Lazy;

/**
 * The platform's privileged data store for trusted client apps (the privileged data SDK): raw reads
 * of a data type's rows, reads of the rows changed in a time range (deleted ones included), and the
 * pedometer data injection. Each call needs the caller's permission for the data type.
 */
public class PrivilegedHealthPlatformService extends Hilt_PrivilegedHealthPlatformService {
    private static final String TAG = LOG.makeTag("PrivilegedHealthPlatformService");
    /**
     * Clients must set exactly this action on their bind intent.
     */
    private static final String BIND_ACTION = "com.samsung.android.service.health.data.priv.PrivilegedDataStore";
    /**
     * Data type whose WRITE permission gates insertPedometerData.
     */
    private static final String PEDOMETER_DATA_TYPE = "com.samsung.hsp.pedometer_data";

    /**
     * Each dependency is a Lazy, so its provider is first resolved by get() inside a binder call
     * rather than when the service is created.
     */
    public Lazy<GenericDatabaseProvider> genericDatabaseProvider;
    public Lazy<UserPermissionProvider> permissionProvider;
    public Lazy<InternalDataRequestHandler> internalDataRequestHandler;

    /**
     * One stub serves every bound client. Its methods run on binder threads, so each blockingGet
     * holds only the calling client's thread while it waits.
     */
    private final IPrivilegedDataClient.Stub binder = new IPrivilegedDataClient.Stub() {
        @Override
        public Bundle readData(String dataType, String selection) {
            // A SecurityException thrown here ends the call before any query, and the binder
            // passes it back to the client as the call's exception.
            checkPermission(dataType, PermissionAccessType.READ);
            // blockingGet waits for the cursor on this binder thread, and toBundle then reads and
            // closes it.
            return toBundle(genericDatabaseProvider.get()
                    .query(dataType, null, selection, null, null, null, null, null, true).blockingGet());
        }

        @Override
        public Bundle readChangedData(String dataType, long startTime, long endTime) {
            checkPermission(dataType, PermissionAccessType.READ);
            // The bounds become string arguments for the two placeholders below.
            String[] args = {String.valueOf(startTime), String.valueOf(endTime)};
            // The range is half-open, so windows that share an edge don't repeat a row. With
            // startTime 1000 and endTime 2000, a row modified at 1000 is returned and one at 2000
            // is left for the next window starting at 2000. Rows come oldest change first.
            return toBundle(genericDatabaseProvider.get().query(dataType, null,
                    "last_modified_time >= ? AND last_modified_time < ?", args, null, null,
                    "last_modified_time ASC", null, false).blockingGet());
        }

        @Override
        public void insertPedometerData(List<PedometerData> list, CompletionCallback callback) {
            // Unlike the reads, a missing permission is reported through the callback as
            // ERR_NO_PERMISSION instead of being thrown to the client.
            try {
                checkPermission(PEDOMETER_DATA_TYPE, PermissionAccessType.WRITE);
            } catch (SecurityException e) {
                fail(callback, new ErrorStatus(ErrorStatus.ERR_NO_PERMISSION, e.getMessage()));
                return;
            }
            // Each PedometerData maps one to one, in order, onto a RawPedometerValue with its
            // start time, step counts, calorie and distance.
            ArrayList<RawPedometerValue> batch = new ArrayList<>();
            for (PedometerData data : list) {
                batch.add(new RawPedometerValue(data.getStartTime(), data.getTotalStep(), data.getRunStep(),
                        data.getCalorie(), data.getDistance()));
            }
            // The binder method returns nothing, so the client learns how the write ended only
            // through onCompleted or onFailure.
            internalDataRequestHandler.get().replaceRawPedometerData(batch).subscribe(() -> {
                try {
                    callback.onCompleted();
                } catch (RemoteException e) {
                    LOG.e(TAG, "insertPedometerData: client is gone", e);
                }
            }, error -> {
                // A write error reaches the client as ERR_DB_ERROR, carrying the error's message.
                LOG.e(TAG, "insertPedometerData failed", error);
                fail(callback, new ErrorStatus(ErrorStatus.ERR_DB_ERROR, error.getMessage()));
            });
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Only the privileged data store action gets the binder; any other bind is refused.
        return BIND_ACTION.equals(intent.getAction()) ? binder : null;
    }

    /**
     * This app's own uid passes. Any other caller needs the permission for the data type's group in
     * one of the packages of its uid; an unknown data type is an IllegalArgumentException.
     */
    void checkPermission(String dataType, PermissionAccessType accessType) {
        // The group is built before the own-uid check, so whatever fromDataType does with an
        // unknown type happens for this app's calls too.
        PermissionGroup group = new PermissionGroup(PermissionInfo.Companion.fromDataType(dataType).name(), accessType);
        int callingUid = Binder.getCallingUid();
        if (callingUid == Process.myUid()) {
            return;
        }
        // One uid can hold several packages, and a grant to any one of them is enough. A null
        // array goes straight to the SecurityException.
        String[] packages = getPackageManager().getPackagesForUid(callingUid);
        if (packages != null) {
            for (String packageName : packages) {
                // Each lookup blocks, and the loop stops at the first package that holds the
                // permission.
                if (permissionProvider.get().isPermissionAcquired(packageName, group).blockingGet()) {
                    return;
                }
            }
        }
        throw new SecurityException("No " + group + " permission for uid " + callingUid);
    }

    /**
     * An empty cursor still yields the column names and an empty row list. A cell's type is read
     * per row, so a column can carry a long in one row and a string in another.
     */
    static Bundle toBundle(Cursor cursor) {
        Bundle result = new Bundle();
        ArrayList<ContentValues> rows = new ArrayList<>();
        try {
            result.putStringArray(IPrivilegedDataClient.KEY_COLUMNS, cursor.getColumnNames());
            while (cursor.moveToNext()) {
                ContentValues row = new ContentValues();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String column = cursor.getColumnName(i);
                    switch (cursor.getType(i)) {
                        case Cursor.FIELD_TYPE_INTEGER: row.put(column, cursor.getLong(i)); break;
                        case Cursor.FIELD_TYPE_FLOAT: row.put(column, cursor.getDouble(i)); break;
                        case Cursor.FIELD_TYPE_STRING: row.put(column, cursor.getString(i)); break;
                        case Cursor.FIELD_TYPE_BLOB: row.put(column, cursor.getBlob(i)); break;
                        // FIELD_TYPE_NULL lands here and is kept as an explicit null under the
                        // column name.
                        default: row.putNull(column);
                    }
                }
                rows.add(row);
            }
        } finally {
            // The cursor is closed even when a read throws; the exception then propagates and no
            // Bundle is returned.
            cursor.close();
        }
        result.putParcelableArrayList(IPrivilegedDataClient.KEY_ROWS, rows);
        return result;
    }

    /**
     * A client that has died makes onFailure throw RemoteException. It is only logged, so the
     * failure path itself never throws.
     */
    static void fail(CompletionCallback callback, ErrorStatus status) {
        try {
            callback.onFailure(status);
        } catch (RemoteException e) {
            LOG.e(TAG, "client is gone", e);
        }
    }
}
