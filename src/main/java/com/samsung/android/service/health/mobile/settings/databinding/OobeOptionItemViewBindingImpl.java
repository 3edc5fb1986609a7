/*
 * Binds the option row layout through mapBindings over a three-slot array and keeps one dirty flag
 * under the instance lock. Here the root view in slot 0 goes to the base class as
 * oobeOptionLayout, so the class has no separate root field.
 */
package com.samsung.android.service.health.mobile.settings.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.service.health.mobile.settings.R;
import com.samsung.android.service.health.widget.HTextView;

public class OobeOptionItemViewBindingImpl extends OobeOptionItemViewBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        // Only the checkbox and text are listed; the root takes slot 0 without an entry, which
        // makes the array size 3.
        sViewsWithIds.put(R.id.oobe_option_checkbox, 1);
        sViewsWithIds.put(R.id.oobe_option_text, 2);
    }

    public OobeOptionItemViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    // Receives the views resolved from the layout before the superclass is constructed.
    private OobeOptionItemViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[0] is the root ConstraintLayout, passed as the layout parameter between the
        // checkbox at slot 1 and the text at slot 2.
        super(bindingComponent, root, 0, (CheckBox) bindings[1], (ConstraintLayout) bindings[0], (HTextView) bindings[2]);
        this.mDirtyFlags = -1;
        // The inherited field can be used here because super has already assigned it.
        this.oobeOptionLayout.setTag((Object) null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Sets the flag to 1 and schedules a rebind, so a first executeBindings pass is pending.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as handled without storing anything.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no field change triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Only clears the dirty flag; no view property is set, so hasPendingBindings turns
            // false.
            this.mDirtyFlags = 0;
        }
    }
}
