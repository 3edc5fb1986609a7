/*
 * Abstract data binding that keeps the rounded-corner layout it is given. It passes the root view
 * and null to its superclass.
 */
package unnamed;

import android.view.View;

import com.samsung.android.service.health.mobile.widget.sesl.SeslRoundedLinearLayout;

public abstract class RoundedLayoutBinding extends androidx.databinding.a {
    public final SeslRoundedLinearLayout roundedLayout;
    public RoundedLayoutBinding(View view, SeslRoundedLinearLayout roundedCorner) {
        super(view, null);
        this.roundedLayout = roundedCorner;
    }
}
