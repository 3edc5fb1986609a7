// Stand-in for the vendor secure-SQLite library's SQLiteOutOfMemoryException (outside code, not served).
package com.samsung.android.database.sqlite;

public class SQLiteOutOfMemoryException extends SQLiteException {
    public SQLiteOutOfMemoryException(String message) {
        super(message);
    }
}
