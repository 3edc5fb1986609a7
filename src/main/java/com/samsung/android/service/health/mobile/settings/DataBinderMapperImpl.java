/*
 * Resolves data-binding objects for this module's layouts. The static block fills LAYOUT_IDS
 * before any method runs. getDataBinder turns a layout resource id into a binding index, checks
 * the root view's tag against "layout/<name>_0" and builds the matching binding class; getLayoutId
 * goes the other way, from a tag through LAYOUT_TAGS back to the resource id. Position i of
 * LAYOUT_TAGS must describe the layout whose index is i + 1, so both tables have to change
 * together. convertBrIdToString names BR ids, and collectDependencies lists two further mappers
 * that the data binding library also consults.
 */
package com.samsung.android.service.health.mobile.settings;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.service.health.R;
import com.samsung.android.service.health.mobile.settings.databinding.*;
import com.samsung.android.service.health.permission.PopupActivityBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Every lookup is served from the static tables, so instances hold no state of their own and any
 * number of them behave the same.
 */
public class DataBinderMapperImpl
extends DataBinderMapper {
    /**
     * Maps each layout resource to a binding index from 1 to 28. SparseIntArray.get returns 0 for
     * an unknown key, so 0 means this mapper does not handle the layout. New indices must stay
     * above 0.
     */
    public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(28);

    /** The root tags of the layouts above, by binding index - 1. */
    private static final String[] LAYOUT_TAGS = {
        "layout/china_agreement_activity_0",
        "layout/china_agreement_item_view_0",
        "layout/common_dialog_title_view_0",
        "layout/data_permission_list_data_activity_0",
        "layout/data_permission_list_data_child_0",
        "layout/data_permission_list_data_group_0",
        "layout/data_permission_list_data_main_switch_0",
        "layout/data_permission_widget_expandable_app_bar_0",
        "layout/home_settings_connected_app_0",
        "layout/home_settings_header_0",
        "layout/home_settings_license_activity_0",
        "layout/home_settings_main_group_layout_0",
        "layout/home_settings_main_item_layout_0",
        "layout/home_settings_simple_item_0",
        "layout/legal_option_item_view_0",
        "layout/oobe_china_network_activity_0",
        "layout/oobe_legal_china_turkey_fragment_0",
        "layout/oobe_legal_fragment_0",
        "layout/oobe_option_item_view_0",
        "layout/oobe_permission_activity_0",
        "layout/oobe_reagreement_activity_0",
        "layout/sensitive_health_data_layout_0",
        "layout/settings_about_activity_0",
        "layout/settings_license_activity_0",
        "layout/settings_main_activity_0",
        "layout/settings_permission_activity_0",
        "layout/data_permission_list_data_popup_group_0",
        "layout/data_permission_request_popup_activity_0"
    };

    /** The names of the BR ids, by id. */
    private static final String[] BR_NAMES = {
        "_all", "appIcon", "appName", "description", "isLastChild", "permItem", "title", "toggleState", "viewmodel"
    };

    static {
        // Index n here pairs with LAYOUT_TAGS[n - 1] and with case n in getDataBinder; for
        // example, home_settings_header gets 10 and is the tenth tag,
        // "layout/home_settings_header_0".
        LAYOUT_IDS.put(R.layout.china_agreement_activity, 1);
        LAYOUT_IDS.put(R.layout.china_agreement_item_view, 2);
        LAYOUT_IDS.put(R.layout.common_dialog_title_view, 3);
        LAYOUT_IDS.put(R.layout.data_permission_list_data_activity, 4);
        LAYOUT_IDS.put(R.layout.data_permission_list_data_child, 5);
        LAYOUT_IDS.put(R.layout.data_permission_list_data_group, 6);
        LAYOUT_IDS.put(R.layout.data_permission_list_data_main_switch, 7);
        LAYOUT_IDS.put(R.layout.data_permission_widget_expandable_app_bar, 8);
        LAYOUT_IDS.put(R.layout.home_settings_connected_app, 9);
        LAYOUT_IDS.put(R.layout.home_settings_header, 10);
        LAYOUT_IDS.put(R.layout.home_settings_license_activity, 11);
        LAYOUT_IDS.put(R.layout.home_settings_main_group_layout, 12);
        LAYOUT_IDS.put(R.layout.home_settings_main_item_layout, 13);
        LAYOUT_IDS.put(R.layout.home_settings_simple_item, 14);
        LAYOUT_IDS.put(R.layout.legal_option_item_view, 15);
        LAYOUT_IDS.put(R.layout.oobe_china_network_activity, 16);
        LAYOUT_IDS.put(R.layout.oobe_legal_china_turkey_fragment, 17);
        LAYOUT_IDS.put(R.layout.oobe_legal_fragment, 18);
        LAYOUT_IDS.put(R.layout.oobe_option_item_view, 19);
        LAYOUT_IDS.put(R.layout.oobe_permission_activity, 20);
        LAYOUT_IDS.put(R.layout.oobe_reagreement_activity, 21);
        LAYOUT_IDS.put(R.layout.sensitive_health_data_layout, 22);
        LAYOUT_IDS.put(R.layout.settings_about_activity, 23);
        LAYOUT_IDS.put(R.layout.settings_license_activity, 24);
        LAYOUT_IDS.put(R.layout.settings_main_activity, 25);
        LAYOUT_IDS.put(R.layout.settings_permission_activity, 26);
        LAYOUT_IDS.put(R.layout.data_permission_list_data_popup_group, 27);
        // The last index, 28, equals LAYOUT_TAGS.length; a new layout would take index 29, a 29th
        // tag and a case 29, while the initial capacity only sizes the array, which grows past it.
        LAYOUT_IDS.put(R.layout.data_permission_request_popup_activity, 28);
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // Sized for exactly the two mappers added below; the list is new on each call, so a caller
        // may keep or change it.
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(2);
        // The androidx base adapters mapper, consulted alongside this one.
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        // Listing the base module's mapper lets layouts mapped only there resolve as well.
        arrayList.add(new com.samsung.android.service.health.base.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get returns 0 for a layout id missing from the table.
        int bindingIndex = LAYOUT_IDS.get(layoutId);
        // Only indices 1 to 28 are handled; for 0 the method returns null, leaving the layout to
        // another mapper.
        if (bindingIndex > 0) {
            // The tag is compared against the exact string for the index's layout, so a view
            // inflated from a different layout fails that check.
            Object tag = view.getTag();
            // Any non-null tag, even one that is not a String, passes here and is then tested with
            // equals in its case.
            if (tag != null) {
                // Each case first requires the tag to equal "layout/<name>_0" exactly and throws
                // IllegalArgumentException otherwise.
                switch (bindingIndex) {
                    // Reached only by an index added to LAYOUT_IDS without its own case; it breaks
                    // out and the method returns null.
                    default: {
                        break;
                    }
                    // Example: a view inflated from china_agreement_activity maps to index 1,
                    // carries the tag "layout/china_agreement_activity_0" and gets a new
                    // ChinaAgreementActivityBindingImpl; the same layout id with any other tag
                    // throws.
                    case 1: {
                        if (!"layout/china_agreement_activity_0".equals(tag)) {
                            // The message quotes the received tag through string concatenation, so
                            // a non-String tag shows its toString value.
                            throw new IllegalArgumentException("The tag for china_agreement_activity is invalid. Received: " + tag);
                        }
                        return new ChinaAgreementActivityBindingImpl(component, view);
                    }
                    case 2: {
                        if (!"layout/china_agreement_item_view_0".equals(tag)) {
                            throw new IllegalArgumentException("The tag for china_agreement_item_view is invalid. Received: " + tag);
                        }
                        return new ChinaAgreementItemViewBindingImpl(component, view);
                    }
                    case 3: {
                        if (!"layout/common_dialog_title_view_0".equals(tag)) {
                            throw new IllegalArgumentException("The tag for common_dialog_title_view is invalid. Received: " + tag);
                        }
                        // Each binding is built from the caller's component and the checked root
                        // view; the mapper caches no binding objects.
                        return new CommonDialogTitleViewBindingImpl(component, view);
                    }
                    case 4: {
                        if (!"layout/data_permission_list_data_activity_0".equals(tag)) {
                            throw new IllegalArgumentException("The tag for data_permission_list_data_activity is invalid. Received: " + tag);
                        }
                        return new DataPermissionListDataActivityBindingImpl(component, view);
                    }
                    case 5: {
                        if (!"layout/data_permission_list_data_child_0".equals(tag)) {
                            throw new IllegalArgumentException("The tag for data_permission_list_data_child is invalid. Received: " + tag);
                        }
                        return new DataPermissionListDataChildBindingImpl(component, view);
                    }
                    case 6: {
                        if (!"layout/data_permission_list_data_group_0".equals(tag)) {
                            throw new IllegalArgumentException("The tag for data_permission_list_data_group is invalid. Received: " + tag);
                        }
                        return new DataPermissionListDataGroupBindingImpl(component, view);
                    }
                    case 7: {
                        if (!"layout/data_permission_list_data_main_switch_0".equals(tag)) {
                            throw new IllegalArgumentException("The tag for data_permission_list_data_main_switch is invalid. Received: " + tag);
                        }
                        return new DataPermissionListDataMainSwitchBindingImpl(component, view);
                    }
                    case 8: {
                        if (!"layout/data_permission_widget_expandable_app_bar_0".equals(tag)) {
                            throw new IllegalArgumentException("The tag for data_permission_widget_expandable_app_bar is invalid. Received: " + tag);
                        }
                        return new DataPermissionWidgetExpandableAppBarBindingImpl(component, view);
                    }
                    case 9: {
                        if (!"layout/home_settings_connected_app_0".equals(tag)) {
                            throw new IllegalArgumentException("The tag for home_settings_connected_app is invalid. Received: " + tag);
                        }
                        return new HomeSettingsConnectedAppBindingImpl(component, view);
                    }
                    case 10: {
                        if (!"layout/home_settings_header_0".equals(tag)) {
                            throw new IllegalArgumentException("The tag for home_settings_header is invalid. Received: " + tag);
                        }
                        return new HomeSettingsHeaderBindingImpl(component, view);
                    }
                    case 11: {
                        if (!"layout/home_settings_license_activity_0".equals(tag)) {
                            throw new IllegalArgumentException("The tag for home_settings_license_activity is invalid. Received: " + tag);
                        }
                        return new HomeSettingsLicenseActivityBindingImpl(component, view);
                    }
                    case 12: {
                        if (!"layout/home_settings_main_group_layout_0".equals(tag)) {
                            throw new IllegalArgumentException("The tag for home_settings_main_group_layout is invalid. Received: " + tag);
                        }
                        return new HomeSettingsMainGroupLayoutBindingImpl(component, view);
                    }
                    case 13: {
                        if (!"layout/home_settings_main_item_layout_0".equals(tag)) {
                            throw new IllegalArgumentException("The tag for home_settings_main_item_layout is invalid. Received: " + tag);
                        }
                        return new HomeSettingsMainItemLayoutBindingImpl(component, view);
                    }
                    case 14: {
                        if (!"layout/home_settings_simple_item_0".equals(tag)) {
                            throw new IllegalArgumentException("The tag for home_settings_simple_item is invalid. Received: " + tag);
                        }
                        return new HomeSettingsSimpleItemBindingImpl(component, view);
                    }
                    case 15: {
                        if (!"layout/legal_option_item_view_0".equals(tag)) {
                            throw new IllegalArgumentException("The tag for legal_option_item_view is invalid. Received: " + tag);
                        }
                        return new LegalOptionItemViewBindingImpl(component, view);
                    }
                    case 16: {
                        if (!"layout/oobe_china_network_activity_0".equals(tag)) {
                            throw new IllegalArgumentException("The tag for oobe_china_network_activity is invalid. Received: " + tag);
                        }
                        return new OobeChinaNetworkActivityBindingImpl(component, view);
                    }
                    case 17: {
                        if (!"layout/oobe_legal_china_turkey_fragment_0".equals(tag)) {
                            throw new IllegalArgumentException("The tag for oobe_legal_china_turkey_fragment is invalid. Received: " + tag);
                        }
                        return new OobeLegalChinaTurkeyFragmentBindingImpl(component, view);
                    }
                    case 18: {
                        if (!"layout/oobe_legal_fragment_0".equals(tag)) {
                            throw new IllegalArgumentException("The tag for oobe_legal_fragment is invalid. Received: " + tag);
                        }
                        return new OobeLegalFragmentBindingImpl(component, view);
                    }
                    case 19: {
                        if (!"layout/oobe_option_item_view_0".equals(tag)) {
                            throw new IllegalArgumentException("The tag for oobe_option_item_view is invalid. Received: " + tag);
                        }
                        return new OobeOptionItemViewBindingImpl(component, view);
                    }
                    case 20: {
                        if (!"layout/oobe_permission_activity_0".equals(tag)) {
                            throw new IllegalArgumentException("The tag for oobe_permission_activity is invalid. Received: " + tag);
                        }
                        return new OobePermissionActivityBindingImpl(component, view);
                    }
                    case 21: {
                        if (!"layout/oobe_reagreement_activity_0".equals(tag)) {
                            throw new IllegalArgumentException("The tag for oobe_reagreement_activity is invalid. Received: " + tag);
                        }
                        return new OobeReagreementActivityBindingImpl(component, view);
                    }
                    case 22: {
                        if (!"layout/sensitive_health_data_layout_0".equals(tag)) {
                            throw new IllegalArgumentException("The tag for sensitive_health_data_layout is invalid. Received: " + tag);
                        }
                        return new SensitiveHealthDataLayoutBindingImpl(component, view);
                    }
                    case 23: {
                        if (!"layout/settings_about_activity_0".equals(tag)) {
                            throw new IllegalArgumentException("The tag for settings_about_activity is invalid. Received: " + tag);
                        }
                        return new SettingsAboutActivityBindingImpl(component, view);
                    }
                    case 24: {
                        if (!"layout/settings_license_activity_0".equals(tag)) {
                            throw new IllegalArgumentException("The tag for settings_license_activity is invalid. Received: " + tag);
                        }
                        return new SettingsLicenseActivityBindingImpl(component, view);
                    }
                    case 25: {
                        if (!"layout/settings_main_activity_0".equals(tag)) {
                            throw new IllegalArgumentException("The tag for settings_main_activity is invalid. Received: " + tag);
                        }
                        return new SettingsMainActivityBindingImpl(component, view);
                    }
                    case 26: {
                        if (!"layout/settings_permission_activity_0".equals(tag)) {
                            throw new IllegalArgumentException("The tag for settings_permission_activity is invalid. Received: " + tag);
                        }
                        return new SettingsPermissionActivityBindingImpl(component, view);
                    }
                    case 27: {
                        if (!"layout/data_permission_list_data_popup_group_0".equals(tag)) {
                            throw new IllegalArgumentException("The tag for data_permission_list_data_popup_group is invalid. Received: " + tag);
                        }
                        return new DataPermissionListDataGroupBindingImpl(component, view);
                    }
                    case 28: {
                        if (!"layout/data_permission_request_popup_activity_0".equals(tag)) {
                            throw new IllegalArgumentException("The tag for data_permission_request_popup_activity is invalid. Received: " + tag);
                        }
                        // This case builds PopupActivityBindingImpl from the permission package
                        // rather than a class from this module's databinding package.
                        return new PopupActivityBindingImpl(component, view);
                    }
                }
            } else {
                // A mapped layout whose root view has no tag cannot be checked, so it fails with
                // RuntimeException rather than returning null.
                throw new RuntimeException("view must have a tag");
            }
        }
        // Only unmapped layouts get here; a mapped one has either returned a binding or thrown
        // before this point.
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // An empty array returns null before views[0] is touched.
        if (views.length == 0) {
            return null;
        }
        // Only the first view's tag is checked, and only for mapped layouts.
        if (LAYOUT_IDS.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        // No layout here has a multi-view binding, so this overload never returns one; it only
        // reports a missing tag.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Linear scan over the 28 tags; a null tag skips the loop entirely.
        for (int i = 0; tag != null && i < LAYOUT_TAGS.length; i++) {
            if (LAYOUT_TAGS[i].equals(tag)) {
                // Turns position i into index i + 1, finds that value's slot in LAYOUT_IDS and
                // returns the key stored there. For example, "layout/home_settings_header_0" sits
                // at i = 9, giving index 10, whose key is R.layout.home_settings_header.
                // indexOfValue scans linearly and returns -1 when no entry holds the value, which
                // is not a valid keyAt position, so every tag needs its matching put in the static
                // block.
                return LAYOUT_IDS.keyAt(LAYOUT_IDS.indexOfValue(i + 1));
            }
        }
        // Unknown or null tags give 0, the same no-layout value that LAYOUT_IDS.get uses.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Ids 0 to 8 have names, so 0 gives "_all" and 8 gives "viewmodel"; negative ids, or ids
        // of 9 and above, give null instead of throwing.
        return localId >= 0 && localId < BR_NAMES.length ? BR_NAMES[localId] : null;
    }
}
