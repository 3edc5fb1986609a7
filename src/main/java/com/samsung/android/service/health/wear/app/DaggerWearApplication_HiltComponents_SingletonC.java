/*
 * Builds and holds the watch app's object graph: the constructor wires a DoubleCheck provider for
 * each application-wide object, and nothing from the graph is constructed until a provider's get()
 * is first called. The activity, retained, view-model and service components are inner classes
 * that read these same providers, so the broadcast receiver, the settings screens and the tracker
 * service share one analytics log, permission manager and profile helper. Where objects need each
 * other, DoubleCheck.lazy defers the lookup, which lets the constructor wire a later field into an
 * earlier one and breaks the loop between the analytics log, the profile helper and the database
 * manager. Construction goes through Builder, which requires the application context module.
 */
package com.samsung.android.service.health.wear.app;

import android.content.Context;

import com.samsung.android.service.health.base.config.FeatureManager;
import com.samsung.android.service.health.base.config.FeatureManager_Factory;
import com.samsung.android.service.health.base.contract.GlobalFeature;
import com.samsung.android.service.health.base.log.SamsungAnalyticsLog;
import com.samsung.android.service.health.data.GenericDatabaseAdapter;
import com.samsung.android.service.health.data.hsp.access.AuthorizationResolver;
import com.samsung.android.service.health.data.hsp.request.InternalDataRequestAdapter;
import com.samsung.android.service.health.data.permission.UserPermissionManager;
import com.samsung.android.service.health.data.sdkpolicy.SdkPolicyAdapter;
import com.samsung.android.service.health.data.sdkpolicy.SdkPolicyManager;
import com.samsung.android.service.health.remote.di.ProvisioningModule_ProvidesSdkPolicyFactory;
import com.samsung.android.service.health.tracking.requesthandler.WearTrackerService;
import com.samsung.android.service.health.tracking.requesthandler.WearTrackerService_MembersInjector;
import com.samsung.android.service.health.tracking.requesthandler.TrackerProviderService;
import com.samsung.android.service.health.tracking.requesthandler.TrackerProviderService_MembersInjector;
import com.samsung.android.service.health.tracking.tracker.common.SensorModule_ProvideStepSensorFactory;
import com.samsung.android.service.health.tracking.tracker.steps.StepsDataTracker;
import com.samsung.android.service.health.tracking.tracker.steps.StepsDataTracker_Factory;
import com.samsung.android.service.health.data.DeviceManager;
import com.samsung.android.service.health.data.GenericDatabaseManager;
import com.samsung.android.service.health.data.manifest.DataManifestManager;
import com.samsung.android.service.health.data.util.UserProfileHelper;
import com.samsung.android.service.health.deviceinteraction.message.capability.HealthCapabilityImpl;
import com.samsung.android.service.health.deviceinteraction.message.communication.GmsClientManager;
import com.samsung.android.service.health.deviceinteraction.message.status.HealthNodeMonitor;
import com.samsung.android.service.health.deviceinteraction.messagebroker.di.BrokerCommonModule;
import com.samsung.android.service.health.deviceinteraction.messagebroker.queue.database.TopicDataHelper;
import com.samsung.android.service.health.deviceinteraction.receiver.WearBroadcastReceiver;
import com.samsung.android.service.health.deviceinteraction.receiver.WearBroadcastReceiver_MembersInjector;
import com.samsung.android.service.health.security.KeyManager;
import com.samsung.android.service.health.tracking.tracker.accelerometer.AccTracker;
import com.samsung.android.service.health.tracking.tracker.accelerometer.AccTracker_Factory;
import com.samsung.android.service.health.tracking.tracker.bia.BiaTracker;
import com.samsung.android.service.health.tracking.tracker.bia.BiaTracker_Factory;
import com.samsung.android.service.health.tracking.tracker.capability.TrackerCapability;
import com.samsung.android.service.health.tracking.tracker.capability.TrackerCapability_Factory;
import com.samsung.android.service.health.tracking.tracker.common.SensorModule_ProvideAccSensorFactory;
import com.samsung.android.service.health.tracking.tracker.common.SensorModule_ProvideBiaSensorFactory;
import com.samsung.android.service.health.tracking.tracker.common.SensorModule_ProvideEcgSensorFactory;
import com.samsung.android.service.health.tracking.tracker.common.SensorModule_ProvideExerciseHrSensorFactory;
import com.samsung.android.service.health.tracking.tracker.common.SensorModule_ProvideFallDetectionSensorFactory;
import com.samsung.android.service.health.tracking.tracker.common.SensorModule_ProvideHRContinuousSensorFactory;
import com.samsung.android.service.health.tracking.tracker.common.SensorModule_ProvidePpgIrSensorFactory;
import com.samsung.android.service.health.tracking.tracker.common.SensorModule_ProvidePpgRedSensorFactory;
import com.samsung.android.service.health.tracking.tracker.common.SensorModule_ProvidePpgSensorFactory;
import com.samsung.android.service.health.tracking.tracker.common.SensorModule_ProvideSkinTemperatureContinuousSensorFactory;
import com.samsung.android.service.health.tracking.tracker.common.SensorModule_ProvideSkinTemperatureOnDemandSensorFactory;
import com.samsung.android.service.health.tracking.tracker.common.SensorModule_ProvideSpo2ManualADISensorFactory;
import com.samsung.android.service.health.tracking.tracker.common.SensorModule_ProvideSpo2ManualTISensorFactory;
import com.samsung.android.service.health.tracking.tracker.common.SensorModule_ProvideSweatLossSensorFactory;
import com.samsung.android.service.health.tracking.tracker.ecg.EcgTracker;
import com.samsung.android.service.health.tracking.tracker.ecg.EcgTracker_Factory;
import com.samsung.android.service.health.tracking.tracker.falldetection.FallDetectionTracker;
import com.samsung.android.service.health.tracking.tracker.falldetection.FallDetectionTracker_Factory;
import com.samsung.android.service.health.tracking.tracker.heartrate.HeartRateTracker;
import com.samsung.android.service.health.tracking.tracker.heartrate.HeartRateTracker_Factory;
import com.samsung.android.service.health.tracking.tracker.ppg.PpgIrTracker;
import com.samsung.android.service.health.tracking.tracker.ppg.PpgIrTracker_Factory;
import com.samsung.android.service.health.tracking.tracker.ppg.PpgRedTracker;
import com.samsung.android.service.health.tracking.tracker.ppg.PpgRedTracker_Factory;
import com.samsung.android.service.health.tracking.tracker.ppg.PpgTracker;
import com.samsung.android.service.health.tracking.tracker.ppg.PpgTracker_Factory;
import com.samsung.android.service.health.tracking.tracker.skintemperature.SkinTemperatureContinuousTracker;
import com.samsung.android.service.health.tracking.tracker.skintemperature.SkinTemperatureContinuousTracker_Factory;
import com.samsung.android.service.health.tracking.tracker.skintemperature.SkinTemperatureOnDemandTracker;
import com.samsung.android.service.health.tracking.tracker.skintemperature.SkinTemperatureOnDemandTracker_Factory;
import com.samsung.android.service.health.tracking.tracker.spo2.SpO2OnDemandTracker;
import com.samsung.android.service.health.tracking.tracker.spo2.SpO2OnDemandTracker_Factory;
import com.samsung.android.service.health.tracking.tracker.sweatloss.BaseSweatLossTracker;
import com.samsung.android.service.health.tracking.tracker.sweatloss.SweatLossTrackerModule_ProvideSweatLossTrackerFactory;
import com.samsung.android.service.health.tracking.tracker.sweatloss.SweatLossTracker_Factory;
import com.samsung.android.service.health.wear.sensor.onboardsensor.capability.SensorCapability;
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.ISensorManager;
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.SemSensorManagerModule;
import com.samsung.android.service.health.wear.settings.DeviceSetupWizard;

