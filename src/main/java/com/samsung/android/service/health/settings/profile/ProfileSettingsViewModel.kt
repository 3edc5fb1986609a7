package com.samsung.android.service.health.settings.profile

import android.app.Activity
import androidx.lifecycle.ViewModel
import com.samsung.android.service.health.base.contract.UserProfile
import dagger.Lazy
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

/**
 * ViewModel for ProfileSettingsActivity
 */
class ProfileSettingsViewModel(
    val userProfileHelper: Lazy<out UserProfile>
) : ViewModel() {
    /**
     * The profile is read on first access, not when the view model is constructed.
     */
    val userProfile: UserProfile by lazy { userProfileHelper.get() }

    /** The stored profile values, defaults where none are stored, for the dialogs to start from. */
    fun getProfileData(): ProfileData = ProfileData().apply {
        gender = userProfile.getGender() ?: ""
        height = userProfile.heightOrDefault
        heightFromDb = height
        heightUnit = userProfile.getHeightUnit() ?: "cm"
        weight = userProfile.weightOrDefault
        weightFromDb = weight
        weightUnit = userProfile.getWeightUnit() ?: "kg"
    }

    fun getGender(): Maybe<String> = Maybe.fromCallable { userProfile.getGender() }

    fun getHeight(): Single<ProfileData> = Single.fromCallable { getProfileData() }

    fun getWeight(): Single<ProfileData> = Single.fromCallable { getProfileData() }

    fun getBirthDate(): Maybe<Long> = Maybe.fromCallable { userProfile.getBirthDate() }

    /**
     * Stores the value the dialog (0 gender, 1 height, 2 weight) edited, with its unit.
     */
    fun setProfile(activity: Activity, dialogId: Int, data: ProfileData): Completable = Completable.fromAction {
        when (dialogId) {
            0 -> userProfile.setGender(data.gender)
            1 -> {
                userProfile.setHeightUnit(data.heightUnit)
                userProfile.setHeight(data.height)
            }
            else -> {
                userProfile.setWeightUnit(data.weightUnit)
                userProfile.setWeight(data.weight)
            }
        }
    }
}
