/*
 * Bridges the library's SQLiteSecureOpenHelper to the SamsungSQLiteSecureOpenHelper contract and
 * forwards a password to every open call. Lifecycle callbacks wrap each raw database in a
 * GedSQLiteSecureDatabaseImpl and call this object's hooks, which subclasses implement. Getters
 * pass a lambda, so the open runs inside GedSQLiteSecureDatabaseImpl's constructor and its
 * exception handling. Write-ahead logging is enabled at construction.
 */
package com.samsung.android.service.health.runtime.ged.database;

import android.content.Context;
import android.database.SQLException;

import com.samsung.android.database.sqlite.SQLiteDatabase;
import com.samsung.android.database.sqlite.SQLiteException;
import com.samsung.android.database.sqlite.SQLiteSecureOpenHelper;
import com.samsung.android.service.health.runtime.contract.database.SamsungHealthDatabaseErrorHandler;
import com.samsung.android.service.health.runtime.contract.database.SamsungSQLiteSecureOpenHelper;

public abstract class GedSQLiteSecureOpenHelperImpl implements SamsungSQLiteSecureOpenHelper {
    /**
     * The single library helper; only its byte[] getters are used to open.
     */
    public final SQLiteSecureOpenHelper mSQLiteOpenHelper;

    public GedSQLiteSecureOpenHelperImpl(Context context, String databaseName, int databaseVersion, SamsungHealthDatabaseErrorHandler errorHandler) {
        // Corruption goes through a GedEmptyDatabaseErrorHandler to errorHandler, and the
        // anonymous subclass exists only to route callbacks to this object's hooks.
        this.mSQLiteOpenHelper = new SQLiteSecureOpenHelper(context, databaseName, null, databaseVersion, new GedEmptyDatabaseErrorHandler(context, errorHandler)) {

            @Override // com.samsung.android.database.sqlite.SQLiteSecureOpenHelper
            public void onCreate(SQLiteDatabase secDb) {
                // A new wrapper is built per callback around the secDb passed in.
                GedSQLiteSecureOpenHelperImpl.this.onCreate(new GedSQLiteSecureDatabaseImpl(secDb));
            }

            @Override // com.samsung.android.database.sqlite.SQLiteSecureOpenHelper
            public void onUpgrade(SQLiteDatabase secDb, int oldVersion, int newVersion) {
                GedSQLiteSecureOpenHelperImpl.this.onUpgrade(new GedSQLiteSecureDatabaseImpl(secDb), oldVersion, newVersion);
            }

            @Override // com.samsung.android.database.sqlite.SQLiteSecureOpenHelper
            public void onConfigure(SQLiteDatabase secDb) {
                GedSQLiteSecureOpenHelperImpl.this.onConfigure(new GedSQLiteSecureDatabaseImpl(secDb));
            }

            @Override // com.samsung.android.database.sqlite.SQLiteSecureOpenHelper
            public void onDowngrade(SQLiteDatabase secDb, int oldVersion, int newVersion) {
                GedSQLiteSecureOpenHelperImpl.this.onDowngrade(new GedSQLiteSecureDatabaseImpl(secDb), oldVersion, newVersion);
            }

            @Override // com.samsung.android.database.sqlite.SQLiteSecureOpenHelper
            public void onOpen(SQLiteDatabase secDb) {
                GedSQLiteSecureOpenHelperImpl.this.onOpen(new GedSQLiteSecureDatabaseImpl(secDb));
            }
        };
        // Enables logging before any open. This call is outside a try block, so a SQLiteException
        // here reaches the caller without going through the translator.
        this.mSQLiteOpenHelper.setWriteAheadLoggingEnabled(true);
    }
    @Override // com.samsung.android.service.health.runtime.contract.database.SamsungSQLiteSecureOpenHelper
    public void setWriteAheadLoggingEnabled(boolean enabled) {
        try {
            // A library SQLiteException goes to SQLiteExceptionTranslator.toException, and the
            // following throw keeps the catch from falling through.
            this.mSQLiteOpenHelper.setWriteAheadLoggingEnabled(enabled);
        } catch (SQLiteException e) {
            SQLiteExceptionTranslator.toException(e);
            throw null;
        }
    }

    @Override // com.samsung.android.service.health.runtime.contract.database.SamsungSQLiteSecureOpenHelper
    public GedSQLiteSecureDatabaseImpl getWritableDatabase(byte[] password) throws SQLException {
        // The lambda captures password and runs during GedSQLiteSecureDatabaseImpl's constructor,
        // so the open with that password happens before this method returns.
        return new GedSQLiteSecureDatabaseImpl(() -> this.mSQLiteOpenHelper.getWritableDatabase(password));
    }

    @Override // com.samsung.android.service.health.runtime.contract.database.SamsungSQLiteSecureOpenHelper
    public GedSQLiteSecureDatabaseImpl getWritableDatabase() throws SQLException {
        // Passes an explicit null password; the cast picks the byte[] overload of
        // getWritableDatabase.
        return new GedSQLiteSecureDatabaseImpl(() -> this.mSQLiteOpenHelper.getWritableDatabase((byte[]) null));
    }

    @Override // com.samsung.android.service.health.runtime.contract.database.SamsungSQLiteSecureOpenHelper
    public GedSQLiteSecureDatabaseImpl getReadableDatabase(byte[] password) throws SQLException {
        return new GedSQLiteSecureDatabaseImpl(() -> this.mSQLiteOpenHelper.getReadableDatabase(password));
    }

    @Override // com.samsung.android.service.health.runtime.contract.database.SamsungSQLiteSecureOpenHelper
    public GedSQLiteSecureDatabaseImpl getReadableDatabase() throws SQLException {
        // Mirrors the writable no-argument getter, with a null byte[] password passed to
        // getReadableDatabase.
        return new GedSQLiteSecureDatabaseImpl(() -> this.mSQLiteOpenHelper.getReadableDatabase((byte[]) null));
    }

    @Override // com.samsung.android.service.health.runtime.contract.database.SamsungSQLiteSecureOpenHelper
    public void close() {
        try {
            // Closes the library helper; wrappers already returned are not tracked here.
            this.mSQLiteOpenHelper.close();
        } catch (SQLiteException e) {
            SQLiteExceptionTranslator.toException(e);
            throw null;
        }
    }
}
