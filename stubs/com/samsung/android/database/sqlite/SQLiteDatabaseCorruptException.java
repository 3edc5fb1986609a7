// Stand-in for the vendor secure-SQLite library's SQLiteDatabaseCorruptException (outside code, not served).
package com.samsung.android.database.sqlite;

public class SQLiteDatabaseCorruptException extends SQLiteException {
    public SQLiteDatabaseCorruptException(String message) {
        super(message);
    }
}
