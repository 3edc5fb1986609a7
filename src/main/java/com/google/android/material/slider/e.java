/*
 * Accessibility helper that exposes each slider value as a virtual child whose id is its index in
 * `getValues()`. `n` hit-tests a point against each value's bounds, and `o` lists the ids. `s`
 * carries out step and set-progress actions, and `v` fills the node info for one id. All of these
 * read the slider live, so ids follow the current size of the value list.
 */
package com.google.android.material.slider;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.SeekBar;

import com.samsung.android.service.health.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.k11;
import unnamed.s0;
import unnamed.u0;
import unnamed.yu;

public final class e extends yu {
    /**
     * Scratch rectangle filled by `BaseSlider.t`, shared by `n` and `v`. Its contents are only
     * meaningful right after each `t` call.
     */
    public final Rect r = new Rect();
    public final BaseSlider q;

    public e(BaseSlider baseSlider) {
        super(baseSlider);
        this.q = baseSlider;
    }

    @Override // unnamed.yu
    public final int n(float f, float f2) {
        // Linear scan in index order: the first index whose bounds contain the point wins, and -1
        // means no match. Coordinates are truncated to int before the test.
        int i = 0;
        while (true) {
            BaseSlider baseSlider = this.q;
            if (i >= baseSlider.getValues().size()) {
                return -1;
            }
            baseSlider.t(i, this.r);
            if (this.r.contains((int) f, (int) f2)) {
                return i;
            }
            i++;
        }
    }

    @Override // unnamed.yu
    public final void o(ArrayList arrayList) {
        BaseSlider baseSlider = this.q;
        for (int i = 0; i < baseSlider.getValues().size(); i++) {
            arrayList.add(Integer.valueOf(i));
        }
    }

    @Override // unnamed.yu
    public final boolean s(int i, int action, Bundle bundle) {
        BaseSlider baseSlider = this.q;
        if (!baseSlider.isEnabled()) {
            return false;
        }
        // 4096 raises the value and 8192 lowers it, as the sign change below and the actions
        // offered in `v` show.
        if (action == 4096 || action == 8192) {
            int ignored = BaseSlider.j0;
            float f = baseSlider.S;
            // A zero `S` is treated as a step of 1.
            float step = f == 0.0f ? 1.0f : f;
            float valueTo = (baseSlider.O - baseSlider.N) / step;
            // Worked example: N=0, O=100, S=1 gives 100 steps, more than 20, so step becomes 1 ×
            // round(5) = 5. With O=10 there are 10 steps and step stays 1.
            if (!(valueTo <= 20.0f)) {
                step *= Math.round(valueTo / 20.0f);
            }
            if (action == 8192) {
                step = -step;
            }
            // When `baseSlider.i()` is true the direction flips again, so 4096 then lowers the
            // value.
            if (baseSlider.i()) {
                step = -step;
            }
            // The new value is passed with valueFrom and valueTo to `k11.c` before `r` applies it.
            // A false result returns at once, with no refresh or event.
            boolean value = baseSlider.r(i, k11.c(((Float) baseSlider.getValues().get(i)).floatValue() + step, baseSlider.getValueFrom(), baseSlider.getValueTo()));
            if (!value) {
                return value;
            }
            baseSlider.u();
            baseSlider.postInvalidate();
            p(i, 0);
            return value;
        } else if (action != 16908349) {
            return false;
        } else {
            // A missing bundle or a missing progress key rejects the action.
            if (bundle == null || !bundle.containsKey("android.view.accessibility.action.ARGUMENT_PROGRESS_VALUE")) {
                return false;
            }
            float progress = bundle.getFloat("android.view.accessibility.action.ARGUMENT_PROGRESS_VALUE");
            int ignored = BaseSlider.j0;
            boolean value2 = baseSlider.r(i, progress);
            if (!value2) {
                return value2;
            }
            baseSlider.u();
            baseSlider.postInvalidate();
            p(i, 0);
            return value2;
        }
    }

    @Override // unnamed.yu
    public final void v(int i, u0 accessibilityNodeInfoCompat) {
        accessibilityNodeInfoCompat.b(s0.o);
        BaseSlider baseSlider = this.q;
        List values = baseSlider.getValues();
        float floatValue = ((Float) values.get(i)).floatValue();
        float valueFrom = baseSlider.getValueFrom();
        float valueTo = baseSlider.getValueTo();
        if (baseSlider.isEnabled()) {
            // Lowering is offered only above valueFrom and raising only below valueTo, and neither
            // is offered while disabled, so a value at a bound advertises only the other
            // direction.
            if (floatValue > valueFrom) {
                accessibilityNodeInfoCompat.a(8192);
            }
            if (floatValue < valueTo) {
                accessibilityNodeInfoCompat.a(4096);
            }
        }
        // Range type 1 is a float range.
        accessibilityNodeInfoCompat.a.setRangeInfo(AccessibilityNodeInfo.RangeInfo.obtain(1, valueFrom, valueTo, floatValue));
        accessibilityNodeInfoCompat.g(SeekBar.class.getName());
        StringBuilder sb = new StringBuilder();
        if (baseSlider.getContentDescription() != null) {
            sb.append(baseSlider.getContentDescription());
            sb.append(",");
        }
        // For several values, the last index gets the range-end label and index 0 the range-start
        // label, and middle indices get no label. The formatted value from `d` follows. A single
        // value gets only the content description plus a comma.
        if (values.size() > 1) {
            sb.append(i == baseSlider.getValues().size() - 1 ? baseSlider.getContext().getString(R.string.material_slider_range_end) : i == 0 ? baseSlider.getContext().getString(R.string.material_slider_range_start) : "");
            sb.append(baseSlider.d(floatValue));
        }
        accessibilityNodeInfoCompat.i(sb.toString());
        Rect rect = this.r;
        baseSlider.t(i, rect);
        accessibilityNodeInfoCompat.f(rect);
    }
}
