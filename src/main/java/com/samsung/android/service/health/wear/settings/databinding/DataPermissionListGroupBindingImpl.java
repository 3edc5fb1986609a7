/*
 * Wires the group header layout to its binding without any data expressions. The root linear
 * layout is the only tagged view, and the margin view and text are looked up by id.
 * executeBindings only clears the dirty state, so hasPendingBindings turns false after the first
 * pass.
 */
package com.samsung.android.service.health.wear.settings.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.service.health.wear.settings.R;

public class DataPermissionListGroupBindingImpl extends DataPermissionListGroupBinding {
    public static final IncludedLayouts sIncludes = null;
    /**
     * Gives the margin view slot 1 and the header text slot 2 of the three-entry array, with slot
     * 0 as the root.
     */
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    @NonNull
    public final LinearLayout mboundView0;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.group_header_margin_view, 1);
        sViewsWithIds.put(R.id.group_header_text, 2);
    }

    public DataPermissionListGroupBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    public DataPermissionListGroupBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        super(dataBindingComponent, view, 0, (View) objArr[1], (TextView) objArr[2]);
        // Starts fully dirty, then invalidateAll narrows the flags to bit 1 and requests the
        // single pass that clears them.
        this.mDirtyFlags = -1;
        this.mboundView0 = (LinearLayout) objArr[0];
        this.mboundView0.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int i, @Nullable Object obj) {
        return true;
    }

    public boolean onFieldChange(int i, Object obj, int i2) {
        // The 0 passed to the base constructor reserves no observable slots, so no field change is
        // ever reported as handled.
        return false;
    }

    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