import android.app.Activity;
import android.app.Service;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.samsung.android.service.health.data.appinfo.AppSourceAdapter;
import com.samsung.android.service.health.datacontrol.consent.PlatformConsentLogger;
import com.samsung.android.service.health.datacontrol.consent.PlatformConsentLogger_Factory;
import com.samsung.android.service.health.datacontrol.privacy.UserPrivacyManager;
import com.samsung.android.service.health.remote.account.SHealthAccountManager;
import com.samsung.android.service.health.wear.settings.home.SettingsMainActivity;
import com.samsung.android.service.health.wear.settings.home.SettingsMainActivity_MembersInjector;
import com.samsung.android.service.health.wear.settings.home.SettingsMainViewModel;
import com.samsung.android.service.health.wear.settings.permission.PermissionDataListActivity;
import com.samsung.android.service.health.wear.settings.permission.PermissionDataListActivity_MembersInjector;
import com.samsung.android.service.health.wear.settings.permission.PermissionRequestDataPopupActivity;
import com.samsung.android.service.health.wear.settings.permission.PermissionRequestDataPopupActivity_MembersInjector;
import com.samsung.android.service.health.wear.settings.profile.ProfileGenderSettingsActivity;
import com.samsung.android.service.health.wear.settings.profile.ProfileHeightSettingsActivity;
import com.samsung.android.service.health.wear.settings.profile.ProfileSettingsActivity;
import com.samsung.android.service.health.wear.settings.profile.ProfileSettingsViewModel;
import com.samsung.android.service.health.wear.settings.profile.ProfileWeightSettingsActivity;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.internal.MapBuilder;

