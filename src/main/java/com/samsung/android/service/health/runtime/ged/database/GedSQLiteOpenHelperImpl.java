/*
 * Bridges an unencrypted library SQLiteOpenHelper to the SamsungSQLiteSecureOpenHelper contract.
 * The constructor builds an anonymous library helper whose lifecycle callbacks wrap the raw
 * SQLiteDatabase in a GedSQLiteSecureDatabaseImpl and call the matching hook on this object. The
 * getters hand the library's open method to GedSQLiteSecureDatabaseImpl as a Callable, so opening
 * happens inside that constructor and its exception handling. Write-ahead logging is on from
 * construction.
 */
package com.samsung.android.service.health.runtime.ged.database;

import android.content.Context;
import android.database.SQLException;

import com.samsung.android.database.sqlite.SQLiteDatabase;
import com.samsung.android.database.sqlite.SQLiteException;
import com.samsung.android.database.sqlite.SQLiteOpenHelper;
import com.samsung.android.service.health.runtime.contract.database.SamsungHealthDatabaseErrorHandler;
import com.samsung.android.service.health.runtime.contract.database.SamsungSQLiteSecureOpenHelper;

/**
 * Abstract because the contract's five lifecycle hooks are left to subclasses; this class supplies
 * only opening, closing and the logging switch.
 */
public abstract class GedSQLiteOpenHelperImpl implements SamsungSQLiteSecureOpenHelper {
    public final SQLiteOpenHelper mSQLiteOpenHelper;

    public GedSQLiteOpenHelperImpl(Context context, String databaseName, int databaseVersion, SamsungHealthDatabaseErrorHandler errorHandler) {
        // Library corruption reports reach errorHandler through a GedEmptyDatabaseErrorHandler
        // built with the same context.
        this.mSQLiteOpenHelper = new SQLiteOpenHelper(context, databaseName, null, databaseVersion, new GedEmptyDatabaseErrorHandler(context, errorHandler)) {

            @Override // com.samsung.android.database.sqlite.SQLiteOpenHelper
            public void onCreate(SQLiteDatabase db) {
                // Each callback builds a new wrapper around the db it receives; the wrapper holds
                // nothing but that reference.
                GedSQLiteOpenHelperImpl.this.onCreate(new GedSQLiteSecureDatabaseImpl(db));
            }

            @Override // com.samsung.android.database.sqlite.SQLiteOpenHelper
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                GedSQLiteOpenHelperImpl.this.onUpgrade(new GedSQLiteSecureDatabaseImpl(db), oldVersion, newVersion);
            }

            @Override // com.samsung.android.database.sqlite.SQLiteOpenHelper
            public void onConfigure(SQLiteDatabase db) {
                GedSQLiteOpenHelperImpl.this.onConfigure(new GedSQLiteSecureDatabaseImpl(db));
            }

            @Override // com.samsung.android.database.sqlite.SQLiteOpenHelper
            public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                GedSQLiteOpenHelperImpl.this.onDowngrade(new GedSQLiteSecureDatabaseImpl(db), oldVersion, newVersion);
            }

            @Override // com.samsung.android.database.sqlite.SQLiteOpenHelper
            public void onOpen(SQLiteDatabase db) {
                GedSQLiteOpenHelperImpl.this.onOpen(new GedSQLiteSecureDatabaseImpl(db));
            }
        };
        // Enables logging before any database is opened. This call sits outside a try block, so a
        // SQLiteException here is not passed through SQLiteExceptionTranslator the way the
        // setter's is.
        this.mSQLiteOpenHelper.setWriteAheadLoggingEnabled(true);
    }
    @Override // com.samsung.android.service.health.runtime.contract.database.SamsungSQLiteSecureOpenHelper
    public void setWriteAheadLoggingEnabled(boolean enabled) {
        // A library SQLiteException is handed to SQLiteExceptionTranslator.toException, and the
        // throw that follows keeps the catch block from falling through.
        try {
            this.mSQLiteOpenHelper.setWriteAheadLoggingEnabled(enabled);
        } catch (SQLiteException e) {
            SQLiteExceptionTranslator.toException(e);
            throw null;
        }
    }

    // The plain helper has no encryption, so the password is not used.
    @Override // com.samsung.android.service.health.runtime.contract.database.SamsungSQLiteSecureOpenHelper
    public GedSQLiteSecureDatabaseImpl getWritableDatabase(byte[] password) throws SQLException {
        // The method reference defers the open: GedSQLiteSecureDatabaseImpl calls
        // getWritableDatabase inside its constructor, where a SQLiteException goes to the
        // translator and other exceptions are wrapped in RuntimeException.
        return new GedSQLiteSecureDatabaseImpl(this.mSQLiteOpenHelper::getWritableDatabase);
    }

    @Override // com.samsung.android.service.health.runtime.contract.database.SamsungSQLiteSecureOpenHelper
    public GedSQLiteSecureDatabaseImpl getWritableDatabase() throws SQLException {
        return new GedSQLiteSecureDatabaseImpl(this.mSQLiteOpenHelper::getWritableDatabase);
    }

    @Override // com.samsung.android.service.health.runtime.contract.database.SamsungSQLiteSecureOpenHelper
    public GedSQLiteSecureDatabaseImpl getReadableDatabase(byte[] password) throws SQLException {
        return new GedSQLiteSecureDatabaseImpl(this.mSQLiteOpenHelper::getReadableDatabase);
    }

    @Override // com.samsung.android.service.health.runtime.contract.database.SamsungSQLiteSecureOpenHelper
    public GedSQLiteSecureDatabaseImpl getReadableDatabase() throws SQLException {
        return new GedSQLiteSecureDatabaseImpl(this.mSQLiteOpenHelper::getReadableDatabase);
    }

    @Override // com.samsung.android.service.health.runtime.contract.database.SamsungSQLiteSecureOpenHelper
    public void close() {
        try {
            // Closes the library helper itself; wrappers already handed out are not tracked here.
            this.mSQLiteOpenHelper.close();
        } catch (SQLiteException e) {
            SQLiteExceptionTranslator.toException(e);
            throw null;
        }
    }
}
