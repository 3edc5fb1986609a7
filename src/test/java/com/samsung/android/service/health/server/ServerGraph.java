package com.samsung.android.service.health.server;

import android.content.Context;

import com.samsung.android.service.health.base.app.ComponentTestApplication;
import com.samsung.android.service.health.base.config.FeatureEntryPoint;
import com.samsung.android.service.health.base.config.FeatureManager;
import com.samsung.android.service.health.base.contract.GlobalFeature;
import com.samsung.android.service.health.base.contract.ManifestProvider;
import com.samsung.android.service.health.data.DataChangeBroadcastManager;
import com.samsung.android.service.health.data.DeviceManager;
import com.samsung.android.service.health.data.GenericDatabaseAdapter;
import com.samsung.android.service.health.data.GenericDatabaseManager;
import com.samsung.android.service.health.data.manifest.DataManifestManager;
import com.samsung.android.service.health.data.sdkpolicy.SdkPolicyJobService;
import com.samsung.android.service.health.data.sdkpolicy.SdkPolicyJobService_GeneratedInjector;
import com.samsung.android.service.health.data.sdkpolicy.SdkPolicyJobService_MembersInjector;
import com.samsung.android.service.health.data.sdkpolicy.SdkPolicyManager;
import com.samsung.android.service.health.data.util.UserProfileHelper;
import com.samsung.android.service.health.datacontrol.consent.ConsentLogJobService;
import com.samsung.android.service.health.datacontrol.consent.ConsentLogJobService_GeneratedInjector;
import com.samsung.android.service.health.datacontrol.consent.ConsentLogJobService_MembersInjector;
import com.samsung.android.service.health.datacontrol.consent.PlatformConsentLogger;
import com.samsung.android.service.health.datacontrol.privacy.UserAccountEventReceiver;
import com.samsung.android.service.health.datacontrol.privacy.UserAccountEventReceiver_GeneratedInjector;
import com.samsung.android.service.health.datacontrol.privacy.UserAccountEventReceiver_MembersInjector;
import com.samsung.android.service.health.datacontrol.privacy.UserPrivacyManager;
import com.samsung.android.service.health.remote.account.SHealthAccountManager;
import com.samsung.android.service.health.remote.common.ManifestSyncStore;
import com.samsung.android.service.health.remote.common.ServerSyncConfiguration;
import com.samsung.android.service.health.remote.di.RemoteStoreEntryPoint;
import com.samsung.android.service.health.remote.manifest.ManifestRequestHelper;
import com.samsung.android.service.health.remote.manifest.ManifestSyncService;
import com.samsung.android.service.health.remote.manifest.ManifestSyncService_GeneratedInjector;
import com.samsung.android.service.health.remote.manifest.ManifestSyncService_MembersInjector;
import com.samsung.android.service.health.remote.sdkpolicy.SdkPolicyRequestApi;
import com.samsung.android.service.health.security.KeyManager;
import com.samsung.android.service.health.server.common.SyncTimeStore;
import com.samsung.android.service.health.server.data.ServerSyncRequestHelper;
import com.samsung.android.service.health.server.data.SyncTaskFactory;
import com.samsung.android.service.health.server.di.DataSyncEntryPoint;
import com.samsung.android.service.health.server.push.DataFcmReceiver;
import com.samsung.android.service.health.server.push.DataFcmReceiver_GeneratedInjector;
import com.samsung.android.service.health.server.push.DataFcmReceiver_MembersInjector;
import com.samsung.android.service.health.server.push.DataFcmRegistrationReceiver;
import com.samsung.android.service.health.server.push.DataFcmRegistrationReceiver_GeneratedInjector;
import com.samsung.android.service.health.server.push.DataFcmRegistrationReceiver_MembersInjector;
import com.samsung.android.service.health.server.push.DataPush;
import com.samsung.android.service.health.server.push.DataPushFactory;
import com.samsung.android.service.health.server.push.SyncPolicyObserver;
import com.samsung.android.service.health.server.status.SamsungAccountStatusReceiver;
import com.samsung.android.service.health.server.status.SamsungAccountStatusReceiver_GeneratedInjector;
import com.samsung.android.service.health.server.status.SamsungAccountStatusReceiver_MembersInjector;