import java.util.Collections;
import java.util.Map;

import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The watch's singleton component. The sensor manager, the feature manager and every tracker are
 * singletons: a tracker keeps its clients' listeners, and the BIA and SpO2 algorithm listeners
 * reach their tracker again through TrackerManagerEntryPoint. Each tracker gets its own sensors
 * from SensorModule over the one sensor manager.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerWearApplication_HiltComponents_SingletonC extends WearApplication_HiltComponents.SingletonC {
  // Holds the application that context() reads on every call; it is the constructor's only
  // argument.
  public final ApplicationContextModule applicationContextModule;

  // The one sensor manager every sensor comes from; the SensorModule factories, the sweat loss
  // module, SpO2 and SensorCapability all take this provider.
  public final Provider<ISensorManager> iSensorManagerProvider;

  // Built from the context alone; read by the sweat loss module, the SDK policy manager,
  // getFeature() and the tracker service injection.
  public final Provider<FeatureManager> featureManagerProvider;

  // This and the tracker providers down to fallDetectionTrackerProvider are each scoped to this
  // component and read by the matching getter.
  public final Provider<PpgTracker> ppgTrackerProvider;

  public final Provider<HeartRateTracker> heartRateTrackerProvider;

  public final Provider<AccTracker> accTrackerProvider;

  public final Provider<BaseSweatLossTracker> baseSweatLossTrackerProvider;

  public final Provider<EcgTracker> ecgTrackerProvider;

  public final Provider<PpgIrTracker> ppgIrTrackerProvider;

  public final Provider<PpgRedTracker> ppgRedTrackerProvider;

  public final Provider<BiaTracker> biaTrackerProvider;

  public final Provider<SpO2OnDemandTracker> spO2OnDemandTrackerProvider;

  public final Provider<SkinTemperatureContinuousTracker> skinTemperatureContinuousTrackerProvider;

  public final Provider<SkinTemperatureOnDemandTracker> skinTemperatureOnDemandTrackerProvider;

  public final Provider<FallDetectionTracker> fallDetectionTrackerProvider;

  // Capability lookup over a SensorCapability that wraps the shared sensor manager.
  public final Provider<TrackerCapability> trackerCapabilityProvider;

  // Plain module instance created with the component; its provideTopicQueue is called while the
  // profile helper and the permission manager are built.
  public final BrokerCommonModule brokerCommonModule = new BrokerCommonModule();

  // Setup wizard singleton, shared by the client manager, the analytics log and the broadcast
  // receiver.
  public final Provider<DeviceSetupWizard> deviceSetupWizardProvider;

  public final Provider<GmsClientManager> gmsClientManagerProvider;

  public final Provider<HealthNodeMonitor> healthNodeMonitorProvider;

  public final Provider<TopicDataHelper> topicDataHelperProvider;

  public final Provider<KeyManager> keyManagerProvider;

  public final Provider<GenericDatabaseManager> genericDatabaseManagerProvider;

  public final Provider<DataManifestManager> dataManifestManagerProvider;

  // Manager from the data package, a different type from deviceManagerProvider2, which holds the
  // hsp.device one.
  public final Provider<DeviceManager> deviceManagerProvider;

  // The analytics log and ProfileSettingsViewModel reach the profile helper lazily; the account
  // manager and the profile screens get it directly.
  public final Provider<UserProfileHelper> userProfileHelperProvider;

  public final Provider<SamsungAnalyticsLog> samsungAnalyticsLogProvider;

  public final Provider<UserPermissionManager> userPermissionManagerProvider;

  public final Provider<GenericDatabaseAdapter> genericDatabaseAdapterProvider;

  // The hsp.device DeviceManager; the steps tracker's request adapter is its only user.
  public final Provider<com.samsung.android.service.health.data.hsp.device.DeviceManager> deviceManagerProvider2;

  // No getter exposes the steps tracker; it reaches TrackerProviderService alone.
  public final Provider<StepsDataTracker> stepsDataTrackerProvider;

  // Used only for the SdkPolicyAdapter given to WearTrackerService.
  public final Provider<SdkPolicyManager> sdkPolicyManagerProvider;

  public final Provider<SHealthAccountManager> sHealthAccountManagerProvider;

  public final Provider<PlatformConsentLogger> platformConsentLoggerProvider;

  // Only wires providers: every lambda and factory here runs at the first get(), so building the
  // component constructs no graph object. Fields are assigned so that a provider's direct inputs
  // are already set; a provider assigned later is reached only through the enclosing this inside a
  // lambda.
  private DaggerWearApplication_HiltComponents_SingletonC(ApplicationContextModule applicationContextModuleParam) {
    this.applicationContextModule = applicationContextModuleParam;
    // DoubleCheck.provider caches the first result thread-safely, so this and every provider below
    // yields one instance for the life of the component.
    this.iSensorManagerProvider = DoubleCheck.provider(() -> SemSensorManagerModule.INSTANCE.provideSemSensorManager(context()));
    this.featureManagerProvider = DoubleCheck.provider(() -> FeatureManager_Factory.newInstance(context()));
    // The tracker factory is handed a provider of its sensor from SensorModule rather than a
    // sensor, so nothing is read from the sensor manager here.
    this.ppgTrackerProvider = DoubleCheck.provider(PpgTracker_Factory.create(SensorModule_ProvidePpgSensorFactory.create(iSensorManagerProvider)));
    this.heartRateTrackerProvider = DoubleCheck.provider(HeartRateTracker_Factory.create(SensorModule_ProvideHRContinuousSensorFactory.create(iSensorManagerProvider)));
    this.accTrackerProvider = DoubleCheck.provider(AccTracker_Factory.create(SensorModule_ProvideAccSensorFactory.create(iSensorManagerProvider)));
    // The sweat loss module receives the sensor manager, the feature manager and a
    // SweatLossTracker factory that itself takes the feature manager, the sweat loss sensor and
    // the exercise HR sensor, and it returns the BaseSweatLossTracker the getter hands out.
    this.baseSweatLossTrackerProvider = DoubleCheck.provider(SweatLossTrackerModule_ProvideSweatLossTrackerFactory.create(iSensorManagerProvider, featureManagerProvider,
        SweatLossTracker_Factory.create(featureManagerProvider, SensorModule_ProvideSweatLossSensorFactory.create(iSensorManagerProvider),
            SensorModule_ProvideExerciseHrSensorFactory.create(iSensorManagerProvider))));
    this.ecgTrackerProvider = DoubleCheck.provider(EcgTracker_Factory.create(SensorModule_ProvideEcgSensorFactory.create(iSensorManagerProvider)));
    this.ppgIrTrackerProvider = DoubleCheck.provider(PpgIrTracker_Factory.create(SensorModule_ProvidePpgIrSensorFactory.create(iSensorManagerProvider)));
    this.ppgRedTrackerProvider = DoubleCheck.provider(PpgRedTracker_Factory.create(SensorModule_ProvidePpgRedSensorFactory.create(iSensorManagerProvider)));
    this.biaTrackerProvider = DoubleCheck.provider(BiaTracker_Factory.create(SensorModule_ProvideBiaSensorFactory.create(iSensorManagerProvider)));
    // SpO2 takes two sensor providers, TI and ADI, and the sensor manager provider as well.
    this.spO2OnDemandTrackerProvider = DoubleCheck.provider(SpO2OnDemandTracker_Factory.create(SensorModule_ProvideSpo2ManualTISensorFactory.create(iSensorManagerProvider),
        SensorModule_ProvideSpo2ManualADISensorFactory.create(iSensorManagerProvider), iSensorManagerProvider));
    this.skinTemperatureContinuousTrackerProvider = DoubleCheck.provider(SkinTemperatureContinuousTracker_Factory.create(
        SensorModule_ProvideSkinTemperatureContinuousSensorFactory.create(iSensorManagerProvider)));
    this.skinTemperatureOnDemandTrackerProvider = DoubleCheck.provider(SkinTemperatureOnDemandTracker_Factory.create(
        SensorModule_ProvideSkinTemperatureOnDemandSensorFactory.create(iSensorManagerProvider)));
    this.fallDetectionTrackerProvider = DoubleCheck.provider(FallDetectionTracker_Factory.create(SensorModule_ProvideFallDetectionSensorFactory.create(iSensorManagerProvider)));
    // The lambda makes a SensorCapability from the current sensor manager whenever the factory
    // asks; the outer DoubleCheck keeps a single TrackerCapability.
    this.trackerCapabilityProvider = DoubleCheck.provider(TrackerCapability_Factory.create(() -> new SensorCapability(iSensorManagerProvider.get())));
    this.deviceSetupWizardProvider = DoubleCheck.provider(() -> new DeviceSetupWizard(context()));
    // The setup wizard is fetched when the client manager is first built, so that step builds the
    // wizard too if it does not exist yet.
    this.gmsClientManagerProvider = DoubleCheck.provider(() -> new GmsClientManager(context(), deviceSetupWizardProvider.get()));
    // The client manager is passed as a Lazy, so building the monitor does not build it; the
    // HealthCapabilityImpl is made once, together with the monitor.
    this.healthNodeMonitorProvider = DoubleCheck.provider(() -> new HealthNodeMonitor(context(), DoubleCheck.lazy(gmsClientManagerProvider), new HealthCapabilityImpl()));
    this.topicDataHelperProvider = DoubleCheck.provider(() -> new TopicDataHelper(context()));
    this.keyManagerProvider = DoubleCheck.provider(() -> new KeyManager(context()));
    // Refers to userProfileHelperProvider through the enclosing this because that final field is
    // assigned further down, and reading it by simple name inside a lambda before its assignment
    // is a compile error. Wrapping it in a Lazy defers the lookup until the log first uses the
    // helper, by which time the field is set.
    this.samsungAnalyticsLogProvider = DoubleCheck.provider(() -> new SamsungAnalyticsLog(context(), deviceSetupWizardProvider.get(), DoubleCheck.lazy((Provider) DaggerWearApplication_HiltComponents_SingletonC.this.userProfileHelperProvider)));
    // Takes the key manager and the analytics log as Lazy handles; the log is the edge that closes
    // the loop back through the profile helper, so it must stay lazy.
    this.genericDatabaseManagerProvider = DoubleCheck.provider(() -> new GenericDatabaseManager(context(), DoubleCheck.lazy(keyManagerProvider), DoubleCheck.lazy((Provider) samsungAnalyticsLogProvider)));
    this.dataManifestManagerProvider = DoubleCheck.provider(() -> new DataManifestManager(context(), DoubleCheck.lazy(genericDatabaseManagerProvider)));
    this.deviceManagerProvider = DoubleCheck.provider(() -> new DeviceManager(context(), DoubleCheck.lazy(genericDatabaseManagerProvider)));
    // Three managers arrive lazily, but the topic queue is built eagerly, so building the helper
    // first builds the node monitor and the topic data helper.
    this.userProfileHelperProvider = DoubleCheck.provider(() -> new UserProfileHelper(context(), DoubleCheck.lazy(deviceManagerProvider),
        DoubleCheck.lazy(genericDatabaseManagerProvider), DoubleCheck.lazy(dataManifestManagerProvider),
        brokerCommonModule.provideTopicQueue(healthNodeMonitorProvider.get(), topicDataHelperProvider.get(), context())));
    // Calls provideTopicQueue again with the same monitor and topic helper singletons; whether
    // both calls give one queue is up to BrokerCommonModule.
    this.userPermissionManagerProvider = DoubleCheck.provider(() -> new UserPermissionManager(context(),
        brokerCommonModule.provideTopicQueue(healthNodeMonitorProvider.get(), topicDataHelperProvider.get(), context())));
    // Adapter over the manifest and database managers, both lazy.
    this.genericDatabaseAdapterProvider = DoubleCheck.provider(() -> new GenericDatabaseAdapter(DoubleCheck.lazy(dataManifestManagerProvider),
        DoubleCheck.lazy(genericDatabaseManagerProvider)));
    // The AuthorizationResolver is made inside a DoubleCheck.lazy, so at most one is built for
    // this manager and only when it is first asked for; it reaches the permission manager lazily
    // as well.
    this.deviceManagerProvider2 = DoubleCheck.provider(() -> new com.samsung.android.service.health.data.hsp.device.DeviceManager(context(),
        DoubleCheck.lazy((Provider) genericDatabaseAdapterProvider),
        DoubleCheck.lazy(() -> new AuthorizationResolver(context(), DoubleCheck.lazy((Provider) userPermissionManagerProvider)))));
    // this::context supplies the context on demand; the adapter lambda builds a new
    // InternalDataRequestAdapter whenever the factory asks, which the outer DoubleCheck limits to
    // one, built with the tracker.
    this.stepsDataTrackerProvider = DoubleCheck.provider(StepsDataTracker_Factory.create(this::context,
        () -> new InternalDataRequestAdapter(DoubleCheck.lazy(deviceManagerProvider2), DoubleCheck.lazy(dataManifestManagerProvider),
            DoubleCheck.lazy((Provider) genericDatabaseAdapterProvider)),
        SensorModule_ProvideStepSensorFactory.create(iSensorManagerProvider)));
    // The SDK policy comes from ProvisioningModule, given the context, at the moment the manager
    // is built.
    this.sdkPolicyManagerProvider = DoubleCheck.provider(() -> new SdkPolicyManager(context(),
        ProvisioningModule_ProvidesSdkPolicyFactory.providesSdkPolicy(context()), featureManagerProvider.get()));
    // Building the account manager builds the profile helper too, if it does not exist yet.
    this.sHealthAccountManagerProvider = DoubleCheck.provider(() -> new SHealthAccountManager(context(), userProfileHelperProvider.get()));
    // The same account manager instance goes to the logger and to its UserPrivacyManager; that
    // privacy manager is created once, since the logger is a singleton.
    this.platformConsentLoggerProvider = DoubleCheck.provider(() -> PlatformConsentLogger_Factory.newInstance(context(),
        sHealthAccountManagerProvider.get(), new UserPrivacyManager(context(), sHealthAccountManagerProvider.get())));
  }

  public static Builder builder() {
    // Use builder().applicationContextModule(...).build(); the constructor is private.
    return new Builder();
  }

  // Goes through the module factory on each call instead of caching the context; every provider
  // above calls it when it builds.
  private Context context() {
    return ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule);
  }

  // Assigns nothing: WearApplication gets no fields from this component.
  @Override
  public void injectWearApplication(WearApplication wearApplication) {
  }

  @Override
  public void injectWearBroadcastReceiver(WearBroadcastReceiver wearBroadcastReceiver) {
    // The receiver gets the same wizard, node monitor and log instances as the rest of the graph.
    WearBroadcastReceiver_MembersInjector.injectDeviceSetupWizard(wearBroadcastReceiver, deviceSetupWizardProvider.get());
    WearBroadcastReceiver_MembersInjector.injectHealthNodeMonitor(wearBroadcastReceiver, healthNodeMonitorProvider.get());
    WearBroadcastReceiver_MembersInjector.injectSamsungAnalyticsLog(wearBroadcastReceiver, samsungAnalyticsLogProvider.get());
  }

  @Override
  public ServiceComponentBuilder serviceComponentBuilder() {
    // A new service builder each call, yielding a ServiceCImpl per service.
    return new ServiceCBuilder();
  }

  @Override
  public GlobalFeature getFeature() {
    // Exposes the singleton FeatureManager under the GlobalFeature contract.
    return featureManagerProvider.get();
  }

  @Override
  public PpgTracker getPpgTracker() {
    // Each tracker getter from here to getTrackerCapability returns its singleton, building it on
    // the first call; later calls return the same object.
    return ppgTrackerProvider.get();
  }

  @Override
  public HeartRateTracker getHeartTracker() {
    return heartRateTrackerProvider.get();
  }

  @Override
  public AccTracker getAccTracker() {
    return accTrackerProvider.get();
  }

  @Override
  public BaseSweatLossTracker getSweatLossTracker() {
    // Returns whichever BaseSweatLossTracker the sweat loss module produced on first build.
    return baseSweatLossTrackerProvider.get();
  }

  @Override
  public EcgTracker getEcgTracker() {
    return ecgTrackerProvider.get();
  }

  @Override
  public PpgIrTracker getPpgIrTracker() {
    return ppgIrTrackerProvider.get();
  }

  @Override
  public PpgRedTracker getPpgRedTracker() {
    return ppgRedTrackerProvider.get();
  }

  @Override
  public BiaTracker getBiaTracker() {
    return biaTrackerProvider.get();
  }

  @Override
  public SpO2OnDemandTracker getSpO2OnDemandTracker() {
    // The SpO2 tracker is built with both of its sensors on this first call.
    return spO2OnDemandTrackerProvider.get();
  }

  @Override
  public SkinTemperatureContinuousTracker getSkinTemperatureContinuousTracker() {
    return skinTemperatureContinuousTrackerProvider.get();
  }

  @Override
  public SkinTemperatureOnDemandTracker getSkinTemperatureOnDemandTracker() {
    return skinTemperatureOnDemandTrackerProvider.get();
  }

  @Override
  public FallDetectionTracker getFallDetectionTracker() {
    return fallDetectionTrackerProvider.get();
  }

  @Override
  public TrackerCapability getTrackerCapability() {
    // Builds the capability, and with it a SensorCapability, on the first call.
    return trackerCapabilityProvider.get();
  }

  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    // Each call creates a new retained component; this component keeps no reference to it.
    return () -> new ActivityRetainedCImpl();
  }

  private final class ActivityRetainedCImpl extends WearApplication_HiltComponents.ActivityRetainedC {
    /**
     * One lifecycle object per retained component, made through the Hilt factory and returned by
     * getActivityRetainedLifecycle().
     */
    private final Object lifecycle = ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // A new builder for each activity component request.
      return new ActivityCBuilder();
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The field is typed Object, so it is cast back to the lifecycle type here.
      return (ActivityRetainedLifecycle) lifecycle;
    }
  }

  private final class ActivityCBuilder implements ActivityComponentBuilder {
    private Activity activity;

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // A null activity is rejected at once rather than at build().
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public WearApplication_HiltComponents.ActivityC build() {
      // Throws if activity() was never called before build().
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl();
    }
  }

  private final class ActivityCImpl extends WearApplication_HiltComponents.ActivityC {
    @Override
    public void injectSettingsMainActivity(SettingsMainActivity instance) {
      // Every screen here gets the singleton log through its loggingProvider field, assigned
      // directly.
      instance.loggingProvider = samsungAnalyticsLogProvider.get();
      // The view model is constructed right here, a new one on each injection, rather than through
      // a ViewModelProvider.
      SettingsMainActivity_MembersInjector.injectMViewModel(instance, new SettingsMainViewModel(context(), userPermissionManagerProvider.get()));
    }

    @Override
    public void injectPermissionDataListActivity(PermissionDataListActivity instance) {
      instance.loggingProvider = samsungAnalyticsLogProvider.get();
      PermissionDataListActivity_MembersInjector.injectMUserPermission(instance, userPermissionManagerProvider.get());
      // A new AppSourceAdapter per injected activity, while the permission manager and consent
      // logger are the shared singletons.
      PermissionDataListActivity_MembersInjector.injectMAppSource(instance, new AppSourceAdapter(context()));
      PermissionDataListActivity_MembersInjector.injectMConsentLogger(instance, platformConsentLoggerProvider.get());
    }

    @Override
    public void injectPermissionRequestDataPopupActivity(PermissionRequestDataPopupActivity instance) {
      instance.loggingProvider = samsungAnalyticsLogProvider.get();
      // Same three dependencies as the data list screen, with its own new AppSourceAdapter.
      PermissionRequestDataPopupActivity_MembersInjector.injectMUserPermission(instance, userPermissionManagerProvider.get());
      PermissionRequestDataPopupActivity_MembersInjector.injectMAppSource(instance, new AppSourceAdapter(context()));
      PermissionRequestDataPopupActivity_MembersInjector.injectMConsentLogger(instance, platformConsentLoggerProvider.get());
    }

    @Override
    public void injectProfileSettingsActivity(ProfileSettingsActivity instance) {
      instance.loggingProvider = samsungAnalyticsLogProvider.get();
      // The four profile screens all receive the same log and profile helper instances.
      instance.userProfileHelper = userProfileHelperProvider.get();
    }

    @Override
    public void injectProfileGenderSettingsActivity(ProfileGenderSettingsActivity instance) {
      instance.loggingProvider = samsungAnalyticsLogProvider.get();
      instance.userProfileHelper = userProfileHelperProvider.get();
    }

    @Override
    public void injectProfileHeightSettingsActivity(ProfileHeightSettingsActivity instance) {
      instance.loggingProvider = samsungAnalyticsLogProvider.get();
      instance.userProfileHelper = userProfileHelperProvider.get();
    }

    @Override
    public void injectProfileWeightSettingsActivity(ProfileWeightSettingsActivity instance) {
      instance.loggingProvider = samsungAnalyticsLogProvider.get();
      instance.userProfileHelper = userProfileHelperProvider.get();
    }

    /** The watch's one Hilt view model: the profile screen's. */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Passes the application, a one-entry key set, a view-model component builder and two empty
      // sets; the key set must name the same class as the map key in ViewModelCImpl.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
          ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule),
          Collections.singleton(ProfileSettingsViewModel.class.getName()),
          new ViewModelCBuilder(), Collections.emptySet(), Collections.emptySet());
    }
  }

  private final class ViewModelCBuilder implements ViewModelComponentBuilder {
    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // The handle is not kept; ViewModelCImpl is built without it and ProfileSettingsViewModel
      // takes no SavedStateHandle.
      return this;
    }

    @Override
    public WearApplication_HiltComponents.ViewModelC build() {
      // A new view-model component per build().
      return new ViewModelCImpl();
    }
  }

  private final class ViewModelCImpl extends WearApplication_HiltComponents.ViewModelC {
    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // The map is rebuilt on every call and holds one key, ProfileSettingsViewModel's class name;
      // its provider creates a new view model each time, with the profile helper passed as a Lazy
      // so it is built only when the view model first needs it.
      return MapBuilder.<String, Provider<ViewModel>>newMapBuilder(1).put(ProfileSettingsViewModel.class.getName(),
          () -> new ProfileSettingsViewModel(DoubleCheck.lazy((Provider) userProfileHelperProvider))).build();
    }
  }

  private final class ServiceCBuilder implements WearApplication_HiltComponents.ServiceCBuilder {
    private Service service;

    @Override
    public ServiceCBuilder service(Service service) {
      // A null service is rejected here, as in ActivityCBuilder.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public WearApplication_HiltComponents.ServiceC build() {
      // Throws if service() was never called before build().
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl();
    }
  }

  private final class ServiceCImpl extends WearApplication_HiltComponents.ServiceC {
    @Override
    public void injectWearTrackerService(WearTrackerService wearTrackerService) {
      // Feature manager and log are singletons; the SdkPolicyAdapter is new for each injection and
      // wraps the singleton SdkPolicyManager.
      WearTrackerService_MembersInjector.injectFeatureManager(wearTrackerService, featureManagerProvider.get());
      WearTrackerService_MembersInjector.injectSdkPolicy(wearTrackerService, new SdkPolicyAdapter(sdkPolicyManagerProvider.get()));
      WearTrackerService_MembersInjector.injectLoggingProvider(wearTrackerService, samsungAnalyticsLogProvider.get());
    }

    @Override
    public void injectTrackerProviderService(TrackerProviderService trackerProviderService) {
      // On first use this builds the steps tracker with a new InternalDataRequestAdapter whose
      // managers stay lazy.
      TrackerProviderService_MembersInjector.injectStepDataTracker(trackerProviderService, stepsDataTrackerProvider.get());
    }
  }

  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // Null is rejected here rather than at build().
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public WearApplication_HiltComponents.SingletonC build() {
      // build() without applicationContextModule() throws, since context() and therefore every
      // provider depend on it.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new DaggerWearApplication_HiltComponents_SingletonC(applicationContextModule);
    }
  }
}
