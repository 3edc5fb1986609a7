/*
 * Contract for a helper that opens a versioned database and returns it as a
 * SamsungSQLiteSecureDatabase. Implementations receive that wrapped handle in the configure,
 * create, upgrade, downgrade and open hooks. The byte[] overloads accept a password, which an
 * implementation may pass to its underlying open call.
 */
package com.samsung.android.service.health.runtime.contract.database;

import android.database.SQLException;

import java.io.Closeable;

public interface SamsungSQLiteSecureOpenHelper extends Closeable {
    SamsungSQLiteSecureDatabase getReadableDatabase() throws SQLException;

    SamsungSQLiteSecureDatabase getReadableDatabase(byte[] password) throws SQLException;

    SamsungSQLiteSecureDatabase getWritableDatabase() throws SQLException;

    SamsungSQLiteSecureDatabase getWritableDatabase(byte[] password) throws SQLException;

    void onConfigure(SamsungSQLiteSecureDatabase database);

    void onCreate(SamsungSQLiteSecureDatabase database);

    void onDowngrade(SamsungSQLiteSecureDatabase database, int oldVersion, int newVersion);

    void onOpen(SamsungSQLiteSecureDatabase database);

    void onUpgrade(SamsungSQLiteSecureDatabase database, int oldVersion, int newVersion);

    void setWriteAheadLoggingEnabled(boolean enabled);
}
