/*
 * Binds the dialog title layout, with the root LinearLayout at slot 0, the title at slot 1 and the
 * switch at slot 2. No variables or observed fields exist, so the dirty flag only records that the
 * initial pass is pending, and executeBindings just clears it.
 */
package com.samsung.android.service.health.mobile.settings.databinding;

import android.view.View;

public class CommonDialogTitleViewBindingImpl extends CommonDialogTitleViewBinding {

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers here must match the indexes the second constructor casts: title at 1,
        // switch at 2.
        sViewsWithIds.put(com.samsung.android.service.health.mobile.settings.R.id.title, 1);
        sViewsWithIds.put(com.samsung.android.service.health.mobile.settings.R.id.dialog_switch, 2);
    }
    // views
    public final android.widget.LinearLayout mboundView0;

    public CommonDialogTitleViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Three slots: the root plus the two ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public CommonDialogTitleViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Observed-field count 0: nothing is watched, so onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.Switch) bindings[2]
            , (com.samsung.android.service.health.widget.HTextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag once mapBindings has located it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 marks the first pass as pending; executeBindings resets it to 0.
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
    public boolean setVariable(int variableId, Object variable)  {
        // Returns true for any variable id without storing anything.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
