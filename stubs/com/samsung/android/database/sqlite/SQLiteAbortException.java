// Stand-in for the vendor secure-SQLite library's SQLiteAbortException (outside code, not served).
package com.samsung.android.database.sqlite;

public class SQLiteAbortException extends SQLiteException {
    public SQLiteAbortException(String message) {
        super(message);
    }
}
