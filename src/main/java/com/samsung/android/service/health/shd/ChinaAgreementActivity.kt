/*
 * Shows a consent screen with a linked privacy notice and one check row for each agreement not yet
 * stored as true. Stored values are read from the state_shared_pref preferences into checkStates
 * to pick the rows; each row reports through its checked observable, and combineLatest enables the
 * agree button only while all rows are checked. The agree button sets every key in the view
 * model's map to true, records consent for the four legal keys and for server sync, stores the
 * values and turns on server sync before closing.
 */
package com.samsung.android.service.health.shd

import android.content.ActivityNotFoundException
import android.content.Context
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
import androidx.lifecycle.ViewModelProvider
import com.samsung.android.service.health.R
import com.samsung.android.service.health.base.app.helper.AppStateHelper
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.mobile.helper.ServerContentsUrlHelper
import com.samsung.android.service.health.mobile.settings.databinding.ChinaAgreementActivityBinding
import com.samsung.android.service.health.settings.utils.HomeSyncNowHelper
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class ChinaAgreementActivity : Hilt_ChinaAgreementActivity() {
    lateinit var binding: ChinaAgreementActivityBinding
    lateinit var viewModel: ChinaAgreementViewModel
    /**
     * The activity's own copy of the stored values in the listed order; it only decides which rows
     * are added, while each row is given the view model and its check state.
     */
    val checkStates: MutableMap<String, Boolean> = LinkedHashMap()
    /**
     * Null when onCreate stopped early; onDestroy handles that with a safe call.
     */
    var checkDisposable: Disposable? = null

    fun onAgreeButtonClick(view: View) {
        val model = viewModel
        // A new HomeSyncNowHelper is built on each click from the view model's dependencies.
        model.homeSyncNowHelper = HomeSyncNowHelper(this, model.dataBackup, model.userProfileHelper, model.userPrivacyChecker)
        val states = model.checkStates
        val consentLogger = model.consentLogger
        val context: Context = model.context
        // put on an existing key only replaces the value, so updating the map while iterating its
        // keys does not raise ConcurrentModificationException; every key becomes true, including
        // china_use_network, which has no consent record of its own.
        for (key: String in states.keys) {
            states.put(key, true)
            when (key) {
                "china_under_age_checked" -> consentLogger.record(context.packageName, "oobe.cn.verify_major", "1", 1)
                "china_collection_sensitive_info" -> consentLogger.record(context.packageName, "oobe.cn.sensitive_data", "1", 1)
                "china_cross_border_transfer_info" -> consentLogger.record(context.packageName, "oobe.cn.cross_border", "1", 1)
                "china_collection_personal_info" -> consentLogger.record(context.packageName, "oobe.cn.general_data", "1", 1)
            }
        }
        // Runs after the loop, so every value passed for storing is true.
        AppStateHelper.setBooleanValues(context, HashMap(states))
        model.homeSyncNowHelper.dataBackup.enableServerSync(true)
        consentLogger.record(context.packageName, "settings.global.server_sync", "1", 1)
        // Storing, enabling sync and all consent records happen before the screen closes.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (shouldStop()) {
            return
        }
        binding = DataBindingUtil.setContentView(this, R.layout.china_agreement_activity)
        viewModel = ViewModelProvider(this).get(ChinaAgreementViewModel::class.java)
        val text: String = getString(R.string.oobe_privacy_notice_message_china)
        // The resource brackets the link with %1$s and %2$s; the text between them is the link,
        // and +4 skips the first marker's four characters. E.g. "Read %1$sPrivacy Notice%2$s."
        // gives "Privacy Notice".
        val privateNoticeString: String = text.substring(text.indexOf("%1\$s") + 4, text.indexOf("%2\$s"))
        // Formatting with two empty strings removes the markers, so the example becomes "Read
        // Privacy Notice." and the link spans positions 5 to 19.
        val privateNoticeMessage: String = String.format(text, *arrayOf<Any?>("", ""))
        val spanString = SpannableStringBuilder(privateNoticeMessage)
        // indexOf takes the first occurrence of the link text in the displayed message.
        val linkStartPos: Int = privateNoticeMessage.indexOf(privateNoticeString)
        val linkEndPos: Int = linkStartPos + privateNoticeString.length
        LOG.d("SHS#ChinaAgreementActivity", "setPrivateNoticeText: pn: ${privateNoticeString}, ${linkStartPos}, ${linkEndPos}, ${privateNoticeMessage}")
        // The link opens the privacy notice in the browser.
        val linkSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ServerContentsUrlHelper.getPnUrlForSettings(applicationContext))))
                } catch (e: ActivityNotFoundException) {
                    LOG.e("SHS#ChinaAgreementActivity", "no browser: $e")
                }
            }
        }
        // Four spans cover the same range: the tap target, link color, underline and a style taken
        // from a typeface created with style 1 (Typeface.BOLD).
        spanString.setSpan(linkSpan, linkStartPos, linkEndPos, 0)
        spanString.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.oobe_permission_link_text)), linkStartPos, linkEndPos, 0)
        spanString.setSpan(UnderlineSpan(), linkStartPos, linkEndPos, 0)
        spanString.setSpan(StyleSpan(Typeface.create("sec-roboto-light", 1).getStyle()), linkStartPos, linkEndPos, 0)
        LOG.d("SHS#ChinaAgreementActivity", "setPrivateNoticeText: span: ${spanString}")
        // LinkMovementMethod lets the ClickableSpan receive taps in the TextView.
        binding.chinaAgreementTitle.setMovementMethod(LinkMovementMethod.getInstance())
        binding.chinaAgreementTitle.setText(spanString, TextView.BufferType.SPANNABLE)
        val keyValueMap: MutableMap<String, Boolean> = checkStates
        var index = 0
        // Each key is read with default false; the LinkedHashMap keeps this order, which fixes the
        // order of the rows below.
        for (key: String in listOf<String>("china_use_network", "china_under_age_checked", "china_collection_personal_info", "china_collection_sensitive_info", "china_cross_border_transfer_info")) {
            val sharedPreferences = getApplicationContext().getApplicationContext().getSharedPreferences("state_shared_pref", Context.MODE_PRIVATE)
            val value: Boolean = sharedPreferences.getBoolean(key, false)
            LOG.d("SHS#AppStateHelper", "getBooleanValue: ${key}: ${value}")
            keyValueMap.put(key, value)
        }
        // Collects each added row's checked observable for combineLatest, which emits only after
        // every one of them has emitted at least once.
        val iterator = ArrayList<Observable<Boolean>>()
        for (key: String in keyValueMap.keys) {
            LOG.d("SHS#ChinaAgreementActivity", "key :: ${key}")
            // Only keys not yet stored as true get a row.
            if (!(keyValueMap.getOrDefault(key, false))) {
                val ChineseAgreeKey: Int = ChinaAgreementViewModel.getLegalTextResId(key)
                // china_use_network has no legal text (-1), so it never gets a row.
                if (ChineseAgreeKey != -1) {
                    val stringResId: Int = ChinaAgreementViewModel.getLegalTextResId(key)
                    val isChecked: Boolean = viewModel.checkStates.get(key) ?: false
                    // index == 0 marks the first row actually added, not the first key in the map.
                    val ChineseAgreementCheckCore = ChinaAgreementItemView(this, key, stringResId, viewModel, isChecked, index == 0)
                    binding.chinaAgreementItemContainer.addView(ChineseAgreementCheckCore)
                    iterator.add(ChineseAgreementCheckCore.checked)
                    index++
                }
            }
        }
        // Combines the check states of all rows that were added: the agree button is enabled only
        // while every row is checked. With no rows added, the flow has no inputs.
        checkDisposable = Observable.combineLatest(iterator) { states -> states.all { it == true } }
            .subscribe({ allChecked -> binding.chinaAgreementButton.isEnabled = allChecked }, { e -> LOG.e("SHS#ChinaAgreementActivity", "$e") })
    }

    override fun onDestroy() {
        // Disposed before super.onDestroy so the subscription stops updating the button.
        checkDisposable?.dispose()
        super.onDestroy()
    }


}
