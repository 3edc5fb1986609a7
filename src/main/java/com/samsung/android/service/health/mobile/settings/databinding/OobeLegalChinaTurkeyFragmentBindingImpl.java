/*
 * Builds the concrete binding for the legal consent screen. A static table maps each view id to a
 * slot number. mapBindings walks the inflated tree and fills a 19-slot array from that table. The
 * constructor casts each slot to the type the parent constructor expects. After that the binding
 * tags the root view and marks itself dirty. Later rebinds only clear the dirty flag, because no
 * data is bound to any view.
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

import com.samsung.android.service.health.mobile.oobe.OobeOptionItemView;
import com.samsung.android.service.health.mobile.settings.R;
import com.samsung.android.service.health.widget.HTextButton;
import com.samsung.android.service.health.widget.HTextView;

public class OobeLegalChinaTurkeyFragmentBindingImpl extends OobeLegalChinaTurkeyFragmentBinding {
    /**
     * A null value means no other layouts are included, so mapBindings resolves only the ids in
     * sViewsWithIds.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its slot in the bindings array. Slot 0 is not listed here because it holds
     * the root layout.
     */
    public static final SparseIntArray sViewsWithIds;
    public final ConstraintLayout mboundView0;
    /**
     * Holds the pending-rebind state. It is nonzero from construction until executeBindings runs,
     * and it is read and written only under the instance lock.
     */
    public long mDirtyFlags;

    static {
        // Slots run from 1 to 18 with no gaps. Each number here has to match the index used in the
        // cast list of the three-argument constructor.
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.legal_outer_container, 1);
        sViewsWithIds.put(R.id.scroll_view, 2);
        sViewsWithIds.put(R.id.legal_contents_layout, 3);
        sViewsWithIds.put(R.id.guideline_top, 4);
        sViewsWithIds.put(R.id.oobe_top_layout, 5);
        sViewsWithIds.put(R.id.oobe_title, 6);
        sViewsWithIds.put(R.id.oobe_description, 7);
        sViewsWithIds.put(R.id.title_bottom_gap, 8);
        sViewsWithIds.put(R.id.oobe_legal_body_layout, 9);
        sViewsWithIds.put(R.id.oobe_legal_pn_text, 10);
        sViewsWithIds.put(R.id.oobe_option_container, 11);
        sViewsWithIds.put(R.id.oobe_legal_all_option_layout, 12);
        sViewsWithIds.put(R.id.oobe_all_option_divider, 13);
        sViewsWithIds.put(R.id.oobe_all_option_view, 14);
        sViewsWithIds.put(R.id.oobe_legal_bottom_button_layout, 15);
        sViewsWithIds.put(R.id.oobe_legal_one_button, 16);
        sViewsWithIds.put(R.id.oobe_legal_button_cancel, 17);
        sViewsWithIds.put(R.id.oobe_legal_button_ok, 18);
    }

    public OobeLegalChinaTurkeyFragmentBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // The array size is 19, one more than the highest slot (18). If a view is added at slot
        // 19, this count has to grow, or that view will have no slot.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 19, sIncludes, sViewsWithIds));
    }

    public OobeLegalChinaTurkeyFragmentBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Each slot is cast to the type the parent expects. For example, R.id.oobe_title is put at
        // 6, so bindings[6] arrives as the HTextView stored in oobeTitle. Moving an index in the
        // table without moving the matching cast would pass a different view, or throw
        // ClassCastException.
        super(dataBindingComponent, view, 0, (Guideline) bindings[4], (ConstraintLayout) bindings[3], (ConstraintLayout) bindings[1], (View) bindings[13], (OobeOptionItemView) bindings[14], (TextView) bindings[7], (ConstraintLayout) bindings[12], (ConstraintLayout) bindings[9], (ConstraintLayout) bindings[15], (HTextButton) bindings[17], (HTextButton) bindings[18], (HTextButton) bindings[16], (TextView) bindings[10], (LinearLayout) bindings[11], (HTextView) bindings[6], (ConstraintLayout) bindings[5], (ScrollView) bindings[2], (View) bindings[8]);
        // -1 sets every bit. invalidateAll, called at the end of this constructor, narrows the
        // value to 1, so a pass is pending either way.
        this.mDirtyFlags = -1L;
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.mboundView0 = constraintLayout;
        // Clears any tag on the root layout, so the root carries no leftover tag after the binding
        // is built.
        constraintLayout.setTag((Object) null);
        // Associates this binding with the root view, so the binding can be looked up from that
        // view later.
        setRootTag(view);
        // Schedules the first pass. That pass moves mDirtyFlags from 1 to 0.
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough because executeBindings treats every pass the same way and
            // only clears the flag.
            this.mDirtyFlags = 1;
        }
        // Runs outside the synchronized block. The base class decides when executeBindings runs.
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true after construction or invalidateAll, and false once executeBindings has
            // reset the flag to 0.
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object value) {
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields were registered (count 0), so no observed change ever asks for a rebind.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            // No view attribute is set from data, so a pass only resets the flag. After it,
            // hasPendingBindings returns false.
            this.mDirtyFlags = 0;
        }
    }
}
