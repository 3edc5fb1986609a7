/*
 * Data-binding implementation for the permission popup that keeps the done button's enabled state
 * in step with the view model's isReady flag. Dirty bits record what changed. Bit 0x1 marks an
 * isReady change, 0x4 a new view model and 0x8 a full invalidation. executeBindings takes a
 * snapshot of the bits under the lock, clears them and applies them. Setting a view model or an
 * isReady change requests or triggers a rebind, and executeBindings re-registers the observer on
 * the current model's isReady each time.
 */
package com.samsung.android.service.health.permission;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.service.health.mobile.settings.BR;
import com.samsung.android.service.health.mobile.settings.R;

public class PopupActivityBindingImpl extends PopupActivityBinding
{

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the list has an id-only lookup here; the button and root reach the bindings array
     * through mapBindings' own tag scan.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static
    {
        sViewsWithIds.put(R.id.data_permission_list, 2);
    }

    // views
    @NonNull
    public final ConstraintLayout mboundView0;
    // variables
    public long mDirtyFlags = -1L;

    public PopupActivityBindingImpl(DataBindingComponent bindingComponent, View root)
    {
        // Three slots: 0 is the root ConstraintLayout, 1 the done button and 2 the RecyclerView,
        // matching the casts in the next constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public PopupActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        // One local observable field, slot 0, which executeBindings registers for the view model's
        // isReady.
        super(bindingComponent, root, 1, (RecyclerView) bindings[2], (Button) bindings[1]);

        mboundView0 = (ConstraintLayout) bindings[0];
        mboundView0.setTag(null);
        this.permissionPopupDoneButton.setTag(null);
        setRootTag(root);
        // Sets the invalidation bit so the first binding pass always sets the button state.
        invalidateAll();
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this)
        {
            // Overwrites rather than ORs, since 0x8 alone is enough to pass the 0xd mask used in
            // executeBindings.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)
    {
        boolean variableSet = true;
        if (BR.title == variableId)
        {
            setTitle((String) variable);
        }
        else if (BR.viewmodel == variableId)
        {
            setViewmodel((PermissionRequestDataPopupViewModel) variable);
        }
        else
        {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable PermissionRequestDataPopupViewModel Viewmodel)
    {
        this.mViewmodel = Viewmodel;
        synchronized (this)
        {
            // 0x4 is part of the 0xd mask, so a new view model, or null, re-reads isReady on the
            // next pass.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId)
    {
        switch (localFieldId)
        {
            case 0:
                // Slot 0 matches updateRegistration(0, ...), so only isReady changes reach this
                // handler.
                return onChangeViewmodelIsReady((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    public final boolean onChangeViewmodelIsReady(ObservableBoolean viewmodelIsReady, int fieldId)
    {
        // Only whole-object change notifications mark the binding dirty; any other field id is
        // ignored.
        if (fieldId == BR._all)
        {
            synchronized (this)
            {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings()
    {
        long dirtyFlags = 0;
        synchronized (this)
        {
            // Clearing inside the lock means a change arriving mid-pass sets fresh bits and is
            // applied on the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewmodelIsReadyGet = false;
        androidx.databinding.ObservableBoolean viewmodelIsReady = null;
        com.samsung.android.service.health.permission.PermissionDataListViewModel viewmodel = mViewmodel;

        // 0xd is 0x1 | 0x4 | 0x8, so an isReady change, a new view model or a full invalidation
        // all take this path.
        if ((dirtyFlags & 0xdL) != 0)
        {
            if (viewmodel != null)
            {
                // read viewmodel.isReady
                viewmodelIsReady = viewmodel.isReady;
            }
            // Moves the observer to the current model's isReady, so a replaced model stops driving
            // the button.
            updateRegistration(0, viewmodelIsReady);


            if (viewmodelIsReady != null)
            {
                // read viewmodel.isReady.get()
                viewmodelIsReadyGet = viewmodelIsReady.get();
            }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0)
        {
            // With no view model or no isReady field, the value stays false and the button is
            // disabled.
            this.permissionPopupDoneButton.setEnabled(viewmodelIsReadyGet);
        }
    }

    @Override
    public void setTitle(@Nullable String title)
    {

    }

}
