/*
 * Caches the user's birth date, gender, height and weight from the health database, and keeps the
 * height and weight display units in shared preferences. Each profile value is read from the
 * database on the first getter call. That first getter or setter also subscribes to database
 * change events, so later changes refresh the cache and notify profile listeners. Setters check
 * the value, update the cache and then insert a new sample row stamped with the local device and
 * current time. Unit changes are stored locally and published on a message topic; units received
 * from that topic are stored without being published again.
 */
package com.samsung.android.service.health.data.util

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import androidx.annotation.VisibleForTesting
import com.samsung.android.service.health.base.app.helper.CSCUtils
import com.samsung.android.service.health.base.app.helper.ProfileUtils
import com.samsung.android.service.health.base.contract.GenericDatabaseProvider
import com.samsung.android.service.health.base.contract.UserProfile
import com.samsung.android.service.health.base.ktx.getDouble
import com.samsung.android.service.health.base.ktx.getLong
import com.samsung.android.service.health.base.ktx.getString
import com.samsung.android.service.health.base.message.TopicQueue
import com.samsung.android.service.health.base.util.DataUtil
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.data.DeviceManager
import com.samsung.android.service.health.data.GenericDatabaseManager
import com.samsung.android.service.health.data.manifest.DataManifestManager
import dagger.Lazy
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import java.util.StringTokenizer
import java.util.TimeZone

/**
 * Helper class for supporting reading user's profile.
 */
