/*
 * Runs the legal-consent step of an onboarding flow as a fragment. It inflates a data-bound layout
 * and fills the title, the link text, the option checkboxes and the buttons from an
 * OobeLegalViewModel scoped to the hosting activity. A request to show the outer container can
 * arrive before the fragment is attached; the fragment remembers it and applies it on resume. The
 * option items and an optional "all" checkbox stay in step through an integer LiveData state held
 * by the view model. On a configuration change the fragment re-reads margin dimensions and applies
 * them to the content, the all-option row and whichever button arrangement is showing.
 */
package com.samsung.android.service.health.mobile.oobe

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.mobile.settings.R
import com.samsung.android.service.health.mobile.settings.databinding.OobeLegalChinaTurkeyFragmentBinding
import com.samsung.android.service.health.widget.HDrawableDottedLine
import com.samsung.android.service.health.widget.HTextButton

import java.util.ArrayList

class OobeLegalChinaTurkeyFragment : OobeLegalBaseFragment() {
    private lateinit var binding: OobeLegalChinaTurkeyFragmentBinding
    private lateinit var viewModel: OobeLegalViewModel
    /**
     * Holds the item views that initOptionViews creates, in the same order as the view model's
     * options. It is cleared and refilled on each run so that updateOptionViews reaches exactly
     * the items currently in the container.
     */
    private val mOptionViewList = ArrayList<OobeOptionItemView>()

    /**
     * Set only when setAllViewVisibility(true) arrives while the fragment is not added. onResume
     * applies it once and then resets it. A false request made while detached is not stored.
     */
    private var visibilityChangeNeeded: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        LOG.d("SHS#OobeLegalChinaTurkeyFragment", "onCreateView")
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        // binding must be assigned here, before onViewCreated and initView read it.
        binding = DataBindingUtil.inflate(inflater, R.layout.oobe_legal_china_turkey_fragment, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LOG.d("SHS#OobeLegalChinaTurkeyFragment", "onViewCreated")
        super.onViewCreated(view, savedInstanceState)

        initView(view.context)
    }

