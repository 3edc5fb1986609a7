/*
 * Binds one permission row from three variables: the list item, whether it is the last child, and
 * the viewmodel. Each setter stores its value and ORs in a dirty bit, and a change to the item's
 * observable isEnabled arrives through onFieldChange as another bit. executeBindings snapshots the
 * bits and recomputes only the outputs whose inputs changed: the switch's checked state, the
 * enabled state, the row background, divider visibility and corner rounding. Row clicks reach
 * _internalCallbackOnClick, which hands the current item to the viewmodel.
 */
package com.samsung.android.service.health.mobile.settings.databinding;

import android.view.View;

import com.samsung.android.service.health.mobile.settings.BR;

public class DataPermissionListDataChildBindingImpl extends DataPermissionListDataChildBinding implements com.samsung.android.service.health.mobile.settings.generated.callback.OnClickListener.Listener {

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the name and description need ids. Slots 0 to 2 (row, switch, divider) are found
        // through their layout tags, which the constructor clears afterwards.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.samsung.android.service.health.mobile.settings.R.id.permission_data_name, 3);
        sViewsWithIds.put(com.samsung.android.service.health.mobile.settings.R.id.permission_data_description, 4);
    }
    // views
    public final android.view.View mboundView2;
    // listeners
    public final android.view.View.OnClickListener mCallback1;

    public DataPermissionListDataChildBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Five slots: row container at 0, switch at 1, divider view at 2, name at 3 and
        // description at 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public DataPermissionListDataChildBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Observed-field count 1 reserves slot 0 for the current item's isEnabled observable.
        super(bindingComponent, root, 1
            , (com.samsung.android.service.health.widget.sesl.SeslRoundedLinearLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (androidx.appcompat.widget.SwitchCompat) bindings[1]
            );
        this.childItemGroup.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        this.permissionDataTypeSwitch.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.samsung.android.service.health.mobile.settings.generated.callback.OnClickListener(this, 1);
        // invalidateAll sets 0x10, the only bit that attaches mCallback1 to the row, so the click
        // listener is installed on the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-refresh bit. It is part of every input mask in executeBindings,
                // so the first pass computes every output.
                mDirtyFlags = 0x10L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.isLastChild == variableId) {
            setIsLastChild((boolean) variable);
        }
        else if (BR.permItem == variableId) {
            setPermItem((com.samsung.android.service.health.permission.PermissionListItem) variable);
        }
        else if (BR.viewmodel == variableId) {
            setViewmodel((com.samsung.android.service.health.permission.PermissionDataListViewModel) variable);
        }
        else {
            // Unknown ids return false, so the caller can tell the variable does not belong to
            // this layout.
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsLastChild(boolean isLastChild) {
        this.mIsLastChild = isLastChild;
        synchronized(this) {
            // Input bits: 0x1 isEnabled contents, 0x2 permItem, 0x4 isLastChild, 0x8 viewmodel and
            // 0x10 full refresh. executeBindings tests combinations of these.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.isLastChild);
        super.requestRebind();
    }
    public void setPermItem(com.samsung.android.service.health.permission.PermissionListItem permItem) {
        this.mPermItem = permItem;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.permItem);
        super.requestRebind();
    }
    public void setViewmodel(com.samsung.android.service.health.permission.PermissionDataListViewModel viewmodel) {
        this.mViewmodel = viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePermItemIsEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    public final boolean onChangePermItemIsEnabled(androidx.databinding.ObservableBoolean PermItemIsEnabled, int fieldId) {
        // Only whole-object notifications (BR._all), which ObservableBoolean sends when its value
        // is set, mark 0x1, so the checked state is re-read.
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
            // The flags are copied and cleared under the lock, so a setter firing during the pass
            // schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.samsung.android.service.health.permission.PermissionListItem permItem = mPermItem;
        boolean isLastChild = mIsLastChild;
        com.samsung.android.service.health.permission.PermissionDataListViewModel viewmodel = mViewmodel;
        boolean permItemIsEnabledGet = false;
        boolean isCheckedPermItemIsAllowed = false;
        android.graphics.drawable.Drawable viewmodelRequestViewBackgroundCommonListSelectorBackgroundCommonDialogListSelector = null;
        boolean viewmodelRequestView = false;
        boolean isLastChildNotRequestView = false;
        int dividerVisibility = 0;
        int roundProperty = 0;

        // 0x13 covers an isEnabled change, a replaced permItem or a full refresh.
        if ((dirtyFlags & 0x13L) != 0) {

                androidx.databinding.ObservableBoolean permItemIsEnabled = null;
                if (permItem != null) {
                    // read permItem.isEnabled
                    permItemIsEnabled = permItem.isEnabled;
                }
            // Re-points observer slot 0 at the current item's isEnabled and drops the previous
            // item's. With a null item nothing is observed.
            updateRegistration(0, permItemIsEnabled);

                // A missing item or observable leaves the switch unchecked.
                if (permItemIsEnabled != null) {
                    // read permItem.isEnabled.get()
                    permItemIsEnabledGet = permItemIsEnabled.get();
                }

            // isAllowed is read only when the item was replaced or on a full refresh. If only
            // isEnabled flipped, 0x1 & 0x12 = 0 and it is skipped.
            if ((dirtyFlags & 0x12L) != 0) {
                if (permItem != null) {
                    // read permItem.isAllowed()
                    isCheckedPermItemIsAllowed = permItem.isAllowed();
                }
            }
        }
        // Records which isLastChild branch applies. 0x1000 on the last row lets the block below
        // compute the rounding input; 0x80 otherwise makes that block read the request-view state
        // for the divider.
        if ((dirtyFlags & 0x1cL) != 0) {
                if(isLastChild) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x800L;
                }
        }
        // 0x18 covers a replaced viewmodel or a full refresh. A null viewmodel counts as not in
        // request view and gets common_list_selector.
        if ((dirtyFlags & 0x18L) != 0) {

                if (viewmodel != null) {
                    // read viewmodel.isRequestView()
                    viewmodelRequestView = viewmodel.isRequestView();
                }
                if(viewmodelRequestView) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }

                if(viewmodelRequestView) {
                    viewmodelRequestViewBackgroundCommonListSelectorBackgroundCommonDialogListSelector = getDrawableFromResource(childItemGroup, com.samsung.android.service.health.mobile.settings.R.drawable.common_dialog_list_selector);
                }
                else {
                    viewmodelRequestViewBackgroundCommonListSelectorBackgroundCommonDialogListSelector = getDrawableFromResource(childItemGroup, com.samsung.android.service.health.mobile.settings.R.drawable.common_list_selector);
                }
        }
        // the request view state is also needed for the divider and the rounded corners
        if ((dirtyFlags & 0x1080L) != 0) {

                // Read again because the 0x18 block is skipped when only isLastChild changed
                // (0x4), while the divider and corners still depend on this state.
                if (viewmodel != null) {
                    viewmodelRequestView = viewmodel.isRequestView();
                }
                if ((dirtyFlags & 0x18L) != 0) {
                    if(viewmodelRequestView) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                // !requestView matters only on the last row, where it decides corner rounding.
                if ((dirtyFlags & 0x1000L) != 0) {
                    isLastChildNotRequestView = !viewmodelRequestView;
                }
        }
        if ((dirtyFlags & 0x1cL) != 0) {

                // isLastChild ? true : viewmodel.isRequestView()
                boolean hideDivider = isLastChild ? true : viewmodelRequestView;
                // isLastChild ? !viewmodel.isRequestView() : false
                boolean roundCorners = isLastChild ? isLastChildNotRequestView : false;

                if(hideDivider) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
                if(roundCorners) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }

                // Worked cases: a last row outside request view gets divider GONE and corners 12,
                // and a last row in request view gets GONE and 0. A middle row gets VISIBLE and 0
                // outside request view, and GONE and 0 in it.
                dividerVisibility = ((hideDivider) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                roundProperty = ((roundCorners) ? (12) : (0));
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // The background is replaced only when the viewmodel changed or on a full refresh.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.childItemGroup, viewmodelRequestViewBackgroundCommonListSelectorBackgroundCommonDialogListSelector);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            // A null permItem leaves isAllowed false, which disables both the row and the switch.
            this.childItemGroup.setEnabled(isCheckedPermItemIsAllowed);
            this.permissionDataTypeSwitch.setEnabled(isCheckedPermItemIsAllowed);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // mCallback1 never changes, so attaching it on a full refresh is enough.
            this.childItemGroup.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // Corner rounding and divider visibility are reapplied together whenever isLastChild,
            // the viewmodel or a full refresh is flagged (0x1c).
            this.childItemGroup.setRoundProperty(roundProperty);
            this.mboundView2.setVisibility(dividerVisibility);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            // The checked state follows isEnabled on every 0x13 pass, including the passes that
            // onFieldChange triggers through 0x1.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.permissionDataTypeSwitch, permItemIsEnabledGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewmodel != null
        boolean viewmodelJavaLangObjectNull = false;
        // permItem
        com.samsung.android.service.health.permission.PermissionListItem permItem = mPermItem;
        // viewmodel
        com.samsung.android.service.health.permission.PermissionDataListViewModel viewmodel = mViewmodel;

        // The fields are read at click time. With no viewmodel the click is ignored, and permItem
        // is passed on even if null. sourceId is not checked because mCallback1 is the only
        // callback.
        viewmodelJavaLangObjectNull = (viewmodel) != (null);
        if (viewmodelJavaLangObjectNull) {
            viewmodel.togglePermissionItem(permItem);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
