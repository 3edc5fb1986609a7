/*
 * Shows one agreement row with a title and checkbox. Each tap on the row flips its checked state,
 * reports it to the view model under its key and emits it on a stream that also replays the latest
 * value to new subscribers.
 */
package com.samsung.android.service.health.shd

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.samsung.android.service.health.mobile.settings.R
import com.samsung.android.service.health.mobile.settings.databinding.LegalOptionItemViewBinding
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

internal class ChinaAgreementItemView(context: Context,
                                      key : String,
                                      @StringRes title: Int,
                                      viewModel : ChinaAgreementViewModel,
                                      initialChecked : Boolean,
                                      isFirstItem: Boolean
) : ConstraintLayout(context) {
    var isChecked = false
    val binding: LegalOptionItemViewBinding
    /**
     * Starts with initialChecked, so a subscriber to checked gets the current state at once, then
     * one value per tap.
     */
    val subject = BehaviorSubject.createDefault(initialChecked)

    val checked: Observable<Boolean>
        get() = subject

    init {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.legal_option_item_view, this, true)
        isChecked = initialChecked
        binding.optionText.text = context.getString(title)
        binding.optionCheckbox.isChecked = initialChecked

        // Only the first row hides its top gap, leaving no extra space above it.
        if (isFirstItem) {
            binding.optionTopGapView.visibility = View.GONE
        } else {
            binding.optionTopGapView.visibility = View.VISIBLE
        }

        // The listener sits on the whole row; the flag is flipped first so the view model, the
        // stream and the checkbox all get the same new value.
        setOnClickListener {
            isChecked = !isChecked
            viewModel.setChecked(key, isChecked)
            subject.onNext(isChecked)
            binding.optionCheckbox.isChecked = isChecked
        }
    }
}
