package com.samsung.android.service.health.wear.settings.permission;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import binding.PermissionDataListActivityBinding;

import logging.Logger;

import mainthread.MainThreadSchedulers;

import permissiondata.AppPermissionRepository;
import permissiondata.PermissionChecker;
import permissiondata.PermissionInfoProvider;

import permissionui.BaseDataActivity;
import permissionui.PermissionDataListAdapter;
import permissionui.PermissionDataListViewModel;

import res.LayoutIds;
import res.StyleIds;

import scheduling.IoSchedulers;

import subscriptions.DisposableContainer;

/**
 * Shows the permission data list for the package named in the "package_name" extra.
 */
public class PermissionDataListActivity extends BaseDataActivity {

    private static final String TAG = "SHS#PermissionDataListActivity";

    public PermissionDataListAdapter adapter;
    public AppPermissionRepository appPermissionRepository;
    public PermissionDataListActivityBinding binding;
    public final DisposableContainer disposables = new DisposableContainer();
    public PermissionChecker permissionChecker;
    public PermissionInfoProvider permissionInfoProvider;
    public PermissionDataListViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and before the layout is inflated, so the
        // inflated views pick it up.
        setTheme(StyleIds.defaultTheme);
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "onCreate()");
        // The binding is assigned before the package check. onResume uses binding.recyclerView
        // without a null check, so it still needs a binding when onCreate returns early.
        binding = DataBindingUtil.setContentView(this, LayoutIds.dataPermissionAppActivity);
        String packageName = getIntent().getStringExtra("package_name");
        // With a null or empty package name, no view model, adapter or subscriptions are created.
        // onResume and onDestroy check viewModel for null to cover this case.
        if (TextUtils.isEmpty(packageName)) {
            Logger.d(TAG, "onCreate: Invalid package name: " + packageName);
            return;
        }

        viewModel = new PermissionDataListViewModel(getApplicationContext(), packageName,
            permissionInfoProvider, appPermissionRepository, permissionChecker, dataRepository);
        adapter = new PermissionDataListAdapter(viewModel);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Loading runs on a background scheduler and results arrive on the main thread, because
        // the callbacks touch the binding and the adapter.
        disposables.add(viewModel.observeTitle().subscribeOn(IoSchedulers.background())
            .observeOn(MainThreadSchedulers.main()).subscribe(binding::setViewModel));
        disposables.add(viewModel.observeDataChanges().subscribeOn(IoSchedulers.background())
            .observeOn(MainThreadSchedulers.main()).subscribe(this::onDataSetChanged));
        initialize();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Subscriptions are cleared before the view model is released.
        disposables.clear();
        if (viewModel != null) {
            viewModel.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.recyclerView.requestFocus();
        if (viewModel != null) {
            disposables.add(viewModel.observeLiveUpdates().subscribe(time -> onLiveUpdate(time)));
        }
    }

    private void onDataSetChanged() throws Exception {
        adapter.bindTo(this);
    }

    private void onLiveUpdate(Long time) throws Exception {
        adapter.bindTo(this);
    }

    @Override
    public String getPageId() {
        return "HP003";
    }
}
