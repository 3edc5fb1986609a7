/*
 * Stand-in for the vendor appcompat fork's SeslRoundedCorner (the "sesl" library is not served).
 * It rounds the selected corners of the view it draws over by painting the area outside a
 * quarter circle in the corner colour (the colour behind the rounded list), and, when asked,
 * a thin stroke along the arc.
 */
package androidx.appcompat.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

public class SeslRoundedCorner {
    public static final int ROUNDED_CORNER_TOP_LEFT = 1;
    public static final int ROUNDED_CORNER_TOP_RIGHT = 2;
    public static final int ROUNDED_CORNER_BOTTOM_LEFT = 4;
    public static final int ROUNDED_CORNER_BOTTOM_RIGHT = 8;
    public static final int ROUNDED_CORNER_ALL = 15;

    private final float mRadius;
    private final boolean mStrokeRequired;
    private final int[] mColors = new int[4];
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mRoundedCorners = ROUNDED_CORNER_ALL;

    public SeslRoundedCorner(Context context, boolean strokeRequired) {
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 26 * density;
        mStrokeRequired = strokeRequired;
        java.util.Arrays.fill(mColors, 0xFFF6F6F6);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(density);
        mStrokePaint.setColor(0x1F000000);
    }

    public void setRoundedCorners(int corners) {
        // Bits above the four corners are dropped here, whereas the library's method throws
        // IllegalArgumentException for them.
        mRoundedCorners = corners & ROUNDED_CORNER_ALL;
    }

    public int getRoundedCorners() {
        return mRoundedCorners;
    }

    public void setRoundedCornerColor(int corners, int color) {
        for (int i = 0; i < 4; i++) {
            if ((corners & (1 << i)) != 0) {
                mColors[i] = color;
            }
        }
    }

    public void drawRoundedCorner(Canvas canvas) {
        Rect bounds = canvas.getClipBounds();
        float d = Math.min(mRadius, Math.min(bounds.width(), bounds.height()) / 2f);
        for (int i = 0; i < 4; i++) {
            if ((mRoundedCorners & (1 << i)) == 0) {
                continue;
            }
            float x = (i % 2 == 0) ? bounds.left : bounds.right - d;
            float y = (i < 2) ? bounds.top : bounds.bottom - d;
            RectF oval = new RectF((i % 2 == 0) ? x : x - d, (i < 2) ? y : y - d,
                    (i % 2 == 0) ? x + 2 * d : x + d, (i < 2) ? y + 2 * d : y + d);
            float start = new float[] {180, 270, 90, 0}[i];
            Path outside = new Path();
            outside.addRect(x, y, x + d, y + d, Path.Direction.CW);
            Path arc = new Path();
            arc.moveTo(oval.centerX(), oval.centerY());
            arc.arcTo(oval, start, 90);
            arc.close();
            outside.op(arc, Path.Op.DIFFERENCE);
            mPaint.setColor(mColors[i]);
            canvas.drawPath(outside, mPaint);
            if (mStrokeRequired) {
                canvas.drawArc(oval, start, 90, false, mStrokePaint);
            }
        }
    }
}
