/*
 * Keeps a permission row's switch in step with the item's observable enabled flag. setPermItem
 * marks bit 2, a change in the registered flag marks bit 1 through onFieldChange, and
 * invalidateAll marks bit 8. executeBindings takes a snapshot of these bits, clears them,
 * registers on the current flag and sets the switch's checked state from it. Only the switch and
 * the row container are tagged bound views, and the text views and divider are found by id.
 */
package com.samsung.android.service.health.wear.settings.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.samsung.android.service.health.wear.settings.BR;
import com.samsung.android.service.health.wear.settings.R;
import com.samsung.android.service.health.wear.settings.permission.PermissionDataListViewModel;
import com.samsung.android.service.health.wear.settings.permission.PermissionListItem;
import com.samsung.android.service.health.wear.settings.widget.RoundedConstraintLayout;

public class DataPermissionListDataItemBindingImpl extends DataPermissionListDataItemBinding {
    public static final IncludedLayouts sIncludes = null;
    /**
     * Assigns array slots 2 to 5 by id to the text group, name, description and divider. Slot 0 is
     * the row container and slot 1 the switch.
     */
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.permission_text_layout, 2);
        sViewsWithIds.put(R.id.permission_data_name, 3);
        sViewsWithIds.put(R.id.permission_data_description, 4);
        sViewsWithIds.put(R.id.permission_data_item_divider, 5);
    }

    public DataPermissionListDataItemBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 6, sIncludes, sViewsWithIds));
    }

    public DataPermissionListDataItemBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // The 1 passed on reserves one observable slot, index 0, which executeBindings uses for
        // the item's enabled flag.
        super(dataBindingComponent, view, 1, (TextView) objArr[4], (View) objArr[5], (TextView) objArr[3], (SwitchCompat) objArr[1], (RoundedConstraintLayout) objArr[0], (LinearLayout) objArr[2]);
        this.mDirtyFlags = -1;
        this.permissionDataSwitch.setTag(null);
        this.permissionItemLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int i, @Nullable Object obj) {
        // Handles the item id and the view-model id, and reports any other id as unknown by
        // returning false.
        if (BR.permItem == i) {
            setPermItem((PermissionListItem) obj);
        } else if (BR.viewModel != i) {
            return false;
        } else {
            setViewModel((PermissionDataListViewModel) obj);
        }
        return true;
    }

    public void setPermItem(@Nullable PermissionListItem permissionListItem) {
        this.mPermItem = permissionListItem;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.permItem);
        super.requestRebind();
    }

    public void setViewModel(@Nullable PermissionDataListViewModel permissionDataListViewModel) {
    }

    public boolean onFieldChange(int i, Object obj, int i2) {
        // Slot 0 is the only registered observable, so changes from any other slot are ignored.
        if (i != 0) {
            return false;
        }
        return onChangePermItemIsEnabled((ObservableBoolean) obj, i2);
    }

    public final boolean onChangePermItemIsEnabled(ObservableBoolean observableBoolean, int i) {
        // ObservableBoolean reports its changes with BR._all, so a set on the flag reaches this
        // branch. Returning true makes the base class schedule a rebind.
        if (i != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    public void executeBindings() {
        long j;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        PermissionListItem permissionListItem = this.mPermItem;
        boolean z = false;
        ObservableBoolean observableBoolean = null;
        // Mask 11 is 8 plus 2 plus 1: a full refresh, a new item or a flag change. For example,
        // after setPermItem the flags are 2, the new item's flag replaces the old registration,
        // and the switch shows its value.
        if ((j & 11) != 0) {
            if (permissionListItem != null) {
                observableBoolean = permissionListItem.isEnabled;
            }
            // This runs even when the flag is null, so a listener left on a previous item's flag
            // is dropped.
            updateRegistration(0, observableBoolean);
            if (observableBoolean != null) {
                z = observableBoolean.get();
            }
        }
        if ((j & 11) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.permissionDataSwitch, z);
        }
    }
}
