/*
 * Room data access for three tables: app_info (package, signature list, expiration date),
 * sdk_policy (per-package permission rows with sdk and access type) and blocked_app_info. Writes
 * go through insertion adapters or reusable DELETE statements, each inside its own transaction.
 * removeApp and replaceBlockedList run the superclass logic inside one wrapping transaction.
 * getAllSdkPolicyEntity reads every app row, loads the matching sdk_policy rows keyed by package,
 * and pairs each app with its permission list. Signature lists are stored in one text column
 * through SignatureListConverter.
 */
package com.samsung.android.service.health.data.sdkpolicy.database;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SdkPolicyDao_Impl extends SdkPolicyDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<SdkPolicyEntityApp> __insertionAdapterOfSdkPolicyEntityApp;
    public final EntityInsertionAdapter<SdkPolicyEntityBlockedApp> __insertionAdapterOfSdkPolicyEntityBlockedApp;
    public final EntityInsertionAdapter<SdkPolicyEntityPermission> __insertionAdapterOfSdkPolicyEntityPermission;
    /**
     * One converter instance serves two paths: the insert binding, which turns the list into a
     * string, and the read path, which turns the string back into a list.
     */
    public final SdkPolicyEntityApp.SignatureListConverter __signatureListConverter = new SdkPolicyEntityApp.SignatureListConverter();
    /**
     * Shared statements are compiled once and reused: each call acquires the statement, binds it,
     * executes it and releases it.
     */
    public final SharedSQLiteStatement __preparedStmtOfRemoveAppInfo;
    public final SharedSQLiteStatement __preparedStmtOfRemoveSdkPolicyInfo;

    public SdkPolicyDao_Impl(RoomDatabase database) {
        this.__db = database;
        // INSERT OR REPLACE means a row that conflicts with an existing key overwrites the old row
        // instead of failing. Bind positions 1 to 3 follow the column order in the query.
        this.__insertionAdapterOfSdkPolicyEntityApp = new EntityInsertionAdapter<SdkPolicyEntityApp>(database) {

            public String createQuery() {
                return "INSERT OR REPLACE INTO `app_info` (`package`,`signature`,`expiration_date`) VALUES (?,?,?)";
            }

            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement statement, SdkPolicyEntityApp value) {
                if (value.getPackageName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getPackageName());
                }
                // The signature list is flattened into one string column. A null result from the
                // converter is stored as SQL NULL.
                String converted = SdkPolicyDao_Impl.this.__signatureListConverter.fromPermissionList(value.getSignature());
                if (converted == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, converted);
                }
                if (value.getExpirationDate() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, value.getExpirationDate().longValue());
                }
            }
        };
        this.__insertionAdapterOfSdkPolicyEntityPermission = new EntityInsertionAdapter<SdkPolicyEntityPermission>(database) {

            public String createQuery() {
                return "INSERT OR REPLACE INTO `sdk_policy` (`package`,`name`,`sdk`,`access_type`) VALUES (?,?,?,?)";
            }

            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement statement, SdkPolicyEntityPermission value) {
                if (value.getPackageName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getPackageName());
                }
                if (value.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getName());
                }
                if (value.getSdk() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getSdk());
                }
                // Access type is a primitive int, so it is always bound as a number and never as
                // NULL.
                statement.bindLong(4, value.getAccessType());
            }
        };
        // INSERT OR IGNORE makes a conflicting blocked-package row a silent no-op. The existing
        // row stays and no exception is raised.
        this.__insertionAdapterOfSdkPolicyEntityBlockedApp = new EntityInsertionAdapter<SdkPolicyEntityBlockedApp>(database) {

            public String createQuery() {
                return "INSERT OR IGNORE INTO `blocked_app_info` (`package`) VALUES (?)";
            }

            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement statement, SdkPolicyEntityBlockedApp value) {
                if (value.getPackageName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getPackageName());
                }
            }
        };
        this.__preparedStmtOfRemoveAppInfo = new SharedSQLiteStatement(database) {

            public String createQuery() {
                return "DELETE FROM app_info WHERE package=?";
            }
        };
        this.__preparedStmtOfRemoveSdkPolicyInfo = new SharedSQLiteStatement(database) {

            public String createQuery() {
                return "DELETE FROM sdk_policy WHERE package=?";
            }
        };
    }

    @Override // com.samsung.android.service.health.data.sdkpolicy.database.SdkPolicyDao
    public void insertPolicies(SdkPolicyEntityApp policyInfo, List<SdkPolicyEntityPermission> policyRights) {
        // Room's guard against running this blocking call while a suspending transaction is active
        // on the thread.
        this.__db.assertNotSuspendingTransaction();
        // The app row and all its permission rows commit together. If either insert throws,
        // endTransaction runs without setTransactionSuccessful and both inserts are rolled back.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfSdkPolicyEntityApp.insert(policyInfo);
            this.__insertionAdapterOfSdkPolicyEntityPermission.insert(policyRights);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.samsung.android.service.health.data.sdkpolicy.database.SdkPolicyDao
    public void insertBlockedApp(SdkPolicyEntityBlockedApp blockedApp) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfSdkPolicyEntityBlockedApp.insert(blockedApp);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.samsung.android.service.health.data.sdkpolicy.database.SdkPolicyDao
    public void removeApp(String packageName) {
        // The superclass steps commit or roll back as a unit. Any DAO methods they call begin
        // their own transactions, and Android nests those in this outer one.
        this.__db.beginTransaction();
        try {
            SdkPolicyDao_Impl.super.removeApp(packageName);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Runs the superclass's blocked-list replacement as one transaction, so a failure partway
     * leaves the table unchanged.
     */
    @Override // com.samsung.android.service.health.data.sdkpolicy.database.SdkPolicyDao
    public void replaceBlockedList(Set<String> blockedApps) {
        this.__db.beginTransaction();
        try {
            SdkPolicyDao_Impl.super.replaceBlockedList(blockedApps);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.samsung.android.service.health.data.sdkpolicy.database.SdkPolicyDao
    public void removeAppInfo(String packageName) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.__preparedStmtOfRemoveAppInfo.acquire();
        // A null package binds NULL. In SQL, package=NULL is never true, so a null argument
        // deletes nothing.
        if (packageName == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, packageName);
        }
        // The statement is bound before the transaction opens. The finally block ends the
        // transaction and releases the statement even if the delete throws, so the shared
        // statement can be acquired again.
        this.__db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfRemoveAppInfo.release(stmt);
        }
    }

    @Override // com.samsung.android.service.health.data.sdkpolicy.database.SdkPolicyDao
    public void removeSdkPolicyInfo(String packageName) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.__preparedStmtOfRemoveSdkPolicyInfo.acquire();
        if (packageName == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, packageName);
        }
        this.__db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfRemoveSdkPolicyInfo.release(stmt);
        }
    }

    /**
     * Example: app_info rows p1 and p2, and sdk_policy rows (p1,x), (p1,y), (p3,z). The map
     * becomes {p1:[], p2:[]}. The relation fetch adds x and y to p1 and never queries p3. The
     * result is p1 with two rights and p2 with an empty list.
     */
    @Override // com.samsung.android.service.health.data.sdkpolicy.database.SdkPolicyDao
    public List<SdkPolicyEntity> getAllSdkPolicyEntity() {
        SdkPolicyEntityApp _tmpAppInfo;
        Long _tmp_1;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM app_info", 0);
        this.__db.assertNotSuspendingTransaction();
        // The app rows and the later sdk_policy query run in one transaction, so both reads see
        // the same database state.
        this.__db.beginTransaction();
        try {
            Cursor _cursor = DBUtil.query(this.__db, _statement, true, null);
            try {
                int _cursorIndexOfPackage = CursorUtil.getColumnIndexOrThrow(_cursor, "package");
                int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
                int _cursorIndexOfExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_date");
                ArrayMap<String, ArrayList<SdkPolicyEntityPermission>> _collectionSdkPolicyInfo = new ArrayMap<>();
                // First pass: collect each distinct package as a map key with an empty list. A
                // repeated package reuses the list already present.
                while (_cursor.moveToNext()) {
                    String _tmpKey = _cursor.getString(_cursorIndexOfPackage);
                    if (_collectionSdkPolicyInfo.get(_tmpKey) == null) {
                        _collectionSdkPolicyInfo.put(_tmpKey, new ArrayList<>());
                    }
                }
                // Rewinds to before the first row, so the second moveToNext loop starts again at
                // row one.
                _cursor.moveToPosition(-1);
                // Fills the lists in the map in place. The lists found in the second pass are
                // therefore already populated.
                __fetchRelationshipsdkPolicyAscomSamsungAndroidServiceHealthDataSdkpolicyDatabaseSdkPolicyEntityPermission(_collectionSdkPolicyInfo);
                List<SdkPolicyEntity> _result = new ArrayList<>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    // A row whose three columns are all NULL becomes a null app entity, not an
                    // entity with null fields.
                    if (_cursor.isNull(_cursorIndexOfPackage) && _cursor.isNull(_cursorIndexOfSignature) && _cursor.isNull(_cursorIndexOfExpirationDate)) {
                        _tmpAppInfo = null;
                    } else {
                        String _tmpPackageName = _cursor.getString(_cursorIndexOfPackage);
                        List<String> _tmpSignature = this.__signatureListConverter.toPermissionList(_cursor.getString(_cursorIndexOfSignature));
                        if (_cursor.isNull(_cursorIndexOfExpirationDate)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = Long.valueOf(_cursor.getLong(_cursorIndexOfExpirationDate));
                        }
                        _tmpAppInfo = new SdkPolicyEntityApp(_tmpPackageName, _tmpSignature, _tmp_1);
                    }
                    // Rows with the same package get the same list object from the map. If no list
                    // is found, a fresh empty list is used, so every SdkPolicyEntity receives a
                    // non-null rights list.
                    ArrayList<SdkPolicyEntityPermission> _tmpRights_1 = _collectionSdkPolicyInfo.get(_cursor.getString(_cursorIndexOfPackage));
                    if (_tmpRights_1 == null) {
                        _tmpRights_1 = new ArrayList<>();
                    }
                    _result.add(new SdkPolicyEntity(_tmpAppInfo, _tmpRights_1));
                }
                this.__db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.samsung.android.service.health.data.sdkpolicy.database.SdkPolicyDao
    public List<SdkPolicyEntityBlockedApp> getBlockedApps() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM blocked_app_info", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfPackage = CursorUtil.getColumnIndexOrThrow(_cursor, "package");
            List<SdkPolicyEntityBlockedApp> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new SdkPolicyEntityBlockedApp(_cursor.getString(_cursorIndexOfPackage)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override // com.samsung.android.service.health.data.sdkpolicy.database.SdkPolicyDao
    public int removeBlockedList(Set<String> blockedApps) {
        int _result;
        this.__db.assertNotSuspendingTransaction();
        // The placeholder count depends on the set size, so the SQL is built and compiled on each
        // call. Example: {a, b} gives "NOT IN (?,?)".
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM blocked_app_info WHERE package NOT IN (");
        StringUtil.appendPlaceholders(_stringBuilder, blockedApps.size());
        _stringBuilder.append(")");
        SupportSQLiteStatement _stmt = this.__db.compileStatement(_stringBuilder.toString());
        int _argIndex = 1;
        // Parameters are bound in the set's iteration order, starting at index 1 to match the
        // placeholders.
        for (String _item : blockedApps) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        this.__db.beginTransaction();
        try {
            _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Fills each list in the map with the sdk_policy rows whose package equals that list's key.
     * The lists are the caller's own objects, so chunked calls still fill the caller's map.
     */
    public final void __fetchRelationshipsdkPolicyAscomSamsungAndroidServiceHealthDataSdkpolicyDatabaseSdkPolicyEntityPermission(ArrayMap<String, ArrayList<SdkPolicyEntityPermission>> _map) {
        if (!_map.keySet().isEmpty()) {
            // Keys go into the query as bind parameters. SQLite's default limit is 999 parameters
            // per statement, so larger maps are split into chunks of 999 keys, each handled
            // recursively. Example: 2500 keys give chunks of 999, 999 and 502.
            if (_map.size() > 999) {
                ArrayMap<String, ArrayList<SdkPolicyEntityPermission>> _tmpInnerMap = new ArrayMap<>(999);
                int _limit = _map.size();
                int _i = 0;
                int _tmpBucketSize = 0;
                while (_i < _limit) {
                    _tmpInnerMap.put(_map.keyAt(_i), _map.valueAt(_i));
                    _i++;
                    _tmpBucketSize++;
                    if (_tmpBucketSize == 999) {
                        __fetchRelationshipsdkPolicyAscomSamsungAndroidServiceHealthDataSdkpolicyDatabaseSdkPolicyEntityPermission(_tmpInnerMap);
                        _tmpInnerMap = new ArrayMap<>(999);
                        _tmpBucketSize = 0;
                    }
                }
                // Handles the final partial chunk (502 in the example above). A map whose size is
                // an exact multiple of 999 has no leftover chunk.
                if (_tmpBucketSize > 0) {
                    __fetchRelationshipsdkPolicyAscomSamsungAndroidServiceHealthDataSdkpolicyDatabaseSdkPolicyEntityPermission(_tmpInnerMap);
                    return;
                }
                return;
            }
            StringBuilder _stringBuilder = StringUtil.newStringBuilder();
            _stringBuilder.append("SELECT `package`,`name`,`sdk`,`access_type` FROM `sdk_policy` WHERE `package` IN (");
            int _inputSize = _map.keySet().size();
            StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
            _stringBuilder.append(")");
            RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_stringBuilder.toString(), 0 + _inputSize);
            int _argIndex = 1;
            for (String _item : _map.keySet()) {
                // A null key binds NULL. IN (NULL) matches no row, so an app with a null package
                // always ends up with an empty rights list.
                if (_item == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, _item);
                }
                _argIndex++;
            }
            Cursor _cursor = DBUtil.query(this.__db, _stmt, false, null);
            try {
                int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "package");
                // If the result has no package column, rows cannot be matched to keys and no list
                // is filled.
                if (_itemKeyIndex != -1) {
                    int _cursorIndexOfPackage = CursorUtil.getColumnIndex(_cursor, "package");
                    int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
                    int _cursorIndexOfSdk = CursorUtil.getColumnIndex(_cursor, "sdk");
                    int _cursorIndexOfAccessType = CursorUtil.getColumnIndex(_cursor, "access_type");
                    while (_cursor.moveToNext()) {
                        // Rows whose package has no list in the map are skipped.
                        ArrayList<SdkPolicyEntityPermission> _tmpRelation = _map.get(_cursor.getString(_itemKeyIndex));
                        if (_tmpRelation != null) {
                            String _tmpPackageName = null;
                            if (_cursorIndexOfPackage != -1) {
                                _tmpPackageName = _cursor.getString(_cursorIndexOfPackage);
                            }
                            String _tmpName = null;
                            if (_cursorIndexOfName != -1) {
                                _tmpName = _cursor.getString(_cursorIndexOfName);
                            }
                            String _tmpSdk = null;
                            if (_cursorIndexOfSdk != -1) {
                                _tmpSdk = _cursor.getString(_cursorIndexOfSdk);
                            }
                            // A column missing from the result leaves its default: null for the
                            // strings, 0 for the access type.
                            int _tmpAccessType = 0;
                            if (_cursorIndexOfAccessType != -1) {
                                _tmpAccessType = _cursor.getInt(_cursorIndexOfAccessType);
                            }
                            _tmpRelation.add(new SdkPolicyEntityPermission(_tmpPackageName, _tmpName, _tmpSdk, _tmpAccessType));
                        }
                    }
                }
            } finally {
                _cursor.close();
            }
        }
    }
}
