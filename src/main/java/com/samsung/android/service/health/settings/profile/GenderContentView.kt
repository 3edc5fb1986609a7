/*
 * Lets the user pick a gender with three radio buttons and writes the choice straight into the
 * shared new-profile object supplied by the dialog. Construction runs initView, which finds the
 * buttons, attaches the check listener and only then checks the button that matches the original
 * profile's gender, so the listener also copies the starting value. The listener keeps the new
 * profile in step with every later tap, which is why getUpdateProfileData has nothing to do.
 */
package com.samsung.android.service.health.settings.profile

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup

import com.samsung.android.service.health.mobile.settings.R

import java.util.ArrayList

class GenderContentView(
    context: Context,
    view: ViewGroup,
    listener: OnGenderSelectedListener,
    newProfileData: ProfileData,
    originalProfileData: ProfileData
) : ProfileDialogContentView() {

    private var mProfileData: ProfileData? = null
    private var mNewProfileData: ProfileData? = null
    private var mRadioGroup: RadioGroup? = null
    private lateinit var mRadioButton: ArrayList<RadioButton>
    private val mCallback: OnGenderSelectedListener = listener

    override val titleResId: Int
        get() = R.string.profile_select_gender

    /**
     * Maps the checked id to a gender string. Any id other than the male or female button,
     * including -1 when the group is cleared, is stored as "unspecified". The list indexes rely on
     * the female, male, unspecified order built in initView.
     */
    private val mCheckedListener = RadioGroup.OnCheckedChangeListener { _, selectedId ->
        when {
            selectedId == R.id.male_button -> {
                mRadioButton[1].isChecked = true
                mNewProfileData?.let { it.gender = "male" }
                Log.d(TAG, "gender male selected ")
            }
            selectedId == R.id.female_button -> {
                mRadioButton[0].isChecked = true
                mNewProfileData?.let { it.gender = "female" }
                Log.d(TAG, "gender female clicked: ")
            }
            else -> {
                mRadioButton[2].isChecked = true
                mNewProfileData?.let { it.gender = "unspecified" }
                Log.d(TAG, "gender other clicked: ")
            }
        }
    }

    init {
        mProfileData = originalProfileData
        mNewProfileData = newProfileData
        initView(context, view)
    }

    override fun initView(context: Context?, view: View) {
        Log.d(TAG, "initView: ")
        mRadioGroup = view.findViewById<View>(R.id.gender_picker) as RadioGroup
        // Button order: female, male, unspecified
        mRadioButton = ArrayList()
        mRadioButton.add(view.findViewById(R.id.female_button))
        mRadioButton.add(view.findViewById(R.id.male_button))
        mRadioButton.add(view.findViewById(R.id.unspecified_button))

        Log.d(TAG, "Gender is " + mProfileData?.gender)

        mRadioGroup!!.setOnCheckedChangeListener(mCheckedListener)
        // A null or unrecognised original gender checks no button and leaves the new profile's
        // gender unchanged.
        when (mProfileData?.gender) {
            "male" -> {
                mRadioButton[1].isChecked = true
                mNewProfileData?.gender = "male"
            }
            "female" -> {
                mRadioButton[0].isChecked = true
                mNewProfileData?.gender = "female"
            }
            "unspecified" -> {
                mRadioButton[2].isChecked = true
                mNewProfileData?.gender = "unspecified"
            }
        }

        // This runs synchronously inside the constructor, so the listener must already work before
        // the view is returned; the dialog's listener enables its done button.
        mCallback.onGenderSelected()
    }

    override fun setVisibility(visibility: Int) {
        mRadioGroup?.visibility = visibility
    }

    override fun getUpdateProfileData() {}

    interface OnGenderSelectedListener {
        fun onGenderSelected()
    }

    companion object {
        private const val TAG = "SHS#GenderContentView"
    }
}
