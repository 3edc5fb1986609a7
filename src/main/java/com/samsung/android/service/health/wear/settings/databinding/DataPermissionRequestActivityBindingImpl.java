/*
 * Enables the done button of the permission request popup only while the view model's observable
 * ready flag is true. setViewModel marks bit 2, a change of the registered ready flag marks bit 1
 * through onFieldChange, and invalidateAll marks bit 4. executeBindings takes a snapshot of the
 * bits, clears them, registers on the current flag and sets the button's enabled state. The list
 * is found by id and is not bound to anything here.
 */
package com.samsung.android.service.health.wear.settings.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.wear.widget.SwipeDismissFrameLayout;
import androidx.wear.widget.WearableRecyclerView;

import com.samsung.android.service.health.wear.settings.BR;
import com.samsung.android.service.health.wear.settings.R;
import com.samsung.android.service.health.wear.settings.permission.PermissionDataListViewModel;
import com.samsung.android.service.health.wear.settings.permission.PermissionRequestDataPopupViewModel;

public class DataPermissionRequestActivityBindingImpl extends DataPermissionRequestActivityBinding {
    public static final IncludedLayouts sIncludes = null;
    /**
     * Places the list at slot 2 by id. Slot 0 is the swipe-dismiss root and slot 1 the done
     * button, and both are tagged bound views.
     */
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.data_permission_list, 2);
    }

    public DataPermissionRequestActivityBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    public DataPermissionRequestActivityBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // The 1 reserves observable slot 0 for the ready flag.
        super(dataBindingComponent, view, 1, (WearableRecyclerView) objArr[2], (Button) objArr[1], (SwipeDismissFrameLayout) objArr[0]);
        this.mDirtyFlags = -1;
        this.permissionPopupDoneButton.setTag(null);
        this.swipeDismissLayout.setTag(null);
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
        if (BR.viewModel == i) {
            setViewModel((PermissionRequestDataPopupViewModel) obj);
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    @Override
    public void setViewModel(@Nullable PermissionRequestDataPopupViewModel permissionRequestDataPopupViewModel) {
        this.mViewModel = permissionRequestDataPopupViewModel;
        // Bit 2 is marked before notifying and rebinding, so the pass sees the new model. Quick
        // repeated sets lead to a pass that reads the last model stored.
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public boolean onFieldChange(int i, Object obj, int i2) {
        // Slot 0 is the only registered observable, so other slots are ignored.
        if (i != 0) {
            return false;
        }
        return onChangeViewModelIsReady((ObservableBoolean) obj, i2);
    }

    public final boolean onChangeViewModelIsReady(ObservableBoolean observableBoolean, int i) {
        // ObservableBoolean reports a set with BR._all, so flag changes land here, and returning
        // true makes the base class request a rebind.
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
        PermissionDataListViewModel permissionDataListViewModel = this.mViewModel;
        boolean z = false;
        ObservableBoolean observableBoolean = null;
        // Example: setting a model whose ready flag is false gives flags 2. The flag is registered
        // and read, and the button stays disabled until the flag turns true. That change sets bit
        // 1, and the next pass enables the button.
        if ((j & 7) != 0) {
            if (permissionDataListViewModel != null) {
                observableBoolean = permissionDataListViewModel.isReady;
            }
            updateRegistration(0, observableBoolean);
            if (observableBoolean != null) {
                z = observableBoolean.get();
            }
        }
        if ((j & 7) != 0) {
            this.permissionPopupDoneButton.setEnabled(z);
        }
    }
}
