package com.samsung.android.service.health.wear.settings.profile

import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.samsung.android.service.health.base.contract.UserProfile
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.wear.app.BaseActivity
import com.samsung.android.service.health.wear.settings.R
import com.samsung.android.service.health.wear.settings.databinding.ProfileNumberPickerBinding
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlin.math.roundToInt

/**
 * The body of the height and weight pickers that ProfileSettingsActivity opens with "<key>_value" (in the metric
 * unit) and "<key>_unit": the picker counts whole metric or other units, as the unit says; done stores the value
 * and its unit in the profile and hands both back under the same extras.
 */
abstract class ProfileNumberPickerActivity : BaseActivity() {
    /** What the two pickers differ in: key, metric unit and default, title, limits per unit, conversions, store. */
    class Picker(val key: String, val metricUnit: String, val default: Double, val title: Int, val metricLimits: IntRange,
        val otherLimits: IntRange, val toOther: (Double) -> Double, val toMetric: (Double) -> Double,
        val store: UserProfile.(Double, String) -> Unit)

    abstract val picker: Picker
    lateinit var userProfileHelper: UserProfile
    private lateinit var binding: ProfileNumberPickerBinding
    private val disposables = CompositeDisposable()

    override fun getScreenId() = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.WearSettingsTheme)
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.profile_number_picker)
        val unit = intent.getStringExtra("${picker.key}_unit") ?: picker.metricUnit
        val metric = unit == picker.metricUnit
        val value = intent.getDoubleExtra("${picker.key}_value", picker.default)
        val limits = if (metric) picker.metricLimits else picker.otherLimits
        binding.pickerTitle.setText(picker.title)
        binding.pickerUnit.text = unit
        binding.numberPicker.minValue = limits.first
        binding.numberPicker.maxValue = limits.last
        binding.numberPicker.value = (if (metric) value else picker.toOther(value)).roundToInt()
        binding.pickerDoneButton.setOnClickListener {
            val picked = binding.numberPicker.value.toDouble()
            save(if (metric) picked else picker.toMetric(picked), unit)
        }
    }

    private fun save(value: Double, unit: String) {
        LOG.d(TAG, "save: ${picker.key} $value $unit")
        disposables.add(Completable.fromAction {
            picker.store(userProfileHelper, value, unit)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
            setResult(RESULT_OK, Intent().putExtra("${picker.key}_value", value).putExtra("${picker.key}_unit", unit))
            finish()
        })
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    companion object {
        private const val TAG = "SHS#ProfileNumberPicker"
    }
}
