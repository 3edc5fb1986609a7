/*
 * Wraps one library SQLiteDatabase behind the SamsungSQLiteSecureDatabase contract. Each call is
 * forwarded with the same arguments, and the library's result is returned unchanged, except that
 * compiled statements come back wrapped in GedSQLiteStatement. Every forwarded call catches the
 * library's SQLiteException and passes it to SQLiteExceptionTranslator.toException before the
 * method ends by throwing. Instances are built around an already-open database, as the open
 * helpers' callbacks do, or from a Callable that opens one during construction, as their getters
 * do.
 */
package com.samsung.android.service.health.runtime.ged.database;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.samsung.android.database.sqlite.SQLiteDatabase;
import com.samsung.android.database.sqlite.SQLiteException;
import com.samsung.android.service.health.runtime.contract.database.SamsungSQLiteSecureDatabase;

import java.util.concurrent.Callable;
import java.util.function.UnaryOperator;

public class GedSQLiteSecureDatabaseImpl implements SamsungSQLiteSecureDatabase {
    /**
     * The one database every method forwards to; it is final, so a wrapper never switches
     * databases.
     */
    public final SQLiteDatabase mSecDb;

    /**
     * Used where the database is already open, such as inside lifecycle callbacks; nothing is
     * called, so nothing can fail here.
     */
    public GedSQLiteSecureDatabaseImpl(SQLiteDatabase secDb) {
        this.mSecDb = secDb;
    }

    /**
     * Opens through the Callable immediately. A SQLiteException goes to the translator; any other
     * exception, checked or unchecked, is wrapped in RuntimeException, because Callable.call
     * declares Exception and this constructor declares none.
     */
    public GedSQLiteSecureDatabaseImpl(Callable<SQLiteDatabase> secDbCallable) {
        try {
            this.mSecDb = secDbCallable.call();
        } catch (SQLiteException e) {
            SQLiteExceptionTranslator.toException(e);
            throw null;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override // com.samsung.android.service.health.runtime.contract.database.SamsungSQLiteSecureDatabase
    public void beginTransaction() {
        try {
            // Begin, mark-successful and end pass straight through with no state kept here, so the
            // library's own transaction pairing rules apply unchanged.
            this.mSecDb.beginTransaction();
        } catch (SQLiteException e) {
            SQLiteExceptionTranslator.toException(e);
            throw null;
        }
    }

    @Override // com.samsung.android.service.health.runtime.contract.database.SamsungSQLiteSecureDatabase
    public void endTransaction() {
        try {
            this.mSecDb.endTransaction();
        } catch (SQLiteException e) {
            SQLiteExceptionTranslator.toException(e);
            throw null;
        }
    }

    @Override // com.samsung.android.service.health.runtime.contract.database.SamsungSQLiteSecureDatabase
    public void setTransactionSuccessful() {
        try {
            this.mSecDb.setTransactionSuccessful();
        } catch (SQLiteException e) {
            SQLiteExceptionTranslator.toException(e);
            throw null;
        }
    }

    @Override // com.samsung.android.service.health.runtime.contract.database.SamsungSQLiteSecureDatabase
    public void execSQL(String sql) {
        try {
            // The interface declares android.database.SQLException, but only the library's
            // SQLiteException is caught and routed here.
            this.mSecDb.execSQL(sql);
        } catch (SQLiteException e) {
            SQLiteExceptionTranslator.toException(e);
            throw null;
        }
    }

    @Override // com.samsung.android.service.health.runtime.contract.database.SamsungSQLiteSecureDatabase
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        try {
            // The library's Cursor is returned as is, not wrapped.
            return this.mSecDb.rawQuery(sql, selectionArgs);
        } catch (SQLiteException e) {
            SQLiteExceptionTranslator.toException(e);
            throw null;
        }
    }

    @Override // com.samsung.android.service.health.runtime.contract.database.SamsungSQLiteSecureDatabase
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        try {
            return this.mSecDb.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        } catch (SQLiteException e) {
            SQLiteExceptionTranslator.toException(e);
            throw null;
        }
    }

    @Override // com.samsung.android.service.health.runtime.contract.database.SamsungSQLiteSecureDatabase
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        try {
            // Adds limit, which is passed as text to the library unchanged.
            return this.mSecDb.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        } catch (SQLiteException e) {
            SQLiteExceptionTranslator.toException(e);
            throw null;
        }
    }

    @Override // com.samsung.android.service.health.runtime.contract.database.SamsungSQLiteSecureDatabase
    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues values, int conflictAlgorithm) {
        try {
            // The int conflictAlgorithm and the returned row id pass through untouched.
            return this.mSecDb.insertWithOnConflict(table, nullColumnHack, values, conflictAlgorithm);
        } catch (SQLiteException e) {
            SQLiteExceptionTranslator.toException(e);
            throw null;
        }
    }

    @Override // com.samsung.android.service.health.runtime.contract.database.SamsungSQLiteSecureDatabase
    public long insertOrThrow(String table, String nullColumnHack, ContentValues values) {
        try {
            return this.mSecDb.insertOrThrow(table, nullColumnHack, values);
        } catch (SQLiteException e) {
            SQLiteExceptionTranslator.toException(e);
            throw null;
        }
    }

    @Override // com.samsung.android.service.health.runtime.contract.database.SamsungSQLiteSecureDatabase
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        try {
            // Returns the library's affected-row count unchanged; delete below does the same.
            return this.mSecDb.update(table, values, whereClause, whereArgs);
        } catch (SQLiteException e) {
            SQLiteExceptionTranslator.toException(e);
            throw null;
        }
    }

    @Override // com.samsung.android.service.health.runtime.contract.database.SamsungSQLiteSecureDatabase
    public int delete(String table, String whereClause, String[] whereArgs) {
        try {
            return this.mSecDb.delete(table, whereClause, whereArgs);
        } catch (SQLiteException e) {
            SQLiteExceptionTranslator.toException(e);
            throw null;
        }
    }

    @Override // com.samsung.android.service.health.runtime.contract.database.SamsungSQLiteSecureDatabase
    public void close() {
        try {
            // Closes the wrapped database, which is the wrapper's only resource; later calls go to
            // that closed database.
            this.mSecDb.close();
        } catch (SQLiteException e) {
            SQLiteExceptionTranslator.toException(e);
            throw null;
        }
    }

    @Override // com.samsung.android.service.health.runtime.contract.database.SamsungSQLiteSecureDatabase
    public SupportSQLiteStatement compileStatement(String sql) {
        try {
            // Wraps the library statement in GedSQLiteStatement so that it satisfies androidx
            // SupportSQLiteStatement with the same exception routing. A compile failure is caught
            // here before any wrapper exists.
            return new GedSQLiteStatement(this.mSecDb.compileStatement(sql));
        } catch (SQLiteException e) {
            SQLiteExceptionTranslator.toException(e);
            throw null;
        }
    }

    @Override // com.samsung.android.service.health.runtime.contract.database.SamsungSQLiteSecureDatabase
    public void setCustomScalarFunction(String functionName, UnaryOperator<String> function) {
        try {
            // Registers functionName on this database only; the operator maps the function's one
            // string argument to its string result.
            this.mSecDb.setCustomScalarFunction(functionName, function);
        } catch (SQLiteException e) {
            SQLiteExceptionTranslator.toException(e);
            throw null;
        }
    }
}
