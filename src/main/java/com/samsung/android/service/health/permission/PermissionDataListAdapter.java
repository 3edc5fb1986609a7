/*
 * Builds a flat RecyclerView list of one app's data permissions from a
 * PermissionDataListViewModel. replaceData fills mLookUpTable with a main-switch row, then a
 * header and sorted child rows for read permissions, then the same for write permissions. Each
 * table entry reports a view type (0 switch, 1 header, 2 child); getItemViewType returns it,
 * getLayoutResId maps it to a layout, and onBindViewHolder casts the holder's binding by it.
 * Switch and row actions go back to the view model, which owns the lists the adapter sorts and
 * reads. Until replaceData runs, the table is empty and the count is zero.
 */
package com.samsung.android.service.health.permission;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.mobile.settings.BR;
import com.samsung.android.service.health.mobile.settings.R;
import com.samsung.android.service.health.mobile.settings.databinding.DataPermissionListDataChildBinding;
import com.samsung.android.service.health.mobile.settings.databinding.DataPermissionListDataMainSwitchBinding;
import com.samsung.android.service.health.settings.utils.SettingUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of app data permission list
 */
public class PermissionDataListAdapter extends RecyclerView.Adapter<PermissionDataListAdapter.DataViewHolder> {
    /**
     * Keeps the inflated binding so onBindViewHolder can cast it to the binding class for the
     * row's view type; the binding's root becomes itemView.
     */
    public static class DataViewHolder extends RecyclerView.ViewHolder {
        public final ViewDataBinding mBinding;

        public DataViewHolder(@NonNull ViewDataBinding itemViewBinding) {
            super(itemViewBinding.getRoot());
            this.mBinding = itemViewBinding;
        }

        /**
         * get the view data binding of this holder
         *
         * @return ViewDataBinding Dataviewbinding
         */
        public ViewDataBinding getBinding() {
            return this.mBinding;
        }
    }

    /**
     * Section header row of view type 1; the flag picks the read or write title and description
     * strings.
     */
    public static class HeaderItem implements ListItemType {
        public final boolean mIsWritePermission;

        public HeaderItem(boolean isWritePermission) {
            this.mIsWritePermission = isWritePermission;
        }

        public boolean isWritePermission() {
            return mIsWritePermission;
        }

        @Override
        public int getItemType() {
            return 1;
        }
    }

    /**
     * Permission row of view type 2; the last-child flag goes to the layout binding, and the
     * wrapped item supplies name, description and enabled state.
     */
    public static class ChildPermissionItem implements ListItemType {
        public final boolean mIsLastChild;
        public final PermissionListItem mPermissionListItem;

        public ChildPermissionItem(boolean isLastChild, PermissionListItem permissionListItem) {
            this.mIsLastChild = isLastChild;
            this.mPermissionListItem = permissionListItem;
        }

        public boolean isLastChild() {
            return mIsLastChild;
        }

        public PermissionListItem getPermissionItem() {
            return mPermissionListItem;
        }

        /**
         * the item type of CHILD
         *
         * @return the value of the item type
         */
        @Override
        public int getItemType() {
            return 2;
        }
    }

    /**
     * A single-method interface, so the main-switch row can be added as the lambda () -> 0 without
     * its own class.
     */
    public interface ListItemType {
        int getItemType();
    }

    public final PermissionDataListViewModel mViewModel;
    /**
     * Flat row model where list index equals adapter position; each entry's type must be 0, 1 or 2
     * to match the casts in onBindViewHolder.
     */
    public final List<ListItemType> mLookUpTable = new ArrayList<>();

    /**
     * PermissionDataListAdapter
     *
     * @param viewModel PermissionDataListViewModel
     */
    public PermissionDataListAdapter(PermissionDataListViewModel viewModel) {
        mViewModel = viewModel;
    }

    @Override
    public int getItemCount() {
        return mLookUpTable.size();
    }

