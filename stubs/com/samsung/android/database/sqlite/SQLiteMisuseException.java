// Stand-in for the vendor secure-SQLite library's SQLiteMisuseException (outside code, not served).
package com.samsung.android.database.sqlite;

public class SQLiteMisuseException extends SQLiteException {
    public SQLiteMisuseException(String message) {
        super(message);
    }
}
