// Stand-in for the vendor secure-SQLite library's SQLiteAccessPermException (outside code, not served).
package com.samsung.android.database.sqlite;

public class SQLiteAccessPermException extends SQLiteException {
    public SQLiteAccessPermException(String message) {
        super(message);
    }
}
