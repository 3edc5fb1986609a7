/*
 * Writes each Lazy dependency directly into a DataManager field. All five setters must run before
 * initializeModules, which resolves these holders; a holder left unset there fails with
 * NullPointerException. The setters touch separate fields, so their order does not matter.
 */
package com.samsung.android.service.health.data;

import com.samsung.android.service.health.data.manifest.DataManifestManager;
import com.samsung.android.service.health.data.permission.UserPermissionManager;
import com.samsung.android.service.health.data.sdkpolicy.SdkPolicyManager;
import com.samsung.android.service.health.security.KeyManager;

import dagger.Lazy;

public final class DataManager_MembersInjector {
    /**
     * The key manager is also read by initializeKeyManager on every retry.
     */
    public static void injectMKeyManager(DataManager instance, Lazy<KeyManager> mKeyManager) {
        instance.mKeyManager = mKeyManager;
    }

    public static void injectGenericDatabaseManager(DataManager instance, Lazy<GenericDatabaseManager> genericDatabaseManager) {
        instance.genericDatabaseManager = genericDatabaseManager;
    }

    public static void injectDataManifestManager(DataManager instance, Lazy<DataManifestManager> dataManifestManager) {
        instance.dataManifestManager = dataManifestManager;
    }

    public static void injectUserPermission(DataManager instance, Lazy<UserPermissionManager> userPermission) {
        instance.userPermission = userPermission;
    }

    public static void injectSdkPolicyManager(DataManager instance, Lazy<SdkPolicyManager> sdkPolicyManager) {
        instance.sdkPolicyManager = sdkPolicyManager;
    }
}