    override fun onResume() {
        LOG.d("SHS#OobeLegalChinaTurkeyFragment", "onResume: " + isAdded)
        super.onResume()
        // Only a deferred show is replayed here, and it runs after super.onResume.
        if (visibilityChangeNeeded) {
            updateViewVisibility(true)
            visibilityChangeNeeded = false
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        LOG.d("SHS#OobeLegalChinaTurkeyFragment", "onConfigurationChanged: w " + newConfig.screenWidthDp)
        super.onConfigurationChanged(newConfig)

        // The margins are read from resources at this point, so they reflect the configuration
        // that was just applied.
        val leftMargin = resources.getDimensionPixelSize(R.dimen.oobe_content_margin_start)
        val rightMargin = resources.getDimensionPixelSize(R.dimen.oobe_content_margin_end)

        LOG.d("SHS#OobeLegalChinaTurkeyFragment", "onConfigurationChanged: $leftMargin, $rightMargin")

        // Each view's layout params are assigned back to it, because setting layoutParams requests
        // a new layout pass.
        var layoutParams = binding.legalContentsLayout.layoutParams as MarginLayoutParams
        layoutParams.marginStart = leftMargin
        layoutParams.marginEnd = rightMargin
        binding.legalContentsLayout.layoutParams = layoutParams

        layoutParams = binding.oobeLegalAllOptionLayout.layoutParams as MarginLayoutParams
        layoutParams.marginStart = leftMargin
        layoutParams.marginEnd = rightMargin
        binding.oobeLegalAllOptionLayout.layoutParams = layoutParams

        val buttonMarginLeftRight = resources.getDimensionPixelSize(R.dimen.common_list_margin_start_end)
        // Checks which arrangement initView chose. The single button gets the symmetric list
        // margin. For the pair, cancel gets the content start margin, and OK gets its own start
        // gap plus the content end margin.
        if (binding.oobeLegalOneButton.visibility == View.VISIBLE) {
            val layoutParams = binding.oobeLegalOneButton.layoutParams as MarginLayoutParams
            layoutParams.marginStart = buttonMarginLeftRight
            layoutParams.marginEnd = buttonMarginLeftRight
            binding.oobeLegalOneButton.layoutParams = layoutParams
        } else {
            val cancelButtonParams = binding.oobeLegalButtonCancel.layoutParams as MarginLayoutParams
            cancelButtonParams.marginStart = leftMargin
            binding.oobeLegalButtonCancel.layoutParams = cancelButtonParams

            val okButtonParams = binding.oobeLegalButtonOk.layoutParams as MarginLayoutParams
            okButtonParams.marginStart = resources.getDimensionPixelSize(R.dimen.oobe_bottom_two_button_margin_start)
            okButtonParams.marginEnd = rightMargin
            binding.oobeLegalButtonOk.layoutParams = okButtonParams
        }
    }

    /**
     * When the fragment is added, the change is applied immediately. Otherwise only a request to
     * show is queued for onResume.
     */
    override fun setAllViewVisibility(isVisible: Boolean) {
        LOG.d("SHS#OobeLegalChinaTurkeyFragment", "setAllViewVisibility: " + isVisible)

        if (isAdded) {
            updateViewVisibility(isVisible)
        } else {
            LOG.d("SHS#OobeLegalChinaTurkeyFragment", "setAllViewVisibility: fragment is not added.")
            if (isVisible) {
                visibilityChangeNeeded = true
            }
        }
    }

    fun updateViewVisibility(isViewVisible: Boolean) {
        LOG.d("SHS#OobeLegalChinaTurkeyFragment", "updateViewVisibility: " + isViewVisible)
        // INVISIBLE rather than GONE, so the hidden container still takes up its space in the
        // layout.
        binding.legalOuterContainer.visibility = if (isViewVisible) View.VISIBLE else View.INVISIBLE
    }


    fun initView(context: Context) {
        LOG.d("SHS#OobeLegalChinaTurkeyFragment", "initView")

        // requireActivity and getString throw IllegalStateException when the fragment is not
        // attached. The catch only logs the exception, so every setup step after the throwing call
        // is skipped.
        try {
            val activity = requireActivity()
            // Scoping the provider to the activity means this fragment shares one
            // OobeLegalViewModel instance with the activity and anything else scoped to it.
            viewModel = ViewModelProvider(activity).get(OobeLegalViewModel::class.java)
            updateViewVisibility(viewModel.isViewVisible())

            val welcomeString = getString(R.string.title_welcome_to_s, getString(R.string.app_name))
            activity.setTitle(welcomeString)
            binding.oobeTitle.text = welcomeString

            viewModel.initPnLinkTextView(context, binding.oobeLegalPnText)
            initOptionViews(context)

            // When a cancel button is needed, the cancel/OK pair is shown, and cancel finishes the
            // activity. Otherwise only the single button is shown. The button picked here is the
            // one that later receives the text, the click handler and the enabled state.
            val okButton: HTextButton = if (viewModel.isCancelButtonNeeded()) {
                binding.oobeLegalOneButton.visibility = View.GONE
                binding.oobeLegalButtonCancel.visibility = View.VISIBLE
                binding.oobeLegalButtonCancel.setOnClickListener {
                    LOG.d("SHS#OobeLegalChinaTurkeyFragment", "cancelButton.OnClick: finish")
                    requireActivity().finish()
                }

                binding.oobeLegalButtonOk.visibility = View.VISIBLE
                binding.oobeLegalButtonOk
            } else {
                binding.oobeLegalButtonCancel.visibility = View.GONE
                binding.oobeLegalButtonOk.visibility = View.GONE

                binding.oobeLegalOneButton.visibility = View.VISIBLE
                binding.oobeLegalOneButton
            }

            okButton.setText(getString(viewModel.getButtonTextResId()))
            okButton.setOnClickListener {
                LOG.d("SHS#OobeLegalChinaTurkeyFragment", "okButton.OnClick: OOBE")
                viewModel.moveToNext(requireActivity())
            }

            // The enabled state follows isButtonEnabled. The observer uses the fragment as its
            // lifecycle owner, so changes are delivered only while the fragment is at least
            // started.
            viewModel.isButtonEnabled.observe(this, object: Observer<Boolean> {
                override fun onChanged(enabled: Boolean) {
                    LOG.d("SHS#OobeLegalChinaTurkeyFragment", "button enabled: " + enabled)
                    okButton.isEnabled = enabled
                }
            })
        } catch(exception: IllegalStateException) {
            LOG.d("SHS#OobeLegalChinaTurkeyFragment", "initView: " + exception)
        }
    }

    fun initOptionViews(context: Context) {
        // Clearing both the container and the list first keeps them matching when the method runs
        // again.
        binding.oobeOptionContainer.removeAllViews()
        mOptionViewList.clear()

        val optionList = viewModel.options
        if (optionList.isNotEmpty()) {
            binding.oobeOptionContainer.visibility = View.VISIBLE

            var index = 0
            optionList.forEach { option ->
                LOG.d("SHS#OobeLegalChinaTurkeyFragment", "initOptionViews: option: " + option.key)
                // Each item receives its key, label resource, initial checked state and the view
                // model.
                val optionItem = OobeOptionItemView(context,
                    option.key, option.textResId, option.isChecked, viewModel)
                // The first item shows no gap. For example, with three options the items at index
                // 1 and 2 show a gap and the item at index 0 does not.
                if (index > 0) {
                    optionItem.setItemGapVisibility(true)
                }

                mOptionViewList.add(optionItem)
                binding.oobeOptionContainer.addView(optionItem)
                index++
            }

            if (viewModel.isAllOptionSupported()) {
                binding.oobeLegalAllOptionLayout.visibility = View.VISIBLE

                binding.oobeAllOptionDivider.background = HDrawableDottedLine.getHorizontalDottedLine(context,
                        ContextCompat.getColor(context,
                                R.color.oobe_divider_dot_color))

                // The "all" item is created with the key "all", and its initial check comes from
                // the view model's current all-option state.
                binding.oobeAllOptionView.initialize("all", R.string.common_all, viewModel.isAllOptionChecked(), viewModel)

                // Any value other than 0 to 3 falls through every branch and changes nothing.
                viewModel.getAllOptionState().observe(this, object: Observer<Int> {
                    override fun onChanged(state: Int) {
                        // 0/1: the "all" box follows the items; 2/3: the "all" box was toggled, so update every item
                        if (state == 0) {
                            LOG.d("SHS#OobeLegalChinaTurkeyFragment", "all option: FALSE by item")
                            binding.oobeAllOptionView.setCheckBox(false)
                        } else if (state == 1) {
                            LOG.d("SHS#OobeLegalChinaTurkeyFragment", "all option: TRUE by item")
                            binding.oobeAllOptionView.setCheckBox(true)
                        } else if (state == 2) {
                            LOG.d("SHS#OobeLegalChinaTurkeyFragment", "all option: FALSE")
                            updateOptionViews(false)
                        } else if (state == 3) {
                            LOG.d("SHS#OobeLegalChinaTurkeyFragment", "all option: TRUE")
                            updateOptionViews(true)
                        }
                    }
                })
            } else {
                // When the "all" option is not supported, its row is hidden and no state observer
                // is registered.
                binding.oobeLegalAllOptionLayout.visibility = View.GONE
            }
        } else {
            // An empty option list hides the container. The all-option row keeps whatever
            // visibility the layout gives it.
            binding.oobeOptionContainer.visibility = View.GONE
        }
    }

    /**
     * Sets the checkbox of every item in mOptionViewList to the same value. It is reached from the
     * all-option states 2 and 3.
     */
    fun updateOptionViews(isChecked: Boolean) {
        LOG.d("SHS#OobeLegalChinaTurkeyFragment", "updateAllOptionViews: " + isChecked)
        mOptionViewList.forEach { optionItem ->
            optionItem.setCheckBox(isChecked)
        }
    }
}
