/*
 * Reads profile values from a lazily obtained UserProfile and wraps each read in a one-shot Rx
 * source; the caller chooses the threads. Nothing is read until a source is subscribed. Height and
 * weight each zip a value with its unit into one pair. A null value or a failed parse becomes an
 * error signal instead of an emission.
 */
package com.samsung.android.service.health.wear.settings.profile

import android.content.Context
import android.text.format.DateUtils
import androidx.lifecycle.ViewModel
import com.samsung.android.service.health.base.contract.UserProfile
import com.samsung.android.service.health.mobile.helper.ProfileTextUtils
import dagger.Lazy
import io.reactivex.Observable
import io.reactivex.Single
import java.text.SimpleDateFormat
import java.util.Locale

class ProfileSettingsViewModel(private val userProfileProvider: Lazy<UserProfile>) :
    ViewModel() {
    /**
     * Wrapping the Dagger Lazy in a Kotlin lazy defers get() to the first read, which runs on the
     * subscriber's thread.
     */
    private val lazyUserProfile = lazy {userProfileProvider.get() }
    fun observeBirthday(context: Context) =
        Single.fromCallable { readBirthday() }.map { formatBirthday(it, context) }

    fun observeGender() = Single.fromCallable { readGender() }.map { it }

    fun observeHeight() = Observable.zip(
        Observable.fromCallable { readHeight() }, Observable.fromCallable {
            readHeightUnit()
        }
    ) { height, heightUnit -> height to heightUnit }

    fun observeWeight() = Observable.zip(
        Observable.fromCallable { readWeight() }, Observable.fromCallable {
            readWeightUnit()
        }
    ) { weight, weightUnit: String ->
        weight to weightUnit
    }


    private fun readBirthday() = lazyUserProfile.value.getBirthDate()!!

    fun formatBirthday(dateLong: Long, context: Context): String {
        // dateLong holds the digits yyyyMMdd; for example, 19900115 parses to 15 January 1990 at
        // midnight in the default time zone, and its epoch millis are formatted with an
        // abbreviated month and the year.
        val date = SimpleDateFormat("yyyyMMdd", Locale.ROOT).parse(dateLong.toString())
        return ProfileTextUtils.formatDateTime(
            context,
            date!!.toInstant().toEpochMilli(),
            DateUtils.FORMAT_ABBREV_MONTH or DateUtils.FORMAT_SHOW_YEAR
        )
    }

    private fun readGender() = lazyUserProfile.value.getGender()!!

    private fun readHeight() = lazyUserProfile.value.getHeight()!!

    private fun readWeight() = lazyUserProfile.value.getWeight()!!
    private fun readWeightUnit() = lazyUserProfile.value.getWeightUnit()

    private fun readHeightUnit() = lazyUserProfile.value.getHeightUnit()

}
