package com.samsung.android.service.health.mobile.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;

import com.samsung.android.service.health.R;

/**
 * Views of download_data_activity (generated view binding), the layout of the download and the
 * erase screens: the expandable app bar (toolbar, also named toolbarLayout), the policy text, the
 * action button (downloadButton, also named eraseButton) and the progress view.
 */
public final class DownloadDataActivityBinding {
  public final CoordinatorLayout rootView;
  public final DataPermissionWidgetExpandableAppBarBinding toolbar;
  public final DataPermissionWidgetExpandableAppBarBinding toolbarLayout;
  public final TextView policyText;
  public final Button downloadButton;
  public final Button eraseButton;
  public final ProgressBar progressView;

  private DownloadDataActivityBinding(View root) {
    this.rootView = (CoordinatorLayout) root;
    this.toolbar = DataBindingUtil.bind(root.findViewById(R.id.download_app_bar));
    this.toolbarLayout = toolbar;
    this.policyText = root.findViewById(R.id.policy_text);
    this.downloadButton = root.findViewById(R.id.action_button);
    this.eraseButton = downloadButton;
    this.progressView = root.findViewById(R.id.progress_view);
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public void setTitle(String title) {
    toolbar.setTitle(title);
  }

  public static DownloadDataActivityBinding inflate(LayoutInflater inflater) {
    return new DownloadDataActivityBinding(inflater.inflate(R.layout.download_data_activity, null, false));
  }
}
