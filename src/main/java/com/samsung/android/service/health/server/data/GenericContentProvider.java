/*
 * A content provider that loads normally and reports no MIME type, while insert, delete, update
 * and query all throw UnsupportedOperationException. Any client data call therefore fails at once,
 * with no access to storage.
 */
package com.samsung.android.service.health.server.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class GenericContentProvider extends ContentProvider {
    @Override
    public final boolean onCreate() {
        // Returning true lets the provider start with the process even though it serves no data.
        return true;
    }

    @Override
    public final String getType(Uri uri) {
        // Null reports that no MIME type is known, for every URI.
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues contentValues) {
        throw new UnsupportedOperationException("Not support from 6.2");
    }

    @Override
    public final int delete(Uri uri, String str, String[] strArr) {
        throw new UnsupportedOperationException("Not support from 6.2");
    }

    @Override
    public final int update(Uri uri, ContentValues contentValues, String str, String[] strArr) {
        throw new UnsupportedOperationException("Not support from 6.2");
    }

    @Override
    public final Cursor query(Uri uri, String[] strArr, String str, String[] strArr2, String str2) {
        throw new UnsupportedOperationException("Not support from 6.2");
    }
}
