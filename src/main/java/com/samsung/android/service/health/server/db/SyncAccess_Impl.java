/*
 * Reads and writes the `data_type_sync_time` table through Room, with one row of sync bookkeeping
 * per data type, matched by `data_type`. Writes go through a shared insertion adapter, an update
 * adapter or a shared delete statement, each inside a begin / mark-successful / end transaction,
 * so a thrown exception leaves nothing committed. Reads acquire a pooled `RoomSQLiteQuery`, bind
 * the data type, run it through `DBUtil.query`, and close the cursor and release the query in
 * `finally`. When no row matches, a read returns 0, false or null rather than throwing.
 */
package com.samsung.android.service.health.server.db;

import android.database.Cursor;

import androidx.core.util.Consumer;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.samsung.android.service.health.server.entity.DataTypeSync;

import java.util.Collection;
import java.util.List;

public final class SyncAccess_Impl extends SyncAccess {
    /**
     * Uses `INSERT OR REPLACE`, so an insert that conflicts with a unique constraint replaces the
     * existing row instead of failing.
     */
    public final EntityInsertionAdapter<DataTypeSync> __insertionAdapterOfDataTypeSync;
    /**
     * A shared statement compiled once; each use must pair `acquire` with `release` so the
     * compiled statement can be reused.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAllSyncStoreEntity;
    public final EntityDeletionOrUpdateAdapter<DataTypeSync> __updateAdapterOfDataTypeSync;
    public final RoomDatabase __db;

    public SyncAccess_Impl(RoomDatabase roomDatabase) {
        super();
        this.__db = roomDatabase;
        __insertionAdapterOfDataTypeSync = new EntityInsertionAdapter<DataTypeSync>(roomDatabase) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // The column order here fixes the bind indexes 1 to 10 used in `bind` below; both
                // must change together.
                return "INSERT OR REPLACE INTO `data_type_sync_time` (`cold_sync_time`,`last_upload_time`,`last_download_time`,`last_delete_time`,`last_reset_time`,`is_same_modified_time`,`is_all_data_upload`,`last_upload_uuid`,`last_download_offset`,`data_type`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement supportSQLiteStatement,
                    DataTypeSync syncStore) {
                // `i` serves both as the index of the first column and as the value later bound
                // for `is_all_data_upload`: it stays 1 when the flag is true and becomes 0 when
                // false.
                int i = 1;
                supportSQLiteStatement.bindLong(i, syncStore.getColdSyncTime());
                supportSQLiteStatement.bindLong(2, syncStore.getLastUploadTime());
                supportSQLiteStatement.bindLong(3, syncStore.getLastDownloadTime());
                supportSQLiteStatement.bindLong(4, syncStore.getLastDeleteTime());
                supportSQLiteStatement.bindLong(5, syncStore.getLastResetTime());
                supportSQLiteStatement.bindLong(6, syncStore.isSameModifiedTime() ? 1 : 0);
                if (!syncStore.isAllDataUpload()) {
                    i = 0;
                }
                supportSQLiteStatement.bindLong(7, i);
                // Nullable string fields are bound as SQL NULL explicitly, because `bindString` is
                // only called with a non-null value.
                if (syncStore.getLastUploadUuid() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, syncStore.getLastUploadUuid());
                }
                if (syncStore.getLastDownloadOffset() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, syncStore.getLastDownloadOffset());
                }
                if (syncStore.getDataType() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, syncStore.getDataType());
                }
            }
        };
        __updateAdapterOfDataTypeSync = new EntityDeletionOrUpdateAdapter<DataTypeSync>(roomDatabase) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // The eleventh placeholder is the `WHERE` key, so a row is found by the entity's
                // own `data_type`. That column is also rewritten to the same value.
                return "UPDATE OR REPLACE `data_type_sync_time` SET `cold_sync_time` = ?,`last_upload_time` = ?,`last_download_time` = ?,`last_delete_time` = ?,`last_reset_time` = ?,`is_same_modified_time` = ?,`is_all_data_upload` = ?,`last_upload_uuid` = ?,`last_download_offset` = ?,`data_type` = ? WHERE `data_type` = ?";
            }

            public void bind(SupportSQLiteStatement supportSQLiteStatement,
                    DataTypeSync syncStore) {
                int i = 1;
                supportSQLiteStatement.bindLong(i, syncStore.getColdSyncTime());
                supportSQLiteStatement.bindLong(2, syncStore.getLastUploadTime());
                supportSQLiteStatement.bindLong(3, syncStore.getLastDownloadTime());
                supportSQLiteStatement.bindLong(4, syncStore.getLastDeleteTime());
                supportSQLiteStatement.bindLong(5, syncStore.getLastResetTime());
                supportSQLiteStatement.bindLong(6, syncStore.isSameModifiedTime() ? 1 : 0);
                // Same trick as the insert adapter: `i` is still 1 from binding the first column,
                // so a true flag binds 1 and a false flag binds 0.
                if (!syncStore.isAllDataUpload()) {
                    i = 0;
                }
                supportSQLiteStatement.bindLong(7, i);
                if (syncStore.getLastUploadUuid() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, syncStore.getLastUploadUuid());
                }
                if (syncStore.getLastDownloadOffset() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, syncStore.getLastDownloadOffset());
                }
                if (syncStore.getDataType() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, syncStore.getDataType());
                }
                // Binds the key for the `WHERE` clause. A null data type binds NULL, and
                // `data_type = NULL` is never true in SQL, so no row is updated.
                if (syncStore.getDataType() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, syncStore.getDataType());
                }
            }

        };
        // Clears every row of the table, across all data types.
        __preparedStmtOfDeleteAllSyncStoreEntity = new SharedSQLiteStatement(roomDatabase) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM data_type_sync_time";
            }
        };
    }

    @Override
    public void insertEntity(DataTypeSync syncStore) {
        // Room's check before blocking database work, made ahead of opening the transaction.
        this.__db.assertNotSuspendingTransaction();
        // `endTransaction` commits only if `setTransactionSuccessful` ran. An exception from the
        // adapter skips that call, so the insert is rolled back.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfDataTypeSync.insert(syncStore);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void insertAllEntities(List<DataTypeSync> list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The whole list is written in one transaction, so a failure on any element rolls back
            // all elements.
            this.__insertionAdapterOfDataTypeSync.insert(list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void updateEntity(DataTypeSync syncStore) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // An update only touches a row that already exists with this `data_type`. A missing
            // row is not created here; `insertEntity` does that.
            this.__updateAdapterOfDataTypeSync.handle(syncStore);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void updateEntity(String str, Consumer<DataTypeSync> consumer) {
        // Runs the superclass logic that applies the consumer for the given key inside this
        // transaction, so whatever it reads and writes commits or rolls back as one unit.
        this.__db.beginTransaction();
        try {
            super.updateEntity(str, consumer);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteAllSyncStoreEntity() {
        this.__db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in `finally` after
        // `endTransaction`, so the shared statement is returned even when the delete throws.
        SupportSQLiteStatement acquire = this.__preparedStmtOfDeleteAllSyncStoreEntity.acquire();
        this.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAllSyncStoreEntity.release(acquire);
        }
    }

    @Override
    public long getColdSyncTime(String str) {
        // One placeholder, bound to the data type. A null key binds NULL, matches no row and so
        // yields 0.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT cold_sync_time FROM data_type_sync_time where data_type = ?", 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            // Returns 0 when no row exists, so callers cannot tell a stored 0 from a missing row.
            return query.moveToFirst() ? query.getLong(0) : 0;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public long getLastUploadTime(String str) {
        // Same pattern as `getColdSyncTime`, returning 0 for a missing row.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT last_upload_time FROM data_type_sync_time where data_type = ?", 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            return query.moveToFirst() ? query.getLong(0) : 0;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public long getLastDownloadTime(String str) {
        // Same pattern, returning 0 for a missing row.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT last_download_time FROM data_type_sync_time where data_type = ?", 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            return query.moveToFirst() ? query.getLong(0) : 0;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public long getLastDeleteTime(String str) {
        // Same pattern, returning 0 for a missing row.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT last_delete_time FROM data_type_sync_time where data_type = ?", 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            return query.moveToFirst() ? query.getLong(0) : 0;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public boolean getIsSameModifiedTime(String str) {
        // Starts as true and flips to false only when the stored integer is 0. Any nonzero value,
        // such as 1 or 2, reads as true.
        boolean z = true;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT is_same_modified_time FROM data_type_sync_time where data_type = ?", 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            if (query.moveToFirst()) {
                if (query.getInt(0) == 0) {
                    z = false;
                }
                return z;
            }
            // No row for this data type reads as false.
            return false;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override // com.samsung.android.service.health.server.db.SyncAccess
    public boolean getIsAllDataUpload(String str) {
        // Same integer-to-boolean rule as `getIsSameModifiedTime`: stored 0 gives false, any other
        // value gives true, and a missing row gives false.
        boolean z = true;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT is_all_data_upload FROM data_type_sync_time where data_type = ?", 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            if (query.moveToFirst()) {
                if (query.getInt(0) == 0) {
                    z = false;
                }
                return z;
            }
            return false;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public String getLastUploadUuid(String str) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT last_upload_uuid FROM data_type_sync_time where data_type = ?", 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            // Returns null both when the row is missing and when the stored column is NULL.
            return query.moveToFirst() ? query.getString(0) : null;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public String getLastDownloadOffset(String str) {
        // Same null handling as `getLastUploadUuid`.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT last_download_offset FROM data_type_sync_time where data_type = ?", 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            return query.moveToFirst() ? query.getString(0) : null;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public DataTypeSync getDataEntity(String str) {
        DataTypeSync syncStore;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM data_type_sync_time where data_type = ?", 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            // Columns are looked up by name, so the column order of `SELECT *` does not matter. A
            // missing column throws instead of reading the wrong field.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "cold_sync_time");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "last_upload_time");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "last_download_time");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "last_delete_time");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "last_reset_time");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "is_same_modified_time");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "is_all_data_upload");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "last_upload_uuid");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "last_download_offset");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "data_type");
            int i = columnIndexOrThrow;
            // Only the first matching row is read.
            if (query.moveToFirst()) {
                String string = query.getString(columnIndexOrThrow10);
                // The entity is built from its data type, and every other column is then copied in
                // through setters.
                DataTypeSync syncStore2 = new DataTypeSync(string);
                syncStore2.setColdSyncTime(query.getLong(i));
                syncStore2.setLastUploadTime(query.getLong(columnIndexOrThrow2));
                syncStore2.setLastDownloadTime(query.getLong(columnIndexOrThrow3));
                syncStore2.setLastDeleteTime(query.getLong(columnIndexOrThrow4));
                syncStore2.setLastResetTime(query.getLong(columnIndexOrThrow5));
                boolean z = true;
                // The stored integers become booleans: 0 gives false, nonzero gives true.
                syncStore2.setSameModifiedTime(query.getInt(columnIndexOrThrow6) != 0);
                if (query.getInt(columnIndexOrThrow7) == 0) {
                    z = false;
                }
                syncStore2.setAllDataUpload(z);
                syncStore2.setLastUploadUuid(query.getString(columnIndexOrThrow8));
                syncStore2.setLastDownloadOffset(query.getString(columnIndexOrThrow9));
                syncStore = syncStore2;
            } else {
                // A missing row yields null, so callers must check before using the result.
                syncStore = null;
            }
            return syncStore;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Returns the smallest positive `last_upload_time` among the given data types, or 0 if none of
     * them has a positive upload time.
     */
    @Override
    public long minUploadTimeWithType(Collection<String> collection) {
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        // `last_upload_time > 0` leaves out rows that have never recorded an upload. Without it, a
        // stored 0 would always be the minimum.
        newStringBuilder.append("SELECT last_upload_time FROM data_type_sync_time where last_upload_time > 0 AND data_type IN (");
        int size = collection.size();
        // Appends one comma-separated `?` per element. For example, three data types give `IN
        // (?,?,?)`, and the query then expects three arguments.
        StringUtil.appendPlaceholders(newStringBuilder, size);
        // Ascending order with `limit 1` keeps only the earliest upload time.
        newStringBuilder.append(") order by last_upload_time limit 1");
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(newStringBuilder.toString(), size + 0);
        int i = 1;
        // Binds the elements at indexes 1 through `size` in iteration order. A null element binds
        // NULL, which matches nothing in `IN`.
        for (String str : collection) {
            if (str == null) {
                acquire.bindNull(i);
            } else {
                acquire.bindString(i, str);
            }
            i++;
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            // With no qualifying row, the method returns 0, the same value the filter above
            // excludes, so 0 always means there was no upload.
            return query.moveToFirst() ? query.getLong(0) : 0;
        } finally {
            query.close();
            acquire.release();
        }
    }
}
