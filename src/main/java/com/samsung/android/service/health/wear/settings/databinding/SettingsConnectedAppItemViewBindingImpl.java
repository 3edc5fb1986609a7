/*
 * Binds an app icon drawable and an app name string to one connected-app list row. Each setter
 * stores its value, sets a dirty bit and requests a rebind; executeBindings later snapshots and
 * clears the bits under the instance lock and pushes only the changed values into the views. Bit
 * 0x1 tracks the icon and 0x2 the name. 0x4 is the full-refresh bit set by invalidateAll, and it
 * forces both values out.
 */
package com.samsung.android.service.health.wear.settings.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.service.health.wear.settings.BR;
import com.samsung.android.service.health.wear.settings.R;
import com.samsung.android.service.health.wear.settings.widget.RoundedConstraintLayout;

public class SettingsConnectedAppItemViewBindingImpl extends SettingsConnectedAppItemViewBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the divider is looked up by id, into slot 3 of the four-slot bindings array that
        // the constructor reads.
        sViewsWithIds.put(R.id.app_divider, 3);
    }
    @NonNull
    public final TextView mboundView2;
    /* flag mapping
        flag 0 (0x1L): appIcon
        flag 1 (0x2L): appName
        flag 2 (0x4L): null
    flag mapping end*/
    public long mDirtyFlags = -1L;

    public SettingsConnectedAppItemViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public SettingsConnectedAppItemViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (RoundedConstraintLayout) bindings[0]
            );
        this.appIconImage.setTag(null);
        this.appItemContainer.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Sets the 0x4 bit so the first executeBindings pushes both the icon and the name, even
        // while they are still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An unknown id returns false, and a value of the wrong type for a known id throws
        // ClassCastException from the cast.
        if (BR.appIcon == variableId) {
            setAppIcon((android.graphics.drawable.Drawable) variable);
        }
        else if (BR.appName == variableId) {
            setAppName((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAppIcon(@Nullable android.graphics.drawable.Drawable AppIcon) {
        this.mAppIcon = AppIcon;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.appIcon);
        super.requestRebind();
    }
    public void setAppName(@Nullable java.lang.String AppName) {
        this.mAppName = AppName;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.appName);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable appIcon = mAppIcon;
        java.lang.String appName = mAppName;

        // 0x5 combines the icon bit and the refresh bit. After setAppName alone the flags are 0x2,
        // so this test fails and the icon is left untouched while the name below is still set.
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.appIconImage, appIcon);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, appName);
        }
    }
}
