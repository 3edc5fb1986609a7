/*
 * Builds the concrete binding for the legal information screen. A static id-to-slot table lets
 * mapBindings fill a 16-slot array from the inflated tree. The constructor casts each slot in the
 * parent's parameter order, tags the root and marks itself dirty. A rebind pass only clears that
 * dirty mark, because no data flows into the views.
 */
package com.samsung.android.service.health.mobile.settings.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.service.health.mobile.settings.R;
import com.samsung.android.service.health.widget.HTextButton;
import com.samsung.android.service.health.widget.HTextView;

public class OobeLegalFragmentBindingImpl extends OobeLegalFragmentBinding {
    /**
     * A null value means there are no included layouts, so only the ids listed in sViewsWithIds
     * are resolved.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its slot in the bindings array. Slot 0 is reserved for the root
     * ConstraintLayout and does not appear here.
     */
    public static final SparseIntArray sViewsWithIds;
    public final ConstraintLayout mboundView0;
    /**
     * Nonzero while a pass is pending and zero after executeBindings. It is always accessed under
     * the instance lock.
     */
    public long mDirtyFlags;

    static {
        // Slots 1 to 15 are assigned once, in order. Each number must match the index cast in the
        // three-argument constructor.
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.legal_outer_container, 1);
        sViewsWithIds.put(R.id.scroll_view, 2);
        sViewsWithIds.put(R.id.legal_contents_layout, 3);
        sViewsWithIds.put(R.id.guideline_top, 4);
        sViewsWithIds.put(R.id.oobe_title, 5);
        sViewsWithIds.put(R.id.title_bottom_gap, 6);
        sViewsWithIds.put(R.id.oobe_benefit_layout, 7);
        sViewsWithIds.put(R.id.oobe_benefit_title, 8);
        sViewsWithIds.put(R.id.oobe_benefit_description, 9);
        sViewsWithIds.put(R.id.body_gap, 10);
        sViewsWithIds.put(R.id.oobe_legal_body_layout, 11);
        sViewsWithIds.put(R.id.oobe_legal_pn_layout, 12);
        sViewsWithIds.put(R.id.oobe_legal_pn_icon, 13);
        sViewsWithIds.put(R.id.oobe_legal_pn_text, 14);
        sViewsWithIds.put(R.id.oobe_legal_bottom_button, 15);
    }

    public OobeLegalFragmentBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // Requests 16 slots, one more than the highest slot (15). Adding a view with slot 16 would
        // need this count raised.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 16, sIncludes, sViewsWithIds));
    }

    public OobeLegalFragmentBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Slots are cast in the parent's parameter order, not in slot order. For example,
        // R.id.oobe_legal_bottom_button is at 15, so bindings[15] becomes oobeLegalBottomButton,
        // and R.id.oobe_legal_pn_text at 14 becomes oobeLegalPnText. A mismatched index passes the
        // wrong view or throws ClassCastException.
        super(dataBindingComponent, view, 0, (View) bindings[10], (Guideline) bindings[4], (ConstraintLayout) bindings[3], (ConstraintLayout) bindings[1], (TextView) bindings[9], (ConstraintLayout) bindings[7], (TextView) bindings[8], (ConstraintLayout) bindings[11], (HTextButton) bindings[15], (ImageView) bindings[13], (ConstraintLayout) bindings[12], (TextView) bindings[14], (HTextView) bindings[5], (ScrollView) bindings[2], (View) bindings[6]);
        // Starts fully dirty. invalidateAll at the end of the constructor then sets the value to
        // 1.
        this.mDirtyFlags = -1L;
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.mboundView0 = constraintLayout;
        // Leaves the root layout with no tag once the binding has been built.
        constraintLayout.setTag((Object) null);
        // Ties this binding to the root view so it can be found from that view later.
        setRootTag(view);
        // Queues the first pass, which resets mDirtyFlags to 0.
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Uses one dirty bit, because every pass does the same thing.
            this.mDirtyFlags = 1;
        }
        // Called after the lock is released. The base class schedules executeBindings.
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // For example, this returns true right after construction and false after the first
            // executeBindings.
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object value) {
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero registered local fields, no change notification ever triggers a rebind.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            // Nothing is copied into the views, so a pass only marks the binding clean.
            this.mDirtyFlags = 0;
        }
    }
}
