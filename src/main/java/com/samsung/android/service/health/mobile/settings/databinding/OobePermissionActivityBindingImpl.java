/*
 * Builds the concrete binding for the permission screen. A static table gives each view id a slot.
 * mapBindings fills a 17-slot array from the inflated tree, and the constructor casts the slots in
 * the parent's parameter order. The binding then tags the root, marks itself dirty and schedules a
 * pass. That pass only clears the dirty mark, because no data is bound into the views.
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

public class OobePermissionActivityBindingImpl extends OobePermissionActivityBinding {
    /**
     * A null value means no included layouts, so only the ids in sViewsWithIds are looked up.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its slot in the bindings array. Slot 0 holds the root ConstraintLayout and
     * is not listed.
     */
    public static final SparseIntArray sViewsWithIds;
    public final ConstraintLayout mboundView0;
    /**
     * Pending-rebind flag, set and read only under the instance lock.
     */
    public long mDirtyFlags;

    static {
        // Slots 1 to 16 are filled in order. The cast indices in the three-argument constructor
        // depend on these numbers.
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.contents_container, 1);
        sViewsWithIds.put(R.id.scroll_view, 2);
        sViewsWithIds.put(R.id.contents_layout, 3);
        sViewsWithIds.put(R.id.guideline_top, 4);
        sViewsWithIds.put(R.id.oobe_permission_title, 5);
        sViewsWithIds.put(R.id.oobe_permission_body_guideline, 6);
        sViewsWithIds.put(R.id.oobe_permission_type, 7);
        sViewsWithIds.put(R.id.oobe_permission_body_layout, 8);
        sViewsWithIds.put(R.id.oobe_permission_image, 9);
        sViewsWithIds.put(R.id.oobe_permission_name, 10);
        sViewsWithIds.put(R.id.oobe_permission_info, 11);
        sViewsWithIds.put(R.id.oobe_permission_bottom_button_layout, 12);
        sViewsWithIds.put(R.id.oobe_permission_description, 13);
        sViewsWithIds.put(R.id.oobe_permission_one_button, 14);
        sViewsWithIds.put(R.id.oobe_permission_button_cancel, 15);
        sViewsWithIds.put(R.id.oobe_permission_button_ok, 16);
    }

    public OobePermissionActivityBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // Requests 17 slots, one more than the highest slot (16), so every registered id has room.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 17, sIncludes, sViewsWithIds));
    }

    public OobePermissionActivityBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Casts follow the parent's parameter order. For example, R.id.contents_container is at
        // slot 1 and is passed first as contentsContainer, and R.id.oobe_permission_title at 5
        // becomes the HTextView in oobePermissionTitle. A slot changed in the table without the
        // matching cast here misroutes views or throws ClassCastException.
        super(dataBindingComponent, view, 0, (ConstraintLayout) bindings[1], (ConstraintLayout) bindings[3], (Guideline) bindings[4], (View) bindings[6], (ConstraintLayout) bindings[8], (ConstraintLayout) bindings[12], (HTextButton) bindings[15], (HTextButton) bindings[16], (TextView) bindings[13], (ImageView) bindings[9], (TextView) bindings[11], (TextView) bindings[10], (HTextButton) bindings[14], (HTextView) bindings[5], (TextView) bindings[7], (ScrollView) bindings[2]);
        // All bits are set first. invalidateAll below then leaves the value at 1, so a pass is
        // pending either way.
        this.mDirtyFlags = -1L;
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.mboundView0 = constraintLayout;
        // Clears the root layout's tag so that none remains once binding is done.
        constraintLayout.setTag((Object) null);
        // Links this binding to the root view so it can be retrieved from that view.
        setRootTag(view);
        // Schedules the first pass, which changes the flag from 1 to 0.
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // A single bit suffices, because each pass does the same work.
            this.mDirtyFlags = 1;
        }
        // Runs outside the lock. The base class chooses when executeBindings runs.
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true after construction or invalidateAll, and false after a completed pass.
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object value) {
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed (count 0), so no change triggers a rebind.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            // No data reaches the views, so a pass only resets the dirty flag.
            this.mDirtyFlags = 0;
        }
    }
}
