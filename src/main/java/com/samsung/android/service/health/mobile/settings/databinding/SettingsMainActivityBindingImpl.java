/*
 * Binds the main settings layout, whose root is a CoordinatorLayout rather than a separate scroll
 * view, so the root is reached through the col field. There are no variables, and the dirty flag
 * only tracks whether a requested rebind has run.
 */
package com.samsung.android.service.health.mobile.settings.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.service.health.mobile.settings.R;
import com.samsung.android.service.health.widget.sesl.SeslRoundedLinearLayout;

public class SettingsMainActivityBindingImpl extends SettingsMainActivityBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * There is no mboundView0 field here: slot 0 is the root, and it is already kept as col.
     */
    public long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.app_bar, 1);
        sViewsWithIds.put(R.id.collapsing_app_bar, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.settings_rounded_corner, 4);
        sViewsWithIds.put(R.id.settings_main_root_view, 5);
        sViewsWithIds.put(R.id.container, 6);
    }

    public SettingsMainActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven slots: slot 0 holds the CoordinatorLayout root and slots 1 to 6 follow the table
        // above, with settings_main_root_view in slot 5 becoming the NestedScrollView argument.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public SettingsMainActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppBarLayout) bindings[1], (CoordinatorLayout) bindings[0], (CollapsingToolbarLayout) bindings[2], (LinearLayout) bindings[6], (NestedScrollView) bindings[5], (SeslRoundedLinearLayout) bindings[4], (Toolbar) bindings[3]);
        // All bits stay set until invalidateAll below replaces the value with the single bit 1.
        this.mDirtyFlags = -1;
        // This line depends on super having already assigned col. It clears the root's tag in the
        // same way the other bindings clear theirs.
        this.col.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
