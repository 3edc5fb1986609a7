/*
 * Shows the out-of-box legal screen from a data-binding layout and hands its behaviour to an
 * activity-scoped OobeLegalViewModel. onCreateView inflates the binding, and onViewCreated then
 * calls initView. initView sets the activity title, the spoken description of the benefit block,
 * the privacy-notice link text and the bottom button's click handler. onConfigurationChanged
 * reapplies margin dimensions to the content layout and the button, so it relies on the binding
 * that onCreateView created.
 */
package com.samsung.android.service.health.mobile.oobe

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.mobile.settings.R
import com.samsung.android.service.health.mobile.settings.databinding.OobeLegalFragmentBinding

class OobeLegalFragment : OobeLegalBaseFragment() {

    companion object {
        private const val TAG = "SHS#OobeLegalFragment"
    }

    /**
     * Assigned in initView; it stays unset if initView catches an exception before the assignment.
     */
    private lateinit var viewModel: OobeLegalViewModel
    /**
     * Set in onCreateView; every other method here reads it, so they must run after view creation.
     */
    private lateinit var binding: OobeLegalFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        LOG.d(TAG, "onCreateView")
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.oobe_legal_fragment, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LOG.d(TAG, "onViewCreated")
        super.onViewCreated(view, savedInstanceState)
        initView(view.context)
    }

    /**
     * Dimension resources can resolve to different values in the new configuration, such as a
     * wider screen, so the margins are read again and applied by hand.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        LOG.d(TAG, "onConfigurationChanged: w ${newConfig.screenWidthDp}")
        super.onConfigurationChanged(newConfig)

        val marginStartResId = R.dimen.oobe_content_margin_start
        val marginEndResId = R.dimen.oobe_content_margin_end
        val startPadding: Int = resources.getDimensionPixelSize(marginStartResId)
        val endPadding: Int = resources.getDimensionPixelSize(marginEndResId)

        (binding.legalContentsLayout.layoutParams as ViewGroup.MarginLayoutParams).apply {
            marginStart = startPadding
            marginEnd = endPadding
            // Assigning the params back makes the view request a new layout with the changed
            // margins.
            binding.legalContentsLayout.layoutParams = this
        }

        // The button uses one resource for both sides, while the content uses separate start and
        // end values.
        val startPaddingResId = R.dimen.common_list_margin_start_end
        val intStartEndPadding: Int = resources.getDimensionPixelSize(startPaddingResId)
        (binding.oobeLegalBottomButton.layoutParams as ViewGroup.MarginLayoutParams).apply {
            marginStart = intStartEndPadding
            marginEnd = intStartEndPadding
            binding.oobeLegalBottomButton.layoutParams = this
        }
    }

    fun initView(viewContext: Context) {
        LOG.d(TAG, "initView")
        // requireActivity throws IllegalStateException when the fragment is not attached; the
        // catch only logs it, leaving the screen without title, link or click handler.
        try {
            requireActivity().apply {
                // Scoping to the activity gives this fragment the same instance across recreation
                // and shares it with anything else that asks the activity.
                viewModel = ViewModelProvider(this).get(OobeLegalViewModel::class.java)
                title = resources.getString(R.string.app_name)

                // Information message
                binding.oobeBenefitLayout.contentDescription =
                    resources.getString(R.string.oobe_benefit_manage_health_data) + ", " +
                            resources.getString(R.string.oobe_benefit_manage_health_data_description)

                // Privacy notice message
                viewModel.initPnLinkTextView(
                    viewContext,
                    binding.oobeLegalPnText
                )

                // Button
                binding.oobeLegalBottomButton.setOnClickListener {
                    LOG.d(TAG, "okButton.OnClick: OOBE")

                    // The activity is looked up again when the button is clicked, not when
                    // initView runs.
                    viewModel.moveToNext(requireActivity())
                }
            }
        } catch (e: IllegalStateException) {
            LOG.d(TAG, "initView: $e")
        }
    }
}
