package com.samsung.android.service.health.shd

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.samsung.android.service.health.R
import unnamed.BaseActivity
import unnamed.BufferChecks
import unnamed.Buffers
import unnamed.ChannelDispatcher
import unnamed.CheckedCombiner
import unnamed.ChinaAgreementBinding
import unnamed.CollectorWith
import unnamed.CombineTransform
import unnamed.CombinedFlow
import unnamed.ConsentCheckRow
import unnamed.FlowBuilder
import unnamed.HomeSyncHelper
import unnamed.Logger
import unnamed.PnUtils
import unnamed.PrivacyLinkSpan
import unnamed.SyncController

/**
 * Shows one consent row for each China legal item not yet agreed. Agreeing saves every state,
 * enables sync, logs the consents and closes the screen.
 */
class ChinaAgreementActivity : BaseActivity(12) {
    lateinit var binding: ChinaAgreementBinding
    lateinit var viewModel: ChinaAgreementViewModel
    val checkStates: MutableMap<String, Boolean> = LinkedHashMap()

    fun onAgreeButtonClick(view: View) {
        val model = viewModel
        // A new HomeSyncHelper is built on each click from the view model's dependencies.
        model.homeSyncNowHelper = HomeSyncHelper(this, model.dataBackup, model.userProfileHelper, model.userPrivacyChecker)
        val states = model.checkStates
        val consentLogger = model.consentLogger
        val context: Context = model.context
        // Every key, china_use_network included, is set to true. china_use_network gets no consent
        // log of its own.
        for (key: String in states.keys) {
            // Replacing the value of an existing key is not a structural change to the
            // LinkedHashMap. Iterating keys() therefore does not throw
            // ConcurrentModificationException.
            states.put(key, true)
            when (key) {
                "china_under_age_checked" -> consentLogger.logConsent(1, context.packageName, "oobe.cn.verify_major", "1")
                "china_collection_sensitive_info" -> consentLogger.logConsent(1, context.packageName, "oobe.cn.sensitive_data", "1")
                "china_cross_border_transfer_info" -> consentLogger.logConsent(1, context.packageName, "oobe.cn.cross_border", "1")
                "china_collection_personal_info" -> consentLogger.logConsent(1, context.packageName, "oobe.cn.general_data", "1")
            }
        }
        // States are persisted before sync is turned on and before the server-sync consent is
        // logged.
        PnUtils.saveStates(context, states)
        (model.homeSyncNowHelper.getSyncController() as SyncController).setSyncEnabled(true)
        consentLogger.logConsent(1, context.packageName, "settings.global.server_sync", "1")
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.china_agreement_activity)
        viewModel = ViewModelProvider(this).get(ChinaAgreementViewModel::class.java)
        val text: String = getString(R.string.oobe_privacy_notice_message_china)
        // This takes the text between the two markers, where 4 is the length of "%1$s". For "Read
        // %1$sNotice%2$s." it yields "Notice". If either marker is absent, indexOf returns -1 and
        // substring can throw.
        val privateNoticeString: String = text.substring(text.indexOf("%1\$s") + 4, text.indexOf("%2\$s"))
        // Formatting with empty strings removes the markers, giving "Read Notice.".
        val privateNoticeMessage: String = String.format(text, *arrayOf<Any?>("", ""))
        val spanString = SpannableStringBuilder(privateNoticeMessage)
        // The first occurrence is used, so if the link text appears earlier in the message, the
        // span lands there.
        val linkStartPos: Int = privateNoticeMessage.indexOf(privateNoticeString)
        val linkEndPos: Int = linkStartPos + privateNoticeString.length
        Logger.log("SHS#ChinaAgreementActivity", "setPrivateNoticeText: pn: ${privateNoticeString}, ${linkStartPos}, ${linkEndPos}, ${privateNoticeMessage}")
        spanString.setSpan(PrivacyLinkSpan(2, this), linkStartPos, linkEndPos, 0)
        spanString.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.oobe_permission_link_text)), linkStartPos, linkEndPos, 0)
        spanString.setSpan(UnderlineSpan(), linkStartPos, linkEndPos, 0)
        // 1 is Typeface.BOLD.
        spanString.setSpan(StyleSpan(Typeface.create("sec-roboto-light", 1).getStyle()), linkStartPos, linkEndPos, 0)
        Logger.log("SHS#ChinaAgreementActivity", "setPrivateNoticeText: span: ${spanString}")
        // This movement method is required for taps on the link span to reach it.
        binding.privacyText.setMovementMethod(LinkMovementMethod.getInstance())
        binding.privacyText.setText(spanString, TextView.BufferType.SPANNABLE)
        val keyValueMap: MutableMap<String, Boolean> = checkStates
        var index = 0
        // Missing preferences read as false. The LinkedHashMap keeps this order, so rows are added
        // in this order.
        for (key: String in listOf<String>("china_use_network", "china_under_age_checked", "china_collection_personal_info", "china_collection_sensitive_info", "china_cross_border_transfer_info")) {
            val sharedPreferences = getApplicationContext().getApplicationContext().getSharedPreferences("state_shared_pref", Context.MODE_PRIVATE)
            val value: Boolean = sharedPreferences.getBoolean(key, false)
            Logger.log("SHS#AppStateHelper", "getBooleanValue: ${key}: ${value}")
            keyValueMap.put(key, value)
        }
        val iterator = FlowBuilder()
        iterator.dispatcher = ChannelDispatcher()
        for (key: String in keyValueMap.keys) {
            Logger.log("SHS#ChinaAgreementActivity", "key :: ${key}")
            // Only keys not yet agreed get a row. china_use_network never gets one, because
            // getLegalTextResId returns -1 for it.
            if (!(keyValueMap.getOrDefault(key, false))) {
                val ChineseAgreeKey: Int = ChinaAgreementViewModel.getLegalTextResId(key)
                if (ChineseAgreeKey != -1) {
                    val stringResId: Int = ChinaAgreementViewModel.getLegalTextResId(key)
                    // The initial check comes from the view model's map rather than from this
                    // activity's map.
                    val isChecked: Boolean = viewModel.checkStates.get(key) ?: false
                    // index == 0 is true only for the first row actually added.
                    val ChineseAgreementCheckCore = ConsentCheckRow(this, key, stringResId, viewModel, isChecked, index == 0)
                    binding.checkContainer.addView(ChineseAgreementCheckCore)
                    // Each row's checked state becomes one input of the combined flow.
                    iterator.add(ChineseAgreementCheckCore.getChecked())
                    index++
                }
            }
        }
        // Combines the check states of all rows that were added
        val combiner = CheckedCombiner(1, this)
        val bufferSize: Int = Buffers.BUFFER_SIZE
        BufferChecks.verifyPositive(bufferSize, "bufferSize")
        // The buffer is twice Buffers.BUFFER_SIZE, checked positive before shifting. With no rows
        // added, the flow has no inputs.
        val firstUiCheckState: CombinedFlow = CombineTransform(iterator, combiner, bufferSize shl 1)
        val errorHandler = PnUtils.errorHandler
        val completeHandler = PnUtils.completeHandler
        firstUiCheckState.subscribe(CollectorWith(errorHandler, completeHandler))
    }


}
