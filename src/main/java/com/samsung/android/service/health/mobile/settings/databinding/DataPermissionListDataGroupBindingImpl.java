/*
 * Binds a title and a description string to two text views of a section header. setVariable stores
 * the value, sets its dirty bit and requests a rebind. executeBindings takes and clears the bits
 * under the lock, then writes only the texts whose bit, or the full-rebind bit, is set. No
 * observable is watched, so text changes arrive only through setVariable.
 */
package com.samsung.android.service.health.mobile.settings.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.samsung.android.service.health.R;
import com.samsung.android.service.health.mobile.settings.BR;

/**
 * Binding of the permission list's section header (data_permission_list_data_group, and its
 * popup variant data_permission_list_data_popup_group): the title and description variables.
 */
public class DataPermissionListDataGroupBindingImpl extends DataPermissionListDataGroupBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;
    public final LinearLayout mboundView0;
    public final TextView mboundView1;
    /**
     * Bit 0x1 is the title, 0x2 the description and 0x4 a full rebind. The value is -1 (every bit)
     * until the constructor's invalidateAll replaces it with 0x4.
     */
    public long mDirtyFlags = -1;

    public DataPermissionListDataGroupBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The layout yields three views: index 0 is the root layout, 1 the title text and 2 the
        // description text. They are found by their binding tags, so no id table or includes are
        // needed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public DataPermissionListDataGroupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[2]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        // Clearing the binding tags leaves the views untagged once they are mapped.
        this.mboundView1.setTag(null);
        this.groupDescription.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is contained in both masks, 0x5 and 0x6, so the next pass writes both texts.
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
        if (BR.title == variableId) {
            this.mTitle = (String) variable;
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
        } else if (BR.description == variableId) {
            this.mDescription = (String) variable;
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
        } else {
            // Returning false tells the caller this layout has no such variable, for example
            // BR.viewmodel.
            return false;
        }
        notifyPropertyChanged(variableId);
        super.requestRebind();
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable exists and no change is ever reported here.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing in one locked step means a setVariable that lands during the
            // pass sets a bit kept for the next pass, not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: after setVariable(BR.title, "Steps") the flags are 0x1. 0x1 & 0x5 is nonzero,
        // so the title is written, and 0x1 & 0x6 is zero, so the description is left alone.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, mTitle);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.groupDescription, mDescription);
        }
    }
}
