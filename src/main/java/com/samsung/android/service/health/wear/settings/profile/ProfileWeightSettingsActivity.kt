package com.samsung.android.service.health.wear.settings.profile

import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.samsung.android.service.health.base.app.helper.ProfileUtils
import com.samsung.android.service.health.base.contract.UserProfile
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.wear.settings.R
import com.samsung.android.service.health.wear.settings.databinding.ProfileNumberPickerBinding
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlin.math.roundToInt

/**
 * The weight picker that ProfileSettingsActivity opens with "weight_value" (kg) and "weight_unit": the
 * picker counts whole kilograms or pounds, as the unit says; done stores the weight and its unit in
 * the profile and hands both back under the same extras.
 */
class ProfileWeightSettingsActivity : Hilt_ProfileWeightSettingsActivity() {
    lateinit var userProfileHelper: UserProfile
    private lateinit var binding: ProfileNumberPickerBinding
    private val disposables = CompositeDisposable()

    override fun getScreenId() = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.WearSettingsTheme)
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.profile_number_picker)
        val unit = intent.getStringExtra("weight_unit") ?: "kg"
        val metric = unit == "kg"
        val value = intent.getDoubleExtra("weight_value", 65.0)
        binding.pickerTitle.setText(R.string.health_service_title_weight)
        binding.pickerUnit.text = unit
        binding.numberPicker.minValue = if (metric) 2 else 5
        binding.numberPicker.maxValue = if (metric) 500 else 1100
        binding.numberPicker.value = (if (metric) value else ProfileUtils.convertKilogramToPound(value)).roundToInt()
        binding.pickerDoneButton.setOnClickListener {
            val picked = binding.numberPicker.value.toDouble()
            save(if (metric) picked else ProfileUtils.convertPoundToKilogram(picked), unit)
        }
    }

    private fun save(weight: Double, unit: String) {
        LOG.d(TAG, "save: $weight $unit")
        disposables.add(Completable.fromAction {
            userProfileHelper.setWeight(weight)
            userProfileHelper.setWeightUnit(unit)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
            setResult(RESULT_OK, Intent().putExtra("weight_value", weight).putExtra("weight_unit", unit))
            finish()
        })
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    companion object {
        private const val TAG = "SHS#ProfileWeightActivity"
    }
}
