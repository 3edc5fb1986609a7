/*
 * Shows a profile height editor built from three number pickers (whole part, fractional part and
 * unit), reading as centimetres with tenths or as feet and inches. The constructor's init block
 * runs initView, which fills every lateinit field, creates the pickers and seeds them from the
 * original profile, so no other method may run before it. Switching the unit picker converts the
 * shown pair through ProfileUtils, and the pre* fields remember the last pair in each unit so that
 * flipping back restores it exactly instead of reconverting. checkValidation snaps out-of-range
 * input to a limit and shows a snackbar; getUpdateProfileData then writes the chosen height and
 * unit into the new profile data.
 */
package com.samsung.android.service.health.settings.profile

import android.content.Context
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.samsung.android.service.health.base.app.helper.ProfileUtils
import com.samsung.android.service.health.mobile.settings.R
import com.samsung.android.service.health.widget.HTextView
import kotlin.math.roundToInt

class HeightContentView(
    context: Context,
    view: ViewGroup,
    newProfileData: ProfileData,
    originalProfileData: ProfileData
) : ProfileDialogContentView() {

    /**
     * Unit names read from string resources in initView; setUnitContentDescription uses them as
     * spoken labels for the pickers.
     */
    lateinit var mFeet: String

    lateinit var mInches: String

    private lateinit var mFeetInches: String

    private lateinit var mCentimetres: String

    lateinit var mHeightLayout: LinearLayout

    lateinit var mHeightDot: HTextView

    /**
     * heightInteger, heightDecimal and heightUnit are the indices 0, 1 and 2 into
     * mHeightNumberPicker, in the same order as the layout ids that initView walks.
     */
    var heightInteger = 0

    private lateinit var mHeightNumberPicker: ArrayList<HNumberPicker>

    /**
     * Scratch copies of the two picker values, refreshed from the pickers at the start of each
     * conversion, validation or read.
     */
    var mNumberPickerDecimal = 0

    var mNumberPickerInteger = 0

    var mIsCm = true

    val heightDecimal = 1

    val heightUnit: Int = 2

    /**
     * Last feet/inch pair and last centimetre pair (whole part plus tenths digit) shown, with -1
     * meaning not yet computed; calculateHeightValue and getSelectedHeightValue compare against
     * them to avoid rounding drift on round trips.
     */
    var preFeet = -1

    var preInch = -1

    var preCentimeterInteger = -1

    var preCentimeterDecimal = -1

    /**
     * Separator shown between feet and inches; centimetres use the profile_setting_dot string
     * instead.
     */
    val comma = ","

    // Converts the shown height between centimetres and feet/inches when the unit picker changes.
    val mHeightUnitChangeListener: INumberPicker.OnValueChangeListener =
        object : INumberPicker.OnValueChangeListener {
            override fun onValueChange(iNumberPicker: INumberPicker?, oldValue: Int, newValue: Int) {
                updateFocus()
                val mHeightInteger = mHeightNumberPicker[heightInteger].value
                val mHeightDecimal = mHeightNumberPicker[heightDecimal].value
                // mIsCm is flipped before any helper runs, because setDisplayedRange and
                // calculateHeightValue choose ranges and separators from the new unit while the
                // pickers still hold values in the old unit.
                if (oldValue == 0 && newValue == 1) {
                    mIsCm = false
                    // The old centimetre value is checked first; if it is out of range, the
                    // pickers jump straight to the nearest feet/inch limit instead of converting,
                    // e.g. 15.3 cm becomes 0 ft 8 in.
                    if (!ProfileUtils.isValidHeightRangeCentimeter(mHeightInteger + mHeightDecimal * 0.1)) {
                        setValueInRangeFeetInch(mHeightInteger, mHeightDecimal)
                    } else {
                        calculateHeightValue()
                    }
                } else if (oldValue == 1 && newValue == 0) {
                    mIsCm = true
                    // Going back to centimetres, an invalid feet/inch pair is replaced by a
                    // centimetre limit instead of being converted.
                    if (ProfileUtils.isInValidHeightRangeFeetInch(mHeightInteger, mHeightDecimal)) {
                        setValueInRangeCentimeter(mHeightInteger, mHeightDecimal)
                    } else {
                        calculateHeightValue()
                    }
                }
                setUnitContentDescription()
            }
        }

    var mContext: Context

    var mNewProfileData: ProfileData

    var mOriginalProfileData: ProfileData

    init {
        mContext = context
        mNewProfileData = newProfileData
        mOriginalProfileData = originalProfileData
        initView(context, view)
    }

    override fun setVisibility(visibility: Int) {
        mHeightLayout.visibility = visibility
    }
    /**
     * Writes both value pickers; callers set the matching maximums first through
     * setDisplayedRange.
     */
    fun setValueInNumberPicker(integerValue: Int, decimalValue: Int) {
        mHeightNumberPicker[heightInteger].value = integerValue
        mHeightNumberPicker[heightDecimal].value = decimalValue
    }

    fun setValueInRangeFeetInch(mHeightInteger: Int, mHeightDecimal: Int) {
        setDisplayedRange()
        // Anything under 20 in the whole-number picker maps to the lower limit 0 ft 8 in;
        // everything else maps to the upper limit 9 ft 10 in.
        if (mHeightInteger < 20.0) {
            setValueInNumberPicker(0, 8)
        } else {
            setValueInNumberPicker(9, 10)
        }
        mHeightDot.setText(comma)
    }

    fun setValueInRangeCentimeter(mHeightInteger: Int, mHeightDecimal: Int) {
        setDisplayedRange()
        // 0 ft with fewer than 8 in maps to 20.0 cm; any other invalid pair maps to 300.0 cm.
        if (mHeightInteger == 0 && mHeightDecimal < 8) {
            setValueInNumberPicker(20, 0)
        } else {
            setValueInNumberPicker(300, 0)
        }
        mHeightDot.text = mContext.resources.getString(R.string.profile_setting_dot)
    }

    /**
     * Returns the value in tenths, rounded to nearest; callers split it with /10 and %10, e.g.
     * 175.46 gives 1755, so 175 and 5.
     */
    fun getRoundToInt(mNumber: Double): Int {
        val roundedValue = (mNumber * 10).roundToInt()
        return roundedValue
    }

    override fun initView(context: Context?, view: View) {
        mContext.resources.getString(R.string.common_height)
        mFeet = mContext.resources.getString(R.string.common_unit_feet)
        mInches = mContext.resources.getString(R.string.common_unit_inch)
        mFeetInches = mContext.resources.getString(R.string.common_unit_feet_and_inch)
        mCentimetres = mContext.resources.getString(R.string.common_unit_centimeters)
        mHeightLayout = view.findViewById<View>(R.id.height_picker) as LinearLayout
        // Each id names a container that receives a newly created HNumberPicker; index order here
        // fixes the meaning of heightInteger, heightDecimal and heightUnit.
        val integerId = intArrayOf(R.id.height_integer_input, R.id.height_decimal_input, R.id.height_unit_input)
        val linearLayout = arrayOfNulls<LinearLayout>(3)
        mHeightNumberPicker = ArrayList()
        for (i in 0..2) {
            linearLayout[i] = view.findViewById<View>(integerId[i]) as LinearLayout
            mHeightNumberPicker.add(HNumberPicker(context))
            linearLayout[i]!!.addView(mHeightNumberPicker[i].view)
        }
        mHeightDot = view.findViewById(R.id.height_dot)
        // The stored unit string decides the starting mode; any value other than "cm" opens in
        // feet and inches.
        mIsCm = "cm" == mOriginalProfileData.heightUnit
        // Min values, input options and unit labels are set before setNumberPicker writes the
        // starting values.
        initHeightDetailView()
        setNumberPicker()
        val pickerNumber = TypedValue()
        val pickerUnit = TypedValue()
        mContext.resources.getValue(R.dimen.dialog_picker_number, pickerNumber, true)
        mContext.resources.getValue(R.dimen.dialog_picker_unit, pickerUnit, true)
        // Text sizes come from dimension resources read as raw floats, one size for the two number
        // pickers and another for the unit picker.
        mHeightNumberPicker[heightInteger].setTextSize(pickerNumber.float)
        mHeightNumberPicker[heightDecimal].setTextSize(pickerNumber.float)
        mHeightNumberPicker[heightUnit].setTextSize(pickerUnit.float)
        // The whole-number and fractional pickers mirror each other's edit-text mode, so typing
        // into one switches both into or out of text entry together.
        mHeightNumberPicker[heightInteger]
            .setOnEditTextModeChangedListener(object : INumberPicker.OnEditTextModeChangedListener {
                override fun onEditTextModeChanged(iNumberPicker: INumberPicker?, z: Boolean) {
                    mHeightNumberPicker[heightDecimal].setEditTextMode(z)
                }
            })
        mHeightNumberPicker[heightDecimal]
            .setOnEditTextModeChangedListener(object : INumberPicker.OnEditTextModeChangedListener {
                override fun onEditTextModeChanged(iNumberPicker: INumberPicker?, z: Boolean) {
                    mHeightNumberPicker[heightInteger].setEditTextMode(z)
                }
            })
        setUnitContentDescription()
    }

    fun initHeightDetailView() {
        Log.d(TAG, "initHeightDetailView()")
        initHeightInteger()
        initHeightDecimal()
        initHeightUnit()
    }

    fun initHeightInteger() {
        val numberPicker = mHeightNumberPicker[heightInteger]
        val integerEditText: EditText = numberPicker.getEditText()
        // The whole-number field and the fractional field get different IME option codes; the
        // fractional field's listener in initHeightDecimal checks for its code, 6.
        integerEditText.imeOptions = 5
        val privateOptions = "inputType=YearDateTime_edittext"
        val integerEditText1: EditText = numberPicker.getEditText()
        integerEditText1.setPrivateImeOptions(privateOptions)
        numberPicker.setFormatter(null)
        numberPicker.setMinValue(0.0.toInt())
    }

    fun initHeightDecimal() {
        val numberPicker = mHeightNumberPicker[heightDecimal]
        numberPicker.getEditText()!!.setImeOptions(6)
        val privateOptions = "inputType=YearDateTime_edittext"
        numberPicker.getEditText()!!.setPrivateImeOptions(privateOptions)
        numberPicker.getEditText()!!.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView?, actionID: Int, keyEvent: KeyEvent?): Boolean {
                // Only the low byte of the action id is compared; on that action both value
                // pickers leave edit mode and the keyboard is hidden. The listener returns true
                // for every action, so each one is reported as handled.
                val completeCode: Int = actionID and 0xFF
                if (completeCode == 6) {
                    mHeightNumberPicker[heightInteger].setEditTextMode(false)
                    mHeightNumberPicker[heightDecimal].setEditTextMode(false)
                    updateFocus()
                }
                return true
            }
        })
        numberPicker.setFormatter(null)
        numberPicker.setMinValue(0.0.toInt())
    }

    fun initHeightUnit() {
        val unit = arrayOf(
            mContext.resources.getString(R.string.common_unit_cm),
            mContext.resources.getString(R.string.common_unit_ft_in)
        )
        val numberPicker = mHeightNumberPicker[heightUnit]
        // Index 0 displays the centimetre label and index 1 the feet/inch label; the change
        // listener and getSelectedHeightUnit rely on this order. Wrapping is off, so the wheel
        // cannot cycle between the two.
        numberPicker.setMinValue(0)
        numberPicker.setMaxValue(1)
        numberPicker.setDisplayedValues(unit)
        numberPicker.setOnValueChangedListener(mHeightUnitChangeListener)
        numberPicker.setWrapSelectorWheel(false)
        numberPicker.setDescendantFocusability(393216)
    }

    fun setNumberPicker() {
        Log.d(TAG, "setNumberPicker")
        setDisplayedRange()
        if (mIsCm) {
            // The stored height is split into whole part and tenths, e.g. 170.04 becomes 1700, so
            // 170 and 0, and that pair is also cached.
            setValueInNumberPicker(getRoundToInt(mOriginalProfileData.height) / 10, getRoundToInt(mOriginalProfileData.height) % 10)
            preCentimeterInteger = getRoundToInt(mOriginalProfileData.height) / 10
            preCentimeterDecimal = getRoundToInt(mOriginalProfileData.height) % 10
            mHeightDot.setText(mContext.resources.getString(R.string.profile_setting_dot))
        } else {
            mHeightDot.setText(comma)
            mHeightNumberPicker[heightUnit].value = 1
            // In this branch the stored height goes to convertInchToFeetInch, while the cached
            // centimetre pair comes from heightFromDb, so switching to centimetres without
            // touching the pickers restores that pair.
            val feetInchValue = ProfileUtils.convertInchToFeetInch(mOriginalProfileData.height)
            preCentimeterInteger = getRoundToInt(mOriginalProfileData.heightFromDb) / 10
            preCentimeterDecimal = getRoundToInt(mOriginalProfileData.heightFromDb) % 10
            setValueInNumberPicker(feetInchValue.first, feetInchValue.second)
            preFeet = feetInchValue.first
            preInch = feetInchValue.second
        }
    }

    /**
     * Sets only the maximums: 300 and 9 for centimetres, 9 and 11 for feet and inches. Minimums
     * stay at 0 from the init methods.
     */
    fun setDisplayedRange() {
        if (mIsCm) {
            mHeightNumberPicker[heightInteger].setMaxValue(300)
            mHeightNumberPicker[heightDecimal].setMaxValue(9)
        } else {
            mHeightNumberPicker[heightInteger].setMaxValue(9)
            mHeightNumberPicker[heightDecimal].setMaxValue(11)
        }
    }

    fun calculateHeightValue() {
        mNumberPickerInteger = mHeightNumberPicker[heightInteger].value
        mNumberPickerDecimal = mHeightNumberPicker[heightDecimal].value
        // Called after mIsCm has changed, so the maximums match the new unit before the converted
        // values are written.
        setDisplayedRange()
        if (mIsCm) {
            mHeightDot.text = mContext.resources.getString(R.string.profile_setting_dot)
            // If the feet/inch pair is unchanged since it was last derived, the cached centimetres
            // are restored. For example, 170.0 cm switched to feet/inches and back returns 170.0
            // instead of a reconverted, re-rounded value.
            if (preFeet == mNumberPickerInteger && preInch == mNumberPickerDecimal) {
                setValueInNumberPicker(preCentimeterInteger, preCentimeterDecimal)
            } else {
                preFeet = mNumberPickerInteger
                preInch = mNumberPickerDecimal
                val convertFeetToInches = ProfileUtils.convertFeetInchToInch(preFeet, preInch)
                val convertInchToCentimeter = ProfileUtils.convertInchToCentimeter(convertFeetToInches.toDouble()
                )
                val centimetreIntegerValue = getRoundToInt(convertInchToCentimeter) / 10
                setValueInNumberPicker(centimetreIntegerValue, getRoundToInt(convertInchToCentimeter) % 10)
                preCentimeterInteger = centimetreIntegerValue
                preCentimeterDecimal = getRoundToInt(convertInchToCentimeter) % 10
            }
        } else {
            mHeightDot.text = comma
            // The preFeet check also keeps a -1 pair from being restored before any feet value
            // exists.
            if (preCentimeterInteger == mNumberPickerInteger && preCentimeterDecimal == mNumberPickerDecimal && preFeet != -1) {
                setValueInNumberPicker(preFeet, preInch)
            } else {
                preCentimeterInteger = mNumberPickerInteger
                preCentimeterDecimal = mNumberPickerDecimal
                // The tenths digit is added back as a fraction, e.g. 172 and 5 become 172.5 cm
                // before conversion to inches and then to a feet/inch pair.
                val preferencesValue = preCentimeterInteger + preCentimeterDecimal * 0.1
                val convertCentimeterToInch = ProfileUtils.convertCentimeterToInch(preferencesValue)
                val inchValue = ProfileUtils.convertInchToFeetInch(convertCentimeterToInch)
                setValueInNumberPicker(inchValue.first, inchValue.second)
                preFeet = inchValue.first
                preInch = inchValue.second
            }
        }
    }

    fun setUnitContentDescription() {
        Log.d(TAG, "setUnitContentDescription()")
        val numberPickerView: EditText = mHeightNumberPicker[heightUnit].getEditText()
        // The delegate is replaced on every call and reads mIsCm when the node is built, so the
        // announced unit follows the current mode; the class name is cleared, leaving only the
        // description for the unit field.
        numberPickerView.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(view: View, accessibilityNodeInfo: AccessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo)
                accessibilityNodeInfo.className = ""
                if (mIsCm) {
                    accessibilityNodeInfo.contentDescription =
                        mContext.resources.getString(R.string.common_selected) + " ," + mCentimetres
                } else {
                    accessibilityNodeInfo.contentDescription =
                        mContext.resources.getString(R.string.common_selected) + ", " + mFeetInches
                }
            }
        }

        // Each value picker and the separator gets a spoken label matching the current unit.
        if (mIsCm) {
            val centimeterView = mHeightNumberPicker[heightInteger]
            centimeterView.setContentDescription(mCentimetres)
            val millimeterView = mHeightNumberPicker[heightDecimal]
            millimeterView.setContentDescription(mContext.resources.getString(R.string.common_unit_millimeter))
            mHeightDot.setContentDescription(mContext.resources.getString(R.string.common_points))
        } else {
            val feetView = mHeightNumberPicker[heightInteger]
            feetView.setContentDescription(mFeet)
            val inchesView = mHeightNumberPicker[heightDecimal]
            inchesView.setContentDescription(mInches)
            mHeightDot.setContentDescription(mContext.resources.getString(R.string.common_comma_tts))
        }
    }

    override fun updateFocus() {
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as (InputMethodManager)
        // Loops over all three pickers: each leaves edit mode, its view loses focus, and the soft
        // keyboard is hidden for its window.
        for (i in 0..2) {
            mHeightNumberPicker[i].setEditTextMode(false)
            clearFocus(mHeightNumberPicker[i].view)
            imm.hideSoftInputFromWindow(
                mHeightNumberPicker[i].view.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    }

    fun showErrorToast() {
        // The message is formatted with the limits used elsewhere: 20 and 300 for centimetres, and
        // heightInteger (0) with 8, 9 and 10 for feet and inches.
        var snackBar = if (mIsCm) {
            Snackbar.make(
                mHeightLayout,
                mContext.resources.getString(
                    R.string.profile_range_error_message_height_cm,
                    20,
                    300
                ),
                Snackbar.LENGTH_LONG
            )
        } else {
            Snackbar.make(
                mHeightLayout,
                mContext.resources.getString(
                    R.string.profile_range_error_message_height_ft_in,
                    heightInteger,
                    8,
                    9,
                    10
                ),
                Snackbar.LENGTH_LONG
            )
        }
        // The snackbar is shown only if its view is not already on screen.
        if (!snackBar.view.isShown) {
            snackBar.show()
        }
    }

    override fun checkValidation(): Boolean {
        // Edit mode is ended first, before the picker values are read for validation.
        updateFocus()
        return if (mIsCm) {
            validateCmHeightValue()
        } else {
            validateFeetInchHeightValue()
        }
    }

    fun validateCmHeightValue(): Boolean {
        mNumberPickerInteger = mHeightNumberPicker[heightInteger].value
        mNumberPickerDecimal = mHeightNumberPicker[heightDecimal].value
        if (!ProfileUtils.isValidHeightRangeCentimeter(mNumberPickerInteger + mNumberPickerDecimal * 0.1)) {
            Log.d(TAG, "validateCmHeightValue: inside loop")
            showErrorToast()
            // Values under 20 are set to 20.0; any other value that fails the range check is set
            // to 300.0. The method returns false so the caller knows the input was corrected.
            if (mNumberPickerInteger < 20.0) {
                setValueInNumberPicker(20, 0)
            } else {
                setValueInNumberPicker(300, 0)
            }
            return false
        }
        return true
    }

    fun validateFeetInchHeightValue(): Boolean {
        mNumberPickerInteger = mHeightNumberPicker[heightInteger].value
        mNumberPickerDecimal = mHeightNumberPicker[heightDecimal].value
        if (ProfileUtils.isInValidHeightRangeFeetInch(mNumberPickerInteger, mNumberPickerDecimal)) {
            showErrorToast()
            // Mirrors setValueInRangeCentimeter, but clamps to 0 ft 8 in or 9 ft 10 in.
            if (mNumberPickerInteger == 0 && mNumberPickerDecimal < 8) {
                setValueInNumberPicker(0, 8)
            } else {
                setValueInNumberPicker(9, 10)
            }
            return false
        }
        return true
    }

    /**
     * Returns centimetres for both units: direct in centimetre mode, the cached centimetre pair
     * when the feet/inch pair is unchanged, otherwise a fresh conversion through total inches.
     */
    fun getSelectedHeightValue(): Double {
        val value: Double
        mNumberPickerInteger = mHeightNumberPicker[heightInteger].value
        mNumberPickerDecimal = mHeightNumberPicker[heightDecimal].value
        if (mIsCm) {
            value = mNumberPickerInteger + (mNumberPickerDecimal * 0.1)
        } else {
            if (mNumberPickerDecimal == preInch && mNumberPickerInteger == preFeet) {
                value = preCentimeterInteger + preCentimeterDecimal * 0.1
            } else {
            val feetValue = ProfileUtils.convertFeetInchToInch(mNumberPickerInteger, mNumberPickerDecimal)
            value = ProfileUtils.convertInchToCentimeter(feetValue.toDouble())
            }
        }
        return value
    }

    fun getSelectedHeightUnit(): String {
        val selectedUnit = mHeightNumberPicker[heightUnit].value
        // Maps the unit picker index to the stored unit string: 0 gives "cm" and 1 gives "in".
        return if(selectedUnit == 0){
            "cm"
        } else {
            "in"
        }
    }

    override val titleResId: Int get() {
        return R.string.profile_set_height
    }

    override fun getUpdateProfileData() {
        // Only the height fields come from the pickers; gender and weight are copied unchanged
        // from the original profile.
        mNewProfileData.gender = mOriginalProfileData.gender
        mNewProfileData.height = getSelectedHeightValue()
        mNewProfileData.heightUnit = getSelectedHeightUnit()
        mNewProfileData.weight = mOriginalProfileData.weight
        mNewProfileData.weightUnit = mOriginalProfileData.weightUnit
    }

    private companion object {
        private const val TAG = "SHS#HeightContentView"
    }
}
