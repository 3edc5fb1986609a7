/*
 * Profile helpers: computing age from a yyyyMMdd birth date and checking it against a per-country
 * minor-age table, picking default height and weight units by country, converting between metric
 * and imperial units, and validating height and weight ranges. Every function is stateless and
 * reads only the constants declared at the bottom of the object. AppStateHelper calls isMinor for
 * its adult checks, passing the device country code.
 */
package com.samsung.android.service.health.base.app.helper

import java.util.Calendar

object ProfileUtils {

    /**
     * Return true if the age is not above the minor age of the country.
     * If the country code is unknown, 13 is used.
     */
    fun isMinor(birthDate: Long, countryCode: String): Boolean {
        val currentAge = getCurrentAge(birthDate)
        // The lookup is case-sensitive, so a lowercase code such as "de" misses the table and
        // falls back to 13.
        val minorAge = minorAgeMap[countryCode] ?: KR_MINOR_AGE
        // An age equal to the minor age still counts as minor; with "DE" mapped to 16, age 16
        // gives true and age 17 gives false.
        return currentAge <= minorAge
    }

    fun getMinorAge(countryCode: String): Int {
        return minorAgeMap[countryCode] ?: KR_MINOR_AGE
    }

    // birthDate is expected as yyyyMMdd
    fun getCurrentAge(birthDate: Long): Int {
        val currentDate = Calendar.getInstance()
        // Today is packed into the same yyyyMMdd integer layout as the birth date, so plain
        // subtraction compares them.
        val now = currentDate.get(Calendar.YEAR) * 10000 +
                (currentDate.get(Calendar.MONTH) + 1) * 100 +
                currentDate.get(Calendar.DAY_OF_MONTH)
        // The MMdd part borrows from the year part when the birthday has not yet come this year,
        // so a difference of 139999 divides down to 13 while 140000 gives 14.
        return (now - birthDate.toInt()) / 10000
    }

    /* height/weight unit: LR(liberia) and US use the imperial system
       as default, metric unit used for others.
    */
    fun getDefaultHeightUnit(countryCode: String): String {
        // Matches case-insensitively, unlike the minor-age lookup; any other code gets
        // centimetres.
        return if (countryCode.equals("LR", true) || countryCode.equals("US", true)) {
            "in"
        } else {
            "cm"
        }
    }

    fun getDefaultWeightUnit(countryCode: String): String {
        return if (countryCode.equals("LR", true) || countryCode.equals("US", true)) {
            "lb"
        } else {
            "kg"
        }
    }
    private const val KR_MINOR_AGE = 13
    /**
     * Maps upper-case two-letter country codes to the highest age that still counts as minor.
     */
    private val minorAgeMap = hashMapOf(
            "AL" to 18,
            "DZ" to 19,
            "AR" to 13,
            "AM" to 16,
            "AW" to 16,
            "AU" to 15,
            "AT" to 14,
            "AZ" to 18,
            "BE" to 13,
            "BR" to 13,
            "BG" to 14,
            "CA" to 13,
            "CL" to 14,
            "CN" to 14,
            "CO" to 18,
            "HR" to 16,
            "CZ" to 15,
            "DK" to 15,
            "EG" to 13,
            "EE" to 13,
            "FI" to 13,
            "FR" to 15,
            "DE" to 16,
            "GR" to 15,
            "HK" to 18,
            "HU" to 16,
            "IS" to 13,
            "IN" to 13,
            "ID" to 18,
            "IE" to 16,
            "IL" to 13,
            "IT" to 14,
            "JP" to 15,
            "KZ" to 13,
            "LV" to 13,
            "LT" to 14,
            "LU" to 16,
            "MY" to 18,
            "MX" to 18,
            "NL" to 16,
            "NZ" to 18,
            "NO" to 15,
            "PY" to 13,
            "PE" to 14,
            "PH" to 13,
            "PL" to 16,
            "PT" to 13,
            "RO" to 14,
            "RU" to 14,
            "RS" to 15,
            "SG" to 13,
            "SK" to 16,
            "ZA" to 18,
            "KR" to 14,
            "ES" to 14,
            "SE" to 16,
            "CH" to 13,
            "TW" to 13,
            "TH" to 20,
            "TR" to 13,
            "UA" to 14,
            "GB" to 14,
            "US" to 13,
            "UY" to 13,
            "VN" to 15)
    private const val INCH_PER_FEET = 12.0
    /**
     * Equals 100 / 2.54 inches per metre.
     */
    private const val INCH_PER_METER = 39.37007874016
    private const val CENTI_PER_METER = 100.0
    private const val KG_PER_POUND = 0.45359237
    private val VALID_WEIGHT_KG_RANGE = 2.0..500.0
    private val VALID_WEIGHT_LB_RANGE = 4.4..1102.3
    /**
     * Both pairs are (feet, inches): the lowest accepted height is 0 ft 8 in and the highest is 9
     * ft 11 in.
     */
    private val FEET_MIN = Pair(0, 8)
    private val FEET_MAX = Pair(9, 11)
    private val VALID_HEIGHT_CM_RANGE = 20.0..300.0

