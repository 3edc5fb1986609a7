/*
 * Builds the concrete binding for the re-agreement screen, whose root is a ScrollView. A
 * five-entry id table lets mapBindings fill a 6-slot array. The constructor casts the slots in the
 * parent's order, tags the root and marks itself dirty. A rebind only clears that mark.
 */
package com.samsung.android.service.health.mobile.settings.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.service.health.mobile.settings.R;

public class OobeReagreementActivityBindingImpl extends OobeReagreementActivityBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its slot. Slot 0 is the root ScrollView and is not listed.
     */
    public static final SparseIntArray sViewsWithIds;
    public final ScrollView mboundView0;
    /**
     * Nonzero until executeBindings runs, and accessed only under the instance lock.
     */
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.title_text, 1);
        sViewsWithIds.put(R.id.description_text, 2);
        sViewsWithIds.put(R.id.option_divider, 3);
        sViewsWithIds.put(R.id.option_container, 4);
        sViewsWithIds.put(R.id.bottom_button, 5);
    }

    public OobeReagreementActivityBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // Requests 6 slots, one more than the highest slot (5) for bottom_button.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 6, sIncludes, sViewsWithIds));
    }

    public OobeReagreementActivityBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // The parent expects the bottom button first, so bindings[5] (R.id.bottom_button) is cast
        // to Button and passed ahead of bindings[2] for description_text. A changed slot number
        // would need the matching index changed here.
        super(dataBindingComponent, view, 0, (Button) bindings[5], (TextView) bindings[2], (LinearLayout) bindings[4], (View) bindings[3], (TextView) bindings[1]);
        this.mDirtyFlags = -1L;
        // The layout's root element must be a ScrollView, or this cast throws ClassCastException.
        ScrollView scrollView = (ScrollView) bindings[0];
        this.mboundView0 = scrollView;
        scrollView.setTag((Object) null);
        setRootTag(view);
        // Marks the binding dirty and schedules the first pass, which resets the flag to 0.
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
            // Returns true from construction until the first executeBindings pass.
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object value) {
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so a change notification never causes a rebind.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            // No view values are set from data, so a pass just clears the pending flag.
            this.mDirtyFlags = 0;
        }
    }
}
