/*
 * Binds the title string to the heading text view of the permission app screen. setTitle stores
 * the value, marks dirty bit 1 and requests a rebind, while invalidateAll marks bit 2.
 * executeBindings takes a snapshot of the bits, clears them, and writes the text when either bit
 * is set. The scrolling root and the heading are tagged bound views, and the list is only looked
 * up by id.
 */
package com.samsung.android.service.health.wear.settings.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.wear.widget.WearableRecyclerView;

import com.samsung.android.service.health.wear.settings.BR;
import com.samsung.android.service.health.wear.settings.R;

public class DataPermissionAppActivityBindingImpl extends DataPermissionAppActivityBinding {
    public static final IncludedLayouts sIncludes = null;
    /**
     * Maps the list's view id to slot 2 of the array that mapBindings fills. Slot 0 is the root
     * and slot 1 the heading, and both are found through their binding tags.
     */
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    @NonNull
    public final NestedScrollView mboundView0;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.data_permission_list, 2);
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    public DataPermissionAppActivityBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    public DataPermissionAppActivityBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        super(dataBindingComponent, view, 0, (WearableRecyclerView) objArr[2], (TextView) objArr[1]);
        // Starts with every bit set, and invalidateAll just below replaces this with the
        // full-refresh bit.
        this.mDirtyFlags = -1;
        this.dataPermissionTitle.setTag(null);
        this.mboundView0 = (NestedScrollView) objArr[0];
        this.mboundView0.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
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
        boolean z;
        if (BR.title == i) {
            setTitle((String) obj);
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    public void setTitle(@Nullable String str) {
        this.mTitle = str;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }

    public void executeBindings() {
        long j;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String str = this.mTitle;
        // Mask 3 covers bit 1 from setTitle and bit 2 from invalidateAll. For example, flags 2
        // right after construction still write the current title, even when it is null.
        if ((j & 3) != 0) {
            TextViewBindingAdapter.setText(this.dataPermissionTitle, str);
        }
    }
}
