package com.samsung.android.service.health.permission;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.samsung.android.service.health.R;

import unnamed.BaseActivity;
import unnamed.CompletableCallbackObserver;
import unnamed.CompletableResult;
import unnamed.ContentBindings;
import unnamed.DisposableBag;
import unnamed.Logger;
import unnamed.MainThread;
import unnamed.PermissionConfig;
import unnamed.PermissionListAdapter;
import unnamed.PermissionListDataBinding;
import unnamed.PermissionListViewModel;
import unnamed.PermissionManager;
import unnamed.PermissionRepository;
import unnamed.PnUtils;
import unnamed.SchedulerPool;
import unnamed.SchedulingCompletable;
import unnamed.SingleCallbackObserver;
import unnamed.SingleResult;
import unnamed.StreamCallbackSubscriber;
import unnamed.StreamResult;
import unnamed.TaskAction;

public class PermissionDataListActivity extends BaseActivity {
    public PermissionListAdapter adapter;
    public PermissionListViewModel viewModel;
    public PermissionRepository repository;
    public PermissionManager permissionManager;
    public PermissionConfig config;
    public final DisposableBag disposables = new DisposableBag(0);

    public PermissionDataListActivity() {
        super(3);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        Logger.debug("SHS#PermissionDataListActivity", "onCreate");
        super.onCreate(savedInstanceState);
        // When the base class sets skipCreate, no views or subscriptions are set up.
        if (this.skipCreate) {
            return;
        }
        PermissionListDataBinding binding = (PermissionListDataBinding) ContentBindings.setContentView(this, R.layout.data_permission_list_data_activity);
        this.setToolbar(binding.toolbarLayout.toolbar);
        this.getToolbarActionBar().setDisplayHomeAsUpEnabled(true);
        final String intent = this.getIntent().getStringExtra("package_name");
        // With no package name, viewModel stays null, so onResume and onDestroy skip the work that
        // depends on it.
        if (TextUtils.isEmpty((CharSequence) intent)) {
            Logger.debug("SHS#PermissionDataListActivity", "onCreate: Invalid package name: " + intent);
            return;
        }
        final PermissionListViewModel newViewModel = viewModel = new PermissionListViewModel(this.getApplicationContext(), intent, this.repository, this.permissionManager, this.config, this.activityHelper);
        final PermissionListAdapter newAdapter = adapter = new PermissionListAdapter(newViewModel);
        binding.recyclerView.setAdapter(newAdapter);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(1));
        // Items load on the io scheduler and are delivered on the main thread.
        SingleResult flow = newViewModel.loadItems();
        flow = flow.subscribeOnScheduler(SchedulerPool.io);
        flow = flow.observeOnScheduler(MainThread.scheduler());
        final TaskAction itemsAction = new TaskAction(3, binding);
        final SingleCallbackObserver itemsObserver = new SingleCallbackObserver(itemsAction, 0, PnUtils.onErrorDefault);
        flow.subscribeWith(itemsObserver);
        // Kept in the bag so onDestroy cancels the load if it is still pending.
        this.disposables.add(itemsObserver);
        SchedulingCompletable changes = newViewModel.loadState().subscribeOnScheduler(SchedulerPool.io);
        // State loading also runs on io and completes on the main thread.
        final CompletableResult completable = new SchedulingCompletable(changes, MainThread.scheduler(), 0);
        final TaskAction changesAction = new TaskAction(14, this);
        final CompletableCallbackObserver changesObserver = new CompletableCallbackObserver(changesAction);
        completable.subscribeWith(changesObserver);
        this.disposables.add(changesObserver);
    }

    @Override
    public final void onDestroy() {
        Logger.debug("SHS#PermissionDataListActivity", "onDestroy");
        super.onDestroy();
        // Subscriptions are disposed before the view model is released.
        this.disposables.clear();
        final PermissionListViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.release();
        }
    }

    @Override
    public final void onResume() {
        Logger.debug("SHS#PermissionDataListActivity", "onResume");
        super.onResume();
        if (viewModel != null) {
            // A new subscription is made on every resume; all of them are disposed together only
            // in onDestroy.
            StreamResult flow = viewModel.observeUpdates();
            final TaskAction updateAction = new TaskAction(4, this);
            final StreamCallbackSubscriber subscriber = new StreamCallbackSubscriber(updateAction, PnUtils.onErrorDefault);
            flow.subscribeWith(subscriber);
            this.disposables.add(subscriber);
        }
    }

    @Override
    public final String getScreenId() {
        return "HP007";
    }
}
