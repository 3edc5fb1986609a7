/*
 * When host's d is set, stores the received kz on the layout's D field, starts a 300 ms
 * ChangeBounds transition with an interpolator built from 0.2, 0, 0, 1, and requests a new layout.
 * With d null it does nothing. In both cases it returns mg1.a.
 */
package unnamed;

import androidx.slidingpanelayout.widget.SlidingPaneLayout;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;

public final class SlidingPaneAnimator implements ey {
    public final qz host;

    public SlidingPaneAnimator(qz host) {
        this.host = host;
    }

    public final Object a(Object anims, mk continuation) {
        mg1 unit;
        kz anims2 = (kz) anims;
        v71 variant = this.host.d;
        mg1 unit2 = mg1.a;
        if (variant == null) {
            unit = null;
        } else {
            SlidingPaneLayout paneNavigator = variant.a;
            paneNavigator.D = anims2;
            Transition animBounds = new ChangeBounds();
            animBounds.l = 300;
            animBounds.m = TimeInterpolatorUtil.b(0.2f, 0.0f, 0.0f, 1.0f);
            of1.a(paneNavigator, animBounds);
            paneNavigator.requestLayout();
            unit = unit2;
        }
        return unit == il.COROUTINE_SUSPENDED ? unit : unit2;
    }
}
