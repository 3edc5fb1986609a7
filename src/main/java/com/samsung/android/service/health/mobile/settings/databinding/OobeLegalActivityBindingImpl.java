/*
 * Binds the legal-notice layout in the same two steps as the other Impl classes. mapBindings fills
 * a thirteen-slot array guided by sViewsWithIds. The private constructor then casts each slot to
 * the type the base constructor expects at that position. mDirtyFlags is the only mutable state
 * and is guarded by the instance lock. invalidateAll sets it and requests a rebind,
 * executeBindings clears it, and hasPendingBindings reads it.
 */
package com.samsung.android.service.health.mobile.settings.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.service.health.mobile.settings.R;
import com.samsung.android.service.health.widget.HTextButton;
import com.samsung.android.service.health.widget.HTextView;

public class OobeLegalActivityBindingImpl extends OobeLegalActivityBinding {
    /**
     * Ids map to slots 1 through 12; slot 0 is the root ConstraintLayout, which gives the array
     * size of 13 passed to mapBindings.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;
    public final ConstraintLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.contents_container, 1);
        sViewsWithIds.put(R.id.guideline_start, 2);
        sViewsWithIds.put(R.id.guideline_end, 3);
        sViewsWithIds.put(R.id.scroll_view, 4);
        sViewsWithIds.put(R.id.guideline_top, 5);
        sViewsWithIds.put(R.id.oobe_title, 6);
        sViewsWithIds.put(R.id.oobe_description, 7);
        sViewsWithIds.put(R.id.oobe_legal_body_layout, 8);
        sViewsWithIds.put(R.id.oobe_privacy_notice, 9);
        sViewsWithIds.put(R.id.oobe_option_divider, 10);
        sViewsWithIds.put(R.id.oobe_option_container, 11);
        sViewsWithIds.put(R.id.oobe_bottom_button, 12);
    }

    public OobeLegalActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }

    // Receives the views resolved from the layout before the superclass is constructed.
    private OobeLegalActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are not passed in index order. For the three guideline parameters, bindings[3]
        // (guideline_end) comes first, then bindings[2] (guideline_start), then bindings[5]
        // (guideline_top). Each index must agree with sViewsWithIds, so oobe_bottom_button at 12
        // is cast to HTextButton here, and changing either side breaks the cast or swaps views.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[1], (Guideline) bindings[3], (Guideline) bindings[2], (Guideline) bindings[5], (HTextButton) bindings[12], (TextView) bindings[7], (ConstraintLayout) bindings[8], (LinearLayout) bindings[11], (View) bindings[10], (TextView) bindings[9], (HTextView) bindings[6], (ScrollView) bindings[4]);
        // -1 sets every bit so the binding starts fully dirty until invalidateAll sets it to 1.
        long j = -1;
        this.mDirtyFlags = j;
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.mboundView0 = constraintLayout;
        constraintLayout.setTag((Object) null);
        // Stores this binding on the root under the dataBinding id so the library can look it up
        // from the view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Sets the flag to 1 and schedules a rebind, leaving one executeBindings pass pending.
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
        // No observable fields are tracked, so this never requests a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Only clears the dirty flag; no view properties are written.
            this.mDirtyFlags = 0;
        }
    }
}
