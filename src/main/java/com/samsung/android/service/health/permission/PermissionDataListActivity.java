/*
 * Builds the list screen only after shouldStop() passes and the intent names a package. Otherwise
 * onCreate returns with no view model, so onResume and onDestroy skip their view-model work. The
 * title and item subscriptions share one CompositeDisposable, which onDestroy clears before it
 * releases the view model. On each resume after the items are ready, the view model's cached data
 * is reloaded into the adapter.
 */
package com.samsung.android.service.health.permission;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.databinding.DataBindingUtil;

import com.samsung.android.service.health.R;
import com.samsung.android.service.health.base.contract.AppSourceProvider;
import com.samsung.android.service.health.base.contract.ConsentLogger;
import com.samsung.android.service.health.base.contract.UserPermissionProvider;
import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.mobile.settings.databinding.DataPermissionListDataActivityBinding;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * One app's read and write permissions (extra "package_name"), with a switch for all of them;
 * each change is stored through UserPermissionProvider and recorded as a consent.
 */
public class PermissionDataListActivity extends Hilt_PermissionDataListActivity {
    public PermissionDataListAdapter adapter;
    public PermissionDataListViewModel viewModel;
    public UserPermissionProvider mUserPermission;
    public AppSourceProvider mAppSource;
    public ConsentLogger mConsentLogger;
    public DataPermissionListDataActivityBinding binding;
    /**
     * A single container for every subscription, so one clear() disposes all of them.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        LOG.d("SHS#PermissionDataListActivity", "onCreate");
        super.onCreate(savedInstanceState);
        // When the screen stops (OOBE first), no views or subscriptions are set up.
        if (shouldStop()) {
            return;
        }
        binding = DataBindingUtil.setContentView(this, R.layout.data_permission_list_data_activity);
        setSupportActionBar(binding.appBarContainer.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // An empty or missing package name leaves a screen with its toolbar but with no list and
        // no view model.
        final String intent = this.getIntent().getStringExtra("package_name");
        if (TextUtils.isEmpty((CharSequence) intent)) {
            LOG.d("SHS#PermissionDataListActivity", "onCreate: Invalid package name: " + intent);
            return;
        }
        // Storing the model in the field lets onResume and onDestroy reach it later.
        final PermissionDataListViewModel newViewModel = viewModel = new PermissionDataListViewModel(this.getApplicationContext(), intent, this.mUserPermission, this.mAppSource, this.mConsentLogger, this.loggingProvider);
        final PermissionDataListAdapter newAdapter = adapter = new PermissionDataListAdapter(newViewModel);
        binding.dataPermissionList.setAdapter(newAdapter);
        binding.dataPermissionList.setLayoutManager(new LinearLayoutManager(this));
        // The title is the app's display name.
        this.disposables.add(newViewModel.getAppName().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(name -> binding.setTitle(name), e -> LOG.e("SHS#PermissionDataListActivity", "getAppName: " + e)));
        // Items load on the io scheduler and are shown on the main thread.
        this.disposables.add(newViewModel.preparePermissionItems().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> newAdapter.replaceData(this), e -> LOG.e("SHS#PermissionDataListActivity", "load: " + e)));
    }

    @Override
    public final void onDestroy() {
        LOG.d("SHS#PermissionDataListActivity", "onDestroy");
        super.onDestroy();
        // Disposing first stops pending callbacks from touching the adapter or binding after the
        // screen is destroyed.
        this.disposables.clear();
        final PermissionDataListViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.onDestroy();
        }
    }

    @Override
    public final void onResume() {
        LOG.d("SHS#PermissionDataListActivity", "onResume");
        super.onResume();
        // Until the view model reports that it is ready, resume does nothing and leaves the first
        // load to the subscription made in onCreate.
        if (viewModel != null && viewModel.isReady.get()) {
            // Changes made on the other permission screen meanwhile are taken over.
            this.disposables.add(viewModel.loadCacheData().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(count -> adapter.replaceData(this), e -> LOG.e("SHS#PermissionDataListActivity", "cache: " + e)));
        }
    }

    @Override
    public final String getScreenId() {
        // Identifies this list screen; the request popup uses HP003.
        return "HP007";
    }
}
