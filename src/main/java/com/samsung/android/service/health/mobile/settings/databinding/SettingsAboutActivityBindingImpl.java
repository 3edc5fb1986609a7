/*
 * Binds the about screen layout to its typed fields, with no binding variables or expressions. A
 * static table maps each view ID to a slot, and the two-argument constructor has the library scan
 * the view tree into that slot array. The three-argument constructor casts each slot to the
 * matching superclass parameter. The dirty flag only records whether a rebind is pending:
 * invalidateAll sets it and schedules a rebind, and executeBindings clears it.
 */
package com.samsung.android.service.health.mobile.settings.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SeslProgressBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.service.health.mobile.settings.R;
import com.samsung.android.service.health.widget.HTextButton;
import com.samsung.android.service.health.widget.HTextView;

public class SettingsAboutActivityBindingImpl extends SettingsAboutActivityBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers for views found by ID; slot 0 is kept for the root ScrollView, so the IDs use 1
     * through 20.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Non-zero while a rebind is pending; the overrides below read and write it only inside blocks
     * synchronized on this instance.
     */
    public long mDirtyFlags;
    public final ScrollView mboundView0;

    static {
        sViewsWithIds.put(R.id.root_view, 1);
        sViewsWithIds.put(R.id.button_guideline_start, 2);
        sViewsWithIds.put(R.id.button_guideline_end, 3);
        sViewsWithIds.put(R.id.button_guideline_bottom, 4);
        sViewsWithIds.put(R.id.about_top_container, 5);
        sViewsWithIds.put(R.id.about_title_version_container, 6);
        sViewsWithIds.put(R.id.about_app_name_text, 7);
        sViewsWithIds.put(R.id.current_version, 8);
        sViewsWithIds.put(R.id.about_dev_mode_text, 9);
        sViewsWithIds.put(R.id.update_progress, 10);
        sViewsWithIds.put(R.id.version_state_text, 11);
        sViewsWithIds.put(R.id.update_button, 12);
        sViewsWithIds.put(R.id.about_button_container_top_guideline, 13);
        sViewsWithIds.put(R.id.about_button_container, 14);
        sViewsWithIds.put(R.id.about_license_button, 15);
        sViewsWithIds.put(R.id.about_test_container, 16);
        sViewsWithIds.put(R.id.about_device_sync_button, 17);
        sViewsWithIds.put(R.id.about_feature_button, 18);
        sViewsWithIds.put(R.id.about_import_button, 19);
        sViewsWithIds.put(R.id.about_import_time_shift_button, 20);
    }

    public SettingsAboutActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 21 is one root slot plus the twenty mapped IDs, so this count must stay in step with the
        // table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    public SettingsAboutActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the superclass parameters, not slot order: slot 7
        // (about_app_name_text) is passed first, and slot 1 (root_view) is passed as rootView near
        // the end.
        super(bindingComponent, root, 0, (HTextView) bindings[7], (LinearLayout) bindings[14], (View) bindings[13], (TextView) bindings[9], (HTextButton) bindings[17], (HTextButton) bindings[18], (HTextButton) bindings[19], (HTextButton) bindings[20], (HTextButton) bindings[15], (LinearLayout) bindings[16], (LinearLayout) bindings[6], (LinearLayout) bindings[5], (Guideline) bindings[4], (Guideline) bindings[3], (Guideline) bindings[2], (HTextView) bindings[8], (ConstraintLayout) bindings[1], (AppCompatButton) bindings[12], (SeslProgressBar) bindings[10], (HTextView) bindings[11]);
        this.mDirtyFlags = -1;
        this.mboundView0 = (ScrollView) bindings[0];
        // The root's tag is only needed while mapBindings locates it, so it is cleared before
        // setRootTag attaches this binding to the root view.
        this.mboundView0.setTag((Object) null);
        setRootTag(root);
        // Runs last, so the first rebind is requested only after every field is assigned; it
        // replaces the -1 above with 1.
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
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
