// Stand-in for the vendor secure-SQLite library's SQLiteTableLockedException (outside code, not served).
package com.samsung.android.database.sqlite;

public class SQLiteTableLockedException extends SQLiteException {
    public SQLiteTableLockedException(String message) {
        super(message);
    }
}
