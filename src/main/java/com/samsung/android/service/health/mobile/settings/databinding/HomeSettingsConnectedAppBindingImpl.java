/*
 * Binds an app icon drawable and an app name string onto an image view and a text view inside a
 * rounded row layout. Each setter stores its value, sets a dirty bit and asks for a rebind.
 * executeBindings then takes and clears the dirty bits under the lock and pushes only the values
 * whose bits are set. Bit 0x1 marks the icon, 0x2 the name and 0x4 a full refresh, so
 * invalidateAll makes both views update on the next pass.
 */
package com.samsung.android.service.health.mobile.settings.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.samsung.android.service.health.mobile.settings.BR;
import com.samsung.android.service.health.widget.sesl.SeslRoundedLinearLayout;

public class HomeSettingsConnectedAppBindingImpl extends HomeSettingsConnectedAppBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final SeslRoundedLinearLayout mboundView0;
    @NonNull
    public final ImageView mboundView1;
    @NonNull
    public final TextView mboundView2;

    /**
     * Starts at -1 so every bit is set until the constructor's invalidateAll narrows it to 0x4;
     * any nonzero value means bindings are pending.
     */
    public long mDirtyFlags = -1L;

    public HomeSettingsConnectedAppBindingImpl(
            @NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills a three-slot array, with index 0 the rounded root,
        // 1 the image view and 2 the text view, which is the order the second constructor reads
        // them in.
        this(bindingComponent, root, mapBindings(bindingComponent, (View) root, 3, (ViewDataBinding.IncludedLayouts) sIncludes, (SparseIntArray) sViewsWithIds));
    }
    public HomeSettingsConnectedAppBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (SeslRoundedLinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-refresh bit 0x4, which both masks in executeBindings (0x5 and
                // 0x6) include, so both views are rewritten on the next pass.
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
        // Dispatches on the BR id and returns false for any id other than appIcon or appName, so
        // callers know the value was not taken; a value of the wrong type fails the cast with
        // ClassCastException.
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

    @Override
    public void setAppIcon(@Nullable Drawable AppIcon) {
        this.mAppIcon = AppIcon;
        synchronized(this) {
            // Example: after only setAppIcon the flags are 0x1, so 0x1 & 0x5 is nonzero and 0x1 &
            // 0x6 is zero, and only the image view changes.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.appIcon);
        super.requestRebind();
    }
    @Override
    public void setAppName(@Nullable String AppName) {
        this.mAppName = AppName;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.appName);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing in one locked step means a setter that runs during this pass
            // sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        java.lang.String appNameString;
        android.graphics.drawable.Drawable appIconView0;

        appNameString = mAppName;
        appIconView0 = mAppIcon;

        if ((dirtyFlags & 0x5L) != 0) {
                ImageViewBindingAdapter.setImageDrawable(this.mboundView1, appIconView0);
        }
        if ((dirtyFlags & 0x6L) != 0) {
                TextViewBindingAdapter.setText(this.mboundView2, appNameString);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super constructor is given zero local fields, so there is no observed field whose
        // change could need handling.
        return false;
    }
}
