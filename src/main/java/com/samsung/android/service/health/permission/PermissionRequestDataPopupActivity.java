package com.samsung.android.service.health.permission;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.samsung.android.service.health.R;

import unnamed.BaseActivity;
import unnamed.CallableSingle;
import unnamed.ContentBindings;
import unnamed.DisposableBag;
import unnamed.Logger;
import unnamed.MainThread;
import unnamed.PermissionConfig;
import unnamed.PermissionListAdapter;
import unnamed.PermissionManager;
import unnamed.PermissionRepository;
import unnamed.PermissionRequestLoader;
import unnamed.PermissionRequestPopupBinding;
import unnamed.PermissionRequestViewModel;
import unnamed.PnUtils;
import unnamed.PopupCallbacks;
import unnamed.SchedulerPool;
import unnamed.SingleCallbackObserver;
import unnamed.SingleResult;
import unnamed.StreamCallbackSubscriber;
import unnamed.StreamResult;

public class PermissionRequestDataPopupActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    public final DisposableBag disposables;
    public PermissionRequestPopupBinding binding;
    public PermissionRepository repository;
    public PermissionRequestViewModel viewModel;
    public PermissionManager permissionManager;
    public PermissionConfig config;
    public PermissionListAdapter adapter;

    public PermissionRequestDataPopupActivity() {
        super(4);
        this.disposables = new DisposableBag(0);
    }

    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.debug("SHS#PermissionRequestDataPopupActivity", "onConfigurationChanged: " + newConfig);
        // Any configuration change closes the popup instead of rebuilding it.
        this.finish();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        Logger.debug("SHS#PermissionRequestDataPopupActivity", "onCreate");
        super.onCreate(savedInstanceState);
        if (this.skipCreate) {
            return;
        }
        binding = (PermissionRequestPopupBinding) ContentBindings.setContentView(this, R.layout.data_permission_request_popup_activity);
        final Context c = this.getApplicationContext();
        SingleResult flow;
        final Intent intent = this.getIntent();
        // Only intents flagged INTENT_EXTRA_IS_FROM_PUBLIC are loaded. A null intent or a missing
        // or false flag becomes an error single that reaches the failure callback.
        if (intent == null) {
            flow = SingleResult.error(new IllegalArgumentException("May language changed and coming directly"));
        } else if (intent.getBooleanExtra("INTENT_EXTRA_IS_FROM_PUBLIC", false)) {
            // The loader runs on the io scheduler set below, and its result is delivered on the
            // main thread.
            flow = new CallableSingle(new PermissionRequestLoader(c, intent, this.permissionManager, this.activityHelper, this.repository, this.config), 2);
        } else {
            flow = SingleResult.error(new IllegalArgumentException("Currently Permission request for Private SDK is not allowed."));
        }
        flow = flow.subscribeOnScheduler(SchedulerPool.io);
        flow = flow.observeOnScheduler(MainThread.scheduler());
        final PopupCallbacks successCallback = new PopupCallbacks(this, 0);
        final PopupCallbacks failureCallback = new PopupCallbacks(this, 1);
        // Success and failure both go to PopupCallbacks on this activity, told apart by the mode
        // argument.
        final SingleCallbackObserver observer = new SingleCallbackObserver(successCallback, 0, failureCallback);
        flow.subscribeWith(observer);
        // Kept in the bag so onDestroy disposes the request if it is still running.
        this.disposables.add(observer);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Logger.debug("SHS#PermissionRequestDataPopupActivity", "onDestroy");
        // Subscriptions are disposed before the view model is released.
        this.disposables.clear();
        final PermissionRequestViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.release();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger.debug("SHS#PermissionRequestDataPopupActivity", "onResume: " + this);
        // Subscribes only once a view model exists; each resume adds a subscription, and onDestroy
        // disposes them together.
        if (viewModel != null) {
            StreamResult flow = viewModel.observeUpdates();
            final PopupCallbacks successCallback = new PopupCallbacks(this, 2);
            final StreamCallbackSubscriber subscriber = new StreamCallbackSubscriber(successCallback, PnUtils.onErrorDefault);
            flow.subscribeWith(subscriber);
            this.disposables.add(subscriber);
        }
    }

    @Override
    public final String getScreenId() {
        return "HP003";
    }

    @Override
    public final boolean isPopup() {
        return true;
    }
}
