/*
 * Runs the first-run legal screen. onCreate asks OobeLegalViewModel whether the flow is needed,
 * then initView may send the user to OobeChinaNetworkActivity first and keeps the content hidden
 * until that screen returns OK. It then builds the title, an optional privacy notice with a
 * tappable link, one checkbox view per option and an optional "all" checkbox. The view model
 * supplies the option data, and its allChecked value keeps the "all" box and the item boxes in
 * step. The bottom button and both activity results are handed back to the view model.
 * mOptionViewList and mAllOptionView are filled in initOptionViews and cleared in onDestroy.
 */
package com.samsung.android.service.health.oobe

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Typeface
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
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.mobile.settings.R
import com.samsung.android.service.health.mobile.settings.databinding.OobeLegalActivityBinding
import com.samsung.android.service.health.widget.HDrawableDottedLine
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class OobeLegalActivity : Hilt_OobeLegalActivity() {
    lateinit var mBinding: OobeLegalActivityBinding
    /**
     * Read in onCreate but never assigned here, so it must hold a value before onCreate runs.
     */
    lateinit var mViewModel: OobeLegalViewModel

    /**
     * Holds only the individual option views, in the order they were added; the "all" view is kept
     * apart.
     */
    val mOptionViewList = ArrayList<OobeOptionItemView>()
    /**
     * Stays null unless isAllOptionNeeded returns true.
     */
    var mAllOptionView: OobeOptionItemView? = null

    companion object {
        private const val TAG = "SHS#OobeLegalActivity"

        /**
         * These two codes tell onActivityResult which of the two started screens is reporting
         * back.
         */
        private const val REQUEST_CODE_CHINA_NETWORK = 10001
        private const val REQUEST_CODE_SYSTEM_PERMISSION = 10002
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        LOG.d(TAG, "onCreate")

        mBinding = DataBindingUtil.setContentView(this, R.layout.oobe_legal_activity)
        // Stays hidden until initView finds no China network step is needed, or that step returns
        // RESULT_OK.
        mBinding.contentsContainer.visibility = View.INVISIBLE
        if (mViewModel.isOobeNeeded()) {
            LOG.d(TAG, "OOBE is needed")
        } else {
            LOG.d(TAG, "OOBE is not needed. finish.")
            // finish() only schedules the close, so onCreate still goes on to initView below.
            finish()
        }

        initView()
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // China network OK shows the content and records the agreement, while any other result
        // closes the whole task. System permission OK completes the OOBE; any other result leaves
        // the screen open with its button still active.
        if (requestCode == REQUEST_CODE_CHINA_NETWORK) {
            if (resultCode == RESULT_OK) {
                LOG.d(TAG, "onActivityResult: REQUEST_CODE_CHINA_NETWORK: Ok")
                mBinding.contentsContainer.visibility = View.VISIBLE
                mViewModel.agreeToChinaNetwork()
            } else {
                LOG.d(TAG, "onActivityResult: REQUEST_CODE_CHINA_NETWORK: Cancel. finish!!")
                finishAffinity()
            }
        } else if (requestCode == REQUEST_CODE_SYSTEM_PERMISSION) {
            if (resultCode == RESULT_OK) {
                LOG.d(TAG, "onActivityResult: REQUEST_CODE_SYSTEM_PERMISSION: Ok")
                mViewModel.completeOobeSteps(this)
            } else {
                LOG.d(TAG, "onActivityResult: REQUEST_CODE_SYSTEM_PERMISSION: Cancel")
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        LOG.d(TAG, "onConfigurationChanged: $newConfig")
        super.onConfigurationChanged(newConfig)
    }

    override fun onResume() {
        LOG.d(TAG, "onResume")
        super.onResume()
    }

    override fun onPause() {
        LOG.d(TAG, "onPause")
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        LOG.d(TAG, "onDestroy")

        // Empties the container, the list and the "all" reference that initOptionViews built.
        mBinding.oobeOptionContainer.removeAllViews()
        mOptionViewList.clear()
        mAllOptionView = null
    }

    fun initView() {
        if (mViewModel.isChinaNetworkNeeded()) {
            val intent = Intent(this, OobeChinaNetworkActivity::class.java)
            startActivityForResult(intent, REQUEST_CODE_CHINA_NETWORK)
        } else {
            mBinding.contentsContainer.visibility = View.VISIBLE
        }

        mBinding.oobeTitle.text = getString(R.string.title_welcome_to_s, getString(R.string.app_name))

        // A negative id means there is no privacy notice, so both the notice text and its dotted
        // divider are hidden.
        val pnStringResId = mViewModel.getPnStringResId()
        if (pnStringResId >= 0) {
            setPrivateNoticeText(pnStringResId)
            mBinding.oobePrivacyNotice.visibility = View.VISIBLE
            mBinding.oobeOptionDivider.visibility = View.VISIBLE
            mBinding.oobeOptionDivider.background =
                HDrawableDottedLine.getHorizontalDottedLine(this, ContextCompat.getColor(this, R.color.oobe_divider_color))
        } else {
            mBinding.oobePrivacyNotice.visibility = View.GONE
            mBinding.oobeOptionDivider.visibility = View.GONE
        }

        initOptionViews()

        val btnText = getString(mViewModel.getButtonTextResId())
        mBinding.oobeBottomButton.text = btnText
        // Passes REQUEST_CODE_SYSTEM_PERMISSION so that a screen started under that code is
        // handled by the matching branch of onActivityResult.
        mBinding.oobeBottomButton.setOnClickListener {
            LOG.d(TAG, "bottomButton.OnClick")
            mViewModel.moveToNext(this, REQUEST_CODE_SYSTEM_PERMISSION)
        }
    }

    fun initOptionViews() {
        // Indices run from 0 to optionSize - 1, and null options are skipped, so mOptionViewList
        // can end up shorter than optionSize.
        val optionSize = mViewModel.getOptionSize()
        if (optionSize > 0) {
            mBinding.oobeOptionContainer.visibility = View.VISIBLE
            for (index in 0 until optionSize) {
                mViewModel.getOption(index)?.let {
                    val optionId = it.key
                    val textResId = it.textResId
                    val isChecked = it.isChecked
                    val optionItemView = OobeOptionItemView(this, optionId, textResId, isChecked, mViewModel)
                    mOptionViewList.add(optionItemView)
                    mBinding.oobeOptionContainer.addView(optionItemView)
                }
            }
        } else {
            mBinding.oobeOptionContainer.visibility = View.GONE
        }

        if (mViewModel.isAllOptionNeeded()) {
            val optionTextResId = R.string.common_all
            // Added after the individual items and starts unchecked. Because it is not in
            // mOptionViewList, updateAllOptionViews never touches it.
            mAllOptionView = OobeOptionItemView(this, "ALL", optionTextResId, false, mViewModel)
            mBinding.oobeOptionContainer.addView(mAllOptionView)

            // 1/2: all option toggled by the user, 3/4: all option follows the individual items
            mViewModel.allChecked.observe(this) { actionOption ->
                actionOption?.let { option ->
                    when (option) {
                        // Null and values outside 1 to 4 are ignored. Values 1 and 2 set every
                        // item box, while 3 and 4 set only the "all" box and leave the items as
                        // they are.
                        1 -> {
                            LOG.d(TAG, "all option: FALSE: $option")
                            updateAllOptionViews(false)
                        }
                        2 -> {
                            LOG.d(TAG, "all option: TRUE: $option")
                            updateAllOptionViews(true)
                        }
                        3 -> {
                            LOG.d(TAG, "all option: change to false by item: $option")
                            mAllOptionView?.setCheckBox(false)
                        }
                        4 -> {
                            LOG.d(TAG, "all option: change to true by item: $option")
                            mAllOptionView?.setCheckBox(true)
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets each individual item box; the "all" box is changed only through mAllOptionView.
     */
    fun updateAllOptionViews(isChecked: Boolean) {
        LOG.d(TAG, "updateAllOptionViews: $isChecked")
        for (view in mOptionViewList) {
            view.setCheckBox(isChecked)
        }
    }

    fun setPrivateNoticeText(pnStringRedId: Int) {
        // The link text sits between the %1$s and %2$s placeholders of the resource string
        val src = getString(pnStringRedId)
        // Adding 4 skips the length of the "%1$s" placeholder. For "Read our %1$sPrivacy
        // Notice%2$s.", the link text is "Privacy Notice". Both placeholders must be present and
        // in that order, or substring throws.
        val pnStart = src.indexOf("%1\$s") + 4
        val pnEnd = src.indexOf("%2\$s")
        val pnStringString = src.substring(pnStart, pnEnd)

        // Formatting with two empty strings removes both placeholders, giving "Read our Privacy
        // Notice." in the example.
        val privacyNotice = String.format(src, "", "")
        val spannable = SpannableStringBuilder(privacyNotice)
        // In the example, prStart is 9 and prEnd is 9 + 14 = 23. indexOf takes the first match, so
        // if the same words appear earlier in the sentence, the spans land there.
        val prStart = privacyNotice.indexOf(pnStringString)
        val prEnd = prStart + pnStringString.length
        LOG.d(TAG, "setPrivateNoticeText: pn: " + pnStringString + ", " + prStart + ", " + prEnd + ", " + privacyNotice)
        spannable.setSpan(
            object : ClickableSpan() {
                override fun onClick(view: View) {
                    LOG.d(TAG, "onClick: Privacy Notice text")
                    mViewModel.moveToPnPage(view.context)
                }
            },
            prStart,
            prEnd,
            0
        )

        val color = ContextCompat.getColor(this, R.color.oobe_link_text)
        spannable.setSpan(ForegroundColorSpan(color), prStart, prEnd, 0)
        spannable.setSpan(UnderlineSpan(), prStart, prEnd, 0)
        // Only the bold style flag from this typeface reaches StyleSpan; the font family is not
        // applied to the text.
        val typeface = Typeface.create("sec-roboto-light", Typeface.BOLD)
        spannable.setSpan(StyleSpan(typeface.style), prStart, prEnd, 0)
        LOG.d(TAG, "setPrivateNoticeText: span: $spannable")

        // Without LinkMovementMethod, taps on the ClickableSpan would not reach onClick.
        mBinding.oobePrivacyNotice.movementMethod = LinkMovementMethod.getInstance()
        mBinding.oobePrivacyNotice.setText(spannable, TextView.BufferType.SPANNABLE)
    }
}
