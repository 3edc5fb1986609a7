/*
 * Builds a sub-header: a text label followed by an image filled with a repeated oval dot, inflated
 * into this LinearLayout and styled from the subHeaderView attributes. Index 0 gives the text and
 * content description, 1 the text color, 2 the text size in pixels, 3 the dot color and 4 the dot
 * line's start margin, each used only when given.
 */
package com.samsung.android.service.health.mobile.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.service.health.R;

import unnamed.ImageTints;
import unnamed.Logger;
import unnamed.Styleables;
import unnamed.TiledDrawable;

public class SubHeaderView extends LinearLayout {
    public TextView headerText;
    public int lineColor;

    public SubHeaderView(final Context context, final AttributeSet set) {
        this(context, set, 0);
    }

    public SubHeaderView(final Context context, final AttributeSet set, final int defStyleAttr) {
        super(context, set, defStyleAttr, 0);
        final TypedArray typedArray;

        final LayoutInflater li = (LayoutInflater) context.getSystemService("layout_inflater");
        // If the inflater service is missing, nothing is inflated and headerText stays null, which
        // setHeaderText checks.
        if (li != null) {
            typedArray = context.getTheme().obtainStyledAttributes(set, Styleables.subHeaderView, defStyleAttr, 0);
            final View view = li.inflate(R.layout.sub_header_oval_dot_dash, this, true);
            this.headerText = (TextView) view.findViewById(R.id.header_text);
            final String string = typedArray.getString(0);
            if (!TextUtils.isEmpty((CharSequence) string)) {
                this.headerText.setText((CharSequence) string);
            }
            int textColor = this.headerText.getCurrentTextColor();
            if (typedArray.hasValue(1)) {
                textColor = typedArray.getColor(1, textColor);
                this.headerText.setTextColor(textColor);
            }
            final int txtSize = typedArray.getDimensionPixelSize(2, 0);
            // A size of 0 means unset; unit 0 is TypedValue.COMPLEX_UNIT_PX, so the attribute's
            // pixel size is used as is.
            if (txtSize != 0) {
                this.headerText.setTextSize(0, (float) txtSize);
            }
            final ImageView ovalDotLine = (ImageView) view.findViewById(R.id.header_dot_line);
            final Drawable d = context.getDrawable(R.drawable.base_vector_oval_dot);
            final ColorStateList csl = ImageTints.getTintList(ovalDotLine);
            // The default dot color is the image's tint from its XML, or 0 when it has none.
            this.lineColor = ((csl != null) ? csl.getDefaultColor() : 0);
            if (d != null) {
                if (typedArray.hasValue(3)) {
                    this.lineColor = typedArray.getColor(3, this.lineColor);
                }
                d.setTint(this.lineColor);
                ovalDotLine.setImageDrawable(new TiledDrawable(d, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            }
            // Integer.MIN_VALUE marks the margin as unset, so an explicit margin of 0 is still
            // applied.
            final int lineMarginStart = typedArray.getDimensionPixelSize(4, Integer.MIN_VALUE);
            if (lineMarginStart != Integer.MIN_VALUE) {
                ((LinearLayout.LayoutParams)ovalDotLine.getLayoutParams()).setMarginStart(lineMarginStart);
            }
            // Set even when attribute 0 is absent, in which case the description is cleared to
            // null.
            this.headerText.setContentDescription((CharSequence) string);
            Logger.debug("SHS#SubHeaderView", "SubHeaderView: context=[" + context + "], attrs=[" + set + "], textSize=[" + txtSize + "], textColor=[" + textColor + "], mLineColor=[" + this.lineColor + "], lineMarginStart=[" + lineMarginStart + "]");
            typedArray.recycle();
        }
    }

    public void setHeaderText(final String text) {
        // Does nothing when the constructor skipped inflation.
        if (this.headerText != null) {
            this.headerText.setText((CharSequence) text);
            this.headerText.setContentDescription((CharSequence) text);
        }
    }
}
