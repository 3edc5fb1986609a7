/*
 * Inflates a two-wheel number picker with a done button, a bezel indicator and optional unit,
 * title and best labels, and hands those views to callers through getters and visibility setters.
 * The init block styles both wheels, focuses the first and sets up one ValueAnimator that both
 * rotary handling and ButtonAlphaLoopListener drive. Each rotary event turns the indicator and
 * dims the done button toward 0.3 alpha, and when that run ends the listener fades it back to 1.0,
 * while the update listener copies each animated value into the button's alpha.
 */
package com.samsung.android.service.health.wear.settings.widget

import ab.TypefaceProvider
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.picker.widget.SeslwNumberPicker
import k.InterpolatorRes
import ua.LayoutIds
import va.NumberPickerBinding

class DoubleNumberPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Assigned first in init, because every getter and setter reads its child views from it.
     */
    private var binding: NumberPickerBinding
    /**
     * Only records the last value passed to setDistanceUnitTextViewVisibility; nothing here reads
     * it back.
     */
    private var distanceUnitVisibility: Int = View.GONE

    companion object {}

    init {
        binding = DataBindingUtil.inflate(
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
            LayoutIds.doubleNumberPicker, this, true)
        // Focus starts on the first wheel, with its highlight shown from the outset.
        getFirstNumberPicker().requestFocus()
        getFirstNumberPicker().setInitialHighlightEnabled(true)
        binding.commonNumberPickerOne.apply {
            setTextSize(35.0f)
            setTextTypeface(TypefaceProvider.regularTypeface)
        }
        binding.commonNumberPickerTwo.apply {
            setTextSize(35.0f)
            setTextTypeface(TypefaceProvider.regularTypeface)
        }
        // One animator is shared: a rotary event retargets it to 0.3 from the current alpha and
        // its end listener retargets it to 1.0, so at most one fade runs at a time.
        val buttonValueAnimator = ValueAnimator().apply {
            interpolator = InterpolatorRes.standardInterpolator
            duration = 500
            addUpdateListener { updateDoneButtonAlpha(this@DoubleNumberPicker, animation = it) }
            addListener(ButtonAlphaLoopListener(this, this@DoubleNumberPicker))
        }
        binding.root.apply {
            setOnGenericMotionListener { view, motionEvent ->
                handleGenericMotion(
                    this@DoubleNumberPicker, buttonValueAnimator, view, motionEvent)
            }
        }
    }

    private fun updateDoneButtonAlpha(
        buttonView: DoubleNumberPicker,
        animation: ValueAnimator
    ) {
        buttonView.getDoneButton().alpha = animation.animatedValue as Float
    }

    // Rotary input moves the indicator and dims the done button while scrolling.
    private fun handleGenericMotion(
        buttonView: DoubleNumberPicker,
        buttonValueAnimator: ValueAnimator,
        view: View,
        motionEvent: MotionEvent
    ): Boolean {
        if (motionEvent.orientation != 0.0f) {
            // Converts radians to degrees, e.g. an orientation of 0.5236 gives about 30.0.
            val degrees = (motionEvent.orientation * 180 / 3.1415926535).toFloat()
            val axisValue = motionEvent.getAxisValue(26)
            buttonView.binding.bezelIndicator.rotate(degrees, axisValue < 0.0f)
            // Cancelling before retargeting stops any fade-in that is running at its current
            // alpha, so the dim starts from there.
            buttonValueAnimator.cancel()
            buttonValueAnimator.setFloatValues(buttonView.getDoneButton().alpha, 0.3f)
            buttonValueAnimator.start()
        }
        // Returning false leaves the event unconsumed for other handlers.
        return false
    }

    fun getFirstNumberPicker(): SeslwNumberPicker {
        return binding.commonNumberPickerOne
    }

    fun getSecondNumberPicker(): SeslwNumberPicker {
        return binding.commonNumberPickerTwo
    }

    fun getDoneButton(): Button {
        return binding.commonTimePickerDoneButton
    }

    fun getDistanceUnitTextView(): TextView {
        return binding.commonNumberPickerDistanceUnit
    }

    fun setDistanceUnitTextViewVisibility(i: Int) {
        distanceUnitVisibility = i
        binding.commonNumberPickerDistanceUnit.visibility = distanceUnitVisibility
        // A visible unit swaps the plain oval for the unit oval; any other value, INVISIBLE
        // included, shows the plain oval again and removes the unit oval.
        if (i == View.VISIBLE) {
            binding.ovalLayout.visibility = View.INVISIBLE
            binding.distanceUnitOvalLayout.visibility = View.VISIBLE
        } else {
            binding.ovalLayout.visibility = View.VISIBLE
            binding.distanceUnitOvalLayout.visibility = View.GONE
        }
    }

    fun getTitleTextView(): TextView {
        return binding.commonDoubleNumberPickerHeaderTitle
    }

    fun getBestDescriptionTextView(): TextView {
        return binding.commonNumberPickerBestTitle
    }

    fun setBestDescriptionTextViewVisibility(i: Int) {
        binding.commonNumberPickerBestTitle.visibility = i
    }

    fun setOvalLayoutVisibility(i: Int) {
        binding.ovalLayout.visibility = i
    }
}
