// Stand-in for the vendor secure-SQLite library's SQLiteDatabaseLockedException (outside code, not served).
package com.samsung.android.database.sqlite;

public class SQLiteDatabaseLockedException extends SQLiteException {
    public SQLiteDatabaseLockedException(String message) {
        super(message);
    }
}
