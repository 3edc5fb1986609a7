/*
 * Concrete binding for the simple row, where a two-slot array holds the rounded container at index
 * 0 and the title, mapped through sViewsWithIds, at index 1. No variables are bound, so
 * executeBindings clears the single dirty bit set by invalidateAll without updating any view.
 */
package com.samsung.android.service.health.mobile.settings.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.service.health.mobile.settings.R;

public class HomeSettingsSimpleItemBindingImpl extends HomeSettingsSimpleItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
    }

    public long mDirtyFlags = -1L;

    public HomeSettingsSimpleItemBindingImpl(
            @NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 2 must be at least the highest slot in sViewsWithIds plus one, or the
        // constructor's read of bindings[1] goes out of range.
        this(bindingComponent, root, mapBindings(bindingComponent, (View) root, 2, (ViewDataBinding.IncludedLayouts) sIncludes, (SparseIntArray) sViewsWithIds));
    }
    public HomeSettingsSimpleItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 0, (com.samsung.android.service.health.widget.sesl.SeslRoundedLinearLayout) bindings[0], (android.widget.TextView) bindings[1]);
        this.itemGroup.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value keeps hasPendingBindings true until the next executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
