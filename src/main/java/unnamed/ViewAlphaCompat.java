/*
 * Reads and writes a View's alpha through the transition alpha methods. Once either method throws
 * NoSuchMethodError, it switches to plain alpha for all later calls.
 */
package unnamed;

import android.view.View;

public abstract class ViewAlphaCompat extends AnimatorHolder {

    // Cleared once the transition alpha methods turn out to be missing
    public static boolean tryTransitionAlpha;

    static {
        tryTransitionAlpha = true;
    }

    public ViewAlphaCompat()
    {
        super(23, 0);
    }

    public float getViewAlpha(final View view) {
        if (ViewAlphaCompat.tryTransitionAlpha) {
            try {
                return view.getTransitionAlpha();
            }
            catch (NoSuchMethodError error) {
                // The flag is a plain static shared by all instances, so one failure stops the
                // attempt everywhere; this call then falls through to getAlpha.
                ViewAlphaCompat.tryTransitionAlpha = false;
            }
        }
        return view.getAlpha();
    }

    public void setViewAlpha(final View view, final float alpha) {
        if (ViewAlphaCompat.tryTransitionAlpha) {
            try {
                view.setTransitionAlpha(alpha);
                return;
            }
            catch (NoSuchMethodError error) {
                ViewAlphaCompat.tryTransitionAlpha = false;
            }
        }
        view.setAlpha(alpha);
    }
}
