/*
 * Feeds a RecyclerView of data permissions from a flat lookup table that replaceData rebuilds: one
 * main switch row, then a read header with its items, then a write header with its items. Each
 * group is sorted by display name and skipped when empty. Each table entry reports its own view
 * type, which picks both the inflated layout and the bind routine, and that routine casts the
 * binding and the entry to the matching types. Switch changes and row clicks go to the shared view
 * model, which also supplies third-party status and the app name.
 */
package com.samsung.android.service.health.wear.settings.permission;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.wear.settings.BR;
import com.samsung.android.service.health.wear.settings.R;
import com.samsung.android.service.health.wear.settings.databinding.DataPermissionListDataItemBinding;
import com.samsung.android.service.health.wear.settings.databinding.DataPermissionListGroupBinding;
import com.samsung.android.service.health.wear.settings.databinding.DataPermissionListMainSwitchBinding;

import java.util.ArrayList;
import java.util.List;

public class PermissionDataListAdapter extends RecyclerView.Adapter<PermissionDataListAdapter.DataViewHolder> {

    private static final String TAG = "SHS#PermissionDataListAdapter";

    // View types
    private static final int MAIN_SWITCH = 0;
    /**
     * Each constant serves as both the RecyclerView view type and the value that
     * ListItemType.getItemType returns, so the table entry alone decides the layout and the
     * binding.
     */
    private static final int DATA_GROUP_HEADER = 1;
    private static final int DATA_PERMISSION_ITEM = 2;

    public final PermissionDataListViewModel mViewModel;
    /**
     * Indexed by adapter position. replaceData clears and refills it and then calls
     * notifyDataSetChanged, so the item count and positions stay in step with the list.
     */
    public final List<ListItemType> mLookUpTable = new ArrayList<>();

    /**
     * View holder containing the item's {@link ViewDataBinding}.
     */
    public static class DataViewHolder extends RecyclerView.ViewHolder {
        public final ViewDataBinding mBinding;

        public DataViewHolder(@NonNull ViewDataBinding viewDataBinding) {
            super(viewDataBinding.getRoot());
            this.mBinding = viewDataBinding;
        }

        public ViewDataBinding getBinding() {
            return mBinding;
        }
    }

    public interface ListItemType {
        int getItemType();
    }

    public static class ChildPermissionItem implements ListItemType {
        public final PermissionListItem mPermissionListItem;
        /**
         * Set by reference equality with the first and last elements of the sorted group, and used
         * to round corners and hide the trailing divider.
         */
        public final boolean mIsFirstChild;
        public final boolean mIsLastChild;

        public ChildPermissionItem(boolean isFirst, boolean isLast, @NonNull PermissionListItem item) {
            mIsFirstChild = isFirst;
            mIsLastChild = isLast;
            mPermissionListItem = item;
        }

        public boolean isLastChild() {
            return mIsLastChild;
        }

        public boolean isFirstChild() {
            return mIsFirstChild;
        }

        public PermissionListItem getPermissionItem() {
            return mPermissionListItem;
        }

        @Override
        public int getItemType() {
            return DATA_PERMISSION_ITEM;
        }
    }
    public static class HeaderItem implements ListItemType {
        public final boolean mIsWritePermission;

        public HeaderItem(boolean isWritePermission) {
            mIsWritePermission = isWritePermission;
        }

        public boolean isWritePermission() {
            return mIsWritePermission;
        }

        @Override
        public int getItemType() {
            return DATA_GROUP_HEADER;
        }
    }

    public PermissionDataListAdapter(@NonNull PermissionDataListViewModel viewModel) {
        mViewModel = viewModel;
    }

    @Override
    public int getItemCount() {
        return mLookUpTable.size();
    }

