/*
 * Shows the sensitive health data notice with a link to its details page and records the user's
 * agreement. onCreate builds the message, finds the link text between two markers, attaches the
 * link spans and sets one accessibility description for the text block. The agree button stores
 * the sensitive_health_data flag, enables server sync, records two consent entries and closes the
 * screen.
 */
package com.samsung.android.service.health.shd

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.samsung.android.service.health.R
import com.samsung.android.service.health.base.app.helper.AppStateHelper
import com.samsung.android.service.health.base.app.helper.CSCUtils
import com.samsung.android.service.health.base.contract.ConsentLogger
import com.samsung.android.service.health.base.contract.DataBackup
import com.samsung.android.service.health.base.contract.UserPrivacyChecker
import com.samsung.android.service.health.base.contract.UserProfile
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.mobile.helper.ServerContentsUrlHelper
import com.samsung.android.service.health.mobile.settings.databinding.SensitiveHealthDataLayoutBinding
import com.samsung.android.service.health.settings.utils.HomeSyncNowHelper
import java.util.Locale

class SensitiveHealthDataActivity : Hilt_SensitiveHealthDataActivity() {
    lateinit var mBinding: SensitiveHealthDataLayoutBinding
    lateinit var mHomeSyncNowHelper: HomeSyncNowHelper
    lateinit var consentLogger: ConsentLogger
    lateinit var dataBackup: DataBackup
    lateinit var userProfileHelper: UserProfile
    lateinit var userPrivacyChecker: UserPrivacyChecker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lateinit dependencies are read right after super.onCreate, so they must be assigned
        // by then.
        mHomeSyncNowHelper = HomeSyncNowHelper(this, dataBackup, userProfileHelper, userPrivacyChecker)
        mBinding = DataBindingUtil.setContentView(this, R.layout.sensitive_health_data_layout)
        val appName: String = getString(R.string.app_name)
        // The third and fourth arguments put the literal markers %1$s and %2$s back into the text,
        // so they bracket the link text once the app names are filled in.
        val detailsMessage: String = getString(R.string.sensitive_health_data_msg, appName, appName, "%1\$s", "%2\$s")
        LOG.d("SHS#SensitiveHealthDataActivity", "setDetailsLink: " + detailsMessage)
        // +4 skips the first marker's four characters.
        val linkString: String = detailsMessage.substring(detailsMessage.indexOf("%1\$s") + 4, detailsMessage.indexOf("%2\$s"))
        // A second format with empty strings removes the markers; e.g. "See %1$sdetails%2$s"
        // yields the link "details" in "See details".
        val message: String = String.format(detailsMessage, *arrayOf<Any?>("", ""))
        val spanString = SpannableStringBuilder(message)
        // lastIndexOf puts the link on the last occurrence, so the same words earlier in the
        // message are not linked.
        val linkStartPos: Int = message.lastIndexOf(linkString)
        val linkEndPos: Int = linkStartPos + linkString.length
        // The link opens the sensitive-data notice in the browser.
        val linkSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ServerContentsUrlHelper.getShdUrl(applicationContext))))
                } catch (e: ActivityNotFoundException) {
                    LOG.e("SHS#SensitiveHealthDataActivity", "no browser: $e")
                }
            }
        }
        spanString.setSpan(linkSpan, linkStartPos, linkEndPos, 0)
        spanString.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.common_description_main_text)), linkStartPos, linkEndPos, 0)
        spanString.setSpan(UnderlineSpan(), linkStartPos, linkEndPos, 0)
        // The four spans share one range: tap target, color, underline and a style from a typeface
        // created with style 1 (Typeface.BOLD).
        spanString.setSpan(StyleSpan(Typeface.create("sec-roboto-light", 1).getStyle()), linkStartPos, linkEndPos, 0)
        mBinding.shdText.setMovementMethod(LinkMovementMethod.getInstance())
        mBinding.shdText.setText(spanString, TextView.BufferType.SPANNABLE)
        // One spoken description for the whole block: app name, the shown text and the link word,
        // joined with commas.
        mBinding.textLayout.contentDescription = getString(R.string.app_name) + ", " + mBinding.shdText.getText() + ", " + getString(R.string.common_link)
    }

    override fun getScreenId(): String {
        return "HP005"
    }

    fun onAgreeButtonClick(view: View) {
        AppStateHelper.setBooleanValue(getApplicationContext(), "sensitive_health_data", true)
        mHomeSyncNowHelper.dataBackup.enableServerSync(true)
        // The consent key combines the country code and locale; with country code AB and locale
        // en-US it is oobe.AB_en_US.sensitive_data.
        consentLogger.record(getPackageName(), "oobe." + CSCUtils.getCountryCode(getApplicationContext()) + "_" + Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry() + ".sensitive_data", "1", 1)
        consentLogger.record(getPackageName(), "settings.global.server_sync", "1", 1)
        // finish only requests closing, so the event below is still logged in this call.
        finish()
        logEvent("HP0013", null)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
