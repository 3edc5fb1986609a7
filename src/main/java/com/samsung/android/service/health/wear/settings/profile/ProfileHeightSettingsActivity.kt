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
 * The height picker that ProfileSettingsActivity opens with "height_value" (cm) and "height_unit": the
 * picker counts whole centimetres or inches, as the unit says; done stores the height and its unit in
 * the profile and hands both back under the same extras.
 */
class ProfileHeightSettingsActivity : Hilt_ProfileHeightSettingsActivity() {
    lateinit var userProfileHelper: UserProfile
    private lateinit var binding: ProfileNumberPickerBinding
    private val disposables = CompositeDisposable()

    override fun getScreenId() = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.WearSettingsTheme)
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.profile_number_picker)
        val unit = intent.getStringExtra("height_unit") ?: "cm"
        val metric = unit == "cm"
        val value = intent.getDoubleExtra("height_value", 170.0)
        binding.pickerTitle.setText(R.string.health_service_title_height)
        binding.pickerUnit.text = unit
        binding.numberPicker.minValue = if (metric) 20 else 8
        binding.numberPicker.maxValue = if (metric) 300 else 118
        binding.numberPicker.value = (if (metric) value else ProfileUtils.convertCentimeterToInch(value)).roundToInt()
        binding.pickerDoneButton.setOnClickListener {
            val picked = binding.numberPicker.value.toDouble()
            save(if (metric) picked else ProfileUtils.convertInchToCentimeter(picked), unit)
        }
    }

    private fun save(height: Double, unit: String) {
        LOG.d(TAG, "save: $height $unit")
        disposables.add(Completable.fromAction {
            userProfileHelper.setHeight(height)
            userProfileHelper.setHeightUnit(unit)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
            setResult(RESULT_OK, Intent().putExtra("height_value", height).putExtra("height_unit", unit))
            finish()
        })
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    companion object {
        private const val TAG = "SHS#ProfileHeightActivity"
    }
}
