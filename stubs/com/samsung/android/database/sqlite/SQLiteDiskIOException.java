// Stand-in for the vendor secure-SQLite library's SQLiteDiskIOException (outside code, not served).
package com.samsung.android.database.sqlite;

public class SQLiteDiskIOException extends SQLiteException {
    public SQLiteDiskIOException(String message) {
        super(message);
    }
}