import dagger.internal.DoubleCheck;

/**
 * The program's objects for the server jobs, built and wired as the app's Hilt component does
 * (same constructors and injectors), over a real data store.
 */
final class ServerGraph implements ComponentTestApplication.ServiceGraph, FeatureEntryPoint, RemoteStoreEntryPoint, DataSyncEntryPoint,
        UserAccountEventReceiver_GeneratedInjector, DataFcmReceiver_GeneratedInjector,
        DataFcmRegistrationReceiver_GeneratedInjector, SamsungAccountStatusReceiver_GeneratedInjector,
        ConsentLogJobService_GeneratedInjector, ManifestSyncService_GeneratedInjector, SyncService_GeneratedInjector,
        SdkPolicyJobService_GeneratedInjector {
    final Context context;
    final FeatureManager feature;
    final KeyManager keyManager;
    final GenericDatabaseManager databaseManager;
    final DataManifestManager manifestManager;
    final GenericDatabaseAdapter database;
    final DeviceManager deviceManager;
    final DataChangeBroadcastManager changeBroadcastManager;
    final UserProfileHelper userProfile;
    final SHealthAccountManager accountManager;
    final DataPush dataPush;
    final SyncPolicyObserver syncPolicyObserver;
    final UserPrivacyManager userPrivacyManager;
    final PlatformConsentLogger consentLogger;
    final ManifestSyncStore manifestSyncStore;
    final dagger.Lazy<ServerSyncConfiguration> syncConfiguration;
    final ManifestRequestHelper manifestRequestHelper;
    final SyncTimeStore syncTimeStore;
    final ServerSyncBroadcastManager broadcastManager;
    final HealthSyncAdapter syncAdapter;
    final SdkPolicyManager sdkPolicyManager;

    ServerGraph(Context context) {
        this.context = context;
        ServerTestApplication.sComponent = this;
        feature = new FeatureManager(context);
        keyManager = new KeyManager(context);
        databaseManager = new GenericDatabaseManager(context, () -> keyManager, () -> null);
        manifestManager = new DataManifestManager(context, () -> databaseManager);
        database = new GenericDatabaseAdapter(() -> manifestManager, () -> databaseManager);
        deviceManager = new DeviceManager(context, () -> databaseManager);
        changeBroadcastManager = new DataChangeBroadcastManager(context, databaseManager, manifestManager);
        // The message bus to the watch is not part of these jobs: profile topics go nowhere.
        userProfile = new UserProfileHelper(context, () -> deviceManager, () -> databaseManager, () -> manifestManager,
                (topic, data) -> true);
        accountManager = new SHealthAccountManager(context, userProfile);
        dataPush = new DataPushFactory(context, feature, "US").get();
        syncPolicyObserver = new SyncPolicyObserver(context, dataPush, accountManager);
        userPrivacyManager = new UserPrivacyManager(context, accountManager);
        consentLogger = new PlatformConsentLogger(context, accountManager, userPrivacyManager);
        manifestSyncStore = new ManifestSyncStore(context);
        // Built on first use, as the app's component does: it waits for the manifests.
        syncConfiguration = DoubleCheck.lazy(() -> new ServerSyncConfiguration(context, manifestManager));
        manifestRequestHelper = new ManifestRequestHelper(context, manifestManager, manifestSyncStore, syncConfiguration);
        syncTimeStore = new SyncTimeStore(context);
        broadcastManager = new ServerSyncBroadcastManager(context, manifestSyncStore);
        SyncHelper syncHelper = new SyncHelper(context, new ServerSyncRequestHelper(new SyncTaskFactory(context)),
                syncTimeStore, new SyncDataTypeResolver(context, () -> manifestManager), dataPush,
                new ServerResultHandler(context, syncTimeStore, () -> deviceManager, broadcastManager, accountManager),
                manifestRequestHelper, broadcastManager, accountManager);
        syncAdapter = new HealthSyncAdapter(context, syncHelper, userProfile);
        sdkPolicyManager = new SdkPolicyManager(context, new SdkPolicyRequestApi(context), feature);
    }

    /** Opens the data store and loads the data manifests, as DataManager does at start. */
    ServerGraph start() {
        keyManager.initialize();
        manifestManager.observeInitialized().andThen(databaseManager.observeInitialized()).blockingAwait();
        return this;
    }

    // entry points

    @Override
    public GlobalFeature getFeature() {
        return feature;
    }

    @Override
    public ServerSyncConfiguration getSyncConfiguration() {
        return syncConfiguration.get();
    }

    @Override
    public ManifestSyncStore getManifestSyncStore() {
        return manifestSyncStore;
    }

    @Override
    public ManifestProvider getDataManifestManager() {
        return manifestManager;
    }

    @Override
    public GenericDatabaseManager getGenericDatabaseManager() {
        return databaseManager;
    }

    @Override
    public DataChangeBroadcastManager getDataChangeBroadcastManager() {
        return changeBroadcastManager;
    }

    @Override
    public SyncTimeStore getSyncTimeStore() {
        return syncTimeStore;
    }

    @Override
    public ServerSyncBroadcastManager getBroadcastManager() {
        return broadcastManager;
    }

    // injectors, as the app's component fills them

    @Override
    public void injectUserAccountEventReceiver(UserAccountEventReceiver receiver) {
        UserAccountEventReceiver_MembersInjector.injectUserChecker(receiver, userPrivacyManager);
    }

    @Override
    public void injectDataFcmReceiver(DataFcmReceiver receiver) {
        DataFcmReceiver_MembersInjector.injectMSyncPolicyObserver(receiver, DoubleCheck.lazy(() -> syncPolicyObserver));
        DataFcmReceiver_MembersInjector.injectMManifestSyncStore(receiver, manifestSyncStore);
    }

    @Override
    public void injectDataFcmRegistrationReceiver(DataFcmRegistrationReceiver receiver) {
        DataFcmRegistrationReceiver_MembersInjector.injectMDataPush(receiver, dataPush);
        DataFcmRegistrationReceiver_MembersInjector.injectMAccountProvider(receiver, accountManager);
    }

    @Override
    public void injectSamsungAccountStatusReceiver(SamsungAccountStatusReceiver receiver) {
        SamsungAccountStatusReceiver_MembersInjector.injectMDataPush(receiver, dataPush);
        SamsungAccountStatusReceiver_MembersInjector.injectMAccountManager(receiver, accountManager);
        SamsungAccountStatusReceiver_MembersInjector.injectMAccountProvider(receiver, accountManager);
        SamsungAccountStatusReceiver_MembersInjector.injectMCountryCode(receiver, "US");
    }

    @Override
    public void injectConsentLogJobService(ConsentLogJobService service) {
        ConsentLogJobService_MembersInjector.injectConsentLogger(service, consentLogger);
    }

    @Override
    public void injectManifestSyncService(ManifestSyncService service) {
        ManifestSyncService_MembersInjector.injectMManifestSyncHelper(service, manifestRequestHelper);
    }

    @Override
    public void injectSyncService(SyncService service) {
        SyncService_MembersInjector.injectMSyncAdapter(service, syncAdapter);
    }

    @Override
    public void injectSdkPolicyJobService(SdkPolicyJobService service) {
        SdkPolicyJobService_MembersInjector.injectSdkPolicyManager(service, sdkPolicyManager);
    }
}
