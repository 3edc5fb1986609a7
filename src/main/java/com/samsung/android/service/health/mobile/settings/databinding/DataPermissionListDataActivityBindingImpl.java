/*
 * Binds the data-permission list screen: a CoordinatorLayout root holding an included app bar
 * layout and a RecyclerView. The only variable is the title; setTitle stores it and sets a dirty
 * bit. executeBindings then pushes the title into the app bar binding and runs that child's
 * pending bindings in the same pass. Invalidation, pending checks and the lifecycle owner are all
 * passed down to the app bar, so parent and child stay in step.
 */
package com.samsung.android.service.health.mobile.settings.databinding;

import android.view.View;

import com.samsung.android.service.health.mobile.settings.BR;

public class DataPermissionListDataActivityBindingImpl extends DataPermissionListDataActivityBinding {

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Three slots. The root at slot 0 includes the app bar layout into slot 1, so bindings[1]
        // arrives as that layout's binding object, not a plain view.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"data_permission_widget_expandable_app_bar"},
            new int[] {1},
            new int[] {com.samsung.android.service.health.mobile.settings.R.layout.data_permission_widget_expandable_app_bar});
        sViewsWithIds = new android.util.SparseIntArray();
        // The list takes slot 2, after the included layout.
        sViewsWithIds.put(com.samsung.android.service.health.mobile.settings.R.id.data_permission_list, 2);
    }
    // views
    public final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public DataPermissionListDataActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public DataPermissionListDataActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Observed-field count 1 reserves slot 0 for watching the app bar binding, which
        // onFieldChange handles.
        super(bindingComponent, root, 1
            , (com.samsung.android.service.health.mobile.settings.databinding.DataPermissionWidgetExpandableAppBarBinding) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 marks a full refresh; with 0x2 it forms the 0x6 mask that executeBindings
                // uses to push the title.
                mDirtyFlags = 0x4L;
        }
        appBarContainer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A child with pending bindings makes this binding pending too.
        if (appBarContainer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.title == variableId) {
            setTitle((java.lang.String) variable);
        }
        else {
            // Unknown ids return false, so the caller can tell the variable does not belong to
            // this layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTitle(String Title) {
        this.mTitle = Title;
        synchronized(this) {
            // 0x2 marks the title as changed. OR keeps bits from earlier calls until
            // executeBindings clears them all.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Keeps the app bar on the same lifecycle owner as this binding.
        appBarContainer.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAppBarContainer((com.samsung.android.service.health.mobile.settings.databinding.DataPermissionWidgetExpandableAppBarBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeAppBarContainer(DataPermissionWidgetExpandableAppBarBinding AppBarContainer, int fieldId) {
        // Only whole-object notifications (BR._all) set 0x1. Since 0x1 is outside the 0x6 mask,
        // such a change re-runs the child's bindings but does not push the title again.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock. A setter firing during the pass
            // then sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String title = mTitle;
        // Example: after setTitle alone the flags are 0x2, and 0x2 & 0x6 = 0x2, so the title is
        // pushed. After an app bar change alone, 0x1 & 0x6 = 0, so it is skipped.
        if ((dirtyFlags & 0x6L) != 0) {
                this.appBarContainer.setTitle(title);
        }
        // Runs the app bar's own pending bindings now, rather than leaving them for a separate
        // rebind.
        executeBindingsOn(appBarContainer);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
