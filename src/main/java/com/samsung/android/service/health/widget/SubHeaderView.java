/*
 * Builds a sub header from an inflated layout that holds a title text view and a line image view.
 * During construction it applies the optional styled attributes for text, text color, text size,
 * line color and line start margin. The line is drawn by TileDrawable, which renders a tinted dot
 * drawable once into a bitmap and repeats it across the view. setHeaderText changes the title
 * later and keeps the content description matching it.
 */
package com.samsung.android.service.health.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ImageViewCompat;

import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.mobile.settings.R;

/**
 * Sub header showing a title text above a tiled oval dot line.
 */
public class SubHeaderView extends LinearLayout {
    private static final String TAG = "SHS#" + SubHeaderView.class.getSimpleName();

    public TextView mTitleText;
    public ImageView mImageView;
    public int mLineColor;
    public View mRootView;

    public SubHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SubHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // When no inflater is available, no child views are created and every field keeps its
        // default; setHeaderText checks mTitleText for null to cover this case.
        if (li != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                    R.styleable.SubHeaderView, defStyleAttr, defStyleRes);
            mRootView = li.inflate(R.layout.sub_header_oval_dot_dash, this, true);
            mTitleText = mRootView.findViewById(R.id.header_text);

            String headerText = a.getString(R.styleable.SubHeaderView_headerText);
            if (!TextUtils.isEmpty(headerText)) {
                mTitleText.setText(headerText);
            }

            // Starts from the color the inflated layout already gives the text, so the logged
            // value is correct even when headerTextColor is absent.
            int textColor = mTitleText.getCurrentTextColor();
            if (a.hasValue(R.styleable.SubHeaderView_headerTextColor)) {
                textColor = a.getColor(R.styleable.SubHeaderView_headerTextColor, textColor);
                mTitleText.setTextColor(textColor);
            }

            // Zero doubles as the unset marker, so an attribute of 0 px leaves the layout's size
            // in place; the size is set in pixels because getDimensionPixelSize has already
            // converted it.
            int textSize = a.getDimensionPixelSize(R.styleable.SubHeaderView_headerTextSize, 0);
            if (textSize != 0) {
                mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }

            mImageView = mRootView.findViewById(R.id.header_dot_line);
            Drawable d = context.getDrawable(R.drawable.base_vector_oval_dot);
            ColorStateList tint = ImageViewCompat.getImageTintList((mImageView));
            // The default line color comes from the image view's tint in the layout; with no tint
            // it is 0, which is fully transparent unless lineColor overrides it.
            mLineColor = tint != null ? tint.getDefaultColor() : 0;

            if (d != null) {
                if (a.hasValue(R.styleable.SubHeaderView_lineColor)) {
                    mLineColor = a.getColor(R.styleable.SubHeaderView_lineColor, mLineColor);
                }

                // For a non-bitmap drawable, the tint takes effect only because it is set before
                // TileDrawable draws the drawable into a bitmap, which happens once in its
                // constructor.
                d.setTint(mLineColor);
                TileDrawable tileDrawable = new TileDrawable(d, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                mImageView.setImageDrawable(tileDrawable);
            }

            // Integer.MIN_VALUE marks an absent attribute, so a margin of 0 or a negative margin
            // can still be set; the cast requires the image view's layout params to be
            // LinearLayout params.
            int lineMarginStart = a.getDimensionPixelSize(R.styleable.SubHeaderView_lineMarginStart, Integer.MIN_VALUE);
            if (lineMarginStart != Integer.MIN_VALUE) {
                ((LinearLayout.LayoutParams) mImageView.getLayoutParams()).setMarginStart(lineMarginStart);
            }

            updateContentDescription(headerText);
            LOG.d(TAG, "SubHeaderView: context=[" + context + "], attrs=[" + attrs + "]" +
                    ", textSize=[" + textSize + "], textColor=[" + textColor + "]" +
                    ", mLineColor=[" + mLineColor + "], lineMarginStart=[" + lineMarginStart + "]");

            a.recycle();
        }
    }

    /**
     * Set the header text.
     *
     * @param text text to be shown
     */
    public void setHeaderText(final String text) {
        if (mTitleText != null) {
            mTitleText.setText(text);
            updateContentDescription(text);
        }
    }

    public final void updateContentDescription(String headerText) {
        // Uses the same string as the visible title; the constructor passes its attribute value
        // through even when it is null or empty.
        mTitleText.setContentDescription(headerText);
    }

    /**
     * Fills its area by tiling a single bitmap copy of the source drawable; the shared Paint holds
     * the shader, alpha and color filter.
     */
    public static class TileDrawable extends Drawable {
        public final Paint mPaint;

        public TileDrawable(Drawable drawable, Shader.TileMode xAxis, Shader.TileMode yAxis) {
            mPaint = new Paint();
            Bitmap bitmap = getBitmap(drawable);
            mPaint.setShader(new BitmapShader(bitmap, xAxis, yAxis));
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            // drawPaint covers the whole canvas clip rather than getBounds, so the tiles fill
            // whatever area the image view lets it draw in.
            canvas.drawPaint(mPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        public final Bitmap getBitmap(Drawable drawable) {
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }

            // Other drawables are rasterized at their intrinsic size; for example, a 24 x 8 px
            // drawable gives one 24 x 8 ARGB_8888 tile, and createBitmap throws if either size is
            // zero or negative.
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);

            return bitmap;
        }
    }
}
