/*
 * Shows a weight editor made of three number pickers (whole number, one tenths digit, and a kg/lb
 * unit wheel) and turns the selection into profile data. initView builds the pickers, loads the
 * original weight and fills cache fields with the last matching kilogram and pound pairs. Turning
 * the unit wheel converts the shown number through calculateWeightValue, which reuses the cache so
 * switching back and forth gives the same figures. checkValidation clamps out-of-range input and
 * shows a snackbar, and getUpdateProfileData writes the unit and a kilogram weight into the new
 * profile.
 */
package com.samsung.android.service.health.settings.profile

import android.content.Context
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.snackbar.Snackbar
import com.samsung.android.service.health.base.app.helper.ProfileUtils
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.mobile.helper.ProfileTextUtils
import com.samsung.android.service.health.mobile.settings.R
import com.samsung.android.service.health.widget.HTextView
import kotlin.math.roundToInt

class WeightContentView(context: Context, view: ViewGroup, newProfileData: ProfileData, originalProfileData: ProfileData) : ProfileDialogContentView() {
    /**
     * Index of the tenths-digit picker in mWeightNumberPicker; initView also uses this value 1 as
     * the unit-wheel position for lb.
     */
    val weightDecimal = 1
    /**
     * Index of the whole-number picker; initView also uses this value 0 as the unit-wheel position
     * for kg, and getSelectedWeightUnit maps 0 to "kg".
     */
    var weightInteger = 0
    /**
     * Index of the unit picker in mWeightNumberPicker.
     */
    val weightUnit = 2
    var mContext: Context
    /**
     * Holds the three pickers in index order 0, 1, 2; it is filled in initView and read by every
     * other method.
     */
    private lateinit var mWeightNumberPicker: ArrayList<HNumberPicker?>
    var mIsKg = true
    var mOriginalProfileData: ProfileData
    var mNewProfileData: ProfileData
    lateinit var mKilogramString: String
    lateinit var mPoundsString: String
    /**
     * Cache of the last paired pound and kilogram values, with -1 meaning unset;
     * calculateWeightValue restores from it so that a kg to lb to kg round trip shows the first
     * value again.
     */
    var prePoundDecimal = -1
    var prePoundInteger = -1
    var preKgDecimal = -1
    var preKgInteger = -1
    /**
     * Snapshot of the pickers, refreshed by calculateWeightValue and getSelectedWeightValue.
     */
    var mWeightDecimal = -1
    var mWeightInteger = -1
    lateinit var mWeightLayout: LinearLayout
    lateinit var weightDot: HTextView
    /**
     * Kilogram weight that matches the cached pound pair; getSelectedWeightValue returns it when
     * the pounds are unchanged.
     */
    var preKg: Double = -1.toDouble()

    /**
     * Listener for unit(kg/lb).
     */
    private val mWeightUnitChangeListener = object : INumberPicker.OnValueChangeListener {

        // Only a change from 0 to 1 (kg to lb) or from 1 to 0 does anything. mIsKg is flipped
        // before the range check, so the helpers it calls set their limits for the new unit.
        override fun onValueChange(picker: INumberPicker, oldValue: Int, newValue: Int) {
            updateFocus()
            // The number is read before conversion, so it is still in the old unit, e.g. integer
            // 72 and tenths 5 give 72.5.
            val mNumber = mWeightNumberPicker[weightInteger]?.value?.toDouble()
                    ?.plus(mWeightNumberPicker[weightDecimal]?.value!! * 0.1)
            if (oldValue == 0 && newValue == 1) {
                mIsKg = false
                // The kg range check failed for the old value, so the pickers are set to an lb
                // bound instead of being converted.
                if (!ProfileUtils.isValidWeightRange(mNumber!!)) {
                    setValueInRangeKg(mNumber)
                } else {
                    calculateWeightValue()
                }
            } else if (oldValue == 1 && newValue == 0) {
                mIsKg = true
                if (!ProfileUtils.isValidWeightRangeLb(mNumber!!)) {
                    setValueInRangeLb(mNumber)
                } else {
                    calculateWeightValue()
                }
            }
        }
    }

    init {
        mContext = context
        mOriginalProfileData = originalProfileData
        mNewProfileData = newProfileData
        initView(context, view)
    }

