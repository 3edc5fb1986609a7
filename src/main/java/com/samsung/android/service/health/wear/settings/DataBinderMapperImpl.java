package com.samsung.android.service.health.wear.settings;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import binding.CommonListItemBottomBinding;
import binding.SettingsMainActivityBinding;
import binding.ProfileSettingsActivityBinding;
import binding.DoubleNumberPickerBinding;
import binding.DataPermissionAppActivityBinding;
import binding.DataPermissionListDataItemBinding;
import binding.DataPermissionListGroupBinding;
import binding.DataPermissionListMainSwitchBinding;
import binding.DataPermissionRequestActivityBinding;
import binding.ListItemRadioButtonViewBinding;
import binding.ListItemTitleViewBinding;
import binding.ProfileGenderSettingBinding;
import binding.ProfileNumberPickerBinding;
import binding.SettingsConnectedAppItemViewBinding;

import res.LayoutIds;

/**
 * Binding mapper for this module's layouts. getDataBinder checks the layout id first, then the
 * root view's tag, and returns null for ids it does not list.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    // Maps each layout resource id to the case that creates its binding
    public static final SparseIntArray layoutIds = new SparseIntArray(14);

    static {
        // Case numbers start at 1 because SparseIntArray.get returns 0 for an absent key, and
        // getDataBinder treats anything not above 0 as unknown. Each number here must match its
        // case in the switch below.
        layoutIds.put(LayoutIds.activityProfileSettings, 1);
        layoutIds.put(LayoutIds.commonDoubleNumberPicker, 2);
        layoutIds.put(LayoutIds.commonListItemBottom, 3);
        layoutIds.put(LayoutIds.dataPermissionAppActivity, 4);
        layoutIds.put(LayoutIds.dataPermissionListDataItem, 5);
        layoutIds.put(LayoutIds.dataPermissionListGroup, 6);
        layoutIds.put(LayoutIds.dataPermissionListMainSwitch, 7);
        layoutIds.put(LayoutIds.dataPermissionRequestActivity, 8);
        layoutIds.put(LayoutIds.listItemRadioButtonView, 9);
        layoutIds.put(LayoutIds.listItemTitleView, 10);
        layoutIds.put(LayoutIds.profileGenderSetting, 11);
        layoutIds.put(LayoutIds.profileNumberPicker, 12);
        layoutIds.put(LayoutIds.settingsConnectedAppItemView, 13);
        layoutIds.put(LayoutIds.settingsMainActivity, 14);
    }

    /**
     * Supplies the other mappers, from the base adapters library and the base module, so the data
     * binding runtime can resolve layouts that layoutIds does not cover.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.samsung.android.service.health.base.DataBinderMapperImpl());
        return result;
    }

    /**
     * Single-root binding. Returns null when layoutId is not in layoutIds. Throws RuntimeException
     * when the root has no tag and IllegalArgumentException when the tag names some other layout,
     * so a mismatched view fails instead of being bound to the wrong class.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent mapper, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            // The root view's tag identifies the layout file the view was inflated from.
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1:
                    // Only the exact "_0" tag is accepted; any other value, including another
                    // suffix on the same layout name, throws below.
                    if ("layout/activity_profile_settings_0".equals(tag)) {
                        return new ProfileSettingsActivityBinding(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_profile_settings is invalid. Received: " + tag);
                case 2:
                    if ("layout/common_double_number_picker_0".equals(tag)) {
                        return new DoubleNumberPickerBinding(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for common_double_number_picker is invalid. Received: " + tag);
                case 3:
                    if ("layout/common_list_item_bottom_0".equals(tag)) {
                        return new CommonListItemBottomBinding(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for common_list_item_bottom is invalid. Received: " + tag);
                case 4:
                    if ("layout/data_permission_app_activity_0".equals(tag)) {
                        return new DataPermissionAppActivityBinding(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for data_permission_app_activity is invalid. Received: " + tag);
                case 5:
                    if ("layout/data_permission_list_data_item_0".equals(tag)) {
                        return new DataPermissionListDataItemBinding(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for data_permission_list_data_item is invalid. Received: " + tag);
                case 6:
                    if ("layout/data_permission_list_group_0".equals(tag)) {
                        return new DataPermissionListGroupBinding(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for data_permission_list_group is invalid. Received: " + tag);
                case 7:
                    if ("layout/data_permission_list_main_switch_0".equals(tag)) {
                        return new DataPermissionListMainSwitchBinding(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for data_permission_list_main_switch is invalid. Received: " + tag);
                case 8:
                    if ("layout/data_permission_request_activity_0".equals(tag)) {
                        return new DataPermissionRequestActivityBinding(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for data_permission_request_activity is invalid. Received: " + tag);
                case 9:
                    if ("layout/list_item_radio_button_view_0".equals(tag)) {
                        return new ListItemRadioButtonViewBinding(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_radio_button_view is invalid. Received: " + tag);
                case 10:
                    if ("layout/list_item_title_view_0".equals(tag)) {
                        return new ListItemTitleViewBinding(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_title_view is invalid. Received: " + tag);
                case 11:
                    if ("layout/profile_gender_setting_0".equals(tag)) {
                        return new ProfileGenderSettingBinding(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for profile_gender_setting is invalid. Received: " + tag);
                case 12:
                    if ("layout/profile_number_picker_0".equals(tag)) {
                        return new ProfileNumberPickerBinding(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for profile_number_picker is invalid. Received: " + tag);
                case 13:
                    if ("layout/settings_connected_app_item_view_0".equals(tag)) {
                        return new SettingsConnectedAppItemViewBinding(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for settings_connected_app_item_view is invalid. Received: " + tag);
                case 14:
                    if ("layout/settings_main_activity_0".equals(tag)) {
                        return new SettingsMainActivityBinding(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for settings_main_activity is invalid. Received: " + tag);
            }
        }
        // Reached only for ids outside layoutIds, which leaves the lookup to other mappers.
        return null;
    }

    /**
     * This multi-root overload never returns a binding. It gives null for a null or empty array,
     * an unknown layout, or a tagged first view, and throws only when a known layout's first view
     * has no tag. Only views[0] is inspected.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent mapper, View[] views, int layoutId) {
        if (views == null || views.length == 0 || layoutIds.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }
}
