/*
 * Animation update listener that copies the animator's current float into every drawable in the
 * slider's list `t`. It also sets `U` to 1.2 and `V` to that float eased through `q4.b` with
 * control values (0, 1, 0.19, 1). It then invalidates each drawable and calls `ai1.k` on the
 * slider.
 */
package com.google.android.material.slider;

import android.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.WeakHashMap;

import unnamed.ai1;
import unnamed.q4;
import unnamed.si1;
import unnamed.ue1;

public final class b implements ValueAnimator.AnimatorUpdateListener {
    public final BaseSlider a;

    public b(BaseSlider baseSlider) {
        this.a = baseSlider;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast needs the animator to produce Float values, for example one built with
        // `ValueAnimator.ofFloat`.
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        BaseSlider baseSlider = this.a;
        Iterator it = ((ArrayList) baseSlider.t).iterator();
        while (it.hasNext()) {
            ue1 thumbDrawable = (ue1) it.next();
            thumbDrawable.U = 1.2f;
            thumbDrawable.S = floatValue;
            thumbDrawable.T = floatValue;
            thumbDrawable.V = q4.b(0.0f, 1.0f, 0.19f, 1.0f, floatValue);
            thumbDrawable.invalidateSelf();
        }
        WeakHashMap weakHashMap = si1.a;
        ai1.k(baseSlider);
    }
}
