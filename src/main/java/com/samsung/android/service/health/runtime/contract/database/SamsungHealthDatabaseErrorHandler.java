/*
 * Callback through which a database reports corruption, with its code, path and corrupted flag.
 */
package com.samsung.android.service.health.runtime.contract.database;

import android.content.Context;

public interface SamsungHealthDatabaseErrorHandler {
    void onCorruption(Context context, int corruptCode, String path, String databaseCorrupted);
}