    /**
     * Called after a switch to lb with an invalid kg number: above 500 it shows 1102.3 lb, and
     * below 2 it shows 4.4 lb. The integer maximum is raised first so 1102 fits. The cache fields
     * are not updated here.
     */
    fun setValueInRangeKg(number: Double) {
        setDisplayedRange()
        when {
            number > 500.0f -> setValueInNumberPicker(1102.3.toInt(), 3)
            number < 2.0f -> setValueInNumberPicker(4.4.toInt(), 4)
        }
        setUnitContentDescription()
    }

    /**
     * Called after a switch to kg with an invalid lb number: above 1102.3 it shows 500.0 kg, and
     * below 4.4 it shows 2.0 kg, after the integer maximum is lowered to 500.
     */
    fun setValueInRangeLb(number: Double) {
        setDisplayedRange()
        when {
            number > 1102.3 -> setValueInNumberPicker(500.0.toInt(), 0)
            number < 4.4 -> setValueInNumberPicker(2.0.toInt(), 0)
        }
        setUnitContentDescription()
    }

    /**
     * Sets the whole-number picker to type1Data and the tenths picker to type2Data; a tenths value
     * outside 0..9 is not checked here.
     */
    fun setValueInNumberPicker(type1Data: Int, type2Data: Int) {
        mWeightNumberPicker[weightInteger]!!.value = type1Data
        mWeightNumberPicker[weightDecimal]!!.value = type2Data
    }

    /**
     * Weight in tenths, rounded: 72.46 gives 725, so /10 is 72 and %10 is 5.
     */
    fun getRoundToInt(mNumber: Double): Int {
        return (mNumber * 10).roundToInt()
    }

    /**
     * Pickers are created and added to their containers before initWeightDetailView sets ranges on
     * them, and the ranges are set before the starting value is loaded.
     */
    override fun initView(context: Context?, view: View) {

        val weightString: String = mContext.resources.getString(R.string.common_weight)
        mKilogramString = ProfileTextUtils.getWeightUnitForTts(mContext, "kg")
        mPoundsString = ProfileTextUtils.getWeightUnitForTts(mContext, "lb")
        mWeightLayout = view.findViewById<View>(R.id.weight_picker) as LinearLayout
        val numberPickerResId = intArrayOf(R.id.weight_integer_input, R.id.weight_decimal_input, R.id.weight_unit_input)
        val mNumberPickerContainer = arrayOfNulls<LinearLayout>(numberPickerResId.size)
        mWeightNumberPicker = ArrayList()
        for (i in numberPickerResId.indices) {
            mNumberPickerContainer[i] = view.findViewById<View>(numberPickerResId[i]) as LinearLayout
            mWeightNumberPicker.add(HNumberPicker(context))
            mNumberPickerContainer[i]!!.addView(mWeightNumberPicker[i]!!.view)
        }
        // Any unit string other than "kg" is treated as pounds.
        mIsKg = "kg" == mOriginalProfileData.weightUnit
        initWeightDetailView()

        weightDot = view.findViewById(R.id.weight_dot)

        setValueInNumberPicker(getRoundToInt(mOriginalProfileData.weight) / 10, (getRoundToInt(
                mOriginalProfileData.weight) % 10))

        // In kg mode the stored weight is kilograms and fills only the kg cache. In lb mode the
        // weight is pounds, and weightFromDb is taken as the matching kilograms, so both cache
        // pairs start filled.
        if (mIsKg) {
            mWeightNumberPicker[weightUnit]?.value = weightInteger
            preKgInteger = getRoundToInt(mOriginalProfileData.weight) / 10
            preKgDecimal = getRoundToInt(mOriginalProfileData.weight) % 10
            preKg = mOriginalProfileData.weight
        } else {
            mWeightNumberPicker[weightUnit]?.value = weightDecimal
            // weightFromDb is rounded to one decimal: 70.34 gives 703, then 70.3, so preKgInteger
            // is 70 and preKgDecimal is 3.
            val mData = getRoundToInt(mOriginalProfileData.weightFromDb) / 10.0
            preKgInteger = mData.toInt()
            preKgDecimal = getRoundToInt(mData) % 10
            prePoundInteger = getRoundToInt(mOriginalProfileData.weight) / 10
            prePoundDecimal = getRoundToInt(mOriginalProfileData.weight) % 10
            preKg = mData
        }

        val pickerValue = TypedValue()
        val pickerUnit = TypedValue()
        mContext.resources.getValue(R.dimen.dialog_picker_number, pickerValue, true)
        mContext.resources.getValue(R.dimen.dialog_picker_unit, pickerUnit, true)

        mWeightNumberPicker[weightInteger]?.setTextSize(pickerValue.float)
        mWeightNumberPicker[weightDecimal]?.setTextSize(pickerValue.float)
        mWeightNumberPicker[weightUnit]?.setTextSize(pickerUnit.float)

        // The two number pickers are kept in the same edit-text mode, so entering typed input on
        // one also turns it on for the other.
        mWeightNumberPicker[weightInteger]?.setOnEditTextModeChangedListener(object : INumberPicker.OnEditTextModeChangedListener {
            override fun onEditTextModeChanged(picker: INumberPicker, editMode: Boolean) {
                mWeightNumberPicker[weightDecimal]?.setEditTextMode(editMode)
            }
        })

        mWeightNumberPicker[weightDecimal]?.setOnEditTextModeChangedListener(object : INumberPicker.OnEditTextModeChangedListener {
            override fun onEditTextModeChanged(picker: INumberPicker, editMode: Boolean) {
                mWeightNumberPicker[weightInteger]?.setEditTextMode(editMode)
            }
        })

        setUnitContentDescription()
    }

