package com.samsung.android.service.health.server.db;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.Checks;
import unnamed.DatabaseConfig;
import unnamed.DeletionAdapterImpl;
import unnamed.InsertionAdapterImpl;
import unnamed.OpenCallback;
import unnamed.OpenHelper;
import unnamed.OpenHelperConfig;
import unnamed.SchemaMigration;
import unnamed.SyncTimeDao;
import unnamed.TableInvalidationTracker;
import unnamed.UpdateAdapterImpl;
import unnamed.VersionCallback;

/**
 * Builds its DAO lazily and describes a single tracked table with no auto-migrations.
 */
public final class SyncTimeDatabase_Impl extends SyncTimeDatabase {
    public static final int DEFAULT_VALUE;
    public volatile SyncTimeDao dao;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final TableInvalidationTracker createInvalidationTracker() {
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        // Only "data_type_sync_time" is tracked, with no shadow tables or views.
        return new TableInvalidationTracker(this, hashMap, hashMap2, "data_type_sync_time");
    }

    @Override
    public final OpenHelper createOpenHelper(DatabaseConfig databaseConfig) {
        // These hash strings are checked against the stored schema when the database opens, so
        // keep them in step with it.
        OpenCallback roomOpenHelper = new OpenCallback(databaseConfig, new VersionCallback(this, 3, 3), "4357387c340599623a45eada37fda355", "8fff03d135ea4513a1e92e406f432eca");
        Context context = databaseConfig.context;
        // Fails with a named message before the open-helper factory gets a null context.
        Checks.checkNotNull(context, "context");
        OpenHelperConfig config = new OpenHelperConfig(context, databaseConfig.name, roomOpenHelper, false, false);
        return databaseConfig.openHelperFactory.create(config);
    }

    @Override
    public final List createAutoMigrations(LinkedHashMap linkedHashMap) {
        // No auto-migrations, specs or type converters are needed.
        return Arrays.asList(new SchemaMigration[0]);
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final Map getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        hashMap.put(SyncTimeDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    public final SyncTimeDao getDao() {
        SyncTimeDao syncTimeDao;
        // Double-checked locking: the volatile read skips the lock once the DAO is built, and the
        // recheck inside stops two DAOs being made.
        if (this.dao != null) {
            return this.dao;
        }
        synchronized (this) {
            if (this.dao == null) {
                SyncTimeDao syncTimeDao2 = new SyncTimeDao();
                // All adapters are wired before the DAO is published to the volatile field, so no
                // thread sees it half-built.
                syncTimeDao2.__db = this;
                syncTimeDao2.__insertionAdapterOfDataTypeSyncTime = new InsertionAdapterImpl(syncTimeDao2, this, 8);
                syncTimeDao2.__deletionAdapterOfDataTypeSyncTime = new DeletionAdapterImpl(syncTimeDao2, this, 2);
                syncTimeDao2.__updateAdapterOfDataTypeSyncTime = new UpdateAdapterImpl(syncTimeDao2, this, 1);
                this.dao = syncTimeDao2;
            }
            syncTimeDao = this.dao;
        }
        return syncTimeDao;
    }
}
