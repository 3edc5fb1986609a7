package com.samsung.android.service.health.base.ktx

import android.database.Cursor

/**
 * Returns a string value if the column exists, otherwise throws.
 *
 * @param columnName the name of the target column.
 * @return the string value in the column of the current position.
 */
fun Cursor.getString(columnName: String): String = getString(getColumnIndexOrThrow(columnName))

/**
 * Returns an int value if the column exists, otherwise throws.
 *
 * @param columnName the name of the target column.
 * @return the int value in the column of the current position.
 */
fun Cursor.getInt(columnName: String): Int = getInt(getColumnIndexOrThrow(columnName))

/**
 * Returns a long value if the column exists, otherwise throws.
 *
 * @param columnName the name of the target column.
 * @return the long value in the column of the current position.
 */
fun Cursor.getLong(columnName: String): Long = getLong(getColumnIndexOrThrow(columnName))

/**
 * Returns a double value if the column exists, otherwise throws.
 *
 * @param columnName the name of the target column.
 * @return the double value in the column of the current position.
 */
fun Cursor.getDouble(columnName: String): Double = getDouble(getColumnIndexOrThrow(columnName))

/**
 * Returns a blob value if the column exists, otherwise throws.
 *
 * @param columnName the column name of the target column.
 * @return the ByteArray value in the column of the current position.
 */
fun Cursor.getBlob(columnName: String): ByteArray = getBlob(getColumnIndexOrThrow(columnName))
