/*
 * Shows the user's gender, height, weight and birthday on a wearable profile screen, and opens a
 * separate settings activity for each of the first three. Each item is read through
 * ProfileSettingsViewModel on an io thread, rendered on the main thread, and then sets its own
 * loaded flag. The four flags feed a mediator that switches the name field into editing once all
 * have reported. A RESULT_OK return from a settings screen first shows the returned value and then
 * reloads all four items. All Rx subscriptions live in one CompositeDisposable that is disposed in
 * onDestroy.
 */
package com.samsung.android.service.health.wear.settings.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.samsung.android.service.health.base.app.helper.ProfileUtils
import com.samsung.android.service.health.base.contract.UserProfile
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.mobile.helper.ProfileTextUtils
import com.samsung.android.service.health.wear.settings.R
import com.samsung.android.service.health.wear.settings.databinding.ActivityProfileSettingsBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ProfileSettingsActivity : Hilt_ProfileSettingsActivity() {
    private lateinit var dataBinding: ActivityProfileSettingsBinding
    internal lateinit var viewModel: ProfileSettingsViewModel
    /**
     * Read only when a settings result lacks its unit extra, so it must be assigned before such a
     * result arrives or the lateinit access throws.
     */
    lateinit var userProfileHelper: UserProfile
    override fun getScreenId() = "HP004"
    override fun onCreate(savedInstanceState: Bundle?) {
        LOG.d("SHS#ProfileActivity", "onCreate")
        // The theme is set before super.onCreate so it is in place when the layout is inflated.
        setTheme(R.style.WearSettingsTheme)
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(ProfileSettingsViewModel::class.java)
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_profile_settings)
        // A one-element array, so all four CompletionObserver instances share and increment the
        // same counter.
        val progress = intArrayOf(0)
        val renderFinished = listOf(genderLoaded, heightLoaded, weightLoaded, birthdayLoaded)
        renderFinished.forEach { observable -> allLoaded.addSource(observable, CompletionObserver(progress, allLoaded)) }
        // The initial false values reach the observers without being counted, so the editor opens
        // only after four true posts.
        allLoaded.observe(this) { start ->
            if (start) showNameEditor()
        }

        refreshViews()
        // After 500 ms the hint is shown unless the editor has already opened, for example when
        // all four items loaded within that delay.
        Handler(Looper.getMainLooper()).postDelayed({ showNameHint() }, 500)
        logEvent("HP0010")
    }

    override fun onDestroy() {
        // Disposing stops pending Rx callbacks from writing into the binding of a destroyed
        // activity.
        disposables.dispose()
        allLoaded.removeObservers(this)
        super.onDestroy()
    }

    /**
     * Runs from onCreate and after each successful settings result; every call subscribes again
     * and posts all four loaded flags again.
     */
    private fun refreshViews() {
        with(dataBinding) {
            imageBackground.roundedCorners = 15
            imageBackground.setCornerRadius(15, getColor(R.color.profile_image_border))
        }

        loadGender()
        loadHeight()
        loadWeight()
        loadBirthday()
    }

    /**
     * Each flag starts false and is set true by its load on success and on failure, so one failed
     * read does not keep the editor closed.
     */
    private val genderLoaded = MutableLiveData(false)

    private val heightLoaded = MutableLiveData(false)

    private val weightLoaded = MutableLiveData(false)

    private val birthdayLoaded = MutableLiveData(false)

    private val allLoaded = MediatorLiveData<Boolean>().apply { value = false }

    /**
     * isEditing is set first so that a later delayed showNameHint returns without showing the
     * hint.
     */
    private fun showNameEditor() {
        isEditing = true
        with(dataBinding) {
            textHint.visibility = View.GONE
            editText.visibility = View.VISIBLE
            editText.requestFocus()
        }
    }

    private fun showNameHint() {
        if (isEditing) {
            return
        }
        dataBinding.textHint.visibility = View.VISIBLE
    }

    private var isEditing = false

    private fun loadGender() {
        dataBinding.layoutGender.contentDescription = getString(R.string.health_service_title_gender)
        // Failures are handled in doOnError; the empty error callback in subscribe stops RxJava
        // from passing the error on to its global error handler.
        disposables.add(viewModel.observeGender()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { showGender(it) }
            .doOnError { onGenderError() }
            .subscribe({}, {}))

    }

    /**
     * On failure the row stays clickable without a value, and bindGenderClick still posts
     * genderLoaded.
     */
    private fun onGenderError() {
        bindGenderClick()
    }

    private fun showGender(gender: String) {
        with(dataBinding) {
            textGender.visibility = View.VISIBLE
            val genderDisplayed = genderText(gender)
            textGender.text = genderDisplayed
            dataBinding.layoutGender.contentDescription =
                getString(R.string.health_service_title_gender) + ", " + genderDisplayed
        }
        bindGenderClick()
    }

    /**
     * Only the exact strings "female" and "male" map to their labels; any other value, such as an
     * unrecognised code, shows the prefer-not-to-say text.
     */
    private fun genderText(gender: String) = when (gender) {
        "female" -> getString(R.string.health_service_female)
        "male" -> getString(R.string.health_service_male)
        else -> getString(R.string.health_service_prefer_not_to_say)
    }

    private fun bindGenderClick() {
        dataBinding.layoutGender.setOnClickListener { openGenderSettings(it) }
        // Posting here covers both the success and the failure path, because both call this
        // method.
        genderLoaded.postValue(true)
    }

    private fun openGenderSettings(view: View) {
        LOG.d("SHS#ProfileActivity", "initGenderView:OnClick")
        startActivityForResult(
            Intent(this, ProfileGenderSettingsActivity::class.java),
            REQUEST_CODE_GENDER_SETTINGS
        )
    }

    private fun loadHeight() {
        // The zipped source emits one height-and-unit pair; a read that throws ends in the error
        // callback below instead of in showHeight.
        disposables.add(viewModel.observeHeight()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { showHeight(it) }
            .subscribe({}, {
                // No height stored yet: the settings screen opens with its own default.
                dataBinding.layoutHeight.setOnClickListener { startActivityForResult(Intent(this, ProfileHeightSettingsActivity::class.java), REQUEST_CODE_HEIGHT_SETTINGS) }
                heightLoaded.postValue(true)
            }))
    }

    private fun showHeight(heightPair: Pair<Double, String>) {
        val (height, heightUnit) = heightPair
        val (displayHeight, displayHeightUnit) = formatHeight(height, heightUnit)
        dataBinding.textHeight.text = displayHeight
        dataBinding.layoutHeight.contentDescription =
            getString(R.string.health_service_title_height) + ", " + displayHeightUnit
        // The click passes the current unit and value as extras, so the settings screen starts
        // from them.
        dataBinding.layoutHeight.setOnClickListener { openHeightSettings(heightUnit, height, it) }
        // heightLoaded is also posted when loading fails.
        heightLoaded.postValue(true)
    }

    /**
     * Returns the visible text and the spoken text. Any unit other than "cm" is shown as feet and
     * inches after converting, so the stored height is taken to be in centimeters; for example,
     * 170.0 with unit "ft" is first converted to inches.
     */
    private fun formatHeight(height: Double, heightUnit: String): Pair<String, String> {
        return if (heightUnit == "cm") {
            ProfileTextUtils.getHeightTextWithCentimeter(this, height) to ProfileTextUtils.getHeightTextWithCentimeterForTts(this, height)
        } else {
            ProfileTextUtils.getHeightTextWithFeetInch(
                this,
                ProfileUtils.convertCentimeterToInch(height)
            ) to ProfileTextUtils.getHeightTextWithFeetInchForTts(this, ProfileUtils.convertCentimeterToInch(height))
        }
    }

    private fun openHeightSettings(heightUnit: String, height: Double, view: View) {
        LOG.d("SHS#ProfileActivity", "initHeightView:OnClick")
        val intent = Intent(this, ProfileHeightSettingsActivity::class.java)
        // The settings screen sends its result back under these same keys, which
        // updateHeightForResult reads.
        intent.putExtra("height_unit", heightUnit)
        intent.putExtra("height_value", height)
        startActivityForResult(intent, REQUEST_CODE_HEIGHT_SETTINGS)
    }

    private fun loadWeight() {
        Log.d("SHS#ProfileActivity", "initWeightView: ")
        disposables.add(viewModel.observeWeight()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { showWeight(it) }
            .subscribe({}, {
                // Without a stored weight, the settings screen is opened with no extras.
                dataBinding.layoutWeight.setOnClickListener { startActivityForResult(Intent(this, ProfileWeightSettingsActivity::class.java), REQUEST_CODE_WEIGHT_SETTINGS) }
                weightLoaded.postValue(true)
            }))
    }

    private fun showWeight(weightPair: Pair<Double, String>) {
        val (weight, weightUnit) = weightPair
        val (displayWeight, displayWeightUnit) = formatWeight(weight, weightUnit)
        dataBinding.textWeight.text = displayWeight
        dataBinding.layoutWeight.contentDescription =
            getString(R.string.health_service_title_weight) + ", " + displayWeightUnit
        dataBinding.layoutWeight.setOnClickListener { openWeightSettings(weightUnit, weight, it) }
        weightLoaded.postValue(true)
    }

    /**
     * Any unit other than "kg" is shown in pounds after converting, so the stored weight is taken
     * to be in kilograms.
     */
    private fun formatWeight(weight: Double, weightUnit: String): Pair<String, String> {
        return if (weightUnit == "kg") {
            ProfileTextUtils.getWeightTextWithKilogram(this, weight) to ProfileTextUtils.getWeightTextWithKilogramForTts(this, weight)
        } else {
            ProfileTextUtils.getWeightTextWithPound(
                this,
                ProfileUtils.convertKilogramToPound(weight)
            ) to ProfileTextUtils.getWeightTextWithPoundForTts(this, ProfileUtils.convertKilogramToPound(weight))
        }
    }

    private fun openWeightSettings(weightUnit: String, weight: Double, view: View) {
        LOG.d("SHS#ProfileActivity", "initWeightView:OnClick")
        var intent = Intent(this, ProfileWeightSettingsActivity::class.java)
        intent.putExtra("weight_unit", weightUnit)
        intent.putExtra("weight_value", weight)
        startActivityForResult(intent, REQUEST_CODE_WEIGHT_SETTINGS)
    }

    /**
     * The birthday row gets no click handler; a failed read only posts birthdayLoaded, so the row
     * keeps its layout's default look.
     */
    private fun loadBirthday() {
        disposables.add(viewModel.observeBirthday(this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { showBirthday(it) }
            .doOnError { onBirthdayError() }
            .subscribe({}, {}))
    }

    private fun onBirthdayError() {
        birthdayLoaded.postValue(true)
    }

    private fun showBirthday(birthdayDate: String) {
        with(dataBinding) {
            imageBirthdayCake.visibility = View.VISIBLE
            val contentLayout = layoutBirthday
            contentLayout.visibility = View.VISIBLE
            // The birthday is display only, so its row is made non-clickable.
            contentLayout.isClickable = false
            labelBirthday.setTextColor(getColor(R.color.profile_birthday_text))
            textBirthday.text = birthdayDate
            textBirthday.setTextColor(getColor(R.color.profile_birthday_text))
            contentLayout.contentDescription =
                getString(R.string.health_service_birthday) + " " + birthdayDate
        }
        birthdayLoaded.postValue(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other result codes leave the screen unchanged. On OK, the returned extras are shown at
        // once, and refreshViews then reloads every item from the profile.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_GENDER_SETTINGS -> updateGenderForResult(data)
                REQUEST_CODE_HEIGHT_SETTINGS -> updateHeightForResult(data)
                REQUEST_CODE_WEIGHT_SETTINGS -> updateWeightForResult(data)
            }
            refreshViews()
        }
    }

    /**
     * If the gender extra is missing, the row keeps its current text.
     */
    private fun updateGenderForResult(data: Intent?) {
        data?.getStringExtra("gender_key")?.let {
            with(dataBinding) {
                textGender.visibility = View.VISIBLE
                val genderValue = genderText(it)
                textGender.text = genderValue
                dataBinding.layoutGender.contentDescription =
                    getString(R.string.health_service_title_gender) + ", " + genderValue
            }
        }
    }

    private fun updateWeightForResult(data: Intent?) {
        data?.let {
            // Falls back to 65.0 if the extra is missing; the unit falls back to the one stored in
            // userProfileHelper.
            val weight = it.getDoubleExtra("weight_value", 65.0)
            val weightUnit = it.getStringExtra("weight_unit")?:userProfileHelper.getWeightUnit()!!
            val (displayWeight, displayWeightUnit) = formatWeight(weight, weightUnit)
            dataBinding.textWeight.text = displayWeight
            dataBinding.layoutWeight.contentDescription =
                getString(R.string.health_service_title_weight) + ", " + displayWeightUnit
        }
    }

    private fun updateHeightForResult(data: Intent?) {
        data?.let {
            // Falls back to 170.0 if the extra is missing; the unit falls back to the one stored
            // in userProfileHelper.
            val height = it.getDoubleExtra("height_value", 170.0)
            val heightUnit = it.getStringExtra("height_unit")?:userProfileHelper.getHeightUnit()!!
            val (displayHeight, displayHeightUnit) = formatHeight(height, heightUnit)
            dataBinding.textHeight.text = displayHeight
            dataBinding.layoutHeight.contentDescription =
                getString(R.string.health_service_title_height) + ", " + displayHeightUnit
        }
    }

    private val disposables = CompositeDisposable()

    companion object {
        // The request codes tell onActivityResult which settings screen returned.
        private const val REQUEST_CODE_GENDER_SETTINGS = 100
        private const val REQUEST_CODE_HEIGHT_SETTINGS = 101
        private const val REQUEST_CODE_WEIGHT_SETTINGS = 102
    }

    // Sets allLoaded to true once the four profile items have reported being loaded.
    private class CompletionObserver(
        private val progress: IntArray,
        private val allLoaded: MediatorLiveData<Boolean>
    ) : Observer<Boolean> {
        override fun onChanged(t: Boolean) {
            onSubItemReady(t)
        }

        /**
         * False values do not count. The counter equals 4 once each flag has posted true once;
         * posts from later refreshes push it past 4, so allLoaded is not set again and the editor
         * is not reopened.
         */
        private fun onSubItemReady(subItemLoaded: Boolean) {
            if (subItemLoaded) {
                progress[0]++
            }
            if (progress[0] == 4) {
                allLoaded.value = true
            }
        }
    }
}
