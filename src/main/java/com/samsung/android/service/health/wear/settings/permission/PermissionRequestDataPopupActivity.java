package com.samsung.android.service.health.wear.settings.permission;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.wear.widget.SwipeDismissFrameLayout;

import binding.PermissionRequestDataPopupActivityBinding;

import java.util.ArrayList;

import logging.Logger;

import mainthread.MainThreadSchedulers;

import permissiondata.AppPermissionRepository;
import permissiondata.PermissionChecker;
import permissiondata.PermissionInfoProvider;

import permissionui.BasePopupActivity;
import permissionui.PermissionRequestViewModel;
import permissionui.PermissionDataListAdapter;

import res.LayoutIds;
import res.StyleIds;

import scheduling.IoSchedulers;

import subscriptions.DisposableContainer;

/**
 * Popup built from the request intent. It shows a loading view until the view model's data
 * arrives, and it returns the granted permissions to the caller when the done button is pressed.
 */
public class PermissionRequestDataPopupActivity extends BasePopupActivity {
    private static final String TAG = "SHS#PermissionDataPopupActivity";

    public PermissionDataListAdapter adapter;
    public AppPermissionRepository appPermissionRepository;
    public PermissionRequestDataPopupActivityBinding binding;
    public final DisposableContainer disposables = new DisposableContainer();
    public PermissionChecker permissionChecker;
    public PermissionInfoProvider permissionInfoProvider;
    public PermissionRequestViewModel viewModel;

    private void returnGrantedPermissions(ArrayList grantedData) throws Exception {
        Intent intent = new Intent();
        intent.putExtra("granted_permissions", grantedData);
        // -1 is Activity.RESULT_OK. The result has to be set before finish() so that the caller
        // receives it.
        setResult(-1, intent);
    }

    /**
     * The list is not used here, because returnGrantedPermissions has already put it in the
     * result.
     */
    private void finishWithSuccess(ArrayList arrayList) throws Exception {
        Logger.d(TAG, "Done button: onSuccess: finish");
        finish();
    }

    private void onDoneClicked(View v) {
        Logger.d(TAG, "Done button: onClick");
        // doOnSuccess sits above subscribeOn, so returnGrantedPermissions runs on the io scheduler
        // and finishWithSuccess then runs on the main thread, always in that order.
        this.disposables.add(this.viewModel.getGrantedPermissions()
                .doOnSuccess(grantedData -> returnGrantedPermissions(grantedData)).subscribeOn(IoSchedulers.io())
                .observeOn(MainThreadSchedulers.main())
                .subscribe(grantedData -> finishWithSuccess(grantedData)));
        // The event is logged at click time, before the granted list has been read.
        logEvent("HP0004");
    }

    private void showContent() throws Exception {
        // 8 is View.GONE, 0 is View.VISIBLE and gravity 1 is Gravity.CENTER_HORIZONTAL. This runs
        // on every data change, not only the first.
        this.binding.loadingView.setVisibility(8);
        this.binding.contentLayout.setGravity(1);
        this.binding.contentView.setVisibility(0);
        this.binding.recyclerView.setVisibility(0);
        this.binding.doneButton.setVisibility(0);
        this.adapter.bindTo(this);
    }

    /**
     * Runs on the main thread once the intent has been parsed. Until then viewModel and adapter
     * are null.
     */
    public final void initLayout(PermissionRequestViewModel viewModel) {
        this.viewModel = viewModel;
        this.binding.setViewModel(viewModel);
        this.adapter = new PermissionDataListAdapter(viewModel);
        this.binding.recyclerView.setAdapter(this.adapter);
        this.binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.binding.doneButton.setOnClickListener(view -> onDoneClicked(view));
        this.disposables.add(this.viewModel.observeTitle().subscribeOn(IoSchedulers.background())
                .observeOn(MainThreadSchedulers.main()).subscribe(this::setTitle));
        this.disposables.add(this.viewModel.observeDataChanges().subscribeOn(IoSchedulers.background())
                .observeOn(MainThreadSchedulers.main()).subscribe(() -> showContent()));
        Logger.d(TAG, "initLayout");
    }

    public final void onParseError(Throwable th) {
        Logger.e(TAG, "parsePermissionIntent error : " + th.getMessage());
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.d(TAG, "onCreate");
        setTheme(StyleIds.defaultTheme);
        super.onCreate(savedInstanceState);
        this.binding = DataBindingUtil.setContentView(this, LayoutIds.dataPermissionRequestActivity);
        this.binding.loadingView.setVisibility(0);
        // Swipe-to-dismiss hides the layout and finishes without calling setResult, so granted
        // permissions are returned only through the done button.
        this.binding.swipeDismissLayout.e(new SwipeDismissFrameLayout.Callback() {
            @Override
            public void a(SwipeDismissFrameLayout layout) {
                super.a(layout);
                Logger.d(TAG, "onDismissed");
                layout.setVisibility(8);
                PermissionRequestDataPopupActivity.this.finish();
            }
        });
        // Intent parsing runs off the main thread. Success goes to initLayout, and failure goes to
        // onParseError, which finishes the popup.
        this.disposables.add(PermissionRequestViewModel.createFromIntent(getApplicationContext(), getIntent(),
                this.permissionInfoProvider, this.appPermissionRepository, this.permissionChecker, this.dataRepository)
                .subscribeOn(IoSchedulers.background()).observeOn(MainThreadSchedulers.main())
                .subscribe(requestViewModel -> initLayout(requestViewModel), error -> onParseError(error)));
    }

    @Override
    public void onDestroy() {
        Logger.d(TAG, "onDestroy");
        super.onDestroy();
        this.disposables.clear();
        // Null when the intent was never parsed or when parsing failed.
        if (this.viewModel != null) {
            this.viewModel.release();
        }
    }

    @Override
    public void onResume() {
        Logger.d(TAG, "onResume");
        super.onResume();
        this.binding.contentView.requestFocus();
        // The check covers a resume that happens before createFromIntent has delivered a view
        // model; no live-update subscription is made in that case.
        if (this.viewModel != null) {
            this.disposables.add(this.viewModel.observeLiveUpdates().subscribe(l -> onLiveUpdate(l)));
        }
    }

    private void onLiveUpdate(Long l) throws Exception {
        this.adapter.bindTo(this);
    }

    @Override
    public String getPageId() {
        return "HP001";
    }
}
