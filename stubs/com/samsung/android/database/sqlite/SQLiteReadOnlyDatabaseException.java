// Stand-in for the vendor secure-SQLite library's SQLiteReadOnlyDatabaseException (outside code, not served).
package com.samsung.android.database.sqlite;

public class SQLiteReadOnlyDatabaseException extends SQLiteException {
    public SQLiteReadOnlyDatabaseException(String message) {
        super(message);
    }
}
