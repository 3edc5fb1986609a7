/*
 * Turns profile height, weight and date values into display text and into spoken text for TTS,
 * taking unit words and plural forms from string resources. Imperial heights pass through
 * ProfileUtils.convertInchToFeetInch and then the matching feet-and-inch overload, while the
 * unit-keyed weight helpers pick the kilogram or pound variant from the literal "kg" or "lb".
 * Numbers are formatted with String.format and no explicit locale, so the default locale decides
 * the decimal separator. formatDateTime wraps DateUtils and patches its output for the UK locale.
 */
package com.samsung.android.service.health.mobile.helper

import android.content.Context
import android.text.format.DateUtils
import com.samsung.android.service.health.base.app.helper.ProfileUtils
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.mobile.settings.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ProfileTextUtils {
    private const val TAG = "SHS#ProfileTextUtils"

    fun getHeightTextWithCentimeter(context: Context, heightInCm: Double): String {
        // Example: 175.0 gives "175.0", a space and the cm unit string; 170.25 gives "170.3",
        // since one decimal is kept with half-up rounding.
        return String.format(
            "%.1f %s", heightInCm, context.getString(R.string.common_unit_cm)
        )
    }

    fun getHeightTextWithCentimeterForTts(context: Context, heightInCm: Double): String {
        // The singular word is chosen only for exactly 1.0; a value such as 1.04 is printed as
        // "1.0" yet takes the plural word.
        return if (heightInCm == 1.0) {
            String.format(
                "%.1f %s", heightInCm, context.getString(R.string.common_unit_centimeter)
            )
        } else {
            String.format(
                "%.1f %s", heightInCm, context.getString(R.string.common_unit_centimeters)
            )
        }
    }

    fun getHeightTextWithFeetInch(
        context: Context, heightInInch: Double
    ): String {
        val feetInch = ProfileUtils.convertInchToFeetInch(heightInInch)
        return getHeightTextWithFeetInch(context, feetInch.first, feetInch.second)
    }

    fun getHeightTextWithFeetInch(context: Context, feet: Int, inch: Int): String {
        val appendFeet = context.getString(R.string.common_prime)
        val appendInch = context.getString(R.string.common_double_prime)
        // The result ends with a space after the inch mark.
        return "$feet$appendFeet $inch$appendInch "
    }

    fun getHeightTextWithFeetInchForTts(
        context: Context, heightInInch: Double
    ): String {
        val feetInch = ProfileUtils.convertInchToFeetInch(heightInInch)
        return getHeightTextWithFeetInchForTts(context, feetInch.first, feetInch.second)
    }

    fun getHeightTextWithFeetInchForTts(
        context: Context, feet: Int, inch: Int
    ): String {
        // Each count serves both as the plural quantity and as the format argument, so in English
        // 5 feet and 1 inch select the plural and singular forms respectively.
        val feetText = context.resources.getQuantityString(
            R.plurals.common_unit_pd_feet, feet, feet
        )
        val inchText = context.resources.getQuantityString(
            R.plurals.common_unit_pd_inches, inch, inch
        )
        return "$feetText $inchText"
    }

    fun getWeightUnit(context: Context, unit: String): String {
        // Matching is exact and case-sensitive; any unit other than "kg" or "lb" yields an empty
        // string.
        return when (unit) {
            "kg" -> context.getString(R.string.common_unit_kg)
            "lb" -> context.getString(R.string.common_unit_lb)
            else -> ""
        }
    }

    fun getWeightTextWithUnit(
        context: Context, value: Double, unit: String
    ): String {
        return when (unit) {
            "kg" -> getWeightTextWithKilogram(context, value)
            "lb" -> getWeightTextWithPound(context, value)
            else -> ""
        }
    }

    fun getWeightUnitForTts(context: Context, unit: String): String {
        return when (unit) {
            "kg" -> context.getString(R.string.common_unit_kilograms)
            "lb" -> context.getString(R.string.common_unit_pounds)
            else -> ""
        }
    }

    fun getWeightTextWithKilogram(context: Context, weightInKg: Double): String {
        val appendKg = context.getString(R.string.common_unit_kg)
        return String.format("%.1f %s", weightInKg, appendKg)
    }

    fun getWeightTextWithKilogramForTts(context: Context, weightInKg: Double): String {
        val formatedStr = String.format("%.1f", weightInKg)
        // The plural form follows the weight truncated by toInt, while the text keeps one decimal:
        // 1.8 selects the quantity-1 form around "1.8".
        return context.resources.getQuantityString(
            R.plurals.common_unit_ps_kilograms, weightInKg.toInt(), formatedStr
        )
    }

    fun getWeightTextWithPound(
        context: Context, weightInLb: Double
    ): String {
        val appendLb = context.getString(R.string.common_unit_lb)
        return String.format("%.1f %s", weightInLb, appendLb)
    }

    fun getWeightTextWithPoundForTts(context: Context, weightInLb: Double): String {
        val formatedStr = String.format("%.1f", weightInLb)
        return context.resources.getQuantityString(
            R.plurals.common_unit_ps_pounds, weightInLb.toInt(), formatedStr
        )
    }

    fun formatDateTime(context: Context, date: Long, format: Int): String {
        // For the UK locale, a comma is put after an abbreviated weekday when missing.
        val locale = context.resources.configuration.locale
        var result = DateUtils.formatDateTime(context, date, format)
        // Locale.UK matches only English with country GB and no variant.
        if (locale == Locale.UK) {
            LOG.i(TAG, "it's UK")
            val isAbbreviated =
                (format and DateUtils.FORMAT_ABBREV_WEEKDAY) == DateUtils.FORMAT_ABBREV_WEEKDAY ||
                    (format and DateUtils.FORMAT_ABBREV_ALL) == DateUtils.FORMAT_ABBREV_ALL
            val isWeekdayShown = (format and DateUtils.FORMAT_SHOW_WEEKDAY) == DateUtils.FORMAT_SHOW_WEEKDAY
            val isYearShown = (format and DateUtils.FORMAT_SHOW_YEAR) == DateUtils.FORMAT_SHOW_YEAR
            // Inserting at index 3 assumes the result starts with a three-letter weekday; a comma
            // anywhere in the result skips the insertion.
            if (isAbbreviated && isWeekdayShown && !isYearShown) {
                val isCommaContains = result.contains(",")
                LOG.d(TAG, "isCommaContains: $isCommaContains")
                if (!isCommaContains) {
                    val index = 3
                    result = result.substring(0, index) + ',' + result.substring(index)
                }
            } else if (format == DateUtils.FORMAT_ABBREV_MONTH or DateUtils.FORMAT_ABBREV_WEEKDAY or
                DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR or
                DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_SHOW_TIME
            ) {
                // Reached only when format equals exactly this six-flag combination, which
                // includes SHOW_YEAR and so fails the first test; the date is rebuilt as weekday,
                // day, month and year in the default locale and time zone, followed by the time
                // from DateUtils.
                val datePart = SimpleDateFormat("EEE, d MMM yyyy, ").format(Date(date))
                val timePart = DateUtils.formatDateTime(context, date, DateUtils.FORMAT_SHOW_TIME)
                result = datePart + timePart
            }
        }
        return result
    }
}