    /**
     * Create view holder
     *
     * @param viewGroup ViewGroup
     * @param viewType  The view type of the new View
     * @return view holder view
     */
    @NonNull
    @Override
    public DataViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflates through DataBindingUtil without attaching to the parent, as RecyclerView
        // requires; the layout comes from the view type via getLayoutResId.
        ViewDataBinding b = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()),
                getLayoutResId(viewType), viewGroup, false);
        return new DataViewHolder(b);
    }

    /**
     * onBindViewHolder
     *
     * @param dataViewHolder DataViewHolder
     * @param position       The position of the item within the adapter's data set
     */
    @Override
    public void onBindViewHolder(@NonNull DataViewHolder dataViewHolder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                // parent main switch
                DataPermissionListDataMainSwitchBinding dataPermissionListDataMainSwitchBinding =
                        (DataPermissionListDataMainSwitchBinding) dataViewHolder.getBinding();
                // The main switch layout binds to the view model; the listener below turns every
                // permission on or off and logs the new switch state for analytics.
                dataPermissionListDataMainSwitchBinding.setVariable(BR.viewmodel, mViewModel);
                // Setting the listener on each bind replaces the one left on a recycled holder.
                dataPermissionListDataMainSwitchBinding.permissionAppSwitch.setOnCheckedChangeListener((view, b) -> {
                    mViewModel.toggleMainSwitch(b);
                    mViewModel.insertSaLogForAll(b);
                });
                break;
            case 1:
                // permission header item
                ViewDataBinding b = dataViewHolder.getBinding();
                // Position indexes mLookUpTable directly, so this entry is the HeaderItem that
                // replaceDataItemsArea placed there.
                HeaderItem headerItem = (HeaderItem) mLookUpTable.get(position);
                boolean isWritePermission = headerItem.isWritePermission();
                Context context = b.getRoot().getContext();

                // Setting Header title
                b.setVariable(BR.title, context.getString(
                        isWritePermission ? R.string.permission_allow_to_write : R.string.permission_allow_to_read));

                // Setting Header description
                if (isWritePermission) {
                    b.setVariable(BR.title, context.getString(R.string.permission_allow_to_write));
                    // The description is formatted with the requesting app's label (empty if the
                    // package manager cannot find it) and this app's own name.
                    b.setVariable(BR.description, context.getString(R.string.permission_write_description,
                            mViewModel.getAppName(dataViewHolder.itemView.getContext()), context.getString(R.string.app_name)));
                } else {
                    b.setVariable(BR.title, context.getString(R.string.permission_allow_to_read));
                    b.setVariable(BR.description, context.getString(R.string.permission_read_description,
                            mViewModel.getAppName(dataViewHolder.itemView.getContext()), context.getString(R.string.app_name)));
                }
                break;
            case 2:
                // child item binding
                ChildPermissionItem item = (ChildPermissionItem) mLookUpTable.get(position);
                PermissionListItem permissionListItem = item.getPermissionItem();
                DataPermissionListDataChildBinding dataPermissionListDataChildBinding =
                        (DataPermissionListDataChildBinding) dataViewHolder.getBinding();
                dataPermissionListDataChildBinding.setVariable(BR.viewmodel, mViewModel);
                dataPermissionListDataChildBinding.setVariable(BR.permItem, permissionListItem);
                // Lets the child layout mark the final row of its section.
                dataPermissionListDataChildBinding.setVariable(BR.isLastChild, item.isLastChild());
                dataPermissionListDataChildBinding.permissionDataName.setText(
                        permissionListItem.getDisplayName(dataViewHolder.itemView.getContext()));

                // description
                String desc = permissionListItem.getDescription(dataViewHolder.itemView.getContext());
                // TextUtils.isEmpty covers both null and empty text, so rows without a description
                // hide the field instead of showing a blank line.
                if (TextUtils.isEmpty(desc)) {
                    dataPermissionListDataChildBinding.permissionDataDescription.setVisibility(View.GONE);
                } else {
                    dataPermissionListDataChildBinding.permissionDataDescription.setVisibility(View.VISIBLE);
                    dataPermissionListDataChildBinding.permissionDataDescription.setText(desc);
                }

                // Set on every bind so the spoken text comes from this row's item, not the one a
                // recycled view showed before.
                setChildItemAccessibility(dataPermissionListDataChildBinding, item);
                break;
            default:
                break;
        }
    }

    /**
     * get the item view type at the specified position of the data set
     *
     * @return the view type of the item at position for the purposes of view recycling
     */
    @Override
    public int getItemViewType(int position) {
        // Types come from the table entries, so their values must stay in step with getLayoutResId
        // and onBindViewHolder.
        return mLookUpTable.get(position).getItemType();
    }

    public final int getLayoutResId(int viewType) {
        // Any type other than 0 or 1 falls back to the child layout; the header layout differs
        // between the request popup and the normal list.
        switch (viewType) {
            case 0:
                return R.layout.data_permission_list_data_main_switch;
            case 1:
                return mViewModel.isRequestView() ? R.layout.data_permission_list_data_popup_group
                        : R.layout.data_permission_list_data_group;
            default:
                return R.layout.data_permission_list_data_child;
        }
    }

    /**
     * replace Data structure
     *
     * @param context context
     */
    public void replaceData(Context context) {
        LOG.d("SHS#PermissionDataListAdapter", "replace permission data");

        // Rebuilt from scratch: e.g. 2 read and 1 write permission give [switch, read header,
        // read1, read2 (last), write header, write1 (last)], 6 rows.
        mLookUpTable.clear();
        mLookUpTable.add(() -> 0); // to be used for main switch
        replaceDataItemsArea(context, false);
        replaceDataItemsArea(context, true);
        // The whole table changes at once, so no finer-grained notification is possible.
        notifyDataSetChanged();
    }

    public final void replaceDataItemsArea(Context context, boolean isWritePermission) {
        List<PermissionListItem> permissionList = isWritePermission ?
                mViewModel.getWritePermissionList() : mViewModel.getReadPermissionList();

        // An empty list adds neither header nor children, so a section without permissions does
        // not appear.
        if (permissionList.size() > 0) {
            // Sorts the view model's own list in place by comparing display names, so the view
            // model sees the same order afterwards.
            permissionList.sort((o1, o2) -> o1.getDisplayName(context).compareTo(o2.getDisplayName(context)));
            mLookUpTable.add(new HeaderItem(isWritePermission));

            // Compared by reference in the map below, so the final sorted entry gets isLastChild
            // true.
            PermissionListItem lastItem = permissionList.get(permissionList.size() - 1);
            // The collector's supplier returns mLookUpTable itself, so the rows are appended after
            // the header in sorted order.
            permissionList.stream()
                    .map(item -> new ChildPermissionItem(item == lastItem, item))
                    .collect(() -> mLookUpTable, List::add, List::addAll);
        }
    }

    public final void setChildItemAccessibility(ViewDataBinding binding, ChildPermissionItem childItem) {
        Context context = binding.getRoot().getContext();

        // The text is built when accessibility asks for node info, so it reflects the item's
        // current enabled state rather than the state at bind time.
        ViewCompat.setAccessibilityDelegate(((DataPermissionListDataChildBinding) binding).childItemGroup, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setRoleDescription(Switch.class.getSimpleName());
                String description = childItem.getPermissionItem().getDescription(context);
                // Joins, with commas, the SettingUtils text for the enabled flag, the display name
                // and, only when present, the description; e.g. an item named Steps with no
                // description gives the state text followed by ", Steps".
                info.setContentDescription(SettingUtils.INSTANCE.convertTrueFalseToOnOff(context,
                        childItem.mPermissionListItem.isEnabled.get()) + ", " +
                        childItem.getPermissionItem().getDisplayName(context) +
                        (TextUtils.isEmpty(description) ? "" : ", " + description));
            }
        });
    }
}
