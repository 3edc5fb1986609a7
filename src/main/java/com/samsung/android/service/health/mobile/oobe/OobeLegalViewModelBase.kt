/*
 * Holds the consent options and country-specific rules of the out-of-box legal screen, branching
 * on a country code read once at construction. The option list starts empty and nothing here adds
 * to it. toggleOptionValue flips entries and, for mandatory ones, pushes the new state to
 * isButtonEnabled. saveOptionValues stores every option as a boolean through AppStateHelper and
 * records a consent log for known keys. initPnLinkTextView builds the privacy-notice sentence with
 * a styled, clickable link whose click opens the notice URL through moveToPnPage.
 */
package com.samsung.android.service.health.mobile.oobe

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.samsung.android.service.health.base.app.helper.AppStateHelper
import com.samsung.android.service.health.base.app.helper.CSCUtils
import com.samsung.android.service.health.base.contract.ConsentLogger
import com.samsung.android.service.health.base.contract.SamsungAnalyticsProvider
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.mobile.helper.ServerContentsUrlHelper
import com.samsung.android.service.health.mobile.settings.R
import java.util.Locale

open class OobeLegalViewModelBase(
    private val mContext: Context,
    protected val consentLogger: ConsentLogger,
    loggingProvider: SamsungAnalyticsProvider
) : ViewModel() {

    companion object {
        private const val TAG = "SHS#OobeLegalViewModelBase"
    }

    /**
     * key is both the AppStateHelper storage key and the selector in addConsentLogForOptions;
     * isChecked is changed in place by toggleOptionValue.
     */
    data class LegalOption(
        val key: String,
        @StringRes val textResId: Int,
        val isMandatory: Boolean,
        var isChecked: Boolean = false
    )

    /**
     * Every country branch below uses this cached value, so a country change after construction is
     * not seen.
     */
    val mCountryCode: String = CSCUtils.getCountryCode(mContext)
    val mOptionList = ArrayList<LegalOption>()
    /**
     * Read-only view of the same list object, not a copy.
     */
    val options: List<LegalOption>
        get() = mOptionList

    fun getButtonTextResId(): Int {
        // China builds get the agree label, all others the continue label.
        return if (CSCUtils.isChinaModel(mCountryCode)) {
            R.string.button_agree
        } else {
            R.string.button_continue
        }
    }

    /**
     * Holds no value until a mandatory option is toggled; postValue lets any thread update it and
     * delivers on the main thread.
     */
    val isButtonEnabled = MutableLiveData<Boolean>()

    @StringRes
    fun getPnStringResId(): Int {
        // Checks run in order, so a code matching several checks takes the first: China, then GDPR
        // or Brazil, then Turkey, else the default text.
        return when {
            CSCUtils.isChinaModel(mCountryCode) -> {
                LOG.d(TAG, "getPnStringRedId: china")
                R.string.oobe_privacy_notice_message_china
            }

            CSCUtils.isGDPRModel(mCountryCode) ||
                    CSCUtils.isBrazilModel(mCountryCode) -> {
                LOG.d(TAG, "getPnStringRedId: GDRP or Brazil")
                R.string.oobe_privacy_notice_message_gdpr
            }

            CSCUtils.isTurkeyModel(mCountryCode) -> {
                LOG.d(TAG, "getPnStringRedId: turkey")
                R.string.oobe_privacy_notice_message_turkey
            }

            else -> {
                LOG.d(TAG, "getPnStringRedId: Non GDPR included Korea")
                R.string.oobe_privacy_notice_message_other
            }
        }
    }

    fun saveOptionValues() {
        val values: MutableMap<String, Any> = HashMap()
        val builder = StringBuilder("saveOptionValues: ")
        var value: Any?
        for (option in mOptionList) {
            // also copies the flag into value only for the log line.
            values[option.key] = option.isChecked.also { value = it }
            builder.append("[").append(option.key).append(": ").append(value).append("] ")
            addConsentLogForOptions(option.key, option.isChecked)
        }
        // An empty option list writes nothing.
        if (values.isNotEmpty()) {
            AppStateHelper.setBooleanValues(mContext, values as HashMap<String, Boolean>)
        }
        LOG.d(TAG, builder.toString())
    }

    /**
     * Flips every option with the key and returns the new state of the last match, or false when
     * none matches. For example, toggling an unchecked mandatory option returns true and posts
     * true to enable the button.
     */
    open fun toggleOptionValue(optionKey: String): Boolean {
        var checkState = false
        for (option in mOptionList) {
            if (option.key == optionKey) {
                checkState = !option.isChecked
                option.isChecked = checkState
                LOG.d(TAG, "toggleOptionValue: ${option.key}: $checkState")
                // Set Ok Button enable status
                if (option.isMandatory) {
                    isButtonEnabled.postValue(checkState)
                }
            }
        }
        return checkState
    }

    fun hasMandatoryOption(): Boolean {
        // Only Turkey builds with cross_border_transfer_info in the list report a mandatory
        // option; isMandatory flags are not consulted.
        if (CSCUtils.isTurkeyModel(mCountryCode)) {
            for (option in mOptionList) {
                if (option.key == "cross_border_transfer_info") {
                    return true
                }
            }
        }
        return false
    }

    fun initPnLinkTextView(viewContext: Context, textView: TextView) {
        // Example: "Read the %1$sPrivacy Notice%2$s." gives pnName "Privacy Notice", the text
        // "Read the Privacy Notice.", and span bounds 9 to 23.
        val fullString = viewContext.getString(getPnStringResId())
        var startSubString = fullString.indexOf("%1\$s")
        val endSubString = fullString.indexOf("%2\$s")
        // 4 is length of "%1$s"
        val pnName = fullString.substring(startSubString + 4, endSubString)
        // Formatting with two empty strings removes both placeholders, leaving plain text with the
        // link name in its place.
        var pnString = String.format(fullString, "", "")
        val sb = SpannableStringBuilder(pnString)

        // Offsets are searched in the formatted text, and indexOf takes the first occurrence of
        // the name.
        startSubString = pnString.indexOf(pnName)
        val endSubString2 = startSubString + pnName.length
        LOG.d(
            TAG,
            "initPnLinkTextView: pn: $pnName, $startSubString, $endSubString2, $pnString"
        )

        val clickSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                LOG.d(TAG, "onClick: Privacy Notice text")
                moveToPnPage(view.context)
            }
        }
        sb.setSpan(clickSpan, startSubString, endSubString2, 0)

        val linkColor = ContextCompat.getColor(viewContext, R.color.oobe_privacy_link_text)
        val colorSpan = ForegroundColorSpan(linkColor)
        sb.setSpan(colorSpan, startSubString, endSubString2, 0)
        val underlineSpan = UnderlineSpan()
        sb.setSpan(underlineSpan, startSubString, endSubString2, 0)

        // get bold font family
        val typeFace = Typeface.create("sec-roboto-light", Typeface.BOLD)
        // Only the style flags of the typeface are kept, because StyleSpan takes an int style and
        // cannot carry a font family.
        val style = typeFace.style
        val boldSpan = StyleSpan(style)
        sb.setSpan(boldSpan, startSubString, endSubString2, 0)

        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.setText(sb, TextView.BufferType.SPANNABLE)
    }

    fun moveToPnPage(viewContext: Context) {
        val pnUrlForOobe = ServerContentsUrlHelper.getPnUrlForOobe(viewContext)
        LOG.d(TAG, "moveToPnPage: $pnUrlForOobe")
        val pnIntent = Intent(Intent.ACTION_VIEW, Uri.parse(pnUrlForOobe))
        // With no app to handle the URL, the exception is logged and the click does nothing.
        try {
            viewContext.startActivity(pnIntent)
        } catch (e: ActivityNotFoundException) {
            LOG.d(TAG, "ActivityNotFoundException : $e")
        }
    }

    fun addConsentLogForOptions(key: String, isChecked: Boolean) {
        // Only these four keys are recorded, each with version "1" and 1 or 0 for checked; other
        // keys are skipped. Only the first key's ID includes the country code.
        when (key) {
            "cross_border_transfer_info" -> {
                val uuid = "oobe.$mCountryCode.cross_border"
                consentLogger.record(
                    mContext.packageName, uuid, "1",
                    if (isChecked) 1
                    else 0
                )
            }
            "china_collection_sensitive_info" -> {
                consentLogger.record(
                    mContext.packageName, "oobe.cn.sensitive_data", "1",
                    if (isChecked) 1
                    else 0
                )
            }
            "china_cross_border_transfer_info" -> {
                consentLogger.record(
                    mContext.packageName, "oobe.cn.cross_border", "1",
                    if (isChecked) 1
                    else 0
                )
            }
            "china_collection_personal_info" -> {
                consentLogger.record(
                    mContext.packageName, "oobe.cn.general_data", "1",
                    if (isChecked) 1
                    else 0
                )
            }
        }
    }

    fun addConsentLogForPN() {
        // For example, a country code XX with locale en-US gives "oobe.XX_en_US.pp".
        val uuid = "oobe.$mCountryCode" + "_${Locale.getDefault().language}_${Locale.getDefault().country}.pp"
        consentLogger.record(
            mContext.packageName, uuid, "1.0.0", 1
        )
    }
}
