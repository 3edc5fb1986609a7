/*
 * Hosts one profile-editing dialog, picking a gender, height or weight content view by dialog id
 * and saving the edited profile through the hosting activity's view model. The constructor runs
 * initView, which sizes the window, wires the buttons and builds the content view. The view and
 * the dialog share one fresh ProfileData that the view fills in. On Done, the view validates and
 * flushes its values, the save runs on the io scheduler, and both buttons stay disabled until the
 * save fails or the dialog closes.
 */
package com.samsung.android.service.health.settings.profile

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.RadioGroup
import android.widget.TextView

import com.samsung.android.service.health.base.contract.UserProfile
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.base.util.ScreenUtils
import com.samsung.android.service.health.mobile.settings.R
import com.samsung.android.service.health.widget.HTextButton

import io.reactivex.schedulers.Schedulers

class HomeProfileDialog(context: Context, dialogID: Int, profile: ProfileData, userProfile: UserProfile) :
    Dialog(context, R.style.BaseDatePickerDialogThemeIsFloating) {
    private var dialogId = 0
    private lateinit var mDialogView: ProfileDialogContentView
    private lateinit var mTitleTextView: TextView
    private lateinit var mDoneButton: HTextButton
    private lateinit var mCancelButton: HTextButton
    private var mContext: Context
    private var mNewProfileData = ProfileData()
    private var mOriginalProfileData: ProfileData

    private val mCancelButtonListener = View.OnClickListener {
        closeKeypad()
        dismiss()
    }

    init {
        mContext = context
        dialogId = dialogID
        mOriginalProfileData = profile
        initView()
    }

    fun closeKeypad() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val v = currentFocus
        // The keyboard is hidden only when some view in the dialog has focus, because the window
        // token comes from that view.
        if (v != null && imm != null) imm.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    fun initView() {
        // This has to come before setContentView, because Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.home_profile_dialog)

        val dialogWindow = window!!
        val resources = mContext.resources
        val padding = resources.getDimensionPixelSize(R.dimen.setting_profile_picker_dialog_margin)
        val windowWidth = ScreenUtils.getPercentWidth(mContext, R.dimen.common_width_percent_dialog)
        // The width is the percentage-based screen width minus the margin. For example, 1000 px
        // with a 48 px margin gives a 952 px dialog, and the height wraps the content.
        val relativeWidth = windowWidth.toInt() - padding
        dialogWindow.setLayout(relativeWidth, WindowManager.LayoutParams.WRAP_CONTENT)
        val lp = dialogWindow.attributes
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        dialogWindow.attributes = lp

        mTitleTextView = findViewById<View>(R.id.dialog_title) as TextView
        mDoneButton = findViewById(R.id.picker_dialog_done_button)
        mDoneButton.isEnabled = true

        // mDoneButton must already be assigned here, because the gender view calls its listener,
        // which enables that button, while it is being constructed.
        mDialogView = createView(dialogId)
        val res = mDialogView.titleResId
        mTitleTextView.setText(res)
        mDialogView.setVisibility(View.VISIBLE)

        mCancelButton = findViewById(R.id.picker_dialog_cancel_button)
        mCancelButton.isEnabled = true
        mCancelButton.setOnClickListener(mCancelButtonListener)

        mDoneButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                LOG.d(TAG, "Done button clicked, dialogId : $dialogId")
                if (mDialogView.checkValidation()) {
                    mDialogView.getUpdateProfileData()
                    // The dialog's context must be a ProfileSettingsActivity; any other context
                    // makes this cast throw.
                    val activity = mContext as ProfileSettingsActivity
                    activity.compositeDisposable.add(activity.viewModel.setProfile(activity, dialogId, mNewProfileData)
                        .subscribeOn(Schedulers.io())
                        .subscribe({
                            // After a successful save, the edited object becomes the original, so
                            // both fields point to the same ProfileData.
                            mOriginalProfileData = mNewProfileData
                            activity.showProfile()
                            closeKeypad()
                            dismiss()
                        }, { e ->
                            LOG.d(TAG, "setProfile failed, dialogId : $dialogId, $e")
                            // Re-enabling is posted to the button, so the change runs on the main
                            // thread instead of the thread that reported the error.
                            mDoneButton.post {
                                mDoneButton.isEnabled = true
                                mCancelButton.isEnabled = true
                            }
                        }))
                    // While the save is pending, neither button can start another save or cancel
                    // the dialog. Only the error path turns them back on.
                    mDoneButton.isEnabled = false
                    mCancelButton.isEnabled = false
                } else {
                    // When validation fails, the dialog stays open and only the keyboard is
                    // hidden.
                    closeKeypad()
                }
            }
        })
    }

    // 0: gender, 1: height, anything else: weight
    fun createView(dialogId: Int): ProfileDialogContentView {
        val dialogView: ProfileDialogContentView
        // Every view receives the same mNewProfileData and mOriginalProfileData objects, so its
        // edits land directly in the data that Done later saves.
        when (dialogId) {
            0 -> {
                val viewGroup = findViewById<RadioGroup>(R.id.gender_picker)
                dialogView = GenderContentView(mContext, viewGroup,
                    object : GenderContentView.OnGenderSelectedListener {
                        override fun onGenderSelected() {
                            mDoneButton.isEnabled = true
                        }
                    }, mNewProfileData, mOriginalProfileData)
            }
            1 -> {
                val viewGroup = findViewById<ViewGroup>(R.id.height_picker)
                dialogView = HeightContentView(mContext, viewGroup,
                    mNewProfileData, mOriginalProfileData)
            }
            else -> {
                val viewGroup = findViewById<ViewGroup>(R.id.weight_picker)
                dialogView = WeightContentView(mContext, viewGroup,
                    mNewProfileData, mOriginalProfileData)
            }
        }
        return dialogView
    }

    companion object {
        private const val TAG = "SHS#HomeProfileDialog"
    }
}
