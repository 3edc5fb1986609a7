/*
 * Stores installed packages in a SQLite table in HealthPlain.db, keyed by package name, with the
 * version name and last update time. Reads return either every row sorted by name or one name's
 * cursor handed to a caller's consumer. Writes either insert-or-replace by name or delete by name,
 * and each write opens the writable database and closes it afterwards. A database at version 1 is
 * rebuilt by renaming the old table, creating the new schema, copying the rows across and dropping
 * the old table. updateInstalledPackageInfo turns package added and removed actions into these
 * writes.
 */
package com.samsung.android.service.health.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import com.samsung.android.service.health.base.util.EventLog;
import com.samsung.android.service.health.base.util.LOG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class HealthPlainDatabaseHelper {
    private static final String DATABASE_NAME = "HealthPlain.db";
    private static final int DATABASE_VERSION = 2;

    public static final String TAG = LOG.makeTag("HealthPlainDatabaseHelper");
    private static final String TABLE_INSTALLED_PACKAGES = "installed_packages";

    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_VERSION = "version";
    private static final String COLUMN_LAST_UPDATE_TIME = "last_update_time";

    /**
     * Name is the primary key, so insertWithOnConflict with CONFLICT_REPLACE keeps one row per
     * package. IF NOT EXISTS lets both onCreate and the upgrade path run it safely.
     */
    private static final String SQL_CREATE_TABLE_INSTALLED_PACKAGES =
            "CREATE TABLE IF NOT EXISTS " + TABLE_INSTALLED_PACKAGES + " (" +
                    "   " + COLUMN_NAME + " TEXT NOT NULL PRIMARY KEY," +
                    "   " + COLUMN_VERSION + " TEXT," +
                    "   " + COLUMN_LAST_UPDATE_TIME + " INTEGER NOT NULL" +
                    ") ";

    /**
     * Moving the old table aside frees the table name for the new schema during the version 1
     * upgrade.
     */
    private static final String RENAME_TABLE_INSTALLED_PACKAGES =
            "ALTER TABLE " + TABLE_INSTALLED_PACKAGES + " RENAME TO alt_installed_packages";

    /**
     * SELECT * copies columns by position, so the renamed table must have the same column count
     * and order as the new one.
     */
    private static final String MOVE_TABLE_INSTALLED_PACKAGES =
            "INSERT INTO " + TABLE_INSTALLED_PACKAGES + " SELECT * FROM alt_installed_packages";

    private static final String DROP_TABLE_INSTALLED_PACKAGES =
            "DROP TABLE alt_installed_packages";

    public static final String SELECT_ALL = String
            .format(Locale.US, "SELECT * FROM %s", TABLE_INSTALLED_PACKAGES);

    public static final String SELECT_ONE = String.format(Locale.US,
            "SELECT * FROM %s WHERE %s=?", TABLE_INSTALLED_PACKAGES,
            COLUMN_NAME);

    public final SQLiteOpenHelper mDatabaseHelper;

    public HealthPlainDatabaseHelper(final Context context) {
        // SQLiteOpenHelper calls onCreate on the first open of a new file, and calls onUpgrade
        // when the stored version is below DATABASE_VERSION.
        mDatabaseHelper = new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(final SQLiteDatabase db) {
                createTable(db);
            }

            @Override
            public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
                EventLog.logDebugWithEvent(context, TAG, "Health plain DB onUpgrade called, "
                        + "origin : " + oldVersion + ", newVersion : " + newVersion);
                // Only version 1 is migrated; any other older version leaves the table as it is.
                // The order is required: renaming first lets createTable make the new table under
                // the same name, the copy needs both tables to exist, and the drop comes last.
                if (oldVersion == 1) {
                    renameTable(db);
                    createTable(db);
                    moveTable(db);
                    dropTable(db);
                }
            }
        };
    }

    public static void createTable(final SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_TABLE_INSTALLED_PACKAGES);
    }

    public static void renameTable(final SQLiteDatabase db) {
        db.execSQL(RENAME_TABLE_INSTALLED_PACKAGES);
    }

    public static void moveTable(final SQLiteDatabase db) {
        db.execSQL(MOVE_TABLE_INSTALLED_PACKAGES);
    }

    public static void dropTable(final SQLiteDatabase db) {
        db.execSQL(DROP_TABLE_INSTALLED_PACKAGES);
    }

    @NonNull
    public List<PackageInformationManager.PackageInformation> getAllSortedPackageInformation() {
        final List<PackageInformationManager.PackageInformation> installedPackages = new ArrayList<>();
        try (final Cursor cursor = mDatabaseHelper.getReadableDatabase().rawQuery(SELECT_ALL, null)) {

            while (cursor.moveToNext()) {
                final PackageInformationManager.PackageInformation packageInformation = new PackageInformationManager.PackageInformation(null,
                        cursor.getString(cursor.getColumnIndex(COLUMN_NAME)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_VERSION)),
                        cursor.getLong(cursor.getColumnIndex(COLUMN_LAST_UPDATE_TIME)));
                installedPackages.add(packageInformation);
            }
        } catch (final SQLiteCantOpenDatabaseException e) {
            LOG.e(TAG, "Cannot get a previous sorted package information", e);
            throw new IllegalStateException("DB access error", e);
        }
        // Sorting by name with String natural order matches the compareTo ordering that the reboot
        // merge walk uses on installed packages. Both lists must be ordered the same way for that
        // walk to be correct.
        Collections.sort(installedPackages, Comparator.comparing(o -> o.mName));
        return installedPackages;
    }

    /**
     * The consumer runs while the cursor is open, and the try-with-resources closes the cursor
     * when this method returns, so the consumer must not keep it. A name with no row gives an
     * empty cursor rather than null.
     */
    public void iteratePackage(String packageName, @NonNull final Consumer<Cursor> consumer) {
        final SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
        try (Cursor cursor = db.rawQuery(SELECT_ONE, new String[]{packageName})) {
            consumer.accept(cursor);
            db.close();
        }
    }

    /**
     * Only ADDED and REMOVED change the table; any other action is ignored. A removal with
     * removedForChange set is skipped, so during an app update the row stays and the ADDED that
     * follows replaces it with the new version and time.
     */
    public void updateInstalledPackageInfo(String action, String packageName, String packageVersion, long lastUpdateTime, boolean removedForChange) {
        switch (action) {
            case Intent.ACTION_PACKAGE_ADDED:
                insertOrReplaceInstalledPackage(packageName, packageVersion, lastUpdateTime);
                break;
            case Intent.ACTION_PACKAGE_REMOVED:
                if (!removedForChange) {
                    removeInstalledPackage(packageName);
                }
                break;
        }
    }

    /**
     * versionName may be null; the version column allows null.
     */
    public void insertOrReplaceInstalledPackage(PackageInfo packageInfo) {
        insertOrReplaceInstalledPackage(packageInfo.packageName, packageInfo.versionName, packageInfo.lastUpdateTime);
    }

    public final void insertOrReplaceInstalledPackage(String packageName, String packageVersion, long lastUpdateTime) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_NAME, packageName);
        contentValues.put(COLUMN_VERSION, packageVersion);
        contentValues.put(COLUMN_LAST_UPDATE_TIME, lastUpdateTime);
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        // An existing row with the same name is replaced. For example, a stored row with time 100
        // becomes time 200 after an update.
        db.insertWithOnConflict(TABLE_INSTALLED_PACKAGES, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    /**
     * Deleting a name that has no row removes nothing and raises no error.
     */
    public void removeInstalledPackage(String packageName) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_NAME, packageName);
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        db.delete(TABLE_INSTALLED_PACKAGES, COLUMN_NAME + "=?", new String[]{packageName});
        db.close();
    }
}
