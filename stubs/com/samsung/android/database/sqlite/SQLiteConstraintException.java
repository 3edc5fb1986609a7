// Stand-in for the vendor secure-SQLite library's SQLiteConstraintException (outside code, not served).
package com.samsung.android.database.sqlite;

public class SQLiteConstraintException extends SQLiteException {
    public SQLiteConstraintException(String message) {
        super(message);
    }
}
