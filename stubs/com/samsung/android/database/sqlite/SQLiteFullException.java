// Stand-in for the vendor secure-SQLite library's SQLiteFullException (outside code, not served).
package com.samsung.android.database.sqlite;

public class SQLiteFullException extends SQLiteException {
    public SQLiteFullException(String message) {
        super(message);
    }
}
