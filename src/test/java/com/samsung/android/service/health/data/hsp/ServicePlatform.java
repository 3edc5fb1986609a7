package com.samsung.android.service.health.data.hsp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.provider.Settings;

import com.google.android.libraries.healthdata.HealthDataClient;
import com.google.android.libraries.healthdata.HealthDataService;
import com.samsung.android.service.health.base.app.ComponentTestApplication;
import com.samsung.android.service.health.base.config.FeatureEntryPoint;
import com.samsung.android.service.health.base.config.FeatureManager;
import com.samsung.android.service.health.base.contract.GlobalFeature;
import com.samsung.android.service.health.base.log.SamsungAnalyticsLog;
import com.samsung.android.service.health.base.data.permission.PermissionAccessType;
import com.samsung.android.service.health.base.data.permission.PermissionGroup;
import com.samsung.android.service.health.base.data.permission.PermissionGroupDetail;
import com.samsung.android.service.health.base.data.permission.PermissionInfo;
import com.samsung.android.service.health.data.DeviceManager;
import com.samsung.android.service.health.data.GenericDatabaseAdapter;
import com.samsung.android.service.health.data.GenericDatabaseManager;
import com.samsung.android.service.health.data.hsp.access.AuthorizationResolver;
import com.samsung.android.service.health.data.hsp.datatype.DataTypeHandlerManager;
import com.samsung.android.service.health.data.hsp.device.DeviceManagerAdapter;
import com.samsung.android.service.health.data.hsp.request.InternalDataRequestAdapter;
import com.samsung.android.service.health.data.hsp.request.PublicDataRequestAdapter;
import com.samsung.android.service.health.data.hsp.request.PublicPermissionRequestAdapter;
import com.samsung.android.service.health.data.manifest.DataManifestManager;
import com.samsung.android.service.health.data.permission.UserPermissionManager;
import com.samsung.android.service.health.data.priv.PrivilegedHealthPlatformService;
import com.samsung.android.service.health.data.priv.PrivilegedHealthPlatformService_GeneratedInjector;
import com.samsung.android.service.health.data.priv.PrivilegedHealthPlatformService_MembersInjector;
import com.samsung.android.service.health.data.query.ActiveEnergyBurnedAggregator;
import com.samsung.android.service.health.data.query.ActiveTimeAggregator;
import com.samsung.android.service.health.data.query.BasalEnergyBurnedAggregator;
import com.samsung.android.service.health.data.query.DistanceAggregator;
import com.samsung.android.service.health.data.query.GenericAggregator;
import com.samsung.android.service.health.data.query.QueryAggregatorEntryPoint;
import com.samsung.android.service.health.data.query.StepAggregator;
import com.samsung.android.service.health.data.query.TotalEnergyBurnedAggregator;
import com.samsung.android.service.health.data.util.UserProfileHelper;
import com.samsung.android.service.health.security.KeyManager;
import com.samsung.android.service.health.deviceinteraction.message.status.DeviceSetupWizardStateImpl;

import dagger.internal.DoubleCheck;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowBuild;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * The data services' part of the app's component, built as the generated component builds it: the
 * data store, the permission store, the handlers and adapters, and the injection of both services.
 */
