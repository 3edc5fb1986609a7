/*
 * Moves a tab indicator drawable between two tabs at a given offset, easing its left and right
 * edges with different sine-based curves so the indicator stretches and then contracts. Only the
 * horizontal bounds change; the drawable keeps its current top and bottom.
 */
package unnamed;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.google.android.material.tabs.TabLayout;

public final class SlideTabIndicatorInterpolator extends TabIndicatorInterpolator {
    public SlideTabIndicatorInterpolator(int i) {
        super(i);
    }

    @Override
    public final void updateIndicatorForOffset(TabLayout tabLayout, View view, View view2, float f, Drawable drawable) {
        float leftFraction;
        float rightFraction;
        RectF startBounds = calculateIndicatorWidthForTab(tabLayout, view);
        RectF endBounds = calculateIndicatorWidthForTab(tabLayout, view2);
        // The edge leading the movement eases in, the trailing edge eases out.
        if (startBounds.left < endBounds.left) {
            // At offset 0.5 the two curves give about 0.293 and 0.707, so when moving right the
            // right edge has covered more of its distance.
            leftFraction = (float) (1.0d - Math.cos(((double) f) * 3.141592653589793d / 2.0d));
            rightFraction = (float) Math.sin(((double) f) * 3.141592653589793d / 2.0d);
        } else {
            leftFraction = (float) Math.sin(((double) f) * 3.141592653589793d / 2.0d);
            rightFraction = (float) (1.0d - Math.cos(((double) f) * 3.141592653589793d / 2.0d));
        }
        int i = (int) startBounds.left;
        LinearInterpolator linearInterpolator = Interpolators.LINEAR;
        // Example moving right from 0..100 to 200..300 at offset 0.5: left becomes round(0.293 ×
        // 200) = 59 and right becomes round(0.707 × 200) + 100 = 241.
        int round = Math.round(leftFraction * ((float) (((int) endBounds.left) - i))) + i;
        int i2 = drawable.getBounds().top;
        int i3 = (int) startBounds.right;
        drawable.setBounds(round, i2, Math.round(rightFraction * ((float) (((int) endBounds.right) - i3))) + i3, drawable.getBounds().bottom);
    }
}
