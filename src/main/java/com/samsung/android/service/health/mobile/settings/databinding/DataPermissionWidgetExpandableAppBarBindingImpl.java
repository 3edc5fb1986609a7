/*
 * Writes the title variable into the collapsing toolbar layout. setTitle stores the string, sets
 * bit 0x1 and requests a rebind. executeBindings clears the flags under the lock and sets the
 * collapsing layout's title when the title bit or the full-rebind bit 0x2 is set. The app bar and
 * collapsing layout are found by binding tags; only the toolbar needs an id entry.
 */
package com.samsung.android.service.health.mobile.settings.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.service.health.R;
import com.samsung.android.service.health.mobile.settings.BR;

public class DataPermissionWidgetExpandableAppBarBindingImpl extends DataPermissionWidgetExpandableAppBarBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to binding slots for views that mapBindings cannot find by tag.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags = -1;

    static {
        // The toolbar has no binding tag, so its id is mapped to slot 2 here. That is why the
        // constructor clears tags only on the other two views.
        sViewsWithIds.put(R.id.toolbar, 2);
    }

    public DataPermissionWidgetExpandableAppBarBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public DataPermissionWidgetExpandableAppBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppBarLayout) bindings[0], (CollapsingToolbarLayout) bindings[1], (Toolbar) bindings[2]);
        this.appBar.setTag(null);
        this.collapsingAppBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 makes the first pass write mTitle even though setTitle has not been called yet.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.title == variableId) {
            setTitle((String) variable);
            return true;
        }
        // Any other id is not a variable of this layout, so the caller is told false.
        return false;
    }

    @Override
    public void setTitle(@Nullable String title) {
        this.mTitle = title;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed, so there is never a field change to handle.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x1 is a title change, 0x2 a full rebind.
        if ((dirtyFlags & 0x3L) != 0) {
            this.collapsingAppBar.setTitle(mTitle);
        }
    }
}
