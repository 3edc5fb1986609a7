/*
 * Binds the agreement row layout in two steps. First, ViewDataBinding.mapBindings walks the root
 * and fills a three-slot array, using sViewsWithIds to put each id'd view at a fixed index. Then
 * the private constructor casts those slots for the base class. mDirtyFlags is the only mutable
 * state, and it is read and written under the instance lock. invalidateAll sets it and schedules a
 * rebind, executeBindings clears it, and hasPendingBindings reports it.
 */
package com.samsung.android.service.health.mobile.settings.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.service.health.mobile.settings.R;

public class ChinaAgreementItemViewBindingImpl extends ChinaAgreementItemViewBinding {
    /**
     * Maps each view id to its slot in the bindings array; slot 0 holds the root LinearLayout, so
     * ids start at 1.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;
    public final LinearLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.agreement_checkbox, 1);
        sViewsWithIds.put(R.id.agreement_text, 2);
    }

    public ChinaAgreementItemViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 3 is the array size: the root at slot 0 plus the two mapped views at 1 and 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    // Receives the views resolved from the layout before the superclass is constructed.
    private ChinaAgreementItemViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CheckBox) bindings[1], (TextView) bindings[2]);
        // -1 sets every bit, so the binding counts as dirty from the start; invalidateAll below
        // then sets it to 1.
        long j = -1;
        this.mDirtyFlags = j;
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        this.mboundView0 = linearLayout;
        // Clears the root layout's tag, then stores this binding on root under the dataBinding id
        // so the library can find it from the view.
        linearLayout.setTag((Object) null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Leaves the flag at 1 and requests a rebind, so a first executeBindings pass is pending
        // once construction ends.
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
        // No observable fields are tracked, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Only clears the dirty flag; no view property is set here, and afterwards
            // hasPendingBindings returns false.
            this.mDirtyFlags = 0;
        }
    }
}
