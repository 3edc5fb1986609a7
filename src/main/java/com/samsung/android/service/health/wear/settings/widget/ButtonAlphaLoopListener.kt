/*
 * Restarts the done-button animator it shares with a DoubleNumberPicker after each run, reusing it
 * to fade the button from wherever it stopped back to full opacity.
 */
package com.samsung.android.service.health.wear.settings.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator

class ButtonAlphaLoopListener(
    private val buttonValueAnimator: ValueAnimator,
    private val buttonView: DoubleNumberPicker
) : AnimatorListenerAdapter() {

    // Fades the done button back to full opacity once the dimming animation ends.
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // This check ends the loop: the fade-in stops at 1.0, so its own end starts nothing more.
        if (buttonView.getDoneButton().alpha < 1.0f) {
            buttonValueAnimator.setFloatValues(buttonView.getDoneButton().alpha, 1.0f)
            buttonValueAnimator.start()
        }
    }
}
