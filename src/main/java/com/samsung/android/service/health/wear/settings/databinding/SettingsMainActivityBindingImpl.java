/*
 * Connects the main settings layout to its binding object without binding any data. It maps the
 * inflated views into a 15-slot array, hands them to the base class and keeps the root ScrollView
 * itself. With no variables, executeBindings only clears the dirty flags. hasPendingBindings is
 * therefore true from construction until the first bind pass, and false afterwards unless
 * invalidateAll runs again.
 */
package com.samsung.android.service.health.wear.settings.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.service.health.wear.settings.R;
import com.samsung.android.service.health.wear.settings.widget.RoundedLinearLayout;

public class SettingsMainActivityBindingImpl extends SettingsMainActivityBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id maps to a slot in the bindings array, and slot 0 is left for the root, which the
        // constructor reads as the ScrollView. For example, R.id.feature_button goes to slot 11,
        // which the constructor casts to Button and passes as featureButton.
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.dev_mode_subtitle, 2);
        sViewsWithIds.put(R.id.recommended_app_container, 3);
        sViewsWithIds.put(R.id.recommended_app_image, 4);
        sViewsWithIds.put(R.id.recommended_app_text_layout, 5);
        sViewsWithIds.put(R.id.recommended_app_name, 6);
        sViewsWithIds.put(R.id.connected_apps_container, 7);
        sViewsWithIds.put(R.id.connected_apps_sub_header, 8);
        sViewsWithIds.put(R.id.connected_apps_list, 9);
        sViewsWithIds.put(R.id.feature_mode_container, 10);
        sViewsWithIds.put(R.id.feature_button, 11);
        sViewsWithIds.put(R.id.version_text, 12);
        sViewsWithIds.put(R.id.profile_button, 13);
        sViewsWithIds.put(R.id.profile_title, 14);
    }
    // views
    @NonNull
    public final android.widget.ScrollView mboundView0;
    public long mDirtyFlags = -1L;

    public SettingsMainActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 covers slot 0 plus slots 1 to 14 registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    public SettingsMainActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // The casts follow the parent constructor's parameter order, not the slot order. Slot 7
        // comes first because connectedAppsContainer is the first view parameter.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.wear.widget.WearableRecyclerView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.Button) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (RoundedLinearLayout) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (RoundedLinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[12]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and reports it as set without storing anything, since this binding
        // declares no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // There is nothing to push into the views, so the pass only resets the flag that
        // invalidateAll set to 0x1.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
