/*
 * Float property that lets an animator drive a SeslProgressBar.
 */
package unnamed;

import android.util.FloatProperty;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.SeslProgressBar;

public final class ProgressBarProperty extends FloatProperty {
    @Override
    public final Object get(Object obj) {
        // Returns the value stored in b0, which setValue writes.
        return Float.valueOf(((SeslProgressBar) obj).b0);
    }

    public ProgressBarProperty(String str) {
        super(str);
    }

    @Override
    public final void setValue(Object obj, float f) {
        SeslProgressBar seslProgressBar = (SeslProgressBar) obj;
        DecelerateInterpolator decelerateInterpolator = SeslProgressBar.j0;
        // Calls o with the progress layer id first, then stores the value in b0, so get reports it
        // afterwards.
        seslProgressBar.o(android.R.id.progress, f);
        seslProgressBar.b0 = f;
    }
}
