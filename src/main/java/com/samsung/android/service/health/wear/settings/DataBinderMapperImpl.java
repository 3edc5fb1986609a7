/*
 * Turns inflated layout roots into their generated binding classes for this settings module. A
 * layout resource id is first mapped to a case number, the root view's tag is checked against the
 * one tag expected for that case, and the matching binding is constructed. getLayoutId runs the
 * same mapping backwards from a tag, and convertBrIdToString turns a binding variable id into its
 * name. The layoutIds and LAYOUT_TAGS tables share the case numbers, and both must stay in step
 * with the switch in getDataBinder.
 */
package com.samsung.android.service.health.wear.settings;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import com.samsung.android.service.health.wear.settings.databinding.ActivityProfileSettingsBinding;
import com.samsung.android.service.health.wear.settings.databinding.DataPermissionAppActivityBindingImpl;
import com.samsung.android.service.health.wear.settings.databinding.DataPermissionListDataItemBindingImpl;
import com.samsung.android.service.health.wear.settings.databinding.DataPermissionListGroupBindingImpl;
import com.samsung.android.service.health.wear.settings.databinding.DataPermissionListMainSwitchBindingImpl;
import com.samsung.android.service.health.wear.settings.databinding.DataPermissionRequestActivityBindingImpl;
import com.samsung.android.service.health.wear.settings.databinding.ProfileGenderSettingBinding;
import com.samsung.android.service.health.wear.settings.databinding.ProfileNumberPickerBinding;
import com.samsung.android.service.health.wear.settings.databinding.SettingsConnectedAppItemViewBindingImpl;
import com.samsung.android.service.health.wear.settings.databinding.SettingsMainActivityBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
    // Maps each layout resource id to the case that creates its binding
    public static final SparseIntArray layoutIds = new SparseIntArray(14);

    static {
        // The numbers are the case labels used in getDataBinder and the keys of LAYOUT_TAGS, not
        // positions. They skip 2, 3, 9 and 10, so adding a layout means adding the same number in
        // all three places.
        layoutIds.put(R.layout.activity_profile_settings, 1);
        layoutIds.put(R.layout.data_permission_app_activity, 4);
        layoutIds.put(R.layout.data_permission_list_data_item, 5);
        layoutIds.put(R.layout.data_permission_list_group, 6);
        layoutIds.put(R.layout.data_permission_list_main_switch, 7);
        layoutIds.put(R.layout.data_permission_request_activity, 8);
        layoutIds.put(R.layout.profile_gender_setting, 11);
        layoutIds.put(R.layout.profile_number_picker, 12);
        layoutIds.put(R.layout.settings_connected_app_item_view, 13);
        layoutIds.put(R.layout.wear_settings_main_activity, 14);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Lists the two other mappers that are consulted alongside this one: the androidx base
        // adapters mapper and the health base module's mapper, so bindings and variable names
        // defined there can also be resolved.
        ArrayList<DataBinderMapper> result = new ArrayList<>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.samsung.android.service.health.base.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent mapper, View view, int layoutId) {
        // SparseIntArray.get returns 0 for a missing key, and every stored value is at least 1. A
        // result of 0 therefore means the layout is not one of this module's, and it falls through
        // to return null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            // A known layout whose root has no tag cannot be checked, so it fails with an
            // exception instead of returning null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts only the exact tag string for its layout's root. For example,
            // layoutId R.layout.profile_number_picker maps to 12, and the view must carry
            // layout/profile_number_picker_0; otherwise an IllegalArgumentException names the
            // layout and the tag received.
            switch (localizedLayoutId) {
                case 1:
                    if ("layout/activity_profile_settings_0".equals(tag)) {
                        return new ActivityProfileSettingsBinding(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_profile_settings is invalid. Received: " + tag);
                case 4:
                    if ("layout/data_permission_app_activity_0".equals(tag)) {
                        return new DataPermissionAppActivityBindingImpl(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for data_permission_app_activity is invalid. Received: " + tag);
                case 5:
                    if ("layout/data_permission_list_data_item_0".equals(tag)) {
                        return new DataPermissionListDataItemBindingImpl(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for data_permission_list_data_item is invalid. Received: " + tag);
                case 6:
                    if ("layout/data_permission_list_group_0".equals(tag)) {
                        return new DataPermissionListGroupBindingImpl(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for data_permission_list_group is invalid. Received: " + tag);
                case 7:
                    if ("layout/data_permission_list_main_switch_0".equals(tag)) {
                        return new DataPermissionListMainSwitchBindingImpl(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for data_permission_list_main_switch is invalid. Received: " + tag);
                case 8:
                    if ("layout/data_permission_request_activity_0".equals(tag)) {
                        return new DataPermissionRequestActivityBindingImpl(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for data_permission_request_activity is invalid. Received: " + tag);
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
                        return new SettingsConnectedAppItemViewBindingImpl(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for settings_connected_app_item_view is invalid. Received: " + tag);
                case 14:
                    if ("layout/settings_main_activity_0".equals(tag)) {
                        return new SettingsMainActivityBindingImpl(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for settings_main_activity is invalid. Received: " + tag);
            }
        }
        // Null tells the caller this mapper has no binding for the layout.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent mapper, View[] views, int layoutId) {
        // This overload never builds a binding. It returns null for a null or empty array, for an
        // unknown layout, or when the first view carries a tag, and it throws in every other case.
        if (views == null || views.length == 0 || layoutIds.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    /** Variable names by BR id, as in BR. */
    private static final String[] BR_NAMES = {"_all", "appIcon", "appName", "permItem", "title", "viewModel", "viewmodel"};

    @Override
    public String convertBrIdToString(int localId) {
        // The id indexes BR_NAMES directly: 5 gives viewModel, 0 gives _all, and a negative id or
        // one of 7 or more gives null.
        return localId >= 0 && localId < BR_NAMES.length ? BR_NAMES[localId] : null;
    }

    /** The layout whose root carries the given tag, or 0 when it is none of this module's. */
    @Override
    public int getLayoutId(String tag) {
        // Walks every layoutIds entry, looks up the tag for its case number in LAYOUT_TAGS, and
        // returns the entry's key, which is the layout resource id. For tag
        // layout/profile_gender_setting_0, the entry with value 11 matches and
        // R.layout.profile_gender_setting is returned. A null tag stops the loop at once.
        for (int i = 0; tag != null && i < layoutIds.size(); i++) {
            if (tag.equals(LAYOUT_TAGS.get(layoutIds.valueAt(i)))) {
                return layoutIds.keyAt(i);
            }
        }
        return 0;
    }

    /** The root tag of each layout, by its case number above. */
    private static final SparseArray<String> LAYOUT_TAGS = new SparseArray<>();

    static {
        // Each string here must equal the one compared in the matching case of getDataBinder, or
        // getLayoutId and getDataBinder will disagree about a layout.
        LAYOUT_TAGS.put(1, "layout/activity_profile_settings_0");
        LAYOUT_TAGS.put(4, "layout/data_permission_app_activity_0");
        LAYOUT_TAGS.put(5, "layout/data_permission_list_data_item_0");
        LAYOUT_TAGS.put(6, "layout/data_permission_list_group_0");
        LAYOUT_TAGS.put(7, "layout/data_permission_list_main_switch_0");
        LAYOUT_TAGS.put(8, "layout/data_permission_request_activity_0");
        LAYOUT_TAGS.put(11, "layout/profile_gender_setting_0");
        LAYOUT_TAGS.put(12, "layout/profile_number_picker_0");
        LAYOUT_TAGS.put(13, "layout/settings_connected_app_item_view_0");
        LAYOUT_TAGS.put(14, "layout/settings_main_activity_0");
    }
}