    @Override
    public DataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding viewDataBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                getLayoutResId(viewType),
                parent,
                false);

        return new DataViewHolder(viewDataBinding);
    }

    @Override
    public void onBindViewHolder(DataViewHolder holder, int position) {
        // The same table entry chose the layout in onCreateViewHolder, so the binding casts below
        // match that layout.
        int viewType = getItemViewType(position);
        Context context = holder.itemView.getContext();

        switch (viewType) {
            case MAIN_SWITCH:
                initViewForMainSwitch(context, (DataPermissionListMainSwitchBinding) holder.getBinding());
                break;
            case DATA_GROUP_HEADER:
                initViewForSubHeader(context, (DataPermissionListGroupBinding) holder.getBinding(), (HeaderItem) mLookUpTable.get(position));
                break;
            case DATA_PERMISSION_ITEM:
                initViewForData(context, (DataPermissionListDataItemBinding) holder.getBinding(), (ChildPermissionItem) mLookUpTable.get(position));
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mLookUpTable.get(position).getItemType();
    }

    public final int getLayoutResId(int viewType) {
        switch (viewType) {
            case MAIN_SWITCH:
                return R.layout.data_permission_list_main_switch;
            case DATA_GROUP_HEADER:
                return R.layout.data_permission_list_group;
            case DATA_PERMISSION_ITEM:
            // An unknown view type falls back to the data item layout.
            default:
                return R.layout.data_permission_list_data_item;
        }
    }

    public final void initViewForMainSwitch(Context context, @NonNull DataPermissionListMainSwitchBinding binding) {
        binding.setVariable(BR.viewmodel, mViewModel);

        // Setting a listener replaces the old one on each bind, so a recycled row does not call
        // the view model twice per change.
        binding.permissionAllSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            LOG.d(TAG, "permissionAllSwitch.setOnCheckedChangeListener$" + isChecked);
            mViewModel.toggleMainSwitch(isChecked);
        });

        // The description is shown only for third-party apps, with the app name filled into
        // R.string.permission_description; otherwise it is removed from the layout.
        if (mViewModel.isThirdParty()) {
            binding.permissionAllDescription.setVisibility(View.VISIBLE);

            String appName = mViewModel.getAppName(context);
            binding.permissionAllDescription
                    .setText(context.getString(R.string.permission_description, appName));
        } else {
            binding.permissionAllDescription.setVisibility(View.GONE);
        }
    }

    public final void initViewForSubHeader(Context context, @NonNull DataPermissionListGroupBinding binding, HeaderItem headerItem) {
        boolean isWritePermission = headerItem.isWritePermission();
        // The write header always keeps its margin view, and the read header drops it only for
        // third-party apps.
        if (isWritePermission) {
            binding.groupHeaderMarginView.setVisibility(View.VISIBLE);
            binding.groupHeaderText.setText(context.getString(R.string.allow_to_write));
        } else {
            if (mViewModel.isThirdParty()) {
                binding.groupHeaderMarginView.setVisibility(View.GONE);
            } else {
                binding.groupHeaderMarginView.setVisibility(View.VISIBLE);
            }

            binding.groupHeaderText.setText(context.getString(R.string.allow_to_read));
        }
    }

    public final void initViewForData(Context context, @NonNull DataPermissionListDataItemBinding binding,
            ChildPermissionItem itemInfo) {
        PermissionListItem childItem = itemInfo.getPermissionItem();
        // Corner bits accumulate: the first child adds 0x3 and the last adds 0xc. A group of one
        // item gets 0xF, and a middle item gets 0.
        int roundedCorners = 0;
        binding.setVariable(BR.viewModel, mViewModel);
        binding.setVariable(BR.permItem, childItem);

        if (itemInfo.isFirstChild()) {
            roundedCorners |= 0x3;
        }
        if (itemInfo.isLastChild()) {
            // Mark for rounded corner
            roundedCorners |= 0xc;
            // Hide divider at end of group
            binding.permissionDataItemDivider.setVisibility(View.GONE);
        } else {
            binding.permissionDataItemDivider.setVisibility(View.VISIBLE);
        }
        binding.permissionItemLayout.setRoundedCorners(roundedCorners);
        binding.permissionItemLayout
                .setRoundedCornerColor(roundedCorners, ContextCompat.getColor(context, R.color.common_activity_background));

        String textItemName = childItem.getDisplayName(context);
        binding.permissionDataName.setText(textItemName);
        binding.permissionDataDescription.setVisibility(View.GONE);
        // The description gives the current state, the name and the switch label, so screen
        // readers announce the row as a switch.
        binding.permissionItemLayout.setContentDescription(getTtsForSwitchItem(context,
                childItem.isEnabled.get(),
                textItemName));

        // After togglePermissionItem, the description is rebuilt from isEnabled, so it speaks
        // whatever state the view model left. textItemName was captured at bind time, so the name
        // stays fixed until the next bind.
        binding.permissionItemLayout.setOnClickListener(view -> {
            LOG.d(TAG, "OnClick: " + textItemName);
            mViewModel.togglePermissionItem(childItem);

            binding.permissionItemLayout.setContentDescription(getTtsForSwitchItem(view.getContext(),
                    childItem.isEnabled.get(),
                    textItemName));
        });
    }

    /**
     * Joins state, name and role with commas. For a checked item named Steps, the result is the
     * state_on text, then ", Steps, ", then the common_switch text.
     */
    public final String getTtsForSwitchItem(@NonNull Context context, boolean isChecked, String itemName) {
        StringBuilder sb = new StringBuilder();

        if (isChecked) {
            sb.append(context.getString(R.string.state_on));
        } else {
            sb.append(context.getString(R.string.state_off));
        }

        sb.append(", ");
        sb.append(itemName);
        sb.append(", ");
        sb.append(context.getString(R.string.common_switch));

        return sb.toString();
    }

    public void replaceData(Context context) {
        LOG.d(TAG, "replace permission data");
        // Clearing first means a repeat call rebuilds the table instead of appending duplicate
        // rows.
        mLookUpTable.clear();

        // Add main switch item
        mLookUpTable.add(() -> MAIN_SWITCH);

        // Add data items
        replaceDataItemsArea(context, false);
        // Read items are added before write items, so a non-empty read group always sits directly
        // below the main switch.
        replaceDataItemsArea(context, true);

        notifyDataSetChanged();
    }

    public final void replaceDataItemsArea(Context context, boolean isWrite) {
        List<PermissionListItem> permissionItems;

        if (isWrite) {
            permissionItems = mViewModel.getWritePermissionList();
        } else {
            permissionItems = mViewModel.getReadPermissionList();
        }

        // An empty group adds neither a header nor items, so when there are no read permissions
        // the write header follows the main switch.
        if (permissionItems.size() <= 0) {
            return;
        }

        // Sort
        permissionItems.sort((o1, o2) -> o1.getDisplayName(context)
                .compareTo(o2.getDisplayName(context)));

        // The list has just been sorted in place by display name with String.compareTo, which is
        // case-sensitive, so "Zinc" sorts before "apple". The sort changes the list object that
        // the view model returned.
        mLookUpTable.add(new HeaderItem(isWrite));

        // First and last are taken after sorting, so the flags follow display order. With one
        // item, both refer to the same object, which is marked both first and last.
        PermissionListItem startItem = permissionItems.get(0);
        PermissionListItem endItem = permissionItems.get(permissionItems.size() - 1);
        // The collector's supplier returns mLookUpTable itself, so each ChildPermissionItem is
        // appended straight after the header in sorted order. The addAll combiner is not used on
        // this sequential stream.
        permissionItems.stream()
                .map(each -> new ChildPermissionItem((each == startItem),
                        (each == endItem),
                        each))
                .collect(() -> mLookUpTable, List::add, List::addAll);
    }
}
