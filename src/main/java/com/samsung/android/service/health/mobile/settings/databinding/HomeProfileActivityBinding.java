/*
 * Holds the profile screen's views, each found once by id in the inflated tree. The included app
 * bar is bound through DataBindingUtil so its title can go through the app-bar binding, and
 * setTitle forwards to it. inflate returns a detached tree, so the caller must attach getRoot()
 * before these views appear.
 */
package com.samsung.android.service.health.mobile.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;

import com.samsung.android.service.health.R;

/**
 * Views of home_profile_activity (generated view binding): the expandable app bar it includes and
 * one row each for gender, height, weight and birth date with its value text.
 */
public final class HomeProfileActivityBinding {
  public final CoordinatorLayout rootView;
  public final DataPermissionWidgetExpandableAppBarBinding toolbar;
  public final LinearLayout profileGender;
  public final TextView profileGenderValue;
  public final LinearLayout profileHeight;
  public final TextView profileHeightValue;
  public final LinearLayout profileWeight;
  public final TextView profileWeightValue;
  public final TextView profileBirthDateValue;

  private HomeProfileActivityBinding(View root) {
    // The cast requires the layout root to be a CoordinatorLayout; any other root type throws
    // ClassCastException here.
    this.rootView = (CoordinatorLayout) root;
    // The include's root view is looked up by the include's id and bound, which yields the
    // generated app-bar binding that setTitle relies on.
    this.toolbar = DataBindingUtil.bind(root.findViewById(R.id.profile_app_bar));
    this.profileGender = root.findViewById(R.id.profile_gender);
    this.profileGenderValue = root.findViewById(R.id.profile_gender_value);
    this.profileHeight = root.findViewById(R.id.profile_height);
    this.profileHeightValue = root.findViewById(R.id.profile_height_value);
    this.profileWeight = root.findViewById(R.id.profile_weight);
    this.profileWeightValue = root.findViewById(R.id.profile_weight_value);
    this.profileBirthDateValue = root.findViewById(R.id.profile_birth_date_value);
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public void setTitle(String title) {
    // The title goes through the app-bar binding's dirty flags, so it shows on that binding's next
    // rebind pass, not immediately.
    toolbar.setTitle(title);
  }

  public static HomeProfileActivityBinding inflate(LayoutInflater inflater) {
    // With a null parent and attach false, the root is returned unattached, and the caller decides
    // where it goes.
    return new HomeProfileActivityBinding(inflater.inflate(R.layout.home_profile_activity, null, false));
  }
}
