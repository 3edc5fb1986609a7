// Stand-in for the vendor secure-SQLite library's SQLiteSecureOpenHelper (outside code, not served).
// The vendor library encrypts the file with the password; this stand-in has no cipher and opens the
// same plain android.database.sqlite file whatever password it is given.
package com.samsung.android.database.sqlite;

import android.content.Context;

import com.samsung.android.database.DatabaseErrorHandler;

public abstract class SQLiteSecureOpenHelper extends SQLiteOpenHelper {
    public SQLiteSecureOpenHelper(Context context, String name, android.database.sqlite.SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    public SQLiteDatabase getWritableDatabase(byte[] password) {
        return getWritableDatabase();
    }

    public SQLiteDatabase getReadableDatabase(byte[] password) {
        return getReadableDatabase();
    }
}
