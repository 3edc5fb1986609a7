/*
 * Animator listener that, when an animation ends, removes each drawable in the slider's list `t`
 * from the `rj1` holder built around the ViewGroup returned by `jl1.k`. If no ViewGroup is found,
 * nothing is removed.
 */
package com.google.android.material.slider;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.jl1;
import unnamed.rj1;
import unnamed.ue1;

public final class c extends AnimatorListenerAdapter {
    public final BaseSlider a;

    public c(BaseSlider baseSlider) {
        this.a = baseSlider;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        BaseSlider baseSlider = this.a;
        Iterator it = ((ArrayList) baseSlider.t).iterator();
        while (it.hasNext()) {
            ue1 thumbDrawable = (ue1) it.next();
            ViewGroup overlayHost = jl1.k(baseSlider);
            // A new holder is built for every drawable in the loop, each time in mode 1.
            rj1 overlayHolder = overlayHost == null ? null : new rj1(overlayHost, 1);
            if (overlayHolder == null) {
                continue;
            }
            // Both branches perform the same removal; with mode 1 from the line above, the default
            // branch is the one that runs.
            switch (overlayHolder.a) {
                case 0:
                    overlayHolder.b.remove(thumbDrawable);
                    break;
                default:
                    overlayHolder.b.remove(thumbDrawable);
                    break;
            }
        }
    }
}
