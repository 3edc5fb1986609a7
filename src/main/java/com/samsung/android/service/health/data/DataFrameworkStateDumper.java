/*
 * Gives the shared state dumper this data framework's module title. DataManager registers one
 * instance after secure key allocation completes, or at once when secure storage is off, passing
 * the lazily resolved key, database, manifest and policy managers.
 */
package com.samsung.android.service.health.data;

import android.content.Context;

import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.base.util.StateDumper;
import com.samsung.android.service.health.data.manifest.DataManifestManager;
import com.samsung.android.service.health.data.sdkpolicy.SdkPolicyManager;
import com.samsung.android.service.health.security.KeyManager;

import dagger.Lazy;

public class DataFrameworkStateDumper implements StateDumper.DumpState {
    private static final String TAG = LOG.makeTag("DataFramework");
    private static final String TITLE = "DP DataFramework";

    public DataFrameworkStateDumper(Context context, Lazy<KeyManager> keyManager, Lazy<GenericDatabaseManager> databaseManager, Lazy<DataManifestManager> manifestManager, Lazy<SdkPolicyManager> sdkPolicyManager) {
    }

    @Override // com.samsung.android.service.health.base.util.StateDumper.DumpState
    public String getModuleName() {
        return TITLE;
    }
}
