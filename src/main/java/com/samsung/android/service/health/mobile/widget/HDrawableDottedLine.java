/*
 * A Drawable that draws a dotted line through the middle of its bounds, either horizontally or
 * vertically. The constructor builds one Paint that stamps a small circle along any stroked path,
 * and draw() rebuilds the line from the current bounds on every call. Alpha is stored in a field
 * and pushed into the paint only at draw time. The static factory supplies the usual dot size,
 * spacing and offset.
 */
package com.samsung.android.service.health.mobile.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.samsung.android.service.health.base.util.ScreenUtils;

public class HDrawableDottedLine extends Drawable {
    public int mAlpha = 255;
    public Path mDashPath = new Path();
    public boolean mIsHorizontal = true;
    public Paint mPaint;
    public Path mPath = new Path();

    public HDrawableDottedLine(Context context, int color, float circleRadius, float circleMargin, float shiftingValue) {
        // The stamp is a circle centred on the origin, so each dot sits centred on the line rather
        // than to one side of it.
        this.mDashPath.addCircle(0.0f, 0.0f, ScreenUtils.convertDpToPxFloat(context, circleRadius), Path.Direction.CW);
        // The advance between dots is one diameter plus the margin; with the factory values
        // (radius 0.75, margin 3) that gives 0.75 + 3 + 0.75 = 4.5 before ScreenUtils conversion.
        // The phase shift of 2 offsets where the first dot lands. TRANSLATE moves the circle along
        // the path without rotating it.
        PathDashPathEffect effect = new PathDashPathEffect(this.mDashPath, ScreenUtils.convertDpToPxFloat(context, circleRadius + circleMargin + circleRadius), ScreenUtils.convertDpToPxFloat(context, shiftingValue), PathDashPathEffect.Style.TRANSLATE);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which keeps the small circles smooth.
        this.mPaint = new Paint(1);
        this.mPaint.setColor(color);
        this.mPaint.setStyle(Paint.Style.STROKE);
        this.mPaint.setStrokeWidth(ScreenUtils.convertDpToPxFloat(context, 0.7f));
        this.mPaint.setPathEffect(effect);
    }

    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The path is reset each time because bounds can change between draws. For example, bounds
        // (0,0,100,10) drawn horizontally give a line from (0,5) to (100,5).
        this.mPath.reset();
        if (this.mIsHorizontal) {
            this.mPath.moveTo((float) bounds.left, ((float) (bounds.top + bounds.bottom)) / 2.0f);
            this.mPath.lineTo((float) bounds.right, ((float) (bounds.top + bounds.bottom)) / 2.0f);
        } else {
            this.mPath.moveTo(((float) (bounds.left + bounds.right)) / 2.0f, (float) bounds.top);
            this.mPath.lineTo(((float) (bounds.left + bounds.right)) / 2.0f, (float) bounds.bottom);
        }
        // setAlpha only stores the value and does not invalidate, so a new alpha shows up on the
        // next draw.
        this.mPaint.setAlpha(this.mAlpha);
        canvas.drawPath(this.mPath, this.mPaint);
    }

    public void setAlpha(int alpha) {
        this.mAlpha = alpha;
    }

    public int getAlpha() {
        return this.mAlpha;
    }

    public void setColorFilter(ColorFilter colorFilter) {
        this.mPaint.setColorFilter(colorFilter);
    }

    public int getOpacity() {
        return 0;
    }

    public void setOrientation(boolean isHorizontal) {
        this.mIsHorizontal = isHorizontal;
    }

    public static HDrawableDottedLine getHorizontalDottedLine(Context context, int iconColor) {
        HDrawableDottedLine line = new HDrawableDottedLine(context, iconColor, 0.75f, 3.0f, 2.0f);
        line.setOrientation(true);
        return line;
    }
}
