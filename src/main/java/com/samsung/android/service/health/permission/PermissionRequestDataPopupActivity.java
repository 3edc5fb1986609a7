package com.samsung.android.service.health.permission;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import android.app.Activity;
import android.os.Parcelable;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.samsung.android.service.health.R;
import com.samsung.android.service.health.base.contract.AppSourceProvider;
import com.samsung.android.service.health.base.contract.ConsentLogger;
import com.samsung.android.service.health.base.contract.UserPermissionProvider;
import com.samsung.android.service.health.base.util.LOG;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Popup of a public permission request (action PERMISSION_SETTINGS): the requested groups with
 * their switches; done stores the changes and answers the caller with "granted_permissions".
 */
public class PermissionRequestDataPopupActivity extends Hilt_PermissionRequestDataPopupActivity {
    public static final int DEFAULT_VALUE = 0;
    public final CompositeDisposable disposables;
    public PopupActivityBinding binding;
    public PermissionRequestDataPopupViewModel viewModel;
    public UserPermissionProvider mUserPermission;
    public AppSourceProvider mAppSource;
    public ConsentLogger mConsentLogger;
    public PermissionDataListAdapter adapter;

    public PermissionRequestDataPopupActivity() {
        super();
        this.disposables = new CompositeDisposable();
    }

    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LOG.d("SHS#PermissionRequestDataPopupActivity", "onConfigurationChanged: " + newConfig);
        // Any configuration change closes the popup instead of rebuilding it.
        this.finish();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        LOG.d("SHS#PermissionRequestDataPopupActivity", "onCreate");
        super.onCreate(savedInstanceState);
        if (shouldStop()) {
            return;
        }
        binding = DataBindingUtil.setContentView(this, R.layout.data_permission_request_popup_activity);
        final Context c = this.getApplicationContext();
        // Only intents flagged INTENT_EXTRA_IS_FROM_PUBLIC are loaded. A null intent or a missing
        // or false flag becomes an error single that reaches the failure callback. The parsing
        // and the loading of the items run on the io scheduler, the result on the main thread.
        this.disposables.add(PermissionRequestDataPopupViewModel.parsePermissionIntent(c, getIntent(), mUserPermission, mAppSource, mConsentLogger, loggingProvider)
                .flatMap(model -> model.preparePermissionItems().toSingleDefault(model))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::initLayout, this::onParseError));
    }

    /**
     * Runs on the main thread once the request is parsed and its items are loaded.
     */
    public final void initLayout(PermissionRequestDataPopupViewModel model) {
        this.viewModel = model;
        binding.setViewmodel(model);
        adapter = new PermissionDataListAdapter(model);
        binding.dataPermissionList.setAdapter(adapter);
        binding.dataPermissionList.setLayoutManager(new LinearLayoutManager(this));
        adapter.replaceData(this);
        binding.permissionPopupDoneButton.setOnClickListener(view -> onDoneClicked());
    }

    /**
     * Stores the changed switches, then answers RESULT_OK with the permissions of every group now
     * allowed.
     */
    public final void onDoneClicked() {
        LOG.d("SHS#PermissionRequestDataPopupActivity", "Done button: onClick");
        this.disposables.add(viewModel.requestAllChangedPermissions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(granted -> {
                    Intent data = new Intent();
                    data.putParcelableArrayListExtra("granted_permissions", granted);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }, this::onParseError));
        logEvent("HP0004");
    }

    public final void onParseError(Throwable error) {
        LOG.e("SHS#PermissionRequestDataPopupActivity", "permission request error : " + error.getMessage());
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        LOG.d("SHS#PermissionRequestDataPopupActivity", "onDestroy");
        // Subscriptions are disposed before the view model is released.
        this.disposables.clear();
        final PermissionRequestDataPopupViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.onDestroy();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        LOG.d("SHS#PermissionRequestDataPopupActivity", "onResume: " + this);
        // Changes made on the other permission screen meanwhile are taken over.
        if (viewModel != null) {
            this.disposables.add(viewModel.loadCacheData().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(count -> adapter.replaceData(this), e -> LOG.e("SHS#PermissionRequestDataPopupActivity", "cache: " + e)));
        }
    }

    @Override
    public final String getScreenId() {
        return "HP003";
    }

    public final boolean isPopup() {
        return true;
    }
}
