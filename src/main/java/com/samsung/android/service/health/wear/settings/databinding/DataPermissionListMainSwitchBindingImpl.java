/*
 * Keeps the allow-all switch's checked state in step with the view model's observable all-enabled
 * flag and sets the switch's on/off label. setViewmodel marks bit 2, a change of the registered
 * flag marks bit 1 through onFieldChange, and invalidateAll marks bit 4. executeBindings takes a
 * snapshot of the bits, clears them, registers on the current flag and updates the check state. It
 * sets the label only on a full refresh.
 */
package com.samsung.android.service.health.wear.settings.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.service.health.wear.settings.BR;
import com.samsung.android.service.health.wear.settings.R;
import com.samsung.android.service.health.wear.settings.permission.PermissionDataListViewModel;
import com.samsung.android.service.health.wear.settings.widget.MainSwitchOnOffWidget;

public class DataPermissionListMainSwitchBindingImpl extends DataPermissionListMainSwitchBinding {
    public static final IncludedLayouts sIncludes = null;
    /**
     * Puts the description text at slot 2 by id. Slot 0 is the root linear layout and slot 1 the
     * switch, and both are tagged bound views.
     */
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    @NonNull
    public final LinearLayout mboundView0;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.permission_all_description, 2);
    }

    public DataPermissionListMainSwitchBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    public DataPermissionListMainSwitchBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // The 1 reserves observable slot 0 for the all-enabled flag.
        super(dataBindingComponent, view, 1, (TextView) objArr[2], (MainSwitchOnOffWidget) objArr[1]);
        this.mDirtyFlags = -1;
        this.mboundView0 = (LinearLayout) objArr[0];
        this.mboundView0.setTag(null);
        this.permissionAllSwitch.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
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
        boolean z;
        if (BR.viewmodel == i) {
            setViewmodel((PermissionDataListViewModel) obj);
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    public void setViewmodel(@Nullable PermissionDataListViewModel permissionDataListViewModel) {
        this.mViewmodel = permissionDataListViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    public boolean onFieldChange(int i, Object obj, int i2) {
        // Slot 0 is the only registered observable, so other slots are ignored.
        if (i != 0) {
            return false;
        }
        return onChangeViewmodelIsAllEnabled((ObservableBoolean) obj, i2);
    }

    public final boolean onChangeViewmodelIsAllEnabled(ObservableBoolean observableBoolean, int i) {
        // A set on the ObservableBoolean is reported with BR._all, and returning true lets the
        // base class request a rebind.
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
        PermissionDataListViewModel permissionDataListViewModel = this.mViewmodel;
        boolean z = false;
        ObservableBoolean observableBoolean = null;
        // Mask 7 is 4 plus 2 plus 1. For example, a flag change sets only bit 1, so the check
        // state is refreshed while the label block below, which needs bit 4, is skipped.
        if ((j & 7) != 0) {
            if (permissionDataListViewModel != null) {
                observableBoolean = permissionDataListViewModel.isAllEnabled;
            }
            // Called even with a null flag, so the listener on a previously bound view model's
            // flag is removed.
            updateRegistration(0, observableBoolean);
            if (observableBoolean != null) {
                z = observableBoolean.get();
            }
        }
        if ((j & 7) != 0) {
            this.permissionAllSwitch.setChecked(z);
        }
        // Bit 4 is set only by invalidateAll. The allow-all label is therefore loaded from
        // resources on the first pass and on later full refreshes, but not on model or flag
        // changes.
        if ((j & 4) != 0) {
            this.permissionAllSwitch.setOnOffText(this.permissionAllSwitch.getResources().getString(R.string.allow_all));
        }
    }
}
