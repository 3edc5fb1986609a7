/*
 * Adapts the database library's corruption callback to the app's
 * SamsungHealthDatabaseErrorHandler. It keeps the context and handler given at construction and
 * forwards the failing database's corrupt code, path and corrupted state.
 */
package com.samsung.android.service.health.runtime.ged.database;

import android.content.Context;

import com.samsung.android.database.DatabaseErrorHandler;
import com.samsung.android.database.sqlite.SQLiteDatabase;
import com.samsung.android.service.health.runtime.contract.database.SamsungHealthDatabaseErrorHandler;

public class GedEmptyDatabaseErrorHandler implements DatabaseErrorHandler {
    public final Context mContext;
    public final SamsungHealthDatabaseErrorHandler mErrorHandler;

    public GedEmptyDatabaseErrorHandler(Context context, SamsungHealthDatabaseErrorHandler errorHandler) {
        this.mContext = context;
        this.mErrorHandler = errorHandler;
    }

    @Override // com.samsung.android.database.DatabaseErrorHandler
    public void onCorruption(SQLiteDatabase sqLiteDatabase) {
        // String.valueOf turns the boolean into "true" or "false", because the app handler takes
        // the flag as a String.
        this.mErrorHandler.onCorruption(this.mContext, sqLiteDatabase.getCorruptCode(), sqLiteDatabase.getPath(), String.valueOf(sqLiteDatabase.isDatabaseCorrupted()));
    }
}