    private const val GENDER_FEMALE = "female"
    private const val GENDER_MALE = "male"
    private const val GENDER_UNSPECIFIED = "unspecified"
    private const val HEIGHT_UNIT_CM = "cm"
    private const val HEIGHT_UNIT_IN = "in"
    private const val WEIGHT_UNIT_KG = "kg"
    private const val WEIGHT_UNIT_LB = "lb"

    fun isValidGender(gender: String) =
            (arrayOf(GENDER_FEMALE, GENDER_MALE, GENDER_UNSPECIFIED).contains(gender))

    fun isValidHeightUnit(heightUnit: String) = (arrayOf(HEIGHT_UNIT_CM, HEIGHT_UNIT_IN).contains(heightUnit))

    fun isValidWeightUnit(weightUnit: String) = (arrayOf(WEIGHT_UNIT_KG, WEIGHT_UNIT_LB).contains(weightUnit))

    fun convertCentimeterToInch(heightInCm: Double) = heightInCm * INCH_PER_METER / CENTI_PER_METER

    fun convertCentimeterToMeter(heightInCm: Double) = heightInCm / CENTI_PER_METER

    fun convertFeetInchToInch(feet: Int, inch: Int) =
            feet * 12 + inch

    /**
     * For example, 70 in / 39.37 * 100 gives about 177.8 cm.
     */
    fun convertInchToCentimeter(heightInInch: Double) = heightInInch / INCH_PER_METER * CENTI_PER_METER

    fun convertKilogramToPound(weightInKg: Double) = weightInKg / KG_PER_POUND

    fun convertInchToFeetInch(inchValue: Double): Pair<Int, Int> {
        var heightInFeet = (inchValue / INCH_PER_FEET).toInt()
        var inch = inchValue % INCH_PER_FEET
        // Values under 8 inches with zero feet are raised to 8 inches, the lowest accepted height.
        if (heightInFeet == 0 && inch < FEET_MIN.second) {
            inch = FEET_MIN.second.toDouble()
        }
        // Adding 0.5 to the tenths and then integer-dividing by 10 gives floor(inch + 0.05); for
        // example, 11.96 becomes 12 and 5.4 becomes 5.
        var heightInInchInt = (inch * 10 + 0.5f).toInt() / 10
        // A result of 12 inches rolls over into the next foot, so 71.96 in becomes (6, 0) rather
        // than (5, 12).
        if (heightInInchInt == 12) {
            heightInFeet += 1
            heightInInchInt = 0
        }
        return Pair(heightInFeet, heightInInchInt)
    }

    fun convertMeterToCentimeter(heightInMeter: Double) = heightInMeter * CENTI_PER_METER

    fun convertPoundToKilogram(weightInLb: Double) = weightInLb * KG_PER_POUND

    fun isInValidHeightRangeFeetInch(
        heightInFeet: Int,
        heightInInch: Int
    ) =
        (heightInFeet == FEET_MIN.first && heightInInch in 0 until FEET_MIN.second) ||
                (heightInFeet == FEET_MAX.first && heightInInch == FEET_MAX.second)

    fun isValidHeightRangeCentimeter(heightInCm: Double) = heightInCm in VALID_HEIGHT_CM_RANGE

    /**
     * Kotlin closed ranges include both ends, so 2.0 kg and 500.0 kg are both accepted.
     */
    fun isValidWeightRange(weightInKg: Double) = weightInKg in VALID_WEIGHT_KG_RANGE

    fun isValidWeightRangeLb(weightInLb: Double) = weightInLb in VALID_WEIGHT_LB_RANGE
}
