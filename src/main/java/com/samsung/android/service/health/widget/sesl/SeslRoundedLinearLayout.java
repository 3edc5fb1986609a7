/*
 * LinearLayout that paints rounded corners over its children. The constructor reads an optional
 * stroke flag from XML attributes and builds a SeslRoundedCorner helper, and each dispatchDraw
 * draws the children first and the corners on top. The setters pass corner selection and colors to
 * that helper.
 */
package com.samsung.android.service.health.widget.sesl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.appcompat.util.SeslRoundedCorner;

import com.samsung.android.service.health.mobile.settings.R;

public class SeslRoundedLinearLayout extends LinearLayout {
    public SeslRoundedCorner mSeslRoundedCorner;

    public SeslRoundedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stays true when no attributes are given or the attribute is unset.
        boolean strokeRequired = true;
        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SeslRoundedLinearLayout, 0, 0);
            try {
                strokeRequired = typedArray.getBoolean(R.styleable.SeslRoundedLinearLayout_roundedCornerStrokeRequired, true);
            } finally {
                // Recycled in finally so the TypedArray is released even if reading throws.
                typedArray.recycle();
            }
        }
        init(context, strokeRequired);
    }

    public final void init(Context context, boolean strokeRequired) {
        this.mSeslRoundedCorner = new SeslRoundedCorner(context, strokeRequired);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the corner overlay covers them.
        super.dispatchDraw(canvas);
        this.mSeslRoundedCorner.drawRoundedCorner(canvas);
    }

    public void setRoundProperty(int attrs) {
        this.mSeslRoundedCorner.setRoundedCorners(attrs);
    }

    public void setRoundColor(int color) {
        // 15 selects all four corners
        this.mSeslRoundedCorner.setRoundedCornerColor(15, color);
    }

    public void setColorProperty(int which, int color) {
        this.mSeslRoundedCorner.setRoundedCornerColor(which, color);
    }
}
