/*
 * Converts an exception from the Samsung SQLite library into the matching android.database.sqlite
 * exception and throws it. Each known subclass is tested in turn with instanceof and mapped to the
 * platform class of the same name, keeping only the message text. Anything that matches none of
 * the tests becomes a plain platform SQLiteException.
 */
package com.samsung.android.service.health.runtime.ged.database;

import android.database.sqlite.SQLiteException;

import com.samsung.android.database.sqlite.SQLiteAbortException;
import com.samsung.android.database.sqlite.SQLiteAccessPermException;
import com.samsung.android.database.sqlite.SQLiteBindOrColumnIndexOutOfRangeException;
import com.samsung.android.database.sqlite.SQLiteBlobTooBigException;
import com.samsung.android.database.sqlite.SQLiteCantOpenDatabaseException;
import com.samsung.android.database.sqlite.SQLiteConstraintException;
import com.samsung.android.database.sqlite.SQLiteDatabaseCorruptException;
import com.samsung.android.database.sqlite.SQLiteDatabaseLockedException;
import com.samsung.android.database.sqlite.SQLiteDatatypeMismatchException;
import com.samsung.android.database.sqlite.SQLiteDiskIOException;
import com.samsung.android.database.sqlite.SQLiteDoneException;
import com.samsung.android.database.sqlite.SQLiteFullException;
import com.samsung.android.database.sqlite.SQLiteMisuseException;
import com.samsung.android.database.sqlite.SQLiteOutOfMemoryException;
import com.samsung.android.database.sqlite.SQLiteReadOnlyDatabaseException;
import com.samsung.android.database.sqlite.SQLiteTableLockedException;

public class SQLiteExceptionTranslator {
    /**
     * Always throws and never returns normally, despite the declared return type, so any statement
     * after a call to it is not reached. Example: a Samsung SQLiteFullException with message "disk
     * full" leaves here as android.database.sqlite.SQLiteFullException with the same message.
     */
    public static SQLiteException toException(com.samsung.android.database.sqlite.SQLiteException e) {
        // The checks run top to bottom and the first match wins, so if one of these Samsung
        // classes extends another listed later, the earlier test decides the mapping.
        if (e instanceof SQLiteConstraintException) {
            // Only the message is passed to the new exception; the incoming exception is not
            // attached as its cause.
            throw new android.database.sqlite.SQLiteConstraintException(e.getMessage());
        } else if (e instanceof SQLiteMisuseException) {
            throw new android.database.sqlite.SQLiteMisuseException(e.getMessage());
        } else if (e instanceof SQLiteReadOnlyDatabaseException) {
            throw new android.database.sqlite.SQLiteReadOnlyDatabaseException(e.getMessage());
        } else if (e instanceof SQLiteDatatypeMismatchException) {
            throw new android.database.sqlite.SQLiteDatatypeMismatchException(e.getMessage());
        } else if (e instanceof SQLiteFullException) {
            throw new android.database.sqlite.SQLiteFullException(e.getMessage());
        } else if (e instanceof SQLiteOutOfMemoryException) {
            throw new android.database.sqlite.SQLiteOutOfMemoryException(e.getMessage());
        } else if (e instanceof SQLiteAbortException) {
            throw new android.database.sqlite.SQLiteAbortException(e.getMessage());
        } else if (e instanceof SQLiteBindOrColumnIndexOutOfRangeException) {
            throw new android.database.sqlite.SQLiteBindOrColumnIndexOutOfRangeException(e.getMessage());
        } else if (e instanceof SQLiteDoneException) {
            throw new android.database.sqlite.SQLiteDoneException(e.getMessage());
        } else if (e instanceof SQLiteCantOpenDatabaseException) {
            throw new android.database.sqlite.SQLiteCantOpenDatabaseException(e.getMessage());
        } else if (e instanceof SQLiteDiskIOException) {
            throw new android.database.sqlite.SQLiteDiskIOException(e.getMessage());
        } else if (e instanceof SQLiteDatabaseLockedException) {
            throw new android.database.sqlite.SQLiteDatabaseLockedException(e.getMessage());
        } else if (e instanceof SQLiteDatabaseCorruptException) {
            throw new android.database.sqlite.SQLiteDatabaseCorruptException(e.getMessage());
        } else if (e instanceof SQLiteBlobTooBigException) {
            throw new android.database.sqlite.SQLiteBlobTooBigException(e.getMessage());
        } else if (e instanceof SQLiteAccessPermException) {
            throw new android.database.sqlite.SQLiteAccessPermException(e.getMessage());
        } else if (e instanceof SQLiteTableLockedException) {
            throw new android.database.sqlite.SQLiteTableLockedException(e.getMessage());
        } else {
            // A null argument matches no instanceof test and fails here on getMessage with a
            // NullPointerException.
            throw new SQLiteException(e.getMessage());
        }
    }
}
