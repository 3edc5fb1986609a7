/*
 * Concrete binding for the item row. mapBindings fills an eight-slot array, with the row container
 * at 0 and the seven ids from sViewsWithIds at slots 1 to 7. The constructor passes those views to
 * the base class in its parameter order rather than slot order. setVariable accepts only the
 * toggleState variable. Dirty tracking uses bit 0x2 for a full refresh, and executeBindings clears
 * the flags without writing to any view.
 */
package com.samsung.android.service.health.mobile.settings.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.service.health.mobile.settings.BR;
import com.samsung.android.service.health.mobile.settings.R;

public class HomeSettingsMainItemLayoutBindingImpl extends HomeSettingsMainItemLayoutBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.sub_text, 2);
        sViewsWithIds.put(R.id.sub_text_with_color, 3);
        sViewsWithIds.put(R.id.switch_layout, 4);
        sViewsWithIds.put(R.id.switch_divider, 5);
        sViewsWithIds.put(R.id.switch_view, 6);
        // The progress bar takes slot 7, the last one, which is why mapBindings is asked for 8
        // entries.
        sViewsWithIds.put(R.id.pp_progress_bar, 7);
    }

    public long mDirtyFlags = -1L;

    public HomeSettingsMainItemLayoutBindingImpl(
            @NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, (View) root, 8, (ViewDataBinding.IncludedLayouts) sIncludes, (SparseIntArray) sViewsWithIds));
    }
    public HomeSettingsMainItemLayoutBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // Example of the order mismatch: the second view argument is bindings[7], the progress
        // bar, while the title in slot 1 comes last; keep each index tied to its id in
        // sViewsWithIds when editing.
        super(bindingComponent, root, 0, (com.samsung.android.service.health.widget.sesl.SeslRoundedLinearLayout) bindings[0], (androidx.appcompat.widget.SeslProgressBar) bindings[7], (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[3], (android.view.View) bindings[5], (android.widget.LinearLayout) bindings[4], (androidx.appcompat.widget.SwitchCompat) bindings[6], (android.widget.TextView) bindings[1]);
        this.itemGroup.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value marks bindings as pending; here 0x2 is the full-refresh bit.
                mDirtyFlags = 0x2L;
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
        // Only toggleState is recognised; the value is cast to Boolean, so a non-null argument of
        // another type throws ClassCastException.
        if (BR.toggleState == variableId) {
            setToggleState((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

public void setToggleState(@Nullable Boolean ToggleState) {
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
