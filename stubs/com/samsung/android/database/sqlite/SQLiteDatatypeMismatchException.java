// Stand-in for the vendor secure-SQLite library's SQLiteDatatypeMismatchException (outside code, not served).
package com.samsung.android.database.sqlite;

public class SQLiteDatatypeMismatchException extends SQLiteException {
    public SQLiteDatatypeMismatchException(String message) {
        super(message);
    }
}
