/*
 * Presents the physical activity permission step and reports it through the activity result, which
 * starts as 0 (RESULT_CANCELED). Two intent extras pick the screen. is_china shows a two-button
 * bar whose cancel button opens this app's settings page, and otherwise there is a single button.
 * is_pre_granted chooses between the required and the optional text. In the pre-granted case, the
 * description carries a clickable link to the app settings and the main button finishes with
 * RESULT_OK. Otherwise the main button requests ACTIVITY_RECOGNITION with code 3001, and
 * onRequestPermissionsResult sends a grant broadcast when the permission is granted, then finishes
 * with -1 (RESULT_OK).
 */
package com.samsung.android.service.health.mobile.oobe

import android.Manifest
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import com.samsung.android.service.health.R
import com.samsung.android.service.health.base.constant.IntentAction
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.mobile.settings.databinding.OobePermissionActivityBinding
import com.samsung.android.service.health.widget.HTextButton

class OobePermissionActivity : Hilt_OobePermissionActivity() {
    private lateinit var mBinding: OobePermissionActivityBinding

    /** Opens this app's page of the system settings, where the permission can be granted. */
    fun openAppSettings() {
        startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName")))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LOG.d(TAG, "onCreate")
        mBinding = DataBindingUtil.setContentView(this, R.layout.oobe_permission_activity)
        setResult(0)
        val title: String = getString(R.string.title_system_permissions, getString(R.string.app_name))
        setTitle(title)
        mBinding.oobePermissionTitle.setText(title)
        val isPreGranted: Boolean = intent.getBooleanExtra(KEY_IS_PRE_GRANTED, false)
        val subtitle: String =
            if (isPreGranted) getString(R.string.system_permission_required_permissions)
            else getString(R.string.system_permission_optional_permissions)
        mBinding.oobePermissionType.setText(subtitle)
        // The contents layout is read aloud as one unit: title, subtitle, the physical activity
        // name and its description, joined by commas.
        val sb = StringBuilder()
        sb.append(title)
        sb.append(", ")
        sb.append(subtitle)
        sb.append(", ")
        sb.append(getString(R.string.system_permission_physical_activity))
        sb.append(", ")
        sb.append(getString(R.string.system_permission_physical_activity_description))
        mBinding.contentsLayout.setContentDescription(sb.toString())
        val isChina: Boolean = intent.getBooleanExtra(KEY_IS_CHINA, false)
        LOG.d(TAG, "initButton: isPreGranted: " + isPreGranted)
        // button is the control that carries the step's main action, whichever layout the is_china
        // extra selects.
        val button: HTextButton
        if (isChina) {
            mBinding.oobePermissionOneButton.setVisibility(8)
            mBinding.oobePermissionButtonCancel.setVisibility(0)
            // In this layout the cancel button does not close the step. It opens the app settings
            // page and leaves the result at 0.
            mBinding.oobePermissionButtonCancel.setOnClickListener { openAppSettings() }
            mBinding.oobePermissionButtonOk.setVisibility(0)
            button = mBinding.oobePermissionButtonOk
        } else {
            mBinding.oobePermissionButtonCancel.setVisibility(8)
            mBinding.oobePermissionButtonOk.setVisibility(8)
            mBinding.oobePermissionOneButton.setVisibility(0)
            button = mBinding.oobePermissionOneButton
        }
        if (isPreGranted) {
            val requiredText: String =
                getString(R.string.system_permission_required_permissions)
            mBinding.oobePermissionType.setText(requiredText)
            // The template must contain %2$s before %3$s, or the substring below fails. "%2$s" is
            // four characters long, so +4 starts the link text right after it. For a template
            // "Allow %1$s in %2$sSettings%3$s.", the link text is "Settings".
            val descriptionTemplate: String =
                getString(R.string.system_permission_description_pregrant)
            // The text between the %2$s and %3$s placeholders becomes the settings link.
            val linkText: String =
                descriptionTemplate.substring(descriptionTemplate.indexOf("%2\$s") + 4,
                    descriptionTemplate.indexOf("%3\$s"))
            // Formatting with empty strings as the second and third arguments removes both
            // placeholders and leaves the link text in place. The example template becomes "Allow
            // <app name> in Settings.".
            val formatted: String =
                String.format(
                    descriptionTemplate, *arrayOf(getString(R.string.app_name), "", ""))
            val spannableStringBuilder: SpannableStringBuilder =
                SpannableStringBuilder(formatted)
            // indexOf finds the first occurrence, so link text that also appears earlier, for
            // example inside the app name, places the span there. With an app name of "App", the
            // example gives linkStart 13 and linkEnd 21.
            val linkStart: Int = formatted.indexOf(linkText)
            val linkEnd: Int = linkText.length + linkStart
            LOG.d(
                TAG,
                "initSettingsLinkTextView: " + linkText + ", " + linkStart + ", " + linkEnd + ", " + formatted
            )
            // All four spans cover the same range. A click opens the app settings, and the link
            // text is colored, underlined and styled.
            spannableStringBuilder.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        openAppSettings()
                    }
                },
                linkStart,
                linkEnd,
                0
            )
            spannableStringBuilder.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(this, R.color.oobe_permission_link_text)
                ), linkStart, linkEnd, 0)
            spannableStringBuilder.setSpan(UnderlineSpan(), linkStart, linkEnd, 0)
            // The style span uses the style reported by a typeface created with style 1
            // (Typeface.BOLD).
            spannableStringBuilder.setSpan(
                StyleSpan(Typeface.create("sec-roboto-light", 1).getStyle()),
                linkStart,
                linkEnd,
                0)
            // LinkMovementMethod is what lets the TextView pass touches to the ClickableSpan.
            // Without it, the link does not respond.
            mBinding.oobePermissionDescription.setMovementMethod(LinkMovementMethod.getInstance())
            mBinding.oobePermissionDescription.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE)
            // The pre-granted button reads "agree" in the is_china layout and "continue"
            // otherwise.
            button.setText(
                if (isChina) getString(R.string.button_agree) else getString(
                    R.string.button_continue
                )
            )
            // Already granted: the step is done.
            button.setOnClickListener {
                setResult(RESULT_OK)
                finish()
            }
            return
        }
        val optionalText: String =
            getString(R.string.system_permission_optional_permissions)
        mBinding.oobePermissionType.setText(optionalText)
        mBinding.oobePermissionDescription.setText(getString(R.string.system_permission_description_optional))
        // The optional path always shows "continue", whichever layout was chosen.
        button.setText(getString(R.string.button_continue))
        // The permission is asked for; the answer closes the step (onRequestPermissionsResult).
        button.setOnClickListener {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACTIVITY_RECOGNITION), 3001)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LOG.d(TAG, "onDestroy")
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        LOG.d(TAG, "onRequestPermissionsResult: " + requestCode + ", " + permissions.size + ", " + grantResults.size)
        // Only answers to request 3001 on API 29 and above are inspected. Every answer still
        // closes the step with -1 below, whether the permission was granted or not.
        if (requestCode == 3001 && 29 <= Build.VERSION.SDK_INT) {
            val index: Int = permissions.indexOf("android.permission.ACTIVITY_RECOGNITION")
            if (index >= 0) {
                // The bounds check covers a grantResults array shorter than permissions, such as
                // the empty arrays of an interrupted request. A value of 0 means granted.
                if (index < grantResults.size && grantResults.get(index) == 0) {
                    LOG.d(TAG, "onRequestPermissionsResult: ACTIVITY_RECOGNITION is granted.")
                    // The broadcast is sent through the application context, and only when this
                    // answer grants the permission.
                    IntentAction.sendBroadcast(
                        getApplicationContext(),
                        "com.samsung.android.service.health.intent.action.PERMISSION_GRANTED_ACTIVITY_RECOGNITION",
                        TAG
                    )
                } else {
                    LOG.d(TAG, "onRequestPermissionsResult: ACTIVITY_RECOGNITION is denied.")
                }
            }
        }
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
