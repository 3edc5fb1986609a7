// Stand-in for the vendor secure-SQLite library's SQLiteDoneException (outside code, not served).
package com.samsung.android.database.sqlite;

public class SQLiteDoneException extends SQLiteException {
    public SQLiteDoneException(String message) {
        super(message);
    }
}
