/*
 * Queues broker messages in SQLite, with one table per Topic holding an autoincrement id, a source
 * id, two time columns and a message blob. Tables are created with CREATE TABLE IF NOT EXISTS on
 * creation, upgrade, downgrade and every open, so repeated runs only add missing tables and keep
 * existing rows. Inserts either append or, for last-message-only topics, replace older rows. Reads
 * return rows past a given id, built into TopicData by the cursor helpers.
 */
package com.samsung.android.service.health.deviceinteraction.messagebroker.queue.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper

import com.samsung.android.service.health.base.ktx.getBlob
import com.samsung.android.service.health.base.ktx.getLong
import com.samsung.android.service.health.base.ktx.getString
import com.samsung.android.service.health.base.message.Topic
import com.samsung.android.service.health.deviceinteraction.message.util.WLOG
import com.samsung.android.service.health.deviceinteraction.messagebroker.constants.BrokerConstants
import com.samsung.android.service.health.deviceinteraction.messagebroker.queue.database.TopicDatabase.FieldInfo.*

class TopicDatabase constructor(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
    // Column names shared by the CREATE TABLE statement, the inserts, the selections and the
    // cursor lookups.
    enum class FieldInfo constructor(val mFieldName: String, mFieldType: Int) {
        ID("id", 1),
        CREATE_TIME("create_time", 1),
        UPDATE_TIME("update_time", 1),
        SOURCE_ID("source_id", 0),
        MESSAGE("message", 2);
    }

    override fun onCreate(db: SQLiteDatabase) {
        createAllTopicTable(db)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        onCreate(db)
    }

    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        onUpgrade(db, oldVersion, newVersion)
    }

    // onCreate runs only for a new file, so this is what adds tables for Topic values that an
    // existing file lacks; for tables that exist it does nothing.
    override fun onOpen(db: SQLiteDatabase?) {
        super.onOpen(db)
        if (db == null) {
            WLOG.e(TAG, "onOpen() db is null")
        } else {
            createAllTopicTable(db)
        }
    }

    fun createAllTopicTable(db: SQLiteDatabase) {
        WLOG.i(TAG, "createAllTopicTable()")
        for (topic in Topic.values()) {
            createTable(db, topic)
        }
    }

    fun createTable(db: SQLiteDatabase, topic: Topic) {
        WLOG.i(TAG, "createTable() : $topic")
        val tableName = topic.tableName
        val createTableSql = "CREATE TABLE IF NOT EXISTS $tableName (${ID.mFieldName} INTEGER PRIMARY KEY AUTOINCREMENT, ${SOURCE_ID.mFieldName} TEXT, ${CREATE_TIME.mFieldName} INTEGER, ${UPDATE_TIME.mFieldName} INTEGER, ${MESSAGE.mFieldName} BLOB);"
        try {
            WLOG.i(TAG, "createTable() $createTableSql")
            db.execSQL(createTableSql)
            WLOG.i(TAG, "database is created ")
        } catch (e: SQLiteException) {
            // The exception is logged and not rethrown, so createAllTopicTable goes on with the
            // next topic.
            WLOG.logThrowable(TAG, e)
        }
    }

    // Only source_id and message are written; the id comes from AUTOINCREMENT. Returns the new row
    // id, or -1 when the insert fails.
    fun insertData(topic: Topic, sourceId: String, message: ByteArray): Long {
        var success = false
        val db = this.writableDatabase
        val values = ContentValues()
        values.put(SOURCE_ID.mFieldName, sourceId)
        values.put(MESSAGE.mFieldName, message)
        WLOG.i(TAG, "insertData() $values")

        val tableName = topic.tableName
        val lastRowId: Long

        if (topic.onlySupportLastMessage) {
            WLOG.i(TAG, "insertData() onlySupportLastMessage is true")
            lastRowId = db.insert(tableName, null, values)
            success = lastRowId > 0
            if (success) {
                // Keep only the newest message for this topic
                val where = "${ID.mFieldName} < ?"
                // With a new row id of 7, rows 1 to 6 are deleted and one row remains;
                // AUTOINCREMENT keeps each new id above all earlier ones, so every older row
                // matches.
                val whereArgs = arrayOf(lastRowId.toString())
                val deleteCount = readableDatabase?.delete(tableName, where, whereArgs)
                WLOG.i(TAG, "insertData() onlySupportLastMessage lastRowId : $lastRowId, deleteCount : $deleteCount")
            } else {
                WLOG.i(TAG, "insertData() onlySupportLastMessage invalid")
                return -1L
            }
            return lastRowId
        }

        lastRowId = db.insert(tableName, null, values)
        return lastRowId
    }

    // Returns rows with id strictly greater than startTopicId, so the id of the last sent row
    // yields only newer rows. No ordering is requested. Rows with a null id, source id or message
    // are skipped.
    fun getData(topic: Topic, startTopicId: Long): List<BrokerConstants.TopicData> {
        WLOG.i(TAG, "getData() startTopicId : $startTopicId")
        val tableName = topic.tableName
        val selection = "${ID.mFieldName} > ?"
        val selectionArgs = arrayOf(startTopicId.toString())
        val topicDataList = ArrayList<BrokerConstants.TopicData>()
        // use closes the cursor even if reading throws; an empty result leaves moveToFirst false
        // and the list empty.
        readableDatabase?.query(tableName, null, selection, selectionArgs, "", "", null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    val data = getTopicData(topic, cursor)
                    if (data != null) {
                        topicDataList.add(data)
                    }
                } while (cursor.moveToNext())
            }
        }
        return topicDataList
    }

    fun deleteData(topic: Topic, time: Long): Int {
        if (topic.onlySupportLastMessage) {
            WLOG.i(TAG, "getData() onlySupportLastMessage true. don't remove")
            return 0
        }

        val tableName = topic.tableName
        val selection = "${CREATE_TIME.mFieldName} <= ?"
        val selectionArgs = arrayOf(time.toString())
        // The result is the number of deleted rows, or -1 when readableDatabase yields null.
        return readableDatabase?.delete(tableName, selection, selectionArgs) ?: -1
    }

    fun getTopicData(topic: Topic, cursor: Cursor): BrokerConstants.TopicData? {
        val id = getLongValue(cursor, ID.mFieldName)
        val sourceId = getStringValue(cursor, SOURCE_ID.mFieldName)
        val message: ByteArray? = getByteValue(cursor, MESSAGE.mFieldName)
        return if (id == -1L || sourceId == null || message == null) null else BrokerConstants.TopicData(topic, id, sourceId, message)
    }

    // A null column becomes -1, which getTopicData treats as missing; getColumnIndexOrThrow throws
    // if the cursor has no such column.
    fun getLongValue(cursor: Cursor, name: String): Long {
        return if (cursor.isNull(cursor.getColumnIndexOrThrow(name))) -1L else cursor.getLong(name)
    }

    fun getStringValue(cursor: Cursor, name: String): String? {
        return if (cursor.isNull(cursor.getColumnIndexOrThrow(name))) null else cursor.getString(name)
    }

    fun getByteValue(cursor: Cursor, name: String): ByteArray? {
        return if (cursor.isNull(cursor.getColumnIndexOrThrow(name))) null else cursor.getBlob(name)
    }

    companion object {
        private const val TAG = "SHS#DI#TopicDatabase"
        private const val DATABASE_NAME = "TopicData.db"
    }
}
