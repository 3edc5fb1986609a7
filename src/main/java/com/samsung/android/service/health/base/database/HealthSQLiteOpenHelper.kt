/*
 * Gives subclasses one SQLite helper API while the constructor's isSecure flag chooses between the
 * secure and the plain GED open-helper implementations. The chosen helper is wrapped by an
 * anonymous subclass that sends each lifecycle hook back to the abstract or open methods here, so
 * subclasses override those methods and not the wrapped helper. Calls that open a database and the
 * WAL switch are passed straight through to it. Corruption reported by the error handler is
 * recorded in private state preferences.
 */
package com.samsung.android.service.health.base.database

import android.content.Context
import android.database.sqlite.SQLiteException
import com.samsung.android.service.health.base.util.StatePreferences
import com.samsung.android.service.health.runtime.contract.database.SamsungSQLiteSecureDatabase
import com.samsung.android.service.health.runtime.contract.database.SamsungSQLiteSecureOpenHelper
import com.samsung.android.service.health.runtime.ged.database.GedSQLiteOpenHelperImpl
import com.samsung.android.service.health.runtime.ged.database.GedSQLiteSecureOpenHelperImpl
import com.samsung.android.service.health.runtime.contract.database.SamsungHealthDatabaseErrorHandler

/**
 * Health Data Service interface to get access to Samsung SQLite database
 */
abstract class HealthSQLiteOpenHelper(
    private val context: Context, private val name: String,
    version: Int, isSecure: Boolean
) {

    /**
     * Assigned once in init and never replaced, so every public method acts on the same underlying
     * helper.
     */
    private val mSQLiteOpenHelper: SamsungSQLiteSecureOpenHelper

    companion object {
        /**
         * Shared by all instances; of the handler's four arguments, only the context and the
         * corruption string are used.
         */
        private val DEFAULT_DATABASE_HANDLER = SamsungHealthDatabaseErrorHandler {
                c: Context, _: Int, _: String, semIsDatabaseCorrupted: String? ->
            logDatabaseCorruption(c, semIsDatabaseCorrupted)
        }

        /**
         * A null corruption string is ignored; any other value is stored under the
         * CHECK_MALFORMED_DB__RECOVERY_CHECK key.
         */
        fun logDatabaseCorruption(context: Context, semIsDatabaseCorrupted: String?) {
            if (semIsDatabaseCorrupted != null) {
                StatePreferences.putStringValuePrivate(context, "CHECK_MALFORMED_DB__RECOVERY_CHECK", semIsDatabaseCorrupted)
            }
        }
    }

    init {
        // Both branches override the same five hooks and forward them through
        // this@HealthSQLiteOpenHelper, so behaviour differs only in which implementation class is
        // used.
        mSQLiteOpenHelper = if (isSecure) {
            object : GedSQLiteSecureOpenHelperImpl(this.context, this.name, version, DEFAULT_DATABASE_HANDLER) {
                override fun onCreate(db: SamsungSQLiteSecureDatabase) {
                    this@HealthSQLiteOpenHelper.onCreate(db)
                }

                override fun onUpgrade(db: SamsungSQLiteSecureDatabase, oldVersion: Int, newVersion: Int) {
                    this@HealthSQLiteOpenHelper.onUpgrade(db, oldVersion, newVersion)
                }

                override fun onConfigure(db: SamsungSQLiteSecureDatabase) {
                    this@HealthSQLiteOpenHelper.onConfigure(db)
                }

                override fun onDowngrade(db: SamsungSQLiteSecureDatabase, oldVersion: Int, newVersion: Int) {
                    this@HealthSQLiteOpenHelper.onDowngrade(db, oldVersion, newVersion)
                }

                override fun onOpen(db: SamsungSQLiteSecureDatabase) {
                    this@HealthSQLiteOpenHelper.onOpen(db)
                }
            }
        } else {
            object : GedSQLiteOpenHelperImpl(this.context, this.name, version, DEFAULT_DATABASE_HANDLER) {
                override fun onCreate(db: SamsungSQLiteSecureDatabase) {
                    this@HealthSQLiteOpenHelper.onCreate(db)
                }

                override fun onUpgrade(db: SamsungSQLiteSecureDatabase, oldVersion: Int, newVersion: Int) {
                    this@HealthSQLiteOpenHelper.onUpgrade(db, oldVersion, newVersion)
                }

                override fun onConfigure(db: SamsungSQLiteSecureDatabase) {
                    this@HealthSQLiteOpenHelper.onConfigure(db)
                }

                override fun onDowngrade(db: SamsungSQLiteSecureDatabase, oldVersion: Int, newVersion: Int) {
                    this@HealthSQLiteOpenHelper.onDowngrade(db, oldVersion, newVersion)
                }

                override fun onOpen(db: SamsungSQLiteSecureDatabase) {
                    this@HealthSQLiteOpenHelper.onOpen(db)
                }
            }
        }
    }

    /**
     * Reached through the wrapped helper's onCreate override, and the same holds for onUpgrade
     * below; both must be implemented by every subclass.
     */
    abstract fun onCreate(db: SamsungSQLiteSecureDatabase)
    abstract fun onUpgrade(db: SamsungSQLiteSecureDatabase, oldVersion: Int, newVersion: Int)
    /**
     * No-op by default, as is onOpen below.
     */
    open fun onConfigure(db: SamsungSQLiteSecureDatabase) {
    }

    /**
     * The default refuses every downgrade; for example, going from version 3 to 2 throws
     * SQLiteException with the message "Can't downgrade database from version 3 to 2". Override it
     * to allow downgrades.
     */
    open fun onDowngrade(db: SamsungSQLiteSecureDatabase, oldVersion: Int, newVersion: Int) {
        throw SQLiteException("Can't downgrade database from version $oldVersion to $newVersion")
    }

    open fun onOpen(db: SamsungSQLiteSecureDatabase) {
    }

    fun setWriteAheadLoggingEnabled(isEnabled: Boolean) {
        mSQLiteOpenHelper.setWriteAheadLoggingEnabled(isEnabled)
    }

    /**
     * The password overloads pass the byte array to the wrapped helper as given, and the overloads
     * with no arguments call its parameterless variants.
     */
    fun getWritableDatabase(password: ByteArray?): SamsungSQLiteSecureDatabase {
        return mSQLiteOpenHelper.getWritableDatabase(password)
    }

    fun getWritableDatabase(): SamsungSQLiteSecureDatabase {
        return mSQLiteOpenHelper.getWritableDatabase()
    }

    fun getReadableDatabase(password: ByteArray?): SamsungSQLiteSecureDatabase {
        return mSQLiteOpenHelper.getReadableDatabase(password)
    }

    fun getReadableDatabase(): SamsungSQLiteSecureDatabase {
        return mSQLiteOpenHelper.getReadableDatabase()
    }
}
