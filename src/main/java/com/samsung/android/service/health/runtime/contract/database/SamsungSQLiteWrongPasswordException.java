package com.samsung.android.service.health.runtime.contract.database;

import android.database.sqlite.SQLiteException;

/**
 * Thrown when the database password is wrong.
 */

public class SamsungSQLiteWrongPasswordException extends SQLiteException {
}
