// Stand-in for the vendor secure-SQLite library's SQLiteDatabase (outside code, not served).
// It does the work on android.database.sqlite.SQLiteDatabase: the file is not encrypted, and
// errors come out as this package's exceptions of the same name, as the vendor library throws them.
package com.samsung.android.database.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.function.UnaryOperator;

public final class SQLiteDatabase {
    private final android.database.sqlite.SQLiteDatabase mDb;
    boolean mCorrupted;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        mDb = db;
    }

    /** The vendor exception of the same simple name as the platform one (SQLiteException else). */
    static SQLiteException translate(android.database.sqlite.SQLiteException e) {
        try {
            Class<?> type = Class.forName(SQLiteDatabase.class.getPackage().getName() + "." + e.getClass().getSimpleName());
            // Maps by simple name, so the platform SQLiteConstraintException becomes this
            // package's SQLiteConstraintException; a type with no class here becomes the base
            // SQLiteException, and only the message is carried over, not the cause.
            return (SQLiteException) type.getConstructor(String.class).newInstance(e.getMessage());
        } catch (ReflectiveOperationException | ClassCastException notVendor) {
            return new SQLiteException(e.getMessage());
        }
    }

    public void beginTransaction() {
        try {
            mDb.beginTransaction();
        } catch (android.database.sqlite.SQLiteException e) {
            throw translate(e);
        }
    }

    public void setTransactionSuccessful() {
        try {
            mDb.setTransactionSuccessful();
        } catch (android.database.sqlite.SQLiteException e) {
            throw translate(e);
        }
    }

    public void endTransaction() {
        try {
            mDb.endTransaction();
        } catch (android.database.sqlite.SQLiteException e) {
            throw translate(e);
        }
    }

    public void execSQL(String sql) {
        try {
            mDb.execSQL(sql);
        } catch (android.database.sqlite.SQLiteException e) {
            throw translate(e);
        }
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        try {
            return mDb.rawQuery(sql, selectionArgs);
        } catch (android.database.sqlite.SQLiteException e) {
            throw translate(e);
        }
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        return query(table, columns, selection, selectionArgs, groupBy, having, orderBy, null);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        try {
            return mDb.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        } catch (android.database.sqlite.SQLiteException e) {
            throw translate(e);
        }
    }

    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues values, int conflictAlgorithm) {
        try {
            return mDb.insertWithOnConflict(table, nullColumnHack, values, conflictAlgorithm);
        } catch (android.database.sqlite.SQLiteException e) {
            throw translate(e);
        }
    }

    public long insertOrThrow(String table, String nullColumnHack, ContentValues values) {
        try {
            return mDb.insertOrThrow(table, nullColumnHack, values);
        } catch (android.database.sqlite.SQLiteException e) {
            throw translate(e);
        }
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        try {
            return mDb.update(table, values, whereClause, whereArgs);
        } catch (android.database.sqlite.SQLiteException e) {
            throw translate(e);
        }
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        try {
            return mDb.delete(table, whereClause, whereArgs);
        } catch (android.database.sqlite.SQLiteException e) {
            throw translate(e);
        }
    }

    public SQLiteStatement compileStatement(String sql) {
        try {
            return new SQLiteStatement(mDb.compileStatement(sql));
        } catch (android.database.sqlite.SQLiteException e) {
            throw translate(e);
        }
    }

    /** Registers a one-argument SQL function for this connection (the triggers call them). */
    public void setCustomScalarFunction(String functionName, UnaryOperator<String> function) {
        try {
            mDb.setCustomScalarFunction(functionName, function);
        } catch (android.database.sqlite.SQLiteException e) {
            throw translate(e);
        }
    }

    public void close() {
        mDb.close();
    }

    public String getPath() {
        return mDb.getPath();
    }

    public boolean isDatabaseCorrupted() {
        return mCorrupted;
    }

    /** SQLite's result code for a corrupt file (SQLITE_CORRUPT) once corruption was reported, else 0. */
    public int getCorruptCode() {
        return mCorrupted ? 11 : 0;
    }
}
