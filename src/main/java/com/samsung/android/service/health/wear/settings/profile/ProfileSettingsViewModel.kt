package com.samsung.android.service.health.wear.settings.profile

import android.content.Context
import android.text.format.DateUtils
import androidx.lifecycle.ViewModel
import format.ProfileFormatter
import lb.a_2
import profile.UserProfile
import java.text.SimpleDateFormat
import java.util.Locale

class ProfileSettingsViewModel(private val userProfileProvider: a_2<UserProfile>) :
    ViewModel() {
    /**
     * The profile is fetched on first read, inside a stream callback, and then reused by every
     * reader.
     */
    private val lazyUserProfile = lazy {userProfileProvider.get() }
    fun observeBirthday(context: Context) =
        vb.g_2.t { readBirthday() }.x { formatBirthday(it, context) }

    fun observeGender() = vb.g_2.t { readGender() }.x { it }

    /**
     * Reads height and its unit separately and pairs them as (height, unit) for showHeight.
     */
    fun observeHeight() = vb.n_2.X(
        vb.n_2.y { readHeight() }, vb.n_2.y {
            readHeightUnit()
        }
    ) { height, heightUnit -> height to heightUnit }

    fun observeWeight() = vb.n_2.X(
        vb.n_2.y { readWeight() }, vb.n_2.y {
            readWeightUnit()
        }
    ) { weight, weightUnit: String ->
        weight to weightUnit
    }


    private fun readBirthday() = lazyUserProfile.value.getBirthDate()

    /**
     * dateLong holds eight digits in year, month, day order. Locale.ROOT makes parsing independent
     * of the device locale.
     */
    fun formatBirthday(dateLong: Long, context: Context): String {
        val date = SimpleDateFormat("yyyyMMdd", Locale.ROOT).parse(dateLong.toString())
        return ProfileFormatter.formatDate(
            context,
            date!!.toInstant().toEpochMilli(),
            DateUtils.FORMAT_ABBREV_MONTH or DateUtils.FORMAT_SHOW_YEAR
        )
    }

    private fun readGender() = lazyUserProfile.value.getGender()

    private fun readHeight() = lazyUserProfile.value.getHeight()

    private fun readWeight() = lazyUserProfile.value.getWeight()
    private fun readWeightUnit() = lazyUserProfile.value.getWeightUnit()

    private fun readHeightUnit() = lazyUserProfile.value.getHeightUnit()

}
