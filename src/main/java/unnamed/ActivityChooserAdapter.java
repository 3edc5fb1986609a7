/*
 * Backs the dropdown list of an ActivityChooserView, using the chooser's context to inflate one
 * row layout per item and reusing rows whose root carries the list item id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.appcompat.widget.ActivityChooserView;

import com.samsung.android.service.health.R;

public final class ActivityChooserAdapter extends BaseAdapter {
    public final ActivityChooserView chooser;

    public ActivityChooserAdapter(ActivityChooserView view) {
        this.chooser = view;
    }

    @Override
    public final int getViewTypeCount() {
        return 3;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * Every row shares type 0, so the list may recycle any row for any position.
     */
    @Override
    public final int getItemViewType(int position) {
        return 0;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        View view2;
        // A recycled view is reused only if its id is list_item; otherwise a fresh row is inflated
        // with the parent for layout params but left unattached, for the list to add itself.
        if (view == null || view.getId() != R.id.list_item) {
            view2 = LayoutInflater.from(this.chooser.getContext()).inflate(R.layout.abc_activity_chooser_view_list_item, viewGroup, false);
        } else {
            view2 = view;
        }
        this.chooser.getContext().getPackageManager();
        ImageView icon = (ImageView) view2.findViewById(R.id.icon);
        getItem(i);
        throw null;
    }

    @Override
    public final Object getItem(int i) {
        throw null;
    }

    @Override
    public final int getCount() {
        throw null;
    }
}