    override fun setVisibility(visibility: Int) {
        mWeightLayout.visibility = visibility
    }

    override val titleResId: Int get() {
        return R.string.profile_set_weight
    }

    /**
     * Ends editing on all three pickers and hides the keyboard. This runs before any method that
     * reads the picker values.
     */
    override fun updateFocus() {
        val manager = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        for (i in 0..2) {
            clearFocus(mWeightNumberPicker[i]!!.view)
            mWeightNumberPicker[i]!!.setEditTextMode(false)
            manager.hideSoftInputFromWindow(mWeightNumberPicker[i]!!.view.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Validate weight.
     *
     * @return boolean true if all fields are valid
     */
    override fun checkValidation(): Boolean {
        updateFocus()
        return if (mIsKg) {
            validateKgWeightValue()
        } else {
            validatePoundWeightValue()
        }
    }

    /**
     * Out of range above 500 sets 500.0 and below 2 sets 2.0; getToInt(2.0) is 20 % 10, which is
     * 0.
     */
    fun validateKgWeightValue(): Boolean {
        val weightValue = mWeightNumberPicker[weightInteger]?.value?.toDouble()
                ?.plus(mWeightNumberPicker[weightDecimal]?.value!! * 0.1)
        return if (!ProfileUtils.isValidWeightRange(weightValue!!)) {
            if (weightValue > 500.0) {
                setValueInNumberPicker(500.0.toInt(),
                        getToInt(500.0))
            } else if (weightValue < 2.0) {
                setValueInNumberPicker(2.0.toInt(),
                        getToInt(2.0))
            }
            showErrorToast()
            false
        } else {
            true
        }
    }

    /**
     * Tenths digit by truncation rather than rounding, unlike getRoundToInt.
     */
    fun getToInt(mNumber: Double): Int {
        return (mNumber * 10).toInt() % 10
    }

    /**
     * Works like validateKgWeightValue with the lb bounds of 4.4 and 1102.3, using the integer
     * part and getToInt for the tenths.
     */
    fun validatePoundWeightValue(): Boolean {
        val poundValue = mWeightNumberPicker[weightInteger]!!.value.toDouble() + mWeightNumberPicker[weightDecimal]!!.value * 0.1
        return if (!ProfileUtils.isValidWeightRangeLb(poundValue)) {
            if (poundValue > 1102.3) {
                setValueInNumberPicker(1102.3.toInt(),
                        getToInt(1102.3))
            } else if (poundValue < 4.4) {
                setValueInNumberPicker(4.4.toInt(),
                        getToInt(4.4))
            }
            showErrorToast()
            false
        } else {
            true
        }
    }

    /**
     * The kg message gets the bounds as integers 2 and 500; the lb message gets them as the
     * strings "4.4" and "1102.3" so the decimals stay.
     */
    fun showErrorToast() {
        val snackbar: Snackbar?
        if (mIsKg) {
            val errorMainStr = mContext.resources.getString(R.string.profile_range_error_message_weight_kg)
            var errorMessage: String?
            errorMessage = String.format(errorMainStr, 2.0.toInt(), 500.0.toInt())
            snackbar = Snackbar.make(mWeightLayout, errorMessage, Snackbar.LENGTH_LONG)
        } else {
            val errorMainStr = mContext.resources.getString(R.string.profile_range_error_message_weight_lb)
            val errorMessage = String.format(errorMainStr, "4.4", "1102.3")
            snackbar = Snackbar.make(mWeightLayout, errorMessage, Snackbar.LENGTH_LONG)
        }
        val snackBarView = snackbar.view
        if (!snackBarView.isShown) {
            snackbar.show()
        }
    }

    /**
     * Caps the whole-number picker at 500 for kg or 1102 for lb, and must run before a converted
     * value is set so the new integer fits.
     */
    fun setDisplayedRange() {
        if (mIsKg) {
            mWeightNumberPicker[weightInteger]?.setMaxValue(500.0.toInt())
        } else {
            mWeightNumberPicker[weightInteger]?.setMaxValue(1102.3.toInt())
        }
    }

    /**
     * Initialize the detail weight (weight unit and weight) setting view.
     */
    fun initWeightDetailView() {

        val weightUnits = arrayOf(ProfileTextUtils.getWeightUnit(mContext, "kg"),
                ProfileTextUtils.getWeightUnit(mContext, "lb"))

        // IME_ACTION_NEXT on the whole-number field and IME_ACTION_DONE on the tenths field; only
        // the Done action on the tenths field ends editing.
        mWeightNumberPicker[weightInteger]!!.editText.imeOptions = EditorInfo.IME_ACTION_NEXT
        mWeightNumberPicker[weightInteger]!!.editText.setPrivateImeOptions("inputType=YearDateTime_edittext")
        mWeightNumberPicker[weightInteger]!!.setFormatter(null)
        mWeightNumberPicker[weightInteger]!!.setMinValue(0)

        mWeightNumberPicker[weightDecimal]!!.editText.imeOptions = EditorInfo.IME_ACTION_DONE
        mWeightNumberPicker[weightDecimal]!!.editText.setPrivateImeOptions("inputType=YearDateTime_edittext")

        mWeightNumberPicker[weightDecimal]!!.editText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // The low byte is masked so extra flags in actionId don't stop the Done match. The
                // listener returns true for every action, so the editor treats every action as
                // handled.
                if ((actionId and 0xFF) == EditorInfo.IME_ACTION_DONE) {
                    mWeightNumberPicker[weightInteger]?.setEditTextMode(false)
                    mWeightNumberPicker[weightDecimal]?.setEditTextMode(false)
                    updateFocus()
                }
                return true
            }
        })
        mWeightNumberPicker[weightDecimal]!!.setFormatter(null)
        mWeightNumberPicker[weightDecimal]!!.setMinValue(0)
        mWeightNumberPicker[weightDecimal]!!.setMaxValue(9)

        // The unit wheel has two positions (0 kg, 1 lb) with no wrapping, and descendant focus is
        // blocked, so it can only be turned, not typed into.
        mWeightNumberPicker[weightUnit]!!.setMinValue(0)
        mWeightNumberPicker[weightUnit]!!.setMaxValue(1)
        mWeightNumberPicker[weightUnit]!!.setDisplayedValues(weightUnits)
        mWeightNumberPicker[weightUnit]!!.setOnValueChangedListener(mWeightUnitChangeListener)
        mWeightNumberPicker[weightUnit]!!.setWrapSelectorWheel(false)
        mWeightNumberPicker[weightUnit]!!.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS)
        setDisplayedRange()
    }

    /**
     * Converts the shown number into the unit mIsKg now holds. If the shown number equals the
     * cached pair of the other unit, the cached pair for this unit is restored, so rounding
     * doesn't drift over repeated switches. Otherwise the number is converted, rounded to one
     * decimal and cached: for example, a converted 68.04 becomes 680, so 68.0, and the pickers
     * show 68 and 0.
     */
    fun calculateWeightValue() {
        mWeightInteger = mWeightNumberPicker[weightInteger]!!.value
        mWeightDecimal = mWeightNumberPicker[weightDecimal]!!.value
        val weightData = mWeightInteger + mWeightDecimal * 0.1
        setDisplayedRange()
        if (mIsKg) {
            if ((prePoundInteger == mWeightInteger) && (prePoundDecimal == mWeightDecimal)) {
                setValueInNumberPicker(preKgInteger, preKgDecimal)
            } else {
                prePoundInteger = mWeightInteger
                prePoundDecimal = mWeightDecimal
                val mData = getRoundToInt(ProfileUtils.convertPoundToKilogram(
                        weightData)) / 10.0
                setValueInNumberPicker(mData.toInt(), getRoundToInt(mData) % 10)
                preKgDecimal = getRoundToInt(mData) % 10
                preKgInteger = mData.toInt()
                preKg = mData
            }
        } else {
            // The lb branch also needs prePoundDecimal to be set, because a kg start leaves the
            // pound cache at -1 and there would be nothing to restore.
            if (((preKgInteger == mWeightInteger) && (preKgDecimal == mWeightDecimal)) && (prePoundDecimal != -1)) {
                setValueInNumberPicker(prePoundInteger, prePoundDecimal)
            } else {
                preKgInteger = mWeightInteger
                preKgDecimal = mWeightDecimal
                preKg = mWeightInteger + mWeightDecimal * 0.1
                val mData = getRoundToInt(ProfileUtils.convertKilogramToPound(
                        weightData)) / 10.0
                setValueInNumberPicker(mData.toInt(), getRoundToInt(mData) % 10)
                prePoundInteger = mData.toInt()
                prePoundDecimal = getRoundToInt(mData) % 10
            }
        }
        setUnitContentDescription()
    }

    /**
     * Get selected Weight value.
     *
     * @return weight value
     */
    fun getSelectedWeightValue(): Double {
        mWeightDecimal = mWeightNumberPicker[weightDecimal]!!.value
        mWeightInteger = mWeightNumberPicker[weightInteger]!!.value
        if (mIsKg) {
            return mWeightInteger + mWeightDecimal * 0.1
        } else {
            if ((mWeightInteger == prePoundInteger) && (mWeightDecimal == prePoundDecimal)) {
                return preKg
            } else {
                val lbs: Double = mWeightInteger + mWeightDecimal * 0.1
                var pound = ProfileUtils.convertPoundToKilogram(lbs)
                if (pound < 2.0f) {
                    //To achieve the floor value
                    pound = 2.0
                }
                return pound
            }
        }
    }

    /**
     * Get selected unit value.
     *
     * @return weight unit value
     */
    fun getSelectedWeightUnit(): String {
        return if (mWeightNumberPicker[weightUnit]!!.value == 0) {
            "kg"
        } else {
            "lb"
        }
    }

    /**
     * A new accessibility delegate is set on each call, and it reads mIsKg when the node is built,
     * so it must be called again after any unit change. The empty className stops TalkBack from
     * announcing a widget type.
     */
    fun setUnitContentDescription() {
        Log.d(TAG, "setUnitContentDescription()")
        mWeightNumberPicker[weightUnit]!!.editText.setAccessibilityDelegate(object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.className = ""
                if (mIsKg) {
                    info.contentDescription = mContext.resources.getString(R.string.common_selected) + ", " + mKilogramString
                } else {
                    info.contentDescription = mContext.resources.getString(R.string.common_selected) + ", " + mPoundsString
                }
            }
        })
        if (mIsKg) {
            // In kg mode the tenths picker is announced with the gram string, and in lb mode both
            // number pickers use the pound string.
            mWeightNumberPicker[weightInteger]?.setContentDescription(mKilogramString)
            mWeightNumberPicker[weightDecimal]?.setContentDescription(mContext.resources.getString(R.string.common_unit_gram))
        } else {
            mWeightNumberPicker[weightInteger]?.setContentDescription(mPoundsString)
            mWeightNumberPicker[weightDecimal]?.setContentDescription(mPoundsString)
        }

        weightDot.setContentDescription(mContext.resources.getString(R.string.common_points))
    }

    /**
     * Gender and height are copied from the original profile, so this dialog changes only weight
     * and its unit. The weight comes from getSelectedWeightValue and is always in kilograms,
     * whatever unit is stored.
     */
    override fun getUpdateProfileData() {
        mNewProfileData.gender = mOriginalProfileData.gender
        mNewProfileData.height = mOriginalProfileData.height
        mNewProfileData.heightUnit = mOriginalProfileData.heightUnit
        mNewProfileData.weightUnit = getSelectedWeightUnit()
        mNewProfileData.weight = getSelectedWeightValue()
        LOG.d(TAG, "getUpdateProfileData: $mNewProfileData")
    }

    companion object {
        private const val TAG = "SHS#WeightContentView"
    }
}
