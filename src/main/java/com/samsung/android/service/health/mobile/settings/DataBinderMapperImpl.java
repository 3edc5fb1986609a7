package com.samsung.android.service.health.mobile.settings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SeslProgressBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.service.health.R;
import com.samsung.android.service.health.mobile.widget.sesl.SeslRoundedLinearLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.HomeSettingsHeaderBinding;
import unnamed.HomeSettingsMainGroupLayoutBinding;
import unnamed.HomeSettingsMainItemLayoutBinding;
import unnamed.HomeSettingsSimpleItemBinding;
import unnamed.OobeChinaNetworkActivityBinding;
import unnamed.OobeLegalFragmentBinding;
import unnamed.SettingsAboutActivityBinding;
import unnamed.SettingsActivityBinding;
import unnamed.SettingsLicenseActivityBinding;
import unnamed.qm;

public class DataBinderMapperImpl
extends qm {
    /**
     * Maps each layout resource to a binding index from 1 to 9. SparseIntArray.get returns 0 for
     * an unknown key, so 0 means this mapper does not handle the layout. New indices must stay
     * above 0.
     */
    public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(9);

    static {
        LAYOUT_IDS.put(R.layout.home_settings_header, 1);
        LAYOUT_IDS.put(R.layout.home_settings_main_group_layout, 2);
        LAYOUT_IDS.put(R.layout.home_settings_main_item_layout, 3);
        LAYOUT_IDS.put(R.layout.home_settings_simple_item, 4);
        LAYOUT_IDS.put(R.layout.oobe_china_network_activity, 5);
        LAYOUT_IDS.put(R.layout.oobe_legal_fragment, 6);
        LAYOUT_IDS.put(R.layout.settings_about_activity, 7);
        LAYOUT_IDS.put(R.layout.settings_license_activity, 8);
        LAYOUT_IDS.put(R.layout.settings_main_activity, 9);
    }

    @Override
    public final List a() {
        // The other mappers, in this order: the androidx base adapters, then the base module's
        // mapper.
        ArrayList arrayList = new ArrayList(2);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.samsung.android.service.health.base.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public final ViewDataBinding b(View view, int layoutId) {
        int bindingIndex = LAYOUT_IDS.get(layoutId);
        // Unknown layouts fall through to return null. A known layout whose root view has no tag
        // fails with RuntimeException instead.
        if (bindingIndex > 0) {
            Object tag = view.getTag();
            if (tag != null) {
                // Each case first requires the tag to equal "layout/<name>_0" exactly and throws
                // IllegalArgumentException otherwise. An index added to LAYOUT_IDS without a case
                // here reaches default and returns null.
                switch (bindingIndex) {
                    default: {
                        break;
                    }
                    case 9: {
                        if (!"layout/settings_main_activity_0".equals(tag)) {
                            throw new IllegalArgumentException("The tag for settings_main_activity is invalid. Received: " + tag);
                        }
                        Object viewsWithIds = SettingsActivityBinding.viewsWithIds;
                        // Elements 0 to 6 are cast to fixed view types, so the count 7 and the
                        // index order must match the layout. A view of another type fails on its
                        // cast.
                        Object[] views = ViewDataBinding.E(view, 7, SettingsActivityBinding.viewsWithIds);
                        AppBarLayout appBarLayout = (AppBarLayout)views[1];
                        CoordinatorLayout coordinatorLayout = (CoordinatorLayout)views[0];
                        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout)views[2];
                        LinearLayout linearLayout = (LinearLayout)views[6];
                        NestedScrollView nestedScrollView = (NestedScrollView)views[5];
                        SeslRoundedLinearLayout roundedLayout = (SeslRoundedLinearLayout)views[4];
                        Toolbar toolbar = (Toolbar)views[3];
                        SettingsActivityBinding binding = new SettingsActivityBinding(view, appBarLayout, coordinatorLayout, collapsingToolbarLayout, linearLayout, roundedLayout, toolbar);
                        // Held at -1 while the tags are set, then replaced under the binding's own
                        // lock before F is called.
                        binding.dirtyFlags = -1L;
                        binding.container.setTag(null);
                        // Stores the binding on the root view under R.id.dataBinding, a key
                        // separate from the plain layout tag checked above.
                        view.setTag(R.id.dataBinding, binding);
                        synchronized (binding) {
                            binding.dirtyFlags = 1L;
                        }
                        binding.F();
                        return binding;
                    }
                    case 8: {
                        if (!"layout/settings_license_activity_0".equals(tag)) {
                            throw new IllegalArgumentException("The tag for settings_license_activity is invalid. Received: " + tag);
                        }
                        // Layouts without inner views get a binding built from the root view
                        // alone, with no flag or tag setup.
                        return new SettingsLicenseActivityBinding(view);
                    }
                    case 7: {
                        if (!"layout/settings_about_activity_0".equals(tag)) {
                            throw new IllegalArgumentException("The tag for settings_about_activity is invalid. Received: " + tag);
                        }
                        return new SettingsAboutActivityBinding(view);
                    }
                    case 6: {
                        if (!"layout/oobe_legal_fragment_0".equals(tag)) {
                            throw new IllegalArgumentException("The tag for oobe_legal_fragment is invalid. Received: " + tag);
                        }
                        return new OobeLegalFragmentBinding(view);
                    }
                    case 5: {
                        if (!"layout/oobe_china_network_activity_0".equals(tag)) {
                            throw new IllegalArgumentException("The tag for oobe_china_network_activity is invalid. Received: " + tag);
                        }
                        return new OobeChinaNetworkActivityBinding(view);
                    }
                    case 4: {
                        if (!"layout/home_settings_simple_item_0".equals(tag)) {
                            throw new IllegalArgumentException("The tag for home_settings_simple_item is invalid. Received: " + tag);
                        }
                        Object viewsWithIds = HomeSettingsSimpleItemBinding.viewsWithIds;
                        // Count 2 covers the elements 0 and 1 cast below.
                        Object[] views = ViewDataBinding.E(view, 2, HomeSettingsSimpleItemBinding.viewsWithIds);
                        SeslRoundedLinearLayout roundedLayout = (SeslRoundedLinearLayout)views[0];
                        TextView titleView = (TextView)views[1];
                        HomeSettingsSimpleItemBinding binding = new HomeSettingsSimpleItemBinding(view, roundedLayout, titleView);
                        binding.dirtyFlags = -1L;
                        binding.container.setTag(null);
                        view.setTag(R.id.dataBinding, binding);
                        synchronized (binding) {
                            binding.dirtyFlags = 1L;
                        }
                        binding.F();
                        return binding;
                    }
                    case 3: {
                        if (!"layout/home_settings_main_item_layout_0".equals(tag)) {
                            throw new IllegalArgumentException("The tag for home_settings_main_item_layout is invalid. Received: " + tag);
                        }
                        Object viewsWithIds = HomeSettingsMainItemLayoutBinding.viewsWithIds;
                        // Count 8 covers the elements 0 to 7 cast below.
                        Object[] views = ViewDataBinding.E(view, 8, HomeSettingsMainItemLayoutBinding.viewsWithIds);
                        SeslRoundedLinearLayout roundedLayout = (SeslRoundedLinearLayout)views[0];
                        SeslProgressBar progressBar = (SeslProgressBar)views[7];
                        TextView primaryText = (TextView)views[2];
                        TextView secondaryText = (TextView)views[3];
                        View divider = (View)views[5];
                        LinearLayout textLayout = (LinearLayout)views[4];
                        SwitchCompat switchCompat = (SwitchCompat)views[6];
                        TextView labelText = (TextView)views[1];
                        HomeSettingsMainItemLayoutBinding binding = new HomeSettingsMainItemLayoutBinding(view, roundedLayout);
                        binding.dirtyFlags = -1L;
                        binding.container.setTag(null);
                        view.setTag(R.id.dataBinding, binding);
                        synchronized (binding) {
                            // This binding starts from 2, where the other cases use 1.
                            binding.dirtyFlags = 2L;
                        }
                        binding.F();
                        return binding;
                    }
                    case 2: {
                        if (!"layout/home_settings_main_group_layout_0".equals(tag)) {
                            throw new IllegalArgumentException("The tag for home_settings_main_group_layout is invalid. Received: " + tag);
                        }
                        Object viewsWithIds = HomeSettingsMainGroupLayoutBinding.viewsWithIds;
                        Object[] views = ViewDataBinding.E(view, 3, HomeSettingsMainGroupLayoutBinding.viewsWithIds);
                        LinearLayout linearLayout = (LinearLayout)views[0];
                        TextView titleView = (TextView)views[1];
                        View divider = (View)views[2];
                        HomeSettingsMainGroupLayoutBinding binding = new HomeSettingsMainGroupLayoutBinding(view, linearLayout, titleView, divider);
                        binding.dirtyFlags = -1L;
                        binding.container.setTag(null);
                        view.setTag(R.id.dataBinding, binding);
                        synchronized (binding) {
                            binding.dirtyFlags = 1L;
                        }
                        binding.F();
                        return binding;
                    }
                    case 1: {
                        if (!"layout/home_settings_header_0".equals(tag)) {
                            throw new IllegalArgumentException("The tag for home_settings_header is invalid. Received: " + tag);
                        }
                        return new HomeSettingsHeaderBinding(view);
                    }
                }
            } else {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public final ViewDataBinding c(View[] views, int layoutId) {
        // An empty array has no first view to check, so it returns null.
        if (views.length == 0) {
            return null;
        }
        // Only the first view's tag is checked. This method returns null for every layout, known
        // or not.
        if (LAYOUT_IDS.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }
}
