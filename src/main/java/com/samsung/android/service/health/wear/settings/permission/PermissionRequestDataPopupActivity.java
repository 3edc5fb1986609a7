/*
 * Shows a popup listing the data permissions an app requested and returns the ones granted.
 * onCreate inflates the layout and parses the launching intent into a view model off the main
 * thread. initLayout then wires up the list, title and Done button, and shows the list and button
 * once items are prepared. Done submits all changed permissions, sets an OK result carrying the
 * granted list, and finishes. A swipe-dismiss or a parse error finishes without setting a result
 * here.
 */
package com.samsung.android.service.health.wear.settings.permission;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.wear.widget.SwipeDismissFrameLayout;

import com.samsung.android.service.health.base.contract.AppSourceProvider;
import com.samsung.android.service.health.base.contract.ConsentLogger;
import com.samsung.android.service.health.base.contract.UserPermissionProvider;
import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.wear.settings.R;
import com.samsung.android.service.health.wear.settings.databinding.DataPermissionRequestActivityBinding;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class PermissionRequestDataPopupActivity extends Hilt_PermissionRequestDataPopupActivity {
    private static final String TAG = "SHS#PermissionDataPopupActivity";

    public PermissionDataListAdapter adapter;
    public AppSourceProvider mAppSource;
    public DataPermissionRequestActivityBinding binding;
    public final CompositeDisposable disposables = new CompositeDisposable();
    public ConsentLogger mConsentLogger;
    public UserPermissionProvider mUserPermission;
    public PermissionRequestDataPopupViewModel viewModel;

    private void returnGrantedPermissions(ArrayList grantedData) throws Exception {
        Intent intent = new Intent();
        intent.putExtra("granted_permissions", grantedData);
        // -1 is Activity.RESULT_OK; the granted list travels under the granted_permissions extra.
        setResult(-1, intent);
    }

    private void finishWithSuccess(ArrayList arrayList) throws Exception {
        LOG.d(TAG, "Done button: onSuccess: finish");
        finish();
    }

    private void onDoneClicked(View v) {
        LOG.d(TAG, "Done button: onClick");
        // doOnSuccess sits before observeOn, so the result is set on the io thread before
        // finishWithSuccess calls finish on the main thread, which keeps setResult ahead of
        // finish. On error only a log is written: the popup stays open and no result is set.
        this.disposables.add(this.viewModel.requestAllChangedPermissions()
                .doOnSuccess(grantedData -> returnGrantedPermissions(grantedData)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(grantedData -> finishWithSuccess(grantedData),
                        error -> LOG.e(TAG, "requestAllChangedPermissions error : " + error.getMessage())));
        // The event is logged as soon as Done is clicked, before the request has finished and
        // whatever its outcome.
        logEvent("HP0004");
    }

    private void showContent() throws Exception {
        // 0 is View.VISIBLE; the list and Done button are made visible only after
        // preparePermissionItems completes.
        this.binding.dataPermissionList.setVisibility(0);
        this.binding.permissionPopupDoneButton.setVisibility(0);
        this.adapter.replaceData(this);
    }

    /**
     * Runs on the main thread with the view model parsed in onCreate. Until then viewModel is
     * null, so onResume and onDestroy skip their view-model work.
     */
    public final void initLayout(PermissionRequestDataPopupViewModel viewModel) {
        this.viewModel = viewModel;
        this.binding.setViewModel(viewModel);
        this.adapter = new PermissionDataListAdapter(viewModel);
        this.binding.dataPermissionList.setAdapter(this.adapter);
        this.binding.dataPermissionList.setLayoutManager(new LinearLayoutManager(this));
        this.binding.permissionPopupDoneButton.setOnClickListener(view -> onDoneClicked(view));
        // this::setTitle sets the activity's own title rather than a binding variable.
        this.disposables.add(this.viewModel.getAppName().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::setTitle));
        this.disposables.add(this.viewModel.preparePermissionItems().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(() -> showContent()));
        LOG.d(TAG, "initLayout");
    }

    public final void onParseError(Throwable th) {
        LOG.e(TAG, "parsePermissionIntent error : " + th.getMessage());
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LOG.d(TAG, "onCreate");
        setTheme(R.style.WearSettingsTheme);
        super.onCreate(savedInstanceState);
        this.binding = DataBindingUtil.setContentView(this, R.layout.data_permission_request_activity);
        this.binding.swipeDismissLayout.addCallback(new SwipeDismissFrameLayout.Callback() {
            @Override
            public void onDismissed(SwipeDismissFrameLayout layout) {
                super.onDismissed(layout);
                LOG.d(TAG, "onDismissed");
                // 8 is View.GONE, which hides the swiped-away layout before the activity finishes.
                layout.setVisibility(8);
                PermissionRequestDataPopupActivity.this.finish();
            }
        });
        // Parsing reads the intent and may fail. On success the new view model goes to initLayout
        // on the main thread; on failure onParseError logs the error and finishes.
        this.disposables.add(PermissionRequestDataPopupViewModel.parsePermissionIntent(getApplicationContext(), getIntent(),
                this.mUserPermission, this.mAppSource, this.mConsentLogger, this.loggingProvider)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(requestViewModel -> initLayout(requestViewModel), error -> onParseError(error)));
    }

    @Override
    public void onDestroy() {
        LOG.d(TAG, "onDestroy");
        super.onDestroy();
        // Disposing also cancels an intent parse or permission request still in flight, so
        // initLayout and the Done callbacks cannot run after destroy.
        this.disposables.clear();
        if (this.viewModel != null) {
            this.viewModel.onDestroy();
        }
    }

    @Override
    public void onResume() {
        LOG.d(TAG, "onResume");
        super.onResume();
        this.binding.dataPermissionList.requestFocus();
        if (this.viewModel != null && this.viewModel.isReady.get()) {
            this.disposables.add(this.viewModel.loadCacheData().observeOn(AndroidSchedulers.mainThread()).subscribe(l -> onLiveUpdate(l)));
        }
    }

    private void onLiveUpdate(Long l) throws Exception {
        // The emitted value is ignored; each cache update reloads the whole adapter.
        this.adapter.replaceData(this);
    }

    @Override
    public String getScreenId() {
        return "HP001";
    }
}
