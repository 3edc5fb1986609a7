// Stand-in for the vendor secure-SQLite library's DatabaseErrorHandler (outside code, not served):
// called when the helper finds the database file corrupt.
package com.samsung.android.database;

import com.samsung.android.database.sqlite.SQLiteDatabase;

public interface DatabaseErrorHandler {
    void onCorruption(SQLiteDatabase db);
}
