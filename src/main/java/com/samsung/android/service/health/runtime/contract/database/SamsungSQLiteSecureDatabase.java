/*
 * Contract for an open database handle that follows the Android SQLiteDatabase call set:
 * transactions, structured and raw queries returning Cursors, inserts, updates, deletes, compiled
 * statements and custom SQL functions. It is closed through Closeable, and close is redeclared so
 * it throws no checked IOException.
 */
package com.samsung.android.service.health.runtime.contract.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.Closeable;
import java.util.function.UnaryOperator;

public interface SamsungSQLiteSecureDatabase extends Closeable {
    void beginTransaction();

    @Override
    void close();

    SupportSQLiteStatement compileStatement(String sql);

    int delete(String table, String whereClause, String[] whereArgs);

    void endTransaction();

    void execSQL(String sql) throws SQLException;

    long insertOrThrow(String table, String nullColumnHack, ContentValues values);

    long insertWithOnConflict(String table, String nullColumnHack, ContentValues values, int conflictAlgorithm);

    Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy);

    Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit);

    Cursor rawQuery(String sql, String[] selectionArgs);

    /**
     * Registers a SQL function named functionName, whose single string argument is mapped to its
     * string result by the given operator.
     */
    void setCustomScalarFunction(String functionName, UnaryOperator<String> function);

    void setTransactionSuccessful();

    int update(String table, ContentValues values, String whereClause, String[] whereArgs);
}
