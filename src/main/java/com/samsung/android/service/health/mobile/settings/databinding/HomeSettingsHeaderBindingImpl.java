/*
 * Concrete binding for the header layout that maps a two-slot view array, where index 1 is the
 * divider view found through sViewsWithIds, and clears the tag of the rounded root layout. Dirty
 * tracking follows the usual pattern: invalidateAll sets 0x4 and executeBindings clears every bit,
 * but no view is written during a pass. setVariable accepts the appIcon and appName ids and routes
 * them to the matching setters.
 */
package com.samsung.android.service.health.mobile.settings.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.service.health.mobile.settings.BR;
import com.samsung.android.service.health.mobile.settings.R;
import com.samsung.android.service.health.widget.sesl.SeslRoundedLinearLayout;

public class HomeSettingsHeaderBindingImpl extends HomeSettingsHeaderBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Maps the divider's resource id to slot 1, so mapBindings places that view at
        // bindings[1], which the constructor hands to the base class.
        sViewsWithIds.put(R.id.dividerView, 1);
    }
    // views
    @NonNull
    public final SeslRoundedLinearLayout mboundView0;

    public long mDirtyFlags = -1L;

    public HomeSettingsHeaderBindingImpl(
            @NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, (View) root, 2, (ViewDataBinding.IncludedLayouts) sIncludes, (SparseIntArray) sViewsWithIds));
    }
    public HomeSettingsHeaderBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 0, (android.view.View) bindings[1]);
        this.mboundView0 = (SeslRoundedLinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only a nonzero value matters here, because executeBindings tests no individual
                // bits; hasPendingBindings reports true until the next pass clears it.
                mDirtyFlags = 0x4L;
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
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for the appIcon and appName ids and false for any other id.
        boolean variableSet = true;
        if (BR.appIcon == variableId) {
            setAppIcon((Drawable) variable);
        }
        else if (BR.appName == variableId) {
            setAppName((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

public void setAppName(@Nullable String AppName) {
        }
public void setAppIcon(@Nullable Drawable AppIcon) {
        }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass; afterwards hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
