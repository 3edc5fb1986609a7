// Stand-in for the vendor secure-SQLite library's SQLiteOpenHelper (outside code, not served).
// It opens, creates and upgrades the file through android.database.sqlite.SQLiteOpenHelper and hands
// the subclass this package's SQLiteDatabase in each callback.
package com.samsung.android.database.sqlite;

import android.content.Context;

import com.samsung.android.database.DatabaseErrorHandler;

public abstract class SQLiteOpenHelper {
    private final android.database.sqlite.SQLiteOpenHelper mHelper;
    private SQLiteDatabase mDatabase;

    public SQLiteOpenHelper(Context context, String name, android.database.sqlite.SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        // The platform helper always gets this handler, so its default one, which deletes a
        // corrupt file when null is passed, never runs; a null errorHandler here only marks the
        // wrapper corrupted and keeps the file.
        mHelper = new android.database.sqlite.SQLiteOpenHelper(context, name, factory, version, db -> {
            SQLiteDatabase wrapped = wrap(db);
            wrapped.mCorrupted = true;
            if (errorHandler != null) {
                errorHandler.onCorruption(wrapped);
            }
        }) {
            @Override
            public void onConfigure(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onConfigure(wrap(db));
            }

            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
            }

            @Override
            public void onDowngrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onDowngrade(wrap(db), oldVersion, newVersion);
            }

            @Override
            public void onOpen(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onOpen(wrap(db));
            }
        };
    }

    private synchronized SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
        if (mDatabase == null || !mDatabase.getPath().equals(db.getPath()) || !db.isOpen()) {
            mDatabase = new SQLiteDatabase(db);
        }
        return mDatabase;
    }

    public void onConfigure(SQLiteDatabase db) {
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        throw new SQLiteException("Can't downgrade database from version " + oldVersion + " to " + newVersion);
    }

    public void onOpen(SQLiteDatabase db) {
    }

    public void setWriteAheadLoggingEnabled(boolean enabled) {
        mHelper.setWriteAheadLoggingEnabled(enabled);
    }

    public SQLiteDatabase getWritableDatabase() {
        try {
            return wrap(mHelper.getWritableDatabase());
        } catch (android.database.sqlite.SQLiteException e) {
            throw SQLiteDatabase.translate(e);
        }
    }

    public SQLiteDatabase getReadableDatabase() {
        try {
            return wrap(mHelper.getReadableDatabase());
        } catch (android.database.sqlite.SQLiteException e) {
            throw SQLiteDatabase.translate(e);
        }
    }

    public void close() {
        mHelper.close();
    }
}
