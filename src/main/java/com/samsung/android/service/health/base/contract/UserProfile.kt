package com.samsung.android.service.health.base.contract

import io.reactivex.Single
import java.time.ZoneId
import java.util.Date

/**
 * User Profile : including weight, height, gender, birthdate
 */
interface UserProfile {
    interface ProfileUpdateListener {
        fun onProfileUpdated()
    }
    /* return gender value or default */
    val genderOrDefault: String
        get() = getGender() ?: "male"

    /* return weight value or default */
    val weightOrDefault: Double
        get() = getWeight() ?: 65.0

    /* return height value or default */
    val heightOrDefault: Double
        get() = getHeight() ?: 170.0

    /* return birthdate value or default */
    val birthDateOrDefault: Long
        get() = getBirthDate() ?: 19900101L

    /**
     * set birth date with [Date]
     * @param date : java.util.Date to convert to yyyyMMdd format.
     */
    fun setBirthDate(date: Date) {
        // Converts the Date to the Long yyyyMMdd form and delegates to setBirthDate(Long).
        setBirthDate(date.encodeDate())
    }

    fun getGender(): String? /* gender value */
    fun setGender(genderType: String)
    fun getWeight(): Double?
    fun setWeight(weightInKg: Double)
    fun getWeightByEndTime(endTime: Long): Single<Pair<Long, Double>>
    fun getWeightUnit(): String? /* weight unit, target should be translated text ex)kg, lb, stone */
    fun setWeightUnit(weightUnit: String)
    fun getHeight(): Double?
    fun setHeight(heightInCm: Double)
    fun getHeightByEndTime(endTime: Long): Single<Pair<Long, Double>>
    fun getHeightUnit(): String? /* height unit, target should be translated text ex)cm, in */
    fun setHeightUnit(heightUnit: String)
    fun getBirthDate(): Long? /* birth date value, "YYYYMMDD" */
    fun setBirthDate(date: Long)

    /* Encodes the date in the system time zone as yyyyMMdd. */
    private fun Date.encodeDate(): Long {
        // Uses the system default time zone, so the same Date can encode to a different day under
        // another zone setting.
        val date = toInstant().atZone(ZoneId.systemDefault())
        // For example, year 1990, month 1, day 1 gives 1990*10000 + 1*100 + 1 = 19900101, the
        // value birthDateOrDefault falls back to.
        return date.year * 10000L + date.monthValue * 100L + date.dayOfMonth
    }
}
