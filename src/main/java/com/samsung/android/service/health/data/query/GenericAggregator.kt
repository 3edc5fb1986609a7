package com.samsung.android.service.health.data.query

import android.database.Cursor
import android.database.MatrixCursor
import com.samsung.android.service.health.base.contract.DeviceProvider
import com.samsung.android.service.health.base.data.SourceDevice
import com.samsung.android.service.health.base.data.hsp.AggregateFunction
import com.samsung.android.service.health.base.data.hsp.TimeGroupUnit
import com.samsung.android.service.health.base.data.hsp.dao.CustomField
import com.samsung.android.service.health.base.ktx.getDouble
import com.samsung.android.service.health.base.ktx.getLong
import com.samsung.android.service.health.base.util.DataUtil
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.data.GenericDatabaseManager
import com.samsung.android.service.health.runtime.contract.database.SamsungSQLiteSecureDatabase
import io.reactivex.Single
import kotlin.math.max
import kotlin.math.min

/**
 * Class that handles custom data (custom data is of a generic type).
 */

class GenericAggregator (
    private val genericDatabaseManager: dagger.Lazy<GenericDatabaseManager>,
    private val deviceManager: dagger.Lazy<DeviceProvider>
) {

    companion object {
        private val TAG = LOG.makeTag("CustomAggregator")
        fun debugLog(msg: String) {
        }
    }

    /**
    *  CustomData class Holds the start time, end time, and fields data for the custom data
   */
    class CustomData(
            var startTime: Long = 0L,
            var endTime: Long = 0L,
            val fieldsData: ArrayList<Number> = ArrayList()) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CustomData) return false

            if (startTime != other.startTime) return false
            if (endTime != other.endTime) return false
            if (fieldsData != other.fieldsData) return false

            return true
        }

        /**
         * The hash covers mutable times and values, so a CustomData must not sit in a hashed
         * collection while they change.
         */
        override fun hashCode(): Int {
            var result = startTime.hashCode()
            result = 31 * result + endTime.hashCode()
            result = 31 * result + fieldsData.hashCode()
            return result
        }

        override fun toString(): String {
            return "CustomData(startTime=$startTime, endTime=$endTime, fieldsData=$fieldsData)"
        }
    }

    private val aggregateFun = AggregateFunction.SUM.toSqlLiteral()

    /**
     * getAllData sets these fields, and the returned Single reads them only when it runs. Calling
     * getAllData again before the first result is subscribed changes what that first query uses.
     */
    private lateinit var deviceUUID: String
    private lateinit var pkgName: String
    private var isLocalDateTime = true
    private lateinit var fieldList: ArrayList<CustomField>
    private lateinit var tableName: String

    /**
     * The database is opened on first use and blocks the calling thread; getTotal only reaches it
     * inside its deferred callable.
     */
    val db: SamsungSQLiteSecureDatabase by lazy {
        genericDatabaseManager.get().getReadableDatabase().blockingGet() as SamsungSQLiteSecureDatabase
    }

    val localDeviceID: String by lazy {
        (deviceManager.get().localDevice.blockingGet() as SourceDevice).uid
    }

    /**
     * getAllData stores the query parameters and returns the aggregated custom data as a cursor.
     * "LOCAL_DEVICE" as deviceUUID is replaced with the uid of the local device.
     */
    fun getAllData(
        startTime: Long,
        endTime: Long,
        timeGroup: TimeGroupUnit?,
        groupAmount: Int?,
        deviceUUID: String,
        pkgName: String,
        isLocalDateTime: Boolean,
        fieldList: ArrayList<CustomField>,
        tableName: String): Single<Cursor> {

        this.deviceUUID = deviceUUID
        this.pkgName = pkgName
        this.isLocalDateTime = isLocalDateTime
        this.fieldList = fieldList
        this.tableName = tableName

        // LOCAL_DEVICE is a sentinel, so the query filters on the real local device uid instead.
        if(this.deviceUUID == "LOCAL_DEVICE") {
            this.deviceUUID = localDeviceID
        }

        return getTotal(startTime, endTime, timeGroup, groupAmount)
    }


    fun getTotal(startTime: Long, endTime: Long, timeGroup: TimeGroupUnit?, groupAmount: Int?): Single<Cursor> {
        // Nothing is queried until subscription. The columns are start_time, end_time, then the
        // fields in fieldList order, matching each row added below.
        return Single.fromCallable<Cursor>{
            // Needed for starttime and endtime
            val projection = arrayListOf("start_time", "end_time")
            // Add field names
            fieldList.forEach { projection.add(it.fieldName) }
            // Creating an in memory MatrixCursor as that is used to convert into Cursor type and return
            val matrixCursor = MatrixCursor(projection.toTypedArray())

             /**
             * customDatalist is used to store customData with the addition sliced data of each group.
             * We need to collect data within same range (start to end)
             */
            val customDatalist = ArrayList<CustomData>()

            // Every range yields a row, and a range with no data keeps its typed zeros. A non-null
            // timeGroup needs groupAmount, or the !! throws.
            if (timeGroup == null) {
                // we need to add one range with start and end time and set the fields data to their default (0/0.0).
                customDatalist.add(CustomData(startTime, endTime, getFieldsDefaultData()))
            } else {
                // creating ranges based on start, end and time unit. Add those ranges to customDatalist
                TimeUtil.getDurationList(startTime, endTime, timeGroup, isLocalDateTime, groupAmount!!).forEach{
                    customDatalist.add(CustomData(it.first, it.second, getFieldsDefaultData()))
                }
            }

            // This fills the zeros in place. The ranges must be in time order for the single-pass
            // merge.
            getAllSlicedCustomDataPerGroup(startTime, endTime, customDatalist) // Get all the sliced custom data per group and store in the customDatalist

            // Top if there no group time unit specified, then it will be added with one range of data (start to end)
            // Below adding each range with it's proper startime, endtime and corresponding fields Data
            customDatalist.forEach { customData ->
                val row = arrayListOf<Number>(customData.startTime, customData.endTime)
                row.addAll(customData.fieldsData)
                matrixCursor.addRow(row.toTypedArray())
            }
             matrixCursor
         }
    }

    /**
     * getAllSlicedCustomDataPerGroup() : adds the sliced custom data to each group (null/Hour/15M whatever),
     * in proportion to the time that falls into the group
     */

    fun getAllSlicedCustomDataPerGroup(startTime : Long, endTime : Long, customDatalist : ArrayList<CustomData>){
        debugLog("getAllSlicedCustomDataPerMin startTime: $startTime, endTime: $endTime")

        val customDataFromTable = getSlicedCustomData(startTime, endTime) // customDataFromTable is sliced customdata into startime to endtime

        // If no custom data is present then do nothing
        if(customDataFromTable.size == 0) {
            return
        }
        // The index is shared by all groups and never reset. Both lists are time-ordered, so rows
        // already passed cannot belong to a later group.
        var currentCustomDataIndex  = 0
        // Currently, customDatalist will have time range for each sliced group. (null/Hour/15M whatever)
        // Now in this inner loop, for each sliced group we are trying to collect all the sliced data that falls in the time range
        //  for example if the first group start and endtime is (100, 110), then collect all the sliced data that are between 100 and 110.
        for(currentCustomData in customDatalist) {
            val currentGroupStartTime = currentCustomData.startTime
            val currentGroupEndTime = currentCustomData.endTime

            while(currentCustomDataIndex < customDataFromTable.size) {
                // The row starts at or after this group's end, so it is left for the next group.
                if(customDataFromTable[currentCustomDataIndex].startTime >= currentGroupEndTime) {
                    break // all of the status for this sliced time is added
                }
                // The row ended before this group starts, so no later group can use it either.
                if (customDataFromTable[currentCustomDataIndex].endTime < currentGroupStartTime) {
                    ++currentCustomDataIndex
                    continue
                }

                // Example: group (100, 110) and row (100, 130) with value 30 give intersection 10
                // and add 30 * 10 / 30 = 10.
                val intersection = min(currentGroupEndTime, customDataFromTable[currentCustomDataIndex].endTime) - max(currentGroupStartTime, customDataFromTable[currentCustomDataIndex].startTime)
                // A positive intersection also means the row's duration is positive, so the
                // division never divides by zero. Rows that only touch a boundary add nothing.
                if(intersection > 0) {
                    for(i in 0 until fieldList.size) {
                        // The Number operators follow the left operand's type. For LONG fields the
                        // 1.0 becomes 1, so the share is integer-divided and truncated.
                        currentCustomData.fieldsData[i] += ((customDataFromTable[currentCustomDataIndex].fieldsData[i] * intersection * 1.0) /
                                (customDataFromTable[currentCustomDataIndex].endTime - customDataFromTable[currentCustomDataIndex].startTime))
                    }
                }
                // A row crossing the group end keeps its index, so the next group takes its
                // remaining share.
                if (customDataFromTable[currentCustomDataIndex].endTime >= currentGroupEndTime) {
                    break // example: status is ended at 9:02:30. next grouptimes are 9:15, 9:30.. So no need to check for these grouptimes
                } else {
                    ++currentCustomDataIndex
                }
            }
        }
    }

    /**
     * getSlicedCustomData is used for slicing the custom data that comes from a query in startime, endtime
     */

    fun getSlicedCustomData(startTime: Long, endTime: Long): ArrayList<CustomData> {
        val customDataFromTable = getCustomDataFromTable(startTime, endTime) // gives the unsliced custom data within time range provided with startime and endtime
        val customDataList = ArrayList<CustomData>()
        // Rows arrive sorted by start_time. Each is trimmed to start where the previous kept row
        // ended, so overlapping time is counted once.
        var lastCustomDataEndTime = startTime
        for(currentCustomData in customDataFromTable) {
            // A row fully covered by earlier rows is dropped.
            if(currentCustomData.endTime <= lastCustomDataEndTime) continue // Only above end time data is needed to be iterated
            if(currentCustomData.startTime < lastCustomDataEndTime) {
                val duration = currentCustomData.endTime - currentCustomData.startTime
                // Scaling uses milliseconds. Example: a 10000 ms row with value 100, trimmed to
                // its last 6000 ms, keeps 100 * 6000 / 10000 = 60.
                val intDuration = duration
                val newDuration = currentCustomData.endTime - lastCustomDataEndTime
                // The start moves before the end trim, so the end trim measures from the new
                // start.
                currentCustomData.startTime = lastCustomDataEndTime
                for(i in 0 until currentCustomData.fieldsData.size) {
                    currentCustomData.fieldsData[i] = (currentCustomData.fieldsData[i] * newDuration) / intDuration
                }
            }
            // The tail past the query end is cut the same way, keeping value in proportion to the
            // kept milliseconds.
            if(currentCustomData.endTime > endTime) {
                val duration = currentCustomData.endTime - currentCustomData.startTime
                val intDuration = duration
                val newDuration = endTime - currentCustomData.startTime
                currentCustomData.endTime = endTime
                for(i in 0 until currentCustomData.fieldsData.size) {
                    currentCustomData.fieldsData[i] = (currentCustomData.fieldsData[i] * newDuration) / intDuration
                }
            }
            lastCustomDataEndTime = currentCustomData.endTime
            customDataList.add(currentCustomData)
            // No later row can add time inside the range.
            if(lastCustomDataEndTime >= endTime) {
                break
            }
        }
        return customDataList
    }

    /**
     * this function returns CustomDataCursor
     */
    fun getCustomDataCursorFromTable(startTime: Long, endTime: Long, deviceUUID: String, pkgName: String, db: SamsungSQLiteSecureDatabase): Cursor {

        // The start_time ASC order of this query is what getSlicedCustomData's trimming relies on.
        val plainTableName = DataUtil.getPlainTableName(tableName)
        val columns = ArrayList<String>()
        columns.add(QueryUtil.makeTimeColAlias("start_time", isLocalDateTime))
        columns.add(QueryUtil.makeTimeColAlias("end_time", isLocalDateTime))

        /*
        * After the start_time and end_time, next come all the fields in the field list
        */
        fieldList.forEach {
            columns.add(it.fieldName)
        }

        /*
        * Selects the rows that overlap the requested range:
        * the row ends after startTime and starts before endTime.
        */
        var timeWhereCondition = "${QueryUtil.makeTimeCol("end_time", isLocalDateTime)} " +
                "> $startTime AND ${QueryUtil.makeTimeCol("start_time", isLocalDateTime)} < $endTime"
        // Device and package are bound arguments, while the times are Long values written into the
        // SQL.
        val selectionArgs = ArrayList<String>()

        // All Devices and ALL_APPLICATIONS are sentinels that drop the filter.
        if (deviceUUID != "All Devices") {
            timeWhereCondition += " AND deviceuuid =?"
            selectionArgs.add(deviceUUID)
        }

        if (pkgName != "ALL_APPLICATIONS") {
            timeWhereCondition += " AND pkg_name =?"
            selectionArgs.add(pkgName)
        }
        // Order by start_time
        return db.query(plainTableName, columns.toTypedArray(),
            QueryUtil.appendDeleteFlagToWhere(timeWhereCondition),
            selectionArgs.toTypedArray(), null, null, "start_time ASC")
    }


    /**
     * Each zero matches its field's type so the Number operators keep DOUBLE sums fractional.
     * Every other type starts at 0L.
     */
    fun getFieldsDefaultData():ArrayList<Number> {
        val defaultData = ArrayList<Number>()
        for(i in 0 until fieldList.size) {
            if(fieldList[i].type == CustomField.FieldType.DOUBLE) defaultData.add(0.0)
            else defaultData.add(0L)
        }
        return defaultData
    }

    /**
     * The result type follows the receiver and the argument is converted to it, so Long * 1.0
     * becomes Long * 1.
     */
    operator fun Number.times(num:Number):Number {
        return when {
            this is Int -> this.toInt() * num.toInt()
            this is Long -> this.toLong() * num.toLong()
            this is Float -> this.toFloat() * num.toFloat()
            else -> this.toDouble() * num.toDouble()
        }
    }

    /**
     * An Int receiver is widened to Long, and integer types divide with truncation.
     */
    operator fun Number.div(num:Number):Number {
        return when {
            this is Int -> this.toLong() / num.toInt()
            this is Long -> this.toLong() / num.toLong()
            this is Float -> this.toFloat() / num.toFloat()
            else -> this.toDouble() / num.toDouble()
        }
    }


    /**
     * An Int receiver is widened to Long, as in div.
     */
    operator fun Number.plus(num:Number):Number {
        return when {
            this is Int -> this.toLong() + num.toInt()
            this is Long -> this.toLong() + num.toLong()
            this is Float -> this.toFloat() + num.toFloat()
            else -> this.toDouble() + num.toDouble()
        }
    }


    fun getCustomDataFromTable(startTime: Long, endTime: Long): ArrayList<CustomData> {
        debugLog("getDataFromTable s: $startTime, e: $endTime")
        // Rows come back ordered by start_time, which getSlicedCustomData needs.
        val cursor = getCustomDataCursorFromTable(startTime, endTime, deviceUUID, pkgName, db)  // This is the cursor that holds the query for rows .
        val customDataList = ArrayList<CustomData>()
        if(cursor.count == 0) debugLog("No rows present")
        else if (cursor.moveToFirst()) {
            do {
                // Note that the fieldData values will be populated based on the field names and data types we have specified in the fieldList.
                val fieldsData = ArrayList<Number>()
                fieldList.forEach {
                    // LONG fields are read as Long and every other type as Double.
                    if(it.type == CustomField.FieldType.LONG) {
                        fieldsData.add(cursor.getLong(it.fieldName))
                    } else {
                        fieldsData.add(cursor.getDouble(it.fieldName))
                    }
                }

                // Then the Cursor is converted into CustomData object and added to the CustomData list to be  aggregated as per grouping (15M, etc)
                customDataList.add(CustomData(
                    cursor.getLong("start_time"),
                    cursor.getLong("end_time"),
                    fieldsData))
            } while (cursor.moveToNext())
        }

        /*
        * All rows are read, so the cursor can be closed
        */
        cursor.close()
        return customDataList
    }
}
