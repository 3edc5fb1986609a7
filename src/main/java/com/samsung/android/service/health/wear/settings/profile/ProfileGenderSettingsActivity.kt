/*
 * Shows three gender buttons and checks the one matching the gender stored in the profile. A tap
 * on a button stores that button's gender, then finishes the activity. Both the read and the write
 * run on the io scheduler, and their results return on the main thread. Every subscription joins
 * one CompositeDisposable, which onDestroy disposes, so no callback reaches the activity after it
 * is destroyed.
 */
package com.samsung.android.service.health.wear.settings.profile

import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.samsung.android.service.health.base.contract.UserProfile
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.wear.settings.R
import com.samsung.android.service.health.wear.settings.databinding.ProfileGenderSettingBinding
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The gender choice that ProfileSettingsActivity opens: the chosen gender is stored in the profile
 * and handed back under "gender_key".
 */
class ProfileGenderSettingsActivity : Hilt_ProfileGenderSettingsActivity() {
    /**
     * lateinit: reading it before it has been assigned throws
     * UninitializedPropertyAccessException, and both the read and the save go through it.
     */
    lateinit var userProfileHelper: UserProfile
    private lateinit var binding: ProfileGenderSettingBinding
    private val disposables = CompositeDisposable()

    override fun getScreenId() = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate and before the layout is inflated, so the
        // views pick up its attributes.
        setTheme(R.style.WearSettingsTheme)
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.profile_gender_setting)
        // One map from button to stored string drives both the initial check and the click
        // handlers, so the two cannot disagree.
        val buttons = mapOf(binding.genderFemale to "female", binding.genderMale to "male", binding.genderUnspecified to "unspecified")
        // RxJava 2's fromCallable cannot emit null, so a missing gender becomes an empty string
        // that matches no button and leaves all three unchecked. A read error is swallowed by the
        // empty handler, with the same result.
        disposables.add(Single.fromCallable { userProfileHelper.getGender() ?: "" }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ gender -> buttons.entries.firstOrNull { it.value == gender }?.key?.isChecked = true }, {}))
        buttons.forEach { (button, gender) -> button.setOnClickListener { save(gender) } }
    }

    private fun save(gender: String) {
        LOG.d(TAG, "save: $gender")
        // The result is set and the activity finished only after the write completes on io, so a
        // caller that gets RESULT_OK sees a gender that is already stored.
        disposables.add(Completable.fromAction { userProfileHelper.setGender(gender) }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                setResult(RESULT_OK, Intent().putExtra("gender_key", gender))
                finish()
            })
    }

    override fun onDestroy() {
        // Disposing first stops pending subscriptions from setting a result or finishing after the
        // activity is gone.
        disposables.dispose()
        super.onDestroy()
    }

    companion object {
        private const val TAG = "SHS#ProfileGenderActivity"
    }
}
