/*
 * Declares the Room database that holds SDK policy data and a factory that builds it under a
 * chosen file name.
 */
package com.samsung.android.service.health.data.sdkpolicy.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase

abstract class SdkPolicyDatabase : RoomDatabase() {
    /**
     * Room supplies the body of this accessor, and callers reach the DAO only through it.
     */
    abstract fun sdkPolicyDao(): SdkPolicyDao
    companion object {
        val TAG:String = "SHS#" + "SdkPolicyDatabase"

        /**
         * The Room database in file name, "SdkPolicy.db" when name is null.
         */
        fun createRoom(context: Context, name: String?): SdkPolicyDatabase =
            Room.databaseBuilder(context, SdkPolicyDatabase::class.java, name ?: "SdkPolicy.db").build()
    }
}
