/*
 * Drawable that draws a dotted line through the middle of its bounds, either horizontally or
 * vertically. The constructor builds a paint whose path effect stamps a circle along the stroke at
 * a fixed spacing. Each draw rebuilds one straight path from the current bounds and applies the
 * stored alpha before painting.
 */
package com.samsung.android.service.health.widget;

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
   public Path mDashPath;
   public boolean mIsHorizontal = true;
   public Paint mPaint;
   public Path mPath;

   public HDrawableDottedLine(Context context, int color, float dotRadiusDp, float gapDp, float phaseDp) {
      this.mPath = new Path();
      this.mDashPath = new Path();
      this.mDashPath.addCircle(0.0F, 0.0F, ScreenUtils.convertDpToPxFloat(context, dotRadiusDp), Path.Direction.CW);
      // The advance is measured from dot center to dot center, so it is radius plus gap plus
      // radius. For the horizontal factory this gives 0.75 + 3 + 0.75 = 4.5 dp, which leaves a 3
      // dp gap between dot edges, with a 2 dp phase shift at the start.
      PathDashPathEffect effect = new PathDashPathEffect(this.mDashPath, ScreenUtils.convertDpToPxFloat(context, dotRadiusDp + gapDp + dotRadiusDp), ScreenUtils.convertDpToPxFloat(context, phaseDp), PathDashPathEffect.Style.TRANSLATE);
      // Flag 1 is Paint.ANTI_ALIAS_FLAG.
      this.mPaint = new Paint(1);
      this.mPaint.setColor(color);
      this.mPaint.setStyle(Paint.Style.STROKE);
      this.mPaint.setStrokeWidth(ScreenUtils.convertDpToPxFloat(context, 0.7F));
      this.mPaint.setPathEffect(effect);
   }

   public static HDrawableDottedLine getHorizontalDottedLine(Context context, int color) {
      HDrawableDottedLine line = new HDrawableDottedLine(context, color, 0.75F, 3.0F, 2.0F);
      // Horizontal is already the default, so this call only states it explicitly.
      line.setOrientation(true);
      return line;
   }

   public void draw(Canvas canvas) {
      Rect bounds = this.getBounds();
      this.mPath.reset();
      if (this.mIsHorizontal) {
         // The line sits at the vertical midpoint; for example, bounds with top 10 and bottom 20
         // draw at y 15 from left to right.
         this.mPath.moveTo((float)bounds.left, ((float)bounds.top + (float)bounds.bottom) / 2.0F);
         this.mPath.lineTo((float)bounds.right, ((float)bounds.top + (float)bounds.bottom) / 2.0F);
      } else {
         this.mPath.moveTo(((float)bounds.left + (float)bounds.right) / 2.0F, (float)bounds.top);
         this.mPath.lineTo(((float)bounds.left + (float)bounds.right) / 2.0F, (float)bounds.bottom);
      }

      // setAlpha only stores the value, so alpha is applied here on every draw.
      this.mPaint.setAlpha(this.mAlpha);
      canvas.drawPath(this.mPath, this.mPaint);
   }

   public int getAlpha() {
      return this.mAlpha;
   }

   public int getOpacity() {
      // 0 is PixelFormat.UNKNOWN.
      return 0;
   }

   public void setAlpha(int alpha) {
      this.mAlpha = alpha;
   }

   public void setColorFilter(ColorFilter colorFilter) {
   }

   public void setOrientation(boolean isHorizontal) {
      this.mIsHorizontal = isHorizontal;
   }
}
