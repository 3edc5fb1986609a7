/*
 * Shows the per-data permissions of one app, named by the package_name extra, as a list. onCreate
 * builds a view model and adapter, then loads the app name into the title and fills the list once
 * items are prepared; both run on the io scheduler and deliver results on the main thread.
 * onResume reloads cached data into the list when the view model is ready, and onDestroy cancels
 * pending subscriptions and releases the view model.
 */
package com.samsung.android.service.health.wear.settings.permission;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.samsung.android.service.health.base.contract.AppSourceProvider;
import com.samsung.android.service.health.base.contract.ConsentLogger;
import com.samsung.android.service.health.base.contract.UserPermissionProvider;
import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.wear.settings.R;
import com.samsung.android.service.health.wear.settings.databinding.DataPermissionAppActivityBinding;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class PermissionDataListActivity extends Hilt_PermissionDataListActivity {

    private static final String TAG = "SHS#PermissionDataListActivity";

    public PermissionDataListAdapter adapter;
    public AppSourceProvider mAppSource;
    public DataPermissionAppActivityBinding binding;
    public final CompositeDisposable disposables = new CompositeDisposable();
    public ConsentLogger mConsentLogger;
    public UserPermissionProvider mUserPermission;
    public PermissionDataListViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before any view is inflated so that the layout picks it up.
        setTheme(R.style.WearSettingsTheme);
        super.onCreate(savedInstanceState);
        LOG.d(TAG, "onCreate()");
        // The binding is assigned before the package check. onResume uses binding.dataPermissionList
        // without a null check, so it still needs a binding when onCreate returns early.
        binding = DataBindingUtil.setContentView(this, R.layout.data_permission_app_activity);
        String packageName = getIntent().getStringExtra("package_name");
        // A missing or empty package name leaves viewModel and adapter null. onResume and
        // onDestroy both test viewModel for null, so they skip their data work in that case.
        if (TextUtils.isEmpty(packageName)) {
            LOG.d(TAG, "onCreate: Invalid package name: " + packageName);
            return;
        }

        // The injected providers are read here, after super.onCreate, which is where the Hilt base
        // class supplies them.
        viewModel = new PermissionDataListViewModel(getApplicationContext(), packageName,
            mUserPermission, mAppSource, mConsentLogger, loggingProvider);
        adapter = new PermissionDataListAdapter(viewModel);
        binding.dataPermissionList.setAdapter(adapter);
        binding.dataPermissionList.setLayoutManager(new LinearLayoutManager(this));
        disposables.add(viewModel.getAppName().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(binding::setTitle));
        // onDataSetChanged takes no argument and simply reloads the adapter from this activity.
        disposables.add(viewModel.preparePermissionItems().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(this::onDataSetChanged));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing disposes every subscription added so far, including those still running on the
        // io scheduler, so no callback reaches the adapter after destroy.
        disposables.clear();
        if (viewModel != null) {
            viewModel.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.dataPermissionList.requestFocus();
        // Each resume with a ready view model adds another subscription to disposables, and all of
        // them are released together in onDestroy.
        if (viewModel != null && viewModel.isReady.get()) {
            disposables.add(viewModel.loadCacheData().observeOn(AndroidSchedulers.mainThread()).subscribe(time -> onLiveUpdate(time)));
        }
    }

    private void onDataSetChanged() throws Exception {
        adapter.replaceData(this);
    }

    private void onLiveUpdate(Long time) throws Exception {
        // The emitted time is not used; any update just reloads the whole adapter.
        adapter.replaceData(this);
    }

    @Override
    public String getScreenId() {
        return "HP003";
    }
}