public final class ServicePlatform implements ComponentTestApplication.ServiceGraph, HealthPlatformService_GeneratedInjector,
        PrivilegedHealthPlatformService_GeneratedInjector, QueryAggregatorEntryPoint, FeatureEntryPoint {
    /** The client app: installed under its own uid, as Robolectric installs a package. */
    public static final String CLIENT = "com.example.healthclient";
    public static final int CLIENT_UID = 10123;

    {
        ComponentTestApplication.sComponent = this;
    }

    public final Application app = RuntimeEnvironment.getApplication();
    final FeatureManager features = new FeatureManager(app);
    final KeyManager keyManager = new KeyManager(app);
    final GenericDatabaseManager databaseManager = new GenericDatabaseManager(app, () -> keyManager, () -> this.analytics);
    final DataManifestManager manifestManager = new DataManifestManager(app, () -> databaseManager);
    public final GenericDatabaseAdapter database = new GenericDatabaseAdapter(() -> manifestManager, () -> databaseManager);
    final UserPermissionManager permissions = new UserPermissionManager(app, (topic, data) -> true);
    final AuthorizationResolver authorizationResolver = new AuthorizationResolver(app, () -> permissions);
    final DeviceManager deviceManager = new DeviceManager(app, () -> databaseManager);
    final com.samsung.android.service.health.data.hsp.device.DeviceManager deviceManager2 =
            new com.samsung.android.service.health.data.hsp.device.DeviceManager(app, () -> database, () -> authorizationResolver);
    final UserProfileHelper userProfileHelper =
            new UserProfileHelper(app, () -> deviceManager, () -> databaseManager, () -> manifestManager, (topic, data) -> true);
    final SamsungAnalyticsLog analytics = new SamsungAnalyticsLog(app, new DeviceSetupWizardStateImpl(), () -> userProfileHelper);
    public final DataTypeHandlerManager handlers =
            new DataTypeHandlerManager(app, manifestManager, authorizationResolver, database, analytics);

    public ServicePlatform() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e2a7c1d9b3f4e60");
        assertTrue(keyManager.initialize());
        assertTrue(manifestManager.observeInitialized().andThen(databaseManager.observeInitialized()).blockingAwait(60, TimeUnit.SECONDS));
        PackageInfo client = new PackageInfo();
        client.packageName = CLIENT;
        client.applicationInfo = new android.content.pm.ApplicationInfo();
        client.applicationInfo.packageName = CLIENT;
        client.applicationInfo.uid = CLIENT_UID;
        shadowOf(app.getPackageManager()).installPackage(client);
        shadowOf(app.getPackageManager()).setPackagesForUid(CLIENT_UID, CLIENT);
        ShadowBuild.setManufacturer("samsung");
    }

    /** Starts a service as the system does on a bind and answers that bind with its binder, marshalled. */
    public IBinder bind(Class<? extends Service> serviceClass, String action) {
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        Service service = Robolectric.buildService(serviceClass, intent).create().get();
        IBinder binder = service.onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, serviceClass), remote(binder));
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
        return binder;
    }

    /** Passes transactions to a local binder without exposing it, so every call is marshalled. */
    static IBinder remote(IBinder local) {
        return new android.os.Binder() {
            @Override
            protected boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                    throws android.os.RemoteException {
                return local.transact(code, data, reply, flags);
            }
        };
    }

    /** The client app's context: its package name is the client's, its calls come from the client's uid. */
    public Context clientContext() {
        ShadowBinder.setCallingUid(CLIENT_UID);
        return new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return CLIENT;
            }
        };
    }

    public HealthDataClient client() {
        bind(HealthPlatformService.class, "com.samsung.android.service.health.data.hsp.BIND");
        return HealthDataService.getClient(clientContext());
    }

    /** What the permission screen stores when the user allows the client a data type. */
    public void grant(String internalDataType, PermissionAccessType type) {
        grant(CLIENT, internalDataType, type);
    }

    public void grant(String app, String internalDataType, PermissionAccessType type) {
        PermissionGroup group = new PermissionGroup(PermissionInfo.Companion.fromDataType(internalDataType).name(), type);
        assertTrue(permissions.updatePermissions(app, Collections.singletonList(new PermissionGroupDetail(group, true)))
                .blockingAwait(10, TimeUnit.SECONDS));
    }

    @Override
    public GlobalFeature getFeature() {
        return features;
    }

    @Override
    public void injectHealthPlatformService(HealthPlatformService service) {
        HealthPlatformService_MembersInjector.injectDataAdapter(service,
                DoubleCheck.lazy(() -> new PublicDataRequestAdapter(app, handlers, () -> deviceManager)));
        HealthPlatformService_MembersInjector.injectPermissionAdapter(service,
                DoubleCheck.lazy(() -> new PublicPermissionRequestAdapter(app, () -> permissions, () -> handlers)));
        HealthPlatformService_MembersInjector.injectDeviceManager(service,
                DoubleCheck.lazy(() -> new DeviceManagerAdapter(app, () -> deviceManager2)));
    }

    @Override
    public void injectPrivilegedHealthPlatformService(PrivilegedHealthPlatformService service) {
        PrivilegedHealthPlatformService_MembersInjector.injectGenericDatabaseProvider(service, () -> database);
        PrivilegedHealthPlatformService_MembersInjector.injectPermissionProvider(service, () -> permissions);
        PrivilegedHealthPlatformService_MembersInjector.injectInternalDataRequestHandler(service,
                DoubleCheck.lazy(() -> new InternalDataRequestAdapter(() -> deviceManager2, () -> manifestManager, () -> database)));
    }

    @Override
    public StepAggregator getStepAggregator() {
        return new StepAggregator(() -> databaseManager, () -> deviceManager);
    }

    @Override
    public ActiveTimeAggregator getActiveTimeAggregator() {
        return new ActiveTimeAggregator(() -> databaseManager, () -> deviceManager);
    }

    @Override
    public ActiveEnergyBurnedAggregator getActiveEnergyBurnedAggregator() {
        return new ActiveEnergyBurnedAggregator(() -> databaseManager, () -> deviceManager, () -> userProfileHelper);
    }

    @Override
    public TotalEnergyBurnedAggregator getTotalEnergyBurnedAggregator() {
        return new TotalEnergyBurnedAggregator(() -> databaseManager, () -> deviceManager, () -> userProfileHelper);
    }

    @Override
    public BasalEnergyBurnedAggregator getBasalEnergyBurnedAggregator() {
        return new BasalEnergyBurnedAggregator(() -> databaseManager, () -> deviceManager, () -> userProfileHelper);
    }

    @Override
    public DistanceAggregator getDistanceAggregator() {
        return new DistanceAggregator(() -> databaseManager, () -> deviceManager);
    }

    @Override
    public GenericAggregator getGenericAggregator() {
        return new GenericAggregator(() -> databaseManager, () -> deviceManager);
    }
}
