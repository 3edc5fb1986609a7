/*
 * Adapts a library SQLiteStatement to androidx SupportSQLiteStatement, so statements compiled by
 * GedSQLiteSecureDatabaseImpl fit where androidx code expects one. Each method forwards to the
 * single wrapped statement with the same index or value and returns its result unchanged. A
 * library SQLiteException is passed to SQLiteExceptionTranslator.toException, and the method then
 * ends by throwing, so no catch block falls through.
 */
package com.samsung.android.service.health.runtime.ged.database;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.samsung.android.database.sqlite.SQLiteException;
import com.samsung.android.database.sqlite.SQLiteStatement;

public class GedSQLiteStatement implements SupportSQLiteStatement {
    /**
     * The statement every call forwards to; it is set once and never replaced.
     */
    public final SQLiteStatement mSQLiteStatement;

    @Override // java.io.Closeable
    public void close() {
        try {
            this.mSQLiteStatement.close();
        } catch (SQLiteException e) {
            SQLiteExceptionTranslator.toException(e);
            throw null;
        }
    }

    public GedSQLiteStatement(SQLiteStatement statement) {
        this.mSQLiteStatement = statement;
    }

    @Override // androidx.sqlite.db.SupportSQLiteProgram
    public void bindString(int index, String value) {
        try {
            this.mSQLiteStatement.bindString(index, value);
        } catch (SQLiteException e) {
            SQLiteExceptionTranslator.toException(e);
            throw null;
        }
    }

    @Override // androidx.sqlite.db.SupportSQLiteProgram
    public void bindBlob(int index, byte[] value) {
        try {
            this.mSQLiteStatement.bindBlob(index, value);
        } catch (SQLiteException e) {
            SQLiteExceptionTranslator.toException(e);
            throw null;
        }
    }

    @Override // androidx.sqlite.db.SupportSQLiteProgram
    public void bindLong(int index, long value) {
        try {
            this.mSQLiteStatement.bindLong(index, value);
        } catch (SQLiteException e) {
            SQLiteExceptionTranslator.toException(e);
            throw null;
        }
    }

    @Override // androidx.sqlite.db.SupportSQLiteProgram
    public void bindDouble(int index, double value) {
        try {
            this.mSQLiteStatement.bindDouble(index, value);
        } catch (SQLiteException e) {
            SQLiteExceptionTranslator.toException(e);
            throw null;
        }
    }

    @Override // androidx.sqlite.db.SupportSQLiteProgram
    public void bindNull(int index) {
        try {
            // Binds SQL NULL at index, since the typed binders each take a value.
            this.mSQLiteStatement.bindNull(index);
        } catch (SQLiteException e) {
            SQLiteExceptionTranslator.toException(e);
            throw null;
        }
    }

    @Override // androidx.sqlite.db.SupportSQLiteStatement
    public long executeInsert() {
        try {
            // Returns the library's insert result unchanged.
            return this.mSQLiteStatement.executeInsert();
        } catch (SQLiteException e) {
            SQLiteExceptionTranslator.toException(e);
            throw null;
        }
    }

    @Override // androidx.sqlite.db.SupportSQLiteStatement
    public int executeUpdateDelete() {
        try {
            // Returns the library's changed-row count as is.
            return this.mSQLiteStatement.executeUpdateDelete();
        } catch (SQLiteException e) {
            SQLiteExceptionTranslator.toException(e);
            throw null;
        }
    }

    @Override // androidx.sqlite.db.SupportSQLiteProgram
    public void clearBindings() {
        try {
            // Clears bound values in the wrapped statement; its compiled SQL stays.
            this.mSQLiteStatement.clearBindings();
        } catch (SQLiteException e) {
            SQLiteExceptionTranslator.toException(e);
            throw null;
        }
    }

    @Override // androidx.sqlite.db.SupportSQLiteStatement
    public void execute() {
        try {
            // Runs the statement and discards any result.
            this.mSQLiteStatement.execute();
        } catch (SQLiteException e) {
            SQLiteExceptionTranslator.toException(e);
            throw null;
        }
    }

    @Override // androidx.sqlite.db.SupportSQLiteStatement
    public long simpleQueryForLong() {
        try {
            // Forwards to the library's single-value query and returns its long unchanged;
            // simpleQueryForString below does the same for text.
            return this.mSQLiteStatement.simpleQueryForLong();
        } catch (SQLiteException e) {
            SQLiteExceptionTranslator.toException(e);
            throw null;
        }
    }

    @Override // androidx.sqlite.db.SupportSQLiteStatement
    public String simpleQueryForString() {
        try {
            return this.mSQLiteStatement.simpleQueryForString();
        } catch (SQLiteException e) {
            SQLiteExceptionTranslator.toException(e);
            throw null;
        }
    }
}