class UserProfileHelper(
    private val context: Context,
    private val deviceManager: Lazy<DeviceManager>,
    private val genericDatabaseManager: Lazy<GenericDatabaseManager>,
    private val dataManifestManager: Lazy<DataManifestManager>,
    private val topicQueue: TopicQueue) :
    UserProfile {
    /**
     * Guards the one-time load of each profile value; every getter and setter shares this single
     * monitor.
     */
    private val lock = Any()

    /**
     * Each flag becomes true once its value has been read or set and its change observer has
     * started, so the database is queried and the observer subscribed at most once per value.
     */
    private var isBirthDateLoaded: Boolean = false
    private var isGenderLoaded: Boolean = false
    private var isHeightLoaded: Boolean = false
    private var isWeightLoaded: Boolean = false

    /**
     * Holds the four change-stream subscriptions started by the observe methods.
     */
    private val disposables = CompositeDisposable()

    /**
     * Cached profile values; null means no matching row was found or nothing has been loaded yet.
     */
    private var birthDate: Long? = null
    private var gender: String? = null
    private var height: Double? = null
    private var weight: Double? = null

    /**
     * Country code used to choose default height and weight units when none is stored.
     */
    private val countryCode = CSCUtils.getCountryCode(context)
    /**
     * Bounds in meters for height rows read back; heights are stored in meters but returned in
     * centimeters.
     */
    private val minHeightInMeter = ProfileUtils.convertCentimeterToMeter(20.0)
    private val maxHeightInMeter = ProfileUtils.convertCentimeterToMeter(300.0)

    private val profileListeners: MutableList<UserProfile.ProfileUpdateListener> = mutableListOf()

    override fun getBirthDate(): Long? {
        // Blocks until the data manifest reports it is initialized; only the birth date getter
        // waits for this.
        dataManifestManager.get().observeInitialized().blockingAwait()

        // Double-checked locking: the outer test skips the lock once loaded, and the inner test
        // stops two threads that both passed the outer test from loading twice.
        if (!isBirthDateLoaded) {
            synchronized(lock) {
                if (!isBirthDateLoaded) {
                    birthDate = getBirthDateFromDatabase().blockingGet()
                    observeDateOfBirthChange()
                    isBirthDateLoaded = true
                }
            }
        }
        return birthDate
    }

    override fun setBirthDate(date: Long) {

        // Writing the cached value again is skipped, so no duplicate row is inserted.
        if (date == birthDate) {
            return
        }
        birthDate = date

        // Marks the value as loaded without reading the database, so a later getBirthDate returns
        // this date instead of querying.
        if (!isBirthDateLoaded) {
            synchronized(lock) {
                if (!isBirthDateLoaded) {
                    observeDateOfBirthChange()
                    isBirthDateLoaded = true
                }
            }
        }

        // The date is encoded as yyyyMMdd
        val year = date / 10000
        // For 19850317, year is 1985, month is 198503 % 100 = 3 and day is 17.
        LOG.d("SHS#UserProfileHelper", "Updating year $year")
        val defaultSampleContentValues = getDefaultSampleContentValues()
        defaultSampleContentValues.put("year", year)
        defaultSampleContentValues.put("month", date / 100 % 100)
        defaultSampleContentValues.put("day", date % 100)
        // Blocks until the insert completes; the row's value is written to the database only after
        // the cache has been updated.
        genericDatabaseManager.get().insert(
            DataUtil.getPlainTableName("com.samsung.hsp.date_of_birth"),
            defaultSampleContentValues,
            0).ignoreElement().blockingAwait()

    }

    @VisibleForTesting
    fun getBirthDateFromDatabase(): Maybe<Long> {
        // Rebuilds the yyyyMMdd number from the newest row, for example 1985 * 10000 + 3 * 100 +
        // 17 = 19850317.
        return getDescCursor("com.samsung.hsp.date_of_birth").map { cursor ->
            cursor.getLong("year") * 10000 + cursor.getLong("month") * 100 + cursor.getLong(
                "day")
        }
    }

    @VisibleForTesting
    fun getDescCursor(dataType: String): Maybe<Cursor> {
        // Picks only the row with the latest start_time, so the most recent sample wins.
        val sql = "SELECT * FROM " + DataUtil.getPlainTableName(dataType) + " ORDER BY " +
            "start_time" + " DESC LIMIT 1"

        // A query with no rows becomes an empty Maybe through the moveToFirst filter. The cursor
        // is closed after the success call chain returns, so downstream map lambdas read it before
        // it is closed.
        return genericDatabaseManager.get().rawQuery(sql).doAfterSuccess(Cursor::close).filter(
            Cursor::moveToFirst)
    }

    @VisibleForTesting
    fun getDescCursor(
        dataType: String,
        fieldName: String,
        startRange: Double,
        endRange: Double
    ): Maybe<Cursor> {
        // Same newest-row query, limited to rows whose field lies within the inclusive range.
        val sql = "SELECT * FROM " + DataUtil.getPlainTableName(dataType) + " WHERE " +
            getRangeCondition(fieldName, startRange, endRange) + " ORDER BY " +
            "start_time" + " DESC LIMIT 1"

        return genericDatabaseManager.get().rawQuery(sql).doAfterSuccess(Cursor::close).filter(
            Cursor::moveToFirst)
    }

    @VisibleForTesting
    fun getDescCursor(
        dataType: String,
        fieldName: String,
        startRange: Double,
        endRange: Double,
        endTime: Long
    ): Maybe<Cursor> {
        // Adds an upper bound on start_time, so the newest sample strictly before endTime is
        // chosen.
        val sql = "SELECT * FROM " + DataUtil.getPlainTableName(dataType) + " WHERE " +
            getRangeCondition(fieldName, startRange, endRange, endTime) + " ORDER BY " +
            "start_time" + " DESC LIMIT 1"

        return genericDatabaseManager.get().rawQuery(sql).doAfterSuccess(Cursor::close).filter(
            Cursor::moveToFirst)
    }

    @VisibleForTesting
    fun getRangeCondition(fieldName: String, startRange: Double, endRange: Double): String {

        // Builds an inclusive range clause; for weight it gives "2.0 <= weight AND weight <=
        // 500.0".
        return startRange.toString() + " <= " + fieldName + " AND " + fieldName + " <= " + endRange
    }

    @VisibleForTesting
    fun getRangeCondition(
        fieldName: String,
        startRange: Double,
        endRange: Double,
        endTime: Long
    ): String {
        // Appends a strict time bound; endTime 5000 gives "... AND start_time < 5000".
        return getRangeCondition(
            fieldName,
            startRange,
            endRange) + " AND " + "start_time" + " < " + endTime
    }

    @VisibleForTesting
    fun getDefaultSampleContentValues(): ContentValues {
        // One timestamp fills create, update and start time, so all three match in a new row.
        val now = System.currentTimeMillis()
        val values = ContentValues().apply {
            put("datauuid", DataUtil.generateDataUuid())
            put("deviceuuid", deviceManager.get().localDevice.blockingGet()!!.uid)
            put("create_time", now)
            put("update_time", now)
            put("pkg_name", "com.samsung.android.service.health")
            put("start_time", now)
            // Stores the default time zone's offset in milliseconds at that moment, including any
            // daylight-saving shift.
            put("time_offset", TimeZone.getDefault().getOffset(now).toLong())
        }

        return values
    }

    @VisibleForTesting
    fun observeDateOfBirthChange(): Boolean {

        // Listens to every database change, keeps only date-of-birth changes, re-reads the newest
        // row, then updates the cache and notifies listeners. If the re-read finds no row, nothing
        // is emitted and the old value stays.
        return disposables.add(genericDatabaseManager.get().observeDataChanged()
            .filter { observer: GenericDatabaseProvider.ChangeInfo -> "com.samsung.hsp.date_of_birth" == observer.dataType }
            .flatMapMaybe { getBirthDateFromDatabase() }
            .subscribe { date: Long ->
                birthDate = date
                // Listeners are notified after the cache is updated, so a listener that calls the
                // getter sees the new value.
                sendProfileUpdates()
            })
    }

    @VisibleForTesting
    fun observeGenderChange(): Boolean {
        // Same pattern as the birth date observer, for the gender data type.
        return disposables.add(genericDatabaseManager.get().observeDataChanged()
            .filter { observer: GenericDatabaseProvider.ChangeInfo -> "com.samsung.hsp.gender" == observer.dataType }
            .flatMapMaybe { getGenderFromDatabase() }
            .subscribe { value: String ->
                gender = value
                sendProfileUpdates()
            })
    }

    @VisibleForTesting
    fun observeHeightChange(): Boolean {
        // Same pattern for height; the re-read value is already converted to centimeters.
        return disposables.add(genericDatabaseManager.get().observeDataChanged()
            .filter { observer: GenericDatabaseProvider.ChangeInfo -> "com.samsung.hsp.height" == observer.dataType }
            .flatMapMaybe { getHeightFromDatabase() }
            .subscribe { height: Double ->
                this.height = height
                sendProfileUpdates()
            })
    }

    @VisibleForTesting
    fun observeWeightChange(): Boolean {
        // Same pattern for weight, in kilograms, within the 2 to 500 range.
        return disposables.add(genericDatabaseManager.get().observeDataChanged()
            .filter { observer: GenericDatabaseProvider.ChangeInfo -> "com.samsung.hsp.weight" == observer.dataType }
            .flatMapMaybe { getWeightFromDatabase() }
            .subscribe { weight: Double ->
                this.weight = weight
                sendProfileUpdates()
            })
    }

    override fun getGender(): String? {
        if (!isGenderLoaded) {
            synchronized(lock) {
                if (!isGenderLoaded) {
                    // Null is stored when no gender row exists; the flag is still set, so the
                    // query is not repeated.
                    gender = getGenderFromDatabase().blockingGet()
                    observeGenderChange()
                    isGenderLoaded = true
                }
            }
        }
        return gender
    }

    @VisibleForTesting
    fun getGenderFromDatabase(): Maybe<String> {
        return getDescCursor("com.samsung.hsp.gender").map { cursor ->
            cursor.getString("gender")
        }
    }

    override fun setGender(genderType: String) {
        // Invalid values are only logged; the cache and database stay unchanged.
        if (ProfileUtils.isValidGender(genderType)) {
            LOG.d("SHS#UserProfileHelper", "setGender: start: $genderType")

            gender = genderType
            if (!isGenderLoaded) {
                synchronized(lock) {
                    if (!isGenderLoaded) {
                        observeGenderChange()
                        isGenderLoaded = true
                    }
                }
            }

            val defaultSampleContentValues = getDefaultSampleContentValues()
            defaultSampleContentValues.put("gender", genderType)
            genericDatabaseManager.get().insert(
                DataUtil.getPlainTableName("com.samsung.hsp.gender"),
                defaultSampleContentValues,
                0).ignoreElement().blockingAwait()

            LOG.d("SHS#UserProfileHelper", "setGender: end: $genderType")
        } else {
            LOG.d("SHS#UserProfileHelper", "setGender: invalid value: $genderType")
        }
    }

    override fun getHeight(): Double? {
        if (!isHeightLoaded) {
            synchronized(lock) {
                if (!isHeightLoaded) {
                    // Rows with heights outside 20 to 300 cm are skipped, so the newest in-range
                    // row is used.
                    height = getHeightFromDatabase().blockingGet()
                    observeHeightChange()
                    isHeightLoaded = true
                }
            }
        }
        return height
    }

    override fun getHeightByEndTime(endTime: Long): Single<Pair<Long, Double>> {
        // Returns the start time and height in centimeters of the newest in-range sample before
        // endTime. With no such row it falls back to start time 1 and 170 cm, so the Single always
        // succeeds with a value.
        return getDescCursor(
            "com.samsung.hsp.height",
            "height",
            minHeightInMeter,
            maxHeightInMeter,
            endTime).map { cursor->
            Pair(cursor.getLong("start_time"),
                ProfileUtils.convertMeterToCentimeter(cursor.getDouble("height")))
        }.toSingle(Pair(1L, 170.0))
    }

    @VisibleForTesting
    fun getHeightFromDatabase(): Maybe<Double> {
        return getDescCursor(
            "com.samsung.hsp.height",
            "height",
            minHeightInMeter,
            maxHeightInMeter).map { cursor ->
            ProfileUtils.convertMeterToCentimeter(cursor.getDouble("height"))
        }
    }

    override fun setHeight(heightInCm: Double) {
        // The check runs on centimeters, but the stored row holds meters.
        if (ProfileUtils.isValidHeightRangeCentimeter(heightInCm)) {
            LOG.d("SHS#UserProfileHelper", "setHeight: start: centimeter {${heightInCm}}cm")

            height = heightInCm
            if (!isHeightLoaded) {
                synchronized(lock) {
                    if (!isHeightLoaded) {
                        observeHeightChange()
                        isHeightLoaded = true
                    }
                }
            }

            // Converts to meters because the table and the range query both work in meters.
            val heightInMeter = ProfileUtils.convertCentimeterToMeter(heightInCm)
            val defaultSampleContentValues = getDefaultSampleContentValues()
            defaultSampleContentValues.put("height", heightInMeter)
            genericDatabaseManager.get().insert(
                DataUtil.getPlainTableName("com.samsung.hsp.height"),
                defaultSampleContentValues,
                0).ignoreElement().blockingAwait()

            LOG.d("SHS#UserProfileHelper", "setHeight: end: meter $heightInMeter")
        } else {
            LOG.d("SHS#UserProfileHelper",
                "setHeight: invalid value: {${heightInCm}}cm")
        }
    }

    override fun getWeight(): Double? {
        if (!isWeightLoaded) {
            synchronized(lock) {
                if (!isWeightLoaded) {
                    // Weight is stored and returned in kilograms with no conversion.
                    weight = getWeightFromDatabase().blockingGet()
                    observeWeightChange()
                    isWeightLoaded = true
                }
            }
        }
        return weight
    }
    override fun getWeightByEndTime(endTime: Long): Single<Pair<Long, Double>> {
        // Uses the same 2 to 500 range as getWeightFromDatabase; with no earlier row it falls back
        // to start time 1 and 65 kg.
        return getDescCursor(
            "com.samsung.hsp.weight",
            "weight",
            2.0,
            500.0,
            endTime).map { cursor->
            Pair(cursor.getLong("start_time"),
                cursor.getDouble("weight"))
        }.toSingle(Pair(1L, 65.0))
    }

    @VisibleForTesting
    fun getWeightFromDatabase(): Maybe<Double> {
        return getDescCursor(
            "com.samsung.hsp.weight",
            "weight",
            2.0,
            500.0).map { cursor ->
            cursor.getDouble("weight")
        }
    }

    /**
     * Validates the weight, updates the cache, starts the observer if needed, then inserts a
     * sample row and blocks until the insert finishes.
     */
    override fun setWeight(weightInKg: Double) {
        if (ProfileUtils.isValidWeightRange(weightInKg)) {
            LOG.d("SHS#UserProfileHelper", "setWeight: start: {${weightInKg}}kg")

            weight = weightInKg
            if (!isWeightLoaded) {
                synchronized(lock) {
                    if (!isWeightLoaded) {
                        observeWeightChange()
                        isWeightLoaded = true
                    }
                }
            }

            val defaultSampleContentValues = getDefaultSampleContentValues()
            defaultSampleContentValues.put("weight", weightInKg)
            genericDatabaseManager.get().insert(
                DataUtil.getPlainTableName("com.samsung.hsp.weight"),
                defaultSampleContentValues,
                0).ignoreElement().blockingAwait()

            LOG.d("SHS#UserProfileHelper", "setWeight: end: {$weightInKg}kg")
        } else {
            LOG.d("SHS#UserProfileHelper", "setWeight: invalid value: {${weightInKg}}kg")
        }
    }

    override fun getHeightUnit(): String {
        // A missing or unrecognised stored unit falls back to the country default, so the result
        // is never null.
        var heightUnit = getSharedPreferences().getString(KEY_HEIGHT_UNIT, null)
        if (heightUnit == null || !ProfileUtils.isValidHeightUnit(heightUnit)) {
            heightUnit = ProfileUtils.getDefaultHeightUnit(countryCode)
        }

        return heightUnit
    }

    override fun setHeightUnit(heightUnit: String) {
        // Publishes only when the unit was valid and stored, so other receivers never see a
        // rejected unit.
        if (setHeightUnitInternal(heightUnit)) {
            updateTopic(KEY_HEIGHT_UNIT, heightUnit)
        } else {
            LOG.d("SHS#UserProfileHelper", "setHeightUnit: failed: $heightUnit")
        }
    }

    @VisibleForTesting
    fun setHeightUnitInternal(heightUnit: String): Boolean {
        var result = false
        if (ProfileUtils.isValidHeightUnit(heightUnit)) {
            LOG.d("SHS#UserProfileHelper", "setHeightUnitInternal: $heightUnit")
            // commit writes synchronously, so the new unit can be read back right after this
            // returns.
            getSharedPreferences().edit().putString(KEY_HEIGHT_UNIT, heightUnit).commit()
            result = true
        } else {
            LOG.d("SHS#UserProfileHelper", "setHeightUnitInternal: invalid input: $heightUnit")
        }

        return result
    }

    override fun getWeightUnit(): String {
        // Same fallback rule as height: a missing or invalid stored weight unit gives the country
        // default.
        var weightUnit = getSharedPreferences().getString(KEY_WEIGHT_UNIT, null)
        if (weightUnit == null || !ProfileUtils.isValidWeightUnit(weightUnit)) {
            weightUnit = ProfileUtils.getDefaultWeightUnit(countryCode)
        }

        return weightUnit
    }

    override fun setWeightUnit(weightUnit: String) {
        // A rejected unit is only logged; nothing is stored or published.
        if (setWeightUnitInternal(weightUnit)) {
            updateTopic(KEY_WEIGHT_UNIT, weightUnit)
        } else {
            LOG.d("SHS#UserProfileHelper", "setWeightUnit: failed: $weightUnit")
        }
    }

    @VisibleForTesting
    fun setWeightUnitInternal(weightUnit: String): Boolean {
        var result = false

        if (ProfileUtils.isValidWeightUnit(weightUnit)) {
            LOG.d("SHS#UserProfileHelper", "setWeightUnitInternal: $weightUnit")
            // Stored under the weight key in the same private preferences file as the height unit.
            getSharedPreferences().edit().putString(KEY_WEIGHT_UNIT, weightUnit).commit()
            result = true
        } else {
            LOG.d("SHS#UserProfileHelper", "setWeightUnitInternal: invalid input: $weightUnit")
        }

        return result
    }

    fun updateTopic(unitKey: String, unitValue: String) {
        // Message format is key:value, for example "weight_unit:kg", which listenTopicUpdated
        // parses back.
        val message = "$unitKey:$unitValue"
        LOG.i("SHS#UserProfileHelper", "updateTopic: $message")
        topicQueue.publishTopic(TOPIC_UNIT_SETTING, message.toByteArray())
    }

    fun listenTopicUpdated(message: ByteArray) {
        // Handles a key:value unit message from the topic and stores it through the internal
        // setter, which does not publish, so the message is not echoed back.
        val messageString = message.decodeToString()
        LOG.i("SHS#UserProfileHelper", "listenTopicUpdated: $messageString")
        val tokenizer = StringTokenizer(messageString, ":")

        // Messages that do not split into exactly two tokens are ignored. StringTokenizer skips
        // empty tokens, so "height_unit::cm" still yields two.
        if (tokenizer.countTokens() == 2) {
            val key = tokenizer.nextToken()
            val value = tokenizer.nextToken()
            when (key) {
                KEY_WEIGHT_UNIT -> {
                    LOG.i("SHS#UserProfileHelper", "listenTopicUpdated: Weight unit: $value")
                    // The internal setter checks the unit, so an invalid value received here is
                    // logged and dropped.
                    setWeightUnitInternal(value)
                }
                KEY_HEIGHT_UNIT -> {
                    LOG.i("SHS#UserProfileHelper", "listenTopicUpdated: Height unit: $value")
                    setHeightUnitInternal(value)
                }
                else -> {
                    LOG.i("SHS#UserProfileHelper",
                        "listenTopicUpdated: invalid key: $key, $value")
                }
            }
        }
    }

    fun sendProfileUpdates() {
        // Called from the change observers after a cached value has been refreshed.
        for (listener in profileListeners) {
            listener.onProfileUpdated()
        }
    }

    fun getSharedPreferences(): SharedPreferences {
        // Opens the private preferences file that holds both unit keys.
        return context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE)
    }

    companion object {
        /**
         * These keys are the stored preference names and also the keys in topic messages, so they
         * must match on both the sending and receiving side.
         */
        private const val PREF_FILE_NAME = "profile_info_shared_pref"

        @VisibleForTesting
        const val KEY_WEIGHT_UNIT = "weight_unit"

        @VisibleForTesting
        const val KEY_HEIGHT_UNIT = "height_unit"

        @VisibleForTesting
        const val TOPIC_UNIT_SETTING = "UNIT_SETTING"
    }
}
