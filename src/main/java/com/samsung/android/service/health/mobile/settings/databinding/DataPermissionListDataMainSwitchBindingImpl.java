/*
 * Keeps the main permission switch in step with the view model's isAllPermissionsEnabled
 * observable. setViewmodel sets bit 0x2, a change of the observed boolean reaches onFieldChange
 * and sets 0x1, and invalidateAll sets 0x4. Any of these makes executeBindings register the
 * current observable as local field 0 and copy its value into the switch. This binding only reads
 * the boolean; nothing here writes a user's toggle back to the view model.
 */
package com.samsung.android.service.health.mobile.settings.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.service.health.mobile.settings.BR;
import com.samsung.android.service.health.permission.PermissionDataListMainSwitchWidget;
import com.samsung.android.service.health.permission.PermissionDataListViewModel;

public class DataPermissionListDataMainSwitchBindingImpl extends DataPermissionListDataMainSwitchBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;
    public final LinearLayout mboundView0;
    /**
     * Bits: 0x1 is the observed boolean changed, 0x2 the view model replaced and 0x4 a full
     * rebind. The value is -1 until the constructor's invalidateAll sets 0x4.
     */
    public long mDirtyFlags = -1;

    public DataPermissionListDataMainSwitchBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    public DataPermissionListDataMainSwitchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 local field: index 0 observes viewmodel.isAllPermissionsEnabled.
        super(bindingComponent, root, 1, (PermissionDataListMainSwitchWidget) bindings[1]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.permissionAppSwitch.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.viewmodel is accepted. A value of another type makes the cast throw
        // ClassCastException.
        if (BR.viewmodel == variableId) {
            setViewmodel((PermissionDataListViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewmodel(@Nullable PermissionDataListViewModel viewmodel) {
        this.mViewmodel = viewmodel;
        synchronized (this) {
            // Replacing the view model marks it dirty, so the next pass moves the listener to the
            // new model's boolean.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists. ObservableBoolean.set reports its change as BR._all, which
        // this test accepts.
        if (localFieldId == 0 && fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            // True tells the base class the change matters, so it schedules a rebind.
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PermissionDataListViewModel viewmodel = mViewmodel;
        // A null view model gives a null observable. The switch then shows unchecked, because
        // checked below requires a non-null observable.
        ObservableBoolean allEnabled = viewmodel != null ? viewmodel.isAllPermissionsEnabled : null;
        if ((dirtyFlags & 0x7L) != 0) {
            // Registering on each pass drops the listener on an old view model's boolean and
            // attaches one to the current one, or to nothing if it is null.
            updateRegistration(0, allEnabled);
            boolean checked = allEnabled != null && allEnabled.get();
            // The widget shows the state without calling its listener, so showing it requests
            // nothing.
            this.permissionAppSwitch.setChecked(checked);
        }
    }
}
