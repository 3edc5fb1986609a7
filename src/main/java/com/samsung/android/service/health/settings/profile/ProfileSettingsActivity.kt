/*
 * Shows the user's gender, height, weight and date of birth, and opens an edit dialog when one of
 * the first three rows is tapped. Each value is read through ProfileSettingsViewModel on the io
 * scheduler, turned into text, and written to its row on the main thread. All four subscriptions
 * go into compositeDisposable, which onDestroy clears. A row click passes a fresh ProfileData
 * snapshot to HomeProfileDialog, and the dialog later calls showProfile to reload the rows.
 */
package com.samsung.android.service.health.settings.profile

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.samsung.android.service.health.R
import com.samsung.android.service.health.base.app.helper.ProfileUtils
import com.samsung.android.service.health.base.contract.UserProfile
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.mobile.helper.ProfileTextUtils
import com.samsung.android.service.health.mobile.settings.databinding.HomeProfileActivityBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * This is the profile settings activity class
 */
class ProfileSettingsActivity : Hilt_ProfileSettingsActivity() {
    lateinit var userProfileHelper: UserProfile
    lateinit var viewModel: ProfileSettingsViewModel
    lateinit var binding: HomeProfileActivityBinding
    var dialog: HomeProfileDialog? = null
    val compositeDisposable = CompositeDisposable()
    /**
     * An id's position in this array is the dialog id. Only these three views get clickHandler, so
     * indexOf never returns -1 there.
     */
    val profileIds = intArrayOf(
        R.id.profile_gender,
        R.id.profile_height,
        R.id.profile_weight
    )
    /**
     * A row opens the profile dialog of its value: 0 gender, 1 height, 2 weight.
     */
    val clickHandler = View.OnClickListener { view ->
        val dialogId = profileIds.indexOf(view.id)
        LOG.d(TAG, "onClick: dialog $dialogId")
        // getProfileData reads the profile synchronously on the main thread, unlike the Rx loads.
        // Only the most recently opened dialog stays referenced.
        dialog = HomeProfileDialog(this, dialogId, viewModel.getProfileData(), userProfileHelper).also { it.show() }
    }

    /**
     * This id is used for screen logging.
     */
    override fun getScreenId()
        = "HP008"

    override fun onCreate(savedInstanceState: Bundle?) {
        LOG.d(TAG, "onCreate()")
        super.onCreate(savedInstanceState)

        if (shouldStop()) {
            return
        }

        binding = HomeProfileActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Obtained from ViewModelProvider, so the same view model is returned after a
        // configuration change.
        viewModel = ViewModelProvider(this).get(ProfileSettingsViewModel::class.java)
        setSupportActionBar(binding.toolbar.toolbar)
        getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
        binding.setTitle(getString(R.string.common_profile))
        showProfile()
        binding.profileGender.setOnClickListener(clickHandler)
        binding.profileHeight.setOnClickListener(clickHandler)
        binding.profileWeight.setOnClickListener(clickHandler)
        logEvent("HP0023", null)
    }

    override fun onDestroy() {
        // clear disposes the pending loads but leaves the container usable.
        compositeDisposable.clear()
        super.onDestroy()
    }

    override fun onResume() {
        LOG.d(TAG, "onResume()")
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Loads the four profile values and shows them; the dialogs call it after a change.
     */
    fun showProfile() {
        // The four loads run independently, so the rows can fill in any order.
        initGender()
        initHeight()
        initWeight()
        initDateOfBirth()
    }

    private fun initGender() {
        LOG.d(TAG, "initGender")
        // A null gender completes the Maybe empty, so the row keeps its current text. Any string
        // other than "male" or "female", including the empty string, shows as unspecified.
        compositeDisposable.add(viewModel.getGender()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ gender ->
                binding.profileGenderValue.text = getString(when (gender) {
                    "male" -> R.string.profile_male
                    "female" -> R.string.profile_female
                    else -> R.string.profile_unspecified
                })
            }, { e -> LOG.e(TAG, "initGender: $e") }))
    }

    private fun initHeight() {
        LOG.d(TAG, "initHeight")
        val context = applicationContext
        // The text is built inside map, which runs on the io thread with the read. Height is
        // stored in centimetres, and any unit other than "cm" is converted to inches and shown as
        // feet and inches.
        compositeDisposable.add(viewModel.getHeight()
            .map { data ->
                if (data.heightUnit == "cm") ProfileTextUtils.getHeightTextWithCentimeter(context, data.height)
                else ProfileTextUtils.getHeightTextWithFeetInch(context, ProfileUtils.convertCentimeterToInch(data.height))
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ text -> binding.profileHeightValue.text = text }, { e -> LOG.e(TAG, "initHeight: $e") }))
    }

    private fun initWeight() {
        LOG.d(TAG, "initWeight")
        val context = applicationContext
        compositeDisposable.add(viewModel.getWeight()
            .map { data ->
                // Weight is stored in kg whatever unit is shown.
                val weight = if (data.weightUnit == "lb") ProfileUtils.convertKilogramToPound(data.weight) else data.weight
                // The displayed value and the unit string both go to the formatter, so a "kg" user
                // sees the stored number unchanged.
                ProfileTextUtils.getWeightTextWithUnit(context, weight, data.weightUnit)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ text -> binding.profileWeightValue.text = text }, { e -> LOG.e(TAG, "initWeight: $e") }))
    }

    private fun initDateOfBirth() {
        // A stored 19900315 splits into 19900315 / 10000 = 1990, 19900315 / 100 % 100 = 3 and
        // 19900315 % 100 = 15, and shows as 1990-03-15. An empty Maybe leaves the row's text
        // unchanged.
        LOG.d(TAG, "initDateOfBirth")
        // Date of birth, like gender, is a Maybe; it is stored as yyyyMMdd.
        compositeDisposable.add(viewModel.getBirthDate()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ date ->
                binding.profileBirthDateValue.text = String.format("%04d-%02d-%02d", date / 10000, date / 100 % 100, date % 100)
            }, { e -> LOG.e(TAG, "initDateOfBirth: $e") }))
    }

    companion object {
        private const val TAG = "SHS#ProfileSettingsActivity"

        @JvmField
        val DEFAULT_VALUE = 0
    }

}
