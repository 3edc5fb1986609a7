/*
 * Checks whether the secure health database exists on disk and whether a candidate key opens it.
 * Existence is judged by file size alone. The key test opens and closes a readable database
 * through GenericDatabaseHelper.
 */
package com.samsung.android.service.health.security;

import android.content.Context;
import android.database.sqlite.SQLiteDatabaseCorruptException;

import com.samsung.android.service.health.base.config.DataConfig;
import com.samsung.android.service.health.base.database.HealthSQLiteOpenHelper;
import com.samsung.android.service.health.base.servicelog.ServiceLog;
import com.samsung.android.service.health.base.util.EventLog;
import com.samsung.android.service.health.base.util.StatePreferences;
import com.samsung.android.service.health.data.GenericDatabaseHelper;
import com.samsung.android.service.health.runtime.contract.database.SamsungSQLiteSecureDatabase;

import java.io.File;

public class DbChecker {

    public static boolean isDbAlreadyExist(Context context, boolean isNeededToGetLog) {
        File file = context.getDatabasePath("SecureHealthData.db");
        long length = file.length();
        // File.length returns 0 for a missing file too, so absent and empty databases are treated
        // alike.
        if (length == 0) {
            return false;
        }

        if (isNeededToGetLog) {
            String dbCreatedSh = StatePreferences.getDbCreatedInfo(context);
            if (dbCreatedSh == null || dbCreatedSh.isEmpty()) {
                dbCreatedSh = "no info";
            }

            try {
                // Logs the key retrieval mode with the creation info and file size; an
                // IllegalArgumentException while building this line is replaced by a short event
                // log.
                String detail = KeyRetrievalMode.get(context) + "(" + dbCreatedSh + ", " + length + "):";
                ServiceLog.doKmLogging(context, detail, true);
            } catch (IllegalArgumentException e) {
                EventLog.printWithTag(context, KeyManager.TAG, "DB existence failed");
            }
        }
        return true;
    }

    public static boolean isDbKeyValid(Context context, byte[] key, String dbname) {
        // When secure databases are not supported, no check is made and every key counts as valid.
        if (DataConfig.SUPPORT_SECURE_DB) {
            HealthSQLiteOpenHelper helper = new GenericDatabaseHelper(context);
            SamsungSQLiteSecureDatabase db;
            try {
                db = helper.getReadableDatabase(key);
            } catch (SQLiteDatabaseCorruptException e) {
                String detail = (dbname != null) ? dbname + "-" : "";
                String logString = detail + e.getMessage();
                EventLog.printWithTag(context, KeyManager.TAG, logString);
                return false;
            } catch (Exception e) {
                // Other errors become false only on production user builds; elsewhere they
                // propagate to the caller.
                if (ServiceLog.isProdVersionInUserBinary()) {
                    String detail = (dbname != null) ? dbname + "-" : "";
                    String logString = detail + e.getMessage();
                    EventLog.printWithTag(context, KeyManager.TAG, logString);
                    return false;
                } else {
                    throw e;
                }
            }
            // The database was opened only to test the key, so it is closed right away.
            if (db != null) {
                db.close();
            }
        }
        return true;
    }
}
