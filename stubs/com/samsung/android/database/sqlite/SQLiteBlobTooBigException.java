// Stand-in for the vendor secure-SQLite library's SQLiteBlobTooBigException (outside code, not served).
package com.samsung.android.database.sqlite;

public class SQLiteBlobTooBigException extends SQLiteException {
    public SQLiteBlobTooBigException(String message) {
        super(message);
    }
}
