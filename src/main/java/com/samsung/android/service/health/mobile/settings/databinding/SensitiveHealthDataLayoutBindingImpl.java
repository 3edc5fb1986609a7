/*
 * Builds the concrete binding for the sensitive health data screen, whose root is a ScrollView. A
 * three-entry id table lets mapBindings fill a 4-slot array. The constructor casts the slots in
 * the parent's parameter order, clears and sets the root tag, and marks itself dirty. A rebind
 * pass only clears the dirty flag.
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

public class SensitiveHealthDataLayoutBindingImpl extends SensitiveHealthDataLayoutBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its slot. Slot 0 is the root ScrollView and is not listed.
     */
    public static final SparseIntArray sViewsWithIds;
    public final ScrollView mboundView0;
    /**
     * Pending-rebind flag, read and written only under the instance lock.
     */
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.text_layout, 1);
        sViewsWithIds.put(R.id.shd_text, 2);
        sViewsWithIds.put(R.id.shd_agree_button, 3);
    }

    public SensitiveHealthDataLayoutBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // Requests 4 slots, one more than the highest slot (3) used by shd_agree_button.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    public SensitiveHealthDataLayoutBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Slots are passed in reverse order. For example, R.id.shd_agree_button at 3 becomes the
        // Button argument, and R.id.text_layout at 1 becomes textLayout. Changing a slot in the
        // table requires changing the index here as well.
        super(dataBindingComponent, view, 0, (Button) bindings[3], (TextView) bindings[2], (LinearLayout) bindings[1]);
        this.mDirtyFlags = -1L;
        // The root element must be a ScrollView, or this cast throws ClassCastException.
        ScrollView scrollView = (ScrollView) bindings[0];
        this.mboundView0 = scrollView;
        scrollView.setTag((Object) null);
        setRootTag(view);
        // Marks the binding dirty with value 1 and schedules the first pass.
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
            // True after construction, false after executeBindings resets the flag to 0.
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object value) {
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            // No data is written into the views, so a pass only marks the binding clean.
            this.mDirtyFlags = 0;
        }
    }
}
