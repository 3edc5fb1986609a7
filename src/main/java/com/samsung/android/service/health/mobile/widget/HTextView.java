/*
 * Text view that can hold an sp text size from XML fixed. When the hTextView attribute at index 0
 * is true and the declared size is in sp, the constructors record that size, and onMeasure applies
 * it in dp times the font scale capped at 1.3. The setTextSize overloads keep that mode for float
 * and sp calls and leave it for any other unit, as in HTextButton.
 */
package com.samsung.android.service.health.mobile.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Pair;

import androidx.appcompat.widget.AppCompatTextView;

import unnamed.ExceptionUtils;
import unnamed.StyleableAttrs;

public class HTextView
extends AppCompatTextView {
    public float fixedTextSize;
    public boolean useFixedTextSize;

    public HTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Both constructors reset to the unset state before reading attributes; -1 marks that no
        // size is stored.
        this.fixedTextSize = -1.0f;
        this.useFixedTextSize = false;
        this.setTextSizeFromAttribute(attributeSet);
    }

    public HTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.fixedTextSize = -1.0f;
        this.useFixedTextSize = false;
        this.setTextSizeFromAttribute(attributeSet);
    }

    @SuppressLint(value={"CustomViewStyleable"})
    private void setTextSizeFromAttribute(AttributeSet attributeSet) {
        // Without attributes, fixed mode stays off and no size is stored.
        if (attributeSet == null) {
            return;
        }
        Context context = this.getContext();
        int[] attrs = StyleableAttrs.hTextView;
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, attrs, 0, 0);
        this.useFixedTextSize = typedArray.getBoolean(0, false);
        // Recycled right after the flag is read; the size itself comes from readTextSize on the
        // raw attribute set.
        typedArray.recycle();
        if (!this.useFixedTextSize) {
            return;
        }
        // first: text size, second: its TypedValue unit
        Pair pair = ExceptionUtils.readTextSize(this.getContext(), attributeSet);
        // the fixed size only applies to sizes given in sp
        this.useFixedTextSize = this.useFixedTextSize && ((Integer)pair.second).intValue() == 2;
        this.fixedTextSize = ((Float)pair.first).floatValue();
    }

    private void setTextSizeInternal(float f) {
        super.setTextSize(1, f);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float f;
        if (this.useFixedTextSize && this.fixedTextSize != -1.0f) {
            // font scaling is capped at 1.3
            f = this.getContext().getResources().getConfiguration().fontScale;
            if (f > 1.3f) {
                f = 1.3f;
            }
            // Example: a stored 14 sp at font scale 2.0 is capped to 1.3 and set as 18.2 dp; since
            // this runs on every measure, it also overrides any size set in between.
            this.setTextSizeInternal(this.fixedTextSize * f);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setTextSize(float f) {
        if (this.useFixedTextSize) {
            // In fixed mode the value is applied as dp, and the next onMeasure replaces it with
            // the scaled stored size.
            this.setTextSizeInternal(f);
        } else {
            super.setTextSize(f);
        }
    }

    @Override
    public final void setTextSize(int unit, float f) {
        if (this.useFixedTextSize && unit == 2) {
            // sp requests reapply the stored size and ignore f; other units clear the stored size
            // and turn fixed mode off.
            this.setTextSizeInternal(this.fixedTextSize);
        } else {
            this.fixedTextSize = -1.0f;
            this.useFixedTextSize = false;
            super.setTextSize(unit, f);
        }
    }
}
