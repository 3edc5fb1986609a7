/*
 * Room entity for app_info: one row per package, keyed by package name, holding a signature list
 * and an optional expiration value. Room stores columns as plain values, so the nested converter
 * turns the signature list into a JSON string through Gson and back when it is used for this
 * column.
 */
package com.samsung.android.service.health.data.sdkpolicy.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

@Entity(tableName = "app_info")
class SdkPolicyEntityApp(
        @PrimaryKey
        @ColumnInfo(name = COLUMN_PACKAGE)
        val packageName: String,
        @ColumnInfo(name = COLUMN_SIGNATURE)
        val signature: List<String>,
        @ColumnInfo(name = COLUMN_EXPIRATION)
        val expirationDate: Long?
) {
    companion object {
        const val COLUMN_PACKAGE = "package_name"
        const val COLUMN_SIGNATURE = "signature"
        const val COLUMN_EXPIRATION = "expirationDate"
    }

    /**
     * Null passes through as null in both directions, so a null column value never reaches Gson.
     */
    class SignatureListConverter {
        @TypeConverter
        fun fromPermissionList(dataObject: List<String>?): String? {
            return dataObject?.let {
                Gson().toJson(dataObject, TYPE_TOKEN)
            }
        }

        @TypeConverter
        fun toPermissionList(json: String?): List<String>? {
            return json?.let {
                Gson().fromJson<List<String>>(it, TYPE_TOKEN)
            }
        }

        companion object {
            /**
             * Captures the full generic type List<String>, so Gson reads the JSON back with String
             * elements; one token is shared by both conversions.
             */
            private val TYPE_TOKEN = object : TypeToken<List<String>>() {}.type
        }
    }
}
