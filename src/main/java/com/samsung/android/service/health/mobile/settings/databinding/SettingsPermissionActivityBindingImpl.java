/*
 * Binds the permission screen layout: a root ScrollView holding a content layout, two guidelines
 * and two text views, with no binding variables. Views are mapped into six slots and then cast
 * into the superclass's parameter order. After that, the dirty flag only records whether a
 * requested rebind has run.
 */
package com.samsung.android.service.health.mobile.settings.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.service.health.mobile.settings.R;

public class SettingsPermissionActivityBindingImpl extends SettingsPermissionActivityBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;
    public final ScrollView mboundView0;

    static {
        sViewsWithIds.put(R.id.contents_layout, 1);
        sViewsWithIds.put(R.id.start_guide_line, 2);
        sViewsWithIds.put(R.id.end_guide_line, 3);
        sViewsWithIds.put(R.id.permission_description, 4);
        sViewsWithIds.put(R.id.permission_items, 5);
    }

    public SettingsPermissionActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots: slot 0 holds the root ScrollView, and slots 1 to 5 are as listed in the table
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public SettingsPermissionActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The guideline slots are passed out of numeric order. Slot 3 (end_guide_line) fills
        // endGuideLine before the text views, and slot 2 (start_guide_line) fills the last
        // parameter, startGuideLine.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[1], (Guideline) bindings[3], (TextView) bindings[4], (TextView) bindings[5], (Guideline) bindings[2]);
        this.mDirtyFlags = -1;
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag((Object) null);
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
            // Any non-zero value counts as pending, including the -1 set during construction.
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
            // This is cleared under the same lock that invalidateAll uses. An invalidateAll that
            // runs before this point is consumed here, and one that runs after it stays pending.
            this.mDirtyFlags = 0;
        }
    }
}
