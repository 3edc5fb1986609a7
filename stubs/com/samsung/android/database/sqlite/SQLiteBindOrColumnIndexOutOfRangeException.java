// Stand-in for the vendor secure-SQLite library's SQLiteBindOrColumnIndexOutOfRangeException (outside code, not served).
package com.samsung.android.database.sqlite;

public class SQLiteBindOrColumnIndexOutOfRangeException extends SQLiteException {
    public SQLiteBindOrColumnIndexOutOfRangeException(String message) {
        super(message);
    }
}
