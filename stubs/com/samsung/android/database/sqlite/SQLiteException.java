// Stand-in for the vendor secure-SQLite library's SQLiteException (outside code, not served).
// The stand-in database runs on android.database.sqlite, whose own exceptions reach the callers.
package com.samsung.android.database.sqlite;

public class SQLiteException extends android.database.SQLException {
    public SQLiteException(String message) {
        super(message);
    }
}
