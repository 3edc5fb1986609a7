// Stand-in for the vendor secure-SQLite library's SQLiteCantOpenDatabaseException (outside code, not served).
package com.samsung.android.database.sqlite;

public class SQLiteCantOpenDatabaseException extends SQLiteException {
    public SQLiteCantOpenDatabaseException(String message) {
        super(message);
    }
}
