package com.samsung.android.service.health.mobile.oobe

import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.widget.TextView

import com.samsung.android.service.health.R
import com.samsung.android.service.health.widget.HTextButton

import unnamed.Broadcasts
import unnamed.ColorHelper
import unnamed.DataBindingHelper
import unnamed.Logger
import unnamed.OobeLinkSpan
import unnamed.OobePermissionBinding
import unnamed.OobePermissionClickListener
import unnamed.ScreenActivity

class OobePermissionActivity : ScreenActivity(1) {
    private lateinit var mBinding: OobePermissionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.debug(TAG, "onCreate")
        mBinding = DataBindingHelper.setContentView(this, R.layout.oobe_permission_activity) as OobePermissionBinding
        // Starts as RESULT_CANCELED (0); only onRequestPermissionsResult sets RESULT_OK, so
        // leaving any other way reports a cancel.
        setResult(0)
        val title: String = getString(R.string.title_system_permissions, getString(R.string.app_name))
        setTitle(title)
        mBinding.titleText.setText(title)
        // A missing extra counts as false and selects the optional-permission wording.
        val isPreGranted: Boolean = intent.getBooleanExtra(KEY_IS_PRE_GRANTED, false)
        val subtitle: String =
            if (isPreGranted) getString(R.string.system_permission_required_permissions)
            else getString(R.string.system_permission_optional_permissions)
        mBinding.subtitleText.setText(subtitle)
        // Joins title, subtitle and the physical activity text so the info area is read as one
        // description.
        val sb = StringBuilder()
        sb.append(title)
        sb.append(", ")
        sb.append(subtitle)
        sb.append(", ")
        sb.append(getString(R.string.system_permission_physical_activity))
        sb.append(", ")
        sb.append(getString(R.string.system_permission_physical_activity_description))
        mBinding.infoArea.setContentDescription(sb.toString())
        // With isChina, a link button and okButton are shown and okButton gets the main action;
        // otherwise only oneButton is shown and used.
        val isChina: Boolean = intent.getBooleanExtra(KEY_IS_CHINA, false)
        Logger.debug(TAG, "initButton: isPreGranted: " + isPreGranted)
        val button: HTextButton
        if (isChina) {
            mBinding.oneButton.setVisibility(8)
            mBinding.linkButton.setVisibility(0)
            mBinding.linkButton.setOnClickListener(OobePermissionClickListener(this, 0))
            mBinding.okButton.setVisibility(0)
            button = mBinding.okButton
        } else {
            mBinding.linkButton.setVisibility(8)
            mBinding.okButton.setVisibility(8)
            mBinding.oneButton.setVisibility(0)
            button = mBinding.oneButton
        }
        if (isPreGranted) {
            val requiredText: String =
                getString(R.string.system_permission_required_permissions)
            mBinding.subtitleText.setText(requiredText)
            val descriptionTemplate: String =
                getString(R.string.system_permission_description_pregrant)
            // The text between the %2$s and %3$s placeholders becomes the settings link.
            val linkText: String =
                descriptionTemplate.substring(descriptionTemplate.indexOf("%2\$s") + 4,
                    descriptionTemplate.indexOf("%3\$s"))
            // Empty strings for %2$s and %3$s remove the markers and leave the link text in place.
            // For the template "Allow %1$s in %2$sSettings%3$s.", linkText is "Settings" (the +4
            // skips the four characters of "%2$s") and formatted is "Allow <app name> in
            // Settings.".
            val formatted: String =
                String.format(
                    descriptionTemplate, *arrayOf(getString(R.string.app_name), "", ""))
            val spannableStringBuilder: SpannableStringBuilder =
                SpannableStringBuilder(formatted)
            // The template must have %2$s before %3$s, and the link text must appear in the
            // formatted string, or the span range is invalid. indexOf takes the first match, so
            // the same words earlier in the text would receive the spans.
            val linkStart: Int = formatted.indexOf(linkText)
            val linkEnd: Int = linkText.length + linkStart
            Logger.debug(
                TAG,
                "initSettingsLinkTextView: " + linkText + ", " + linkStart + ", " + linkEnd + ", " + formatted
            )
            // The click, color, underline and style spans all cover the same range [linkStart,
            // linkEnd).
            spannableStringBuilder.setSpan(
                OobeLinkSpan(1, this),
                linkStart,
                linkEnd,
                0
            )
            spannableStringBuilder.setSpan(
                ForegroundColorSpan(
                    ColorHelper.getColor(this, R.color.oobe_permission_link_text)
                ), linkStart, linkEnd, 0)
            spannableStringBuilder.setSpan(UnderlineSpan(), linkStart, linkEnd, 0)
            // Style 1 is Typeface.BOLD; only the resulting style value is applied, not the
            // typeface.
            spannableStringBuilder.setSpan(
                StyleSpan(Typeface.create("sec-roboto-light", 1).getStyle()),
                linkStart,
                linkEnd,
                0)
            // Without LinkMovementMethod the clickable span never receives taps.
            mBinding.descriptionText.setMovementMethod(LinkMovementMethod.getInstance())
            mBinding.descriptionText.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE)
            button.setText(
                if (isChina) getString(R.string.button_agree) else getString(
                    R.string.button_continue
                )
            )
            button.setOnClickListener(OobePermissionClickListener(this, 1))
            // Returns so the optional-permission text and listener below do not overwrite the
            // pre-granted setup.
            return
        }
        val optionalText: String =
            getString(R.string.system_permission_optional_permissions)
        mBinding.subtitleText.setText(optionalText)
        mBinding.descriptionText.setText(getString(R.string.system_permission_description_optional))
        button.setText(getString(R.string.button_continue))
        button.setOnClickListener(OobePermissionClickListener(this, 2))
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.debug(TAG, "onDestroy")
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Logger.debug(TAG, "onRequestPermissionsResult: " + requestCode + ", " + permissions.size + ", " + grantResults.size)
        // Only request code 3001 is inspected; a granted ACTIVITY_RECOGNITION is announced by an
        // app-wide broadcast.
        if (requestCode == 3001 && 29 <= Build.VERSION.SDK_INT) {
            val index: Int = permissions.indexOf("android.permission.ACTIVITY_RECOGNITION")
            if (index >= 0) {
                if (index < grantResults.size && grantResults.get(index) == 0) {
                    Logger.debug(TAG, "onRequestPermissionsResult: ACTIVITY_RECOGNITION is granted.")
                    Broadcasts.sendAction(
                        getApplicationContext(),
                        "com.samsung.android.service.health.intent.action.PERMISSION_GRANTED_ACTIVITY_RECOGNITION",
                        TAG
                    )
                } else {
                    Logger.debug(TAG, "onRequestPermissionsResult: ACTIVITY_RECOGNITION is denied.")
                }
            }
        }
        // RESULT_OK is returned whether the permission was granted or not.
        setResult(-1)
        finish()
    }

    override fun getScreenId(): String {
        return "HP002"
    }

    companion object {
        private const val TAG: String = "SHS#OobePermissionActivity"
        private const val KEY_IS_PRE_GRANTED: String = "is_pre_granted"
        private const val KEY_IS_CHINA: String = "is_china"
    }
}
