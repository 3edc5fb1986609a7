/*
 * Data binding for the settings screen layout. Its static map links six view ids to the numbers 1
 * to 6. B and C clear and test a dirty-flag word, each under the instance lock.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.service.health.R;
import com.samsung.android.service.health.mobile.widget.sesl.SeslRoundedLinearLayout;

public final class SettingsActivityBinding extends BaseSettingsBinding {

    public long dirtyFlags;
    /**
     * Filled once when the class loads. The app bar is 1 and the container is 6.
     */
    public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    static {
        VIEW_ID_MAP.put(R.id.app_bar, 1);
        VIEW_ID_MAP.put(R.id.collapsing_app_bar, 2);
        VIEW_ID_MAP.put(R.id.toolbar, 3);
        VIEW_ID_MAP.put(R.id.settings_rounded_corner, 4);
        VIEW_ID_MAP.put(R.id.settings_main_root_view, 5);
        VIEW_ID_MAP.put(R.id.container, 6);
    }
    public SettingsActivityBinding(View view, AppBarLayout appbar, CoordinatorLayout container, CollapsingToolbarLayout collapsingAppBar, LinearLayout settingsMainRootView, SeslRoundedLinearLayout settingsRoundedCorner, Toolbar toolbar) {
        super(view, appbar, container, collapsingAppBar, settingsMainRootView, settingsRoundedCorner, toolbar);
    }
    @Override
    public final void B() {
        // The lock keeps this reset from mixing with a concurrent read in C.
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean C() {
        // Reads the flags under the same lock as B. Any set bit means there are pending changes.
        // For example, flags of 0b100 return true and 0 returns false.
        synchronized (this) {
            if (dirtyFlags == 0L) return false;
        }
        return true;
    }
}
