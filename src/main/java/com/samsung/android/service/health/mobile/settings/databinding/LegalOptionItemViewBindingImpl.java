/*
 * Concrete binding for the legal option row, where a four-slot array holds the container at 0 and
 * the gap view, checkbox and text at slots 1 to 3 from sViewsWithIds. The constructor hands them
 * to the base class in parameter order, so bindings[2] comes first as the checkbox. No variables
 * are bound: invalidateAll sets one dirty bit and executeBindings clears it.
 */
package com.samsung.android.service.health.mobile.settings.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.service.health.mobile.settings.R;

public class LegalOptionItemViewBindingImpl extends LegalOptionItemViewBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.option_top_gap_view, 1);
        sViewsWithIds.put(R.id.option_checkbox, 2);
        sViewsWithIds.put(R.id.option_text, 3);
    }

    public long mDirtyFlags = -1L;

    public LegalOptionItemViewBindingImpl(
            @NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, (View) root, 4, (ViewDataBinding.IncludedLayouts) sIncludes, (SparseIntArray) sViewsWithIds));
    }
    public LegalOptionItemViewBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // Example: the base parameters are checkbox, layout, text and gap, so the indices read 2,
        // 0, 3, 1; changing a slot in sViewsWithIds means changing the matching index here.
        super(bindingComponent, root, 0, (android.widget.CheckBox) bindings[2], (androidx.constraintlayout.widget.ConstraintLayout) bindings[0], (com.samsung.android.service.health.widget.HTextView) bindings[3], (android.view.View) bindings[1]);
        this.optionLayout.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A nonzero value marks a pending pass for hasPendingBindings.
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
