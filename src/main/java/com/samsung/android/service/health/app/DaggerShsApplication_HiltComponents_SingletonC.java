/*
 * Wires the application's singleton object graph with Dagger and Hilt, and hands out child
 * components for retained activities, activities, view models and services. Long-lived objects are
 * created on first request by double-checked accessors and then cached in their fields, while
 * unscoped objects are rebuilt on every call and mostly reach the cached ones through Lazy
 * handles. SwitchingProvider instances turn an integer id into a call on one of those accessors,
 * so Lazy and Provider dependencies can be handed out without building the graph early. A caller
 * gets the component from builder(), supplies an ApplicationContextModule, and then uses the
 * inject and getter methods. The nested components are inner classes that call the outer accessors
 * directly, so every child component shares the same singletons.
 */
package com.samsung.android.service.health.app;

import android.app.Activity;
import android.app.Service;

import androidx.hilt.lifecycle.ViewModelFactoryModules_ActivityModule_ProvideFactoryFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.samsung.android.service.health.Starter;
import com.samsung.android.service.health.Starter_Factory;
import com.samsung.android.service.health.Starter_MembersInjector;
import com.samsung.android.service.health.annotation.gen.MessageDeliveryDelegatorImpl;
import com.samsung.android.service.health.annotation.gen.MessageDeliveryDelegatorImpl_Factory;
import com.samsung.android.service.health.annotation.gen.TaskTriggerDelegatorImpl;
import com.samsung.android.service.health.annotation.gen.TaskTriggerDelegatorImpl_Factory;
import com.samsung.android.service.health.annotation.gen.com_samsung_android_service_health_annotation_gen_Ms_UserPermissionManager;
import com.samsung.android.service.health.annotation.gen.com_samsung_android_service_health_annotation_gen_Ms_UserProfileHelper;
import com.samsung.android.service.health.annotation.gen.com_samsung_android_service_health_annotation_gen_Tr_ActiveTimeDeviceSummaryProcessor;
import com.samsung.android.service.health.annotation.gen.com_samsung_android_service_health_annotation_gen_Tr_BasalEnergyDateTrigger;
import com.samsung.android.service.health.annotation.gen.com_samsung_android_service_health_annotation_gen_Tr_BasalEnergyDeviceSummaryProcessor;
import com.samsung.android.service.health.annotation.gen.com_samsung_android_service_health_annotation_gen_Tr_DataProcessorEnabler;
import com.samsung.android.service.health.annotation.gen.com_samsung_android_service_health_annotation_gen_Tr_DeviceSummaryProcessor;
import com.samsung.android.service.health.annotation.gen.com_samsung_android_service_health_annotation_gen_Tr_SyncEventMonitor;
import com.samsung.android.service.health.base.app.DeepLinkActivity;
import com.samsung.android.service.health.base.app.DeepLinkActivity_MembersInjector;
import com.samsung.android.service.health.base.config.FeatureListActivity;
import com.samsung.android.service.health.base.config.FeatureListActivity_MembersInjector;
import com.samsung.android.service.health.base.config.FeatureManager;
import com.samsung.android.service.health.base.config.FeatureManager_Factory;
import com.samsung.android.service.health.base.contract.AccountInteraction;
import com.samsung.android.service.health.base.contract.GenericDatabaseProvider;
import com.samsung.android.service.health.base.contract.GlobalFeature;
import com.samsung.android.service.health.base.contract.ManifestProvider;
import com.samsung.android.service.health.base.log.SamsungAnalyticsLog;
import com.samsung.android.service.health.base.message.TopicQueue;
import com.samsung.android.service.health.base.samsungaccount.SamsungAccountRequest;
import com.samsung.android.service.health.base.status.DeviceSetupWizardState;
import com.samsung.android.service.health.base.sync.ProgressManager;
import com.samsung.android.service.health.data.DataChangeBroadcastManager;
import com.samsung.android.service.health.data.DataManager;
import com.samsung.android.service.health.data.DataManager_Factory;
import com.samsung.android.service.health.data.DataManager_MembersInjector;
import com.samsung.android.service.health.data.DeviceManager;
import com.samsung.android.service.health.data.GenericDatabaseAdapter;
import com.samsung.android.service.health.data.GenericDatabaseManager;
import com.samsung.android.service.health.data.appinfo.AppSourceAdapter;
import com.samsung.android.service.health.data.contract.SdkPolicyProvisioning;
import com.samsung.android.service.health.data.di.DataAccessModule_ProvidesCountryCodeFactory;
import com.samsung.android.service.health.data.disposer.DataDisposerService;
import com.samsung.android.service.health.data.disposer.DataDisposerService_MembersInjector;
import com.samsung.android.service.health.data.hsp.HealthPlatformService;
import com.samsung.android.service.health.data.hsp.HealthPlatformService_MembersInjector;
import com.samsung.android.service.health.data.hsp.access.AuthorizationResolver;
import com.samsung.android.service.health.data.hsp.datatype.DataTypeHandlerManager;
import com.samsung.android.service.health.data.hsp.device.DeviceManagerAdapter;
import com.samsung.android.service.health.data.hsp.request.InternalDataRequestAdapter;
import com.samsung.android.service.health.data.hsp.request.PublicDataRequestAdapter;
import com.samsung.android.service.health.data.hsp.request.PublicPermissionRequestAdapter;
import com.samsung.android.service.health.data.manifest.DataManifestManager;
import com.samsung.android.service.health.data.permission.UserPermissionManager;
import com.samsung.android.service.health.data.priv.PrivilegedHealthPlatformService;
import com.samsung.android.service.health.data.priv.PrivilegedHealthPlatformService_MembersInjector;
import com.samsung.android.service.health.data.processor.DataProcessorEnabler;
import com.samsung.android.service.health.data.processor.DeviceSummaryProcessor;
import com.samsung.android.service.health.data.processor.activetime.ActiveTimeDeviceSummaryProcessor;
import com.samsung.android.service.health.data.processor.data.DataObjectProvider;
import com.samsung.android.service.health.data.processor.energy.BasalEnergyDateTrigger;
import com.samsung.android.service.health.data.processor.energy.BasalEnergyDeviceSummaryProcessor;
import com.samsung.android.service.health.data.processor.query.ActiveTimeQueryBuilder;
import com.samsung.android.service.health.data.processor.query.BasalEnergyQueryBuilder;
import com.samsung.android.service.health.data.processor.query.DistanceQueryBuilder;
import com.samsung.android.service.health.data.processor.query.EnergyBurnedQueryBuilder;
import com.samsung.android.service.health.data.processor.query.StepQueryBuilder;
import com.samsung.android.service.health.data.query.ActiveEnergyBurnedAggregator;
import com.samsung.android.service.health.data.query.ActiveTimeAggregator;
import com.samsung.android.service.health.data.query.BasalEnergyBurnedAggregator;
import com.samsung.android.service.health.data.query.DistanceAggregator;
import com.samsung.android.service.health.data.query.GenericAggregator;
import com.samsung.android.service.health.data.query.StepAggregator;
import com.samsung.android.service.health.data.query.TotalEnergyBurnedAggregator;
import com.samsung.android.service.health.data.sdkpolicy.SdkPolicyJobService;
import com.samsung.android.service.health.data.sdkpolicy.SdkPolicyJobService_MembersInjector;
import com.samsung.android.service.health.data.sdkpolicy.SdkPolicyManager;
import com.samsung.android.service.health.data.util.UserProfileHelper;
import com.samsung.android.service.health.datacontrol.consent.ConsentLogJobService;
import com.samsung.android.service.health.datacontrol.consent.ConsentLogJobService_MembersInjector;
import com.samsung.android.service.health.datacontrol.consent.PlatformConsentLogger;
import com.samsung.android.service.health.datacontrol.consent.PlatformConsentLogger_Factory;
import com.samsung.android.service.health.datacontrol.download.DownloadDataServerSyncTask;
import com.samsung.android.service.health.datacontrol.download.DownloadDataViewModel;
import com.samsung.android.service.health.datacontrol.download.DownloadDataViewModel_HiltModules_KeyModule_ProvideFactory;
import com.samsung.android.service.health.datacontrol.privacy.UserAccountEventReceiver;
import com.samsung.android.service.health.datacontrol.privacy.UserAccountEventReceiver_MembersInjector;
import com.samsung.android.service.health.datacontrol.privacy.UserPrivacyManager;
import com.samsung.android.service.health.deviceinteraction.di.DeviceModule;
import com.samsung.android.service.health.deviceinteraction.di.DeviceModule_ProvideDeviceSetupWizardStateFactory;
import com.samsung.android.service.health.deviceinteraction.di.DeviceModule_ProvideHealthCapabilityFactory;
import com.samsung.android.service.health.deviceinteraction.di.DeviceModule_ProvideMessageConfigFactory;
import com.samsung.android.service.health.deviceinteraction.di.DeviceModule_ProvideSyncConfigFactory;
import com.samsung.android.service.health.deviceinteraction.message.base.MessageConfig;
import com.samsung.android.service.health.deviceinteraction.message.capability.HealthCapability;
import com.samsung.android.service.health.deviceinteraction.message.communication.GmsClientManager;
import com.samsung.android.service.health.deviceinteraction.message.listenerservice.GmsListenerService;
import com.samsung.android.service.health.deviceinteraction.message.listenerservice.GmsListenerService_MembersInjector;
import com.samsung.android.service.health.deviceinteraction.message.status.HealthNodeMonitor;
import com.samsung.android.service.health.deviceinteraction.message.wearablemessage.WearableMessageManager;
import com.samsung.android.service.health.deviceinteraction.messagebroker.ConsumerManager;
import com.samsung.android.service.health.deviceinteraction.messagebroker.Exchanger;
import com.samsung.android.service.health.deviceinteraction.messagebroker.MessageBroker;
import com.samsung.android.service.health.deviceinteraction.messagebroker.SendingScheduler;
import com.samsung.android.service.health.deviceinteraction.messagebroker.di.BrokerCommonModule;
import com.samsung.android.service.health.deviceinteraction.messagebroker.di.BrokerCommonModule_ProvideTopicQueueFactory;
import com.samsung.android.service.health.deviceinteraction.messagebroker.di.BrokerCommonModule_ProvideTopicQueueInternalFactory;
import com.samsung.android.service.health.deviceinteraction.messagebroker.queue.TopicQueueInternal;
import com.samsung.android.service.health.deviceinteraction.messagebroker.queue.database.TopicDataHelper;
import com.samsung.android.service.health.deviceinteraction.messagebroker.queue.disposer.DisposerJobService;
import com.samsung.android.service.health.deviceinteraction.messagebroker.queue.disposer.DisposerJobService_MembersInjector;
import com.samsung.android.service.health.deviceinteraction.messagebroker.receiver.BrokerBroadcastReceiver;
import com.samsung.android.service.health.deviceinteraction.messagebroker.receiver.BrokerBroadcastReceiver_MembersInjector;
import com.samsung.android.service.health.deviceinteraction.messagebroker.receiver.Receiver;
import com.samsung.android.service.health.deviceinteraction.messagebroker.sender.Sender;
import com.samsung.android.service.health.deviceinteraction.sync.constant.SyncConfig;
import com.samsung.android.service.health.deviceinteraction.sync.devicesync.DataSyncBroadcastReceiver;
import com.samsung.android.service.health.deviceinteraction.sync.devicesync.DataSyncBroadcastReceiver_MembersInjector;
import com.samsung.android.service.health.deviceinteraction.sync.devicesync.DataSyncManager;
import com.samsung.android.service.health.deviceinteraction.sync.policy.SyncEventMonitor;
import com.samsung.android.service.health.deviceinteraction.sync.policy.SyncFlowManager;
import com.samsung.android.service.health.deviceinteraction.sync.policy.SyncTriggerManager;
import com.samsung.android.service.health.mobile.app.BaseActivity_MembersInjector;
import com.samsung.android.service.health.mobile.oobe.OobeChinaNetworkActivity;
import com.samsung.android.service.health.mobile.oobe.OobeLegalActivity;
import com.samsung.android.service.health.mobile.oobe.OobeLegalViewModel;
import com.samsung.android.service.health.mobile.oobe.OobeLegalViewModel_HiltModules_KeyModule_ProvideFactory;
import com.samsung.android.service.health.mobile.oobe.OobeManager;
import com.samsung.android.service.health.mobile.oobe.OobePermissionActivity;
import com.samsung.android.service.health.mobile.oobe.OobeReAgreementActivity;
import com.samsung.android.service.health.mobile.oobe.OobeReAgreementViewModel;
import com.samsung.android.service.health.mobile.oobe.OobeReAgreementViewModel_HiltModules_KeyModule_ProvideFactory;
import com.samsung.android.service.health.permission.PermissionDataListActivity;
import com.samsung.android.service.health.permission.PermissionDataListActivity_MembersInjector;
import com.samsung.android.service.health.permission.PermissionRequestDataPopupActivity;
import com.samsung.android.service.health.permission.PermissionRequestDataPopupActivity_MembersInjector;
import com.samsung.android.service.health.remote.account.SHealthAccountManager;
import com.samsung.android.service.health.remote.common.ManifestSyncStore;
import com.samsung.android.service.health.remote.common.ManifestSyncStore_Factory;
import com.samsung.android.service.health.remote.common.ServerSyncConfiguration;
import com.samsung.android.service.health.remote.di.ProvisioningModule_ProvidesSdkPolicyFactory;
import com.samsung.android.service.health.remote.manifest.ManifestRequestHelper;
import com.samsung.android.service.health.remote.manifest.ManifestRequestHelper_Factory;
import com.samsung.android.service.health.remote.manifest.ManifestSyncService;
import com.samsung.android.service.health.remote.manifest.ManifestSyncService_MembersInjector;
import com.samsung.android.service.health.security.KeyManager;
import com.samsung.android.service.health.security.KeyManager_Factory;
import com.samsung.android.service.health.server.HealthSyncAdapter;
import com.samsung.android.service.health.server.ServerResultHandler;
import com.samsung.android.service.health.server.ServerResultHandler_Factory;
import com.samsung.android.service.health.server.ServerSyncAdapter;
import com.samsung.android.service.health.server.ServerSyncBroadcastManager;
import com.samsung.android.service.health.server.SyncDataTypeResolver_Factory;
import com.samsung.android.service.health.server.SyncHelper;
import com.samsung.android.service.health.server.SyncHelper_Factory;
import com.samsung.android.service.health.server.SyncService;
import com.samsung.android.service.health.server.SyncService_MembersInjector;
import com.samsung.android.service.health.server.common.SyncTimeStore;
import com.samsung.android.service.health.server.data.ServerSyncRequestHelper;
import com.samsung.android.service.health.server.data.ServerSyncRequestHelper_Factory;
import com.samsung.android.service.health.server.data.SyncTaskFactory_Factory;
import com.samsung.android.service.health.server.di.DataServerBackupModule_ProvidesSyncTimeStoreFactory;
import com.samsung.android.service.health.server.di.DataSyncModule_ProvidesDataPushFactory;
import com.samsung.android.service.health.server.push.DataFcmReceiver;
import com.samsung.android.service.health.server.push.DataFcmReceiver_MembersInjector;
import com.samsung.android.service.health.server.push.DataFcmRegistrationReceiver;
import com.samsung.android.service.health.server.push.DataFcmRegistrationReceiver_MembersInjector;
import com.samsung.android.service.health.server.push.DataPush;
import com.samsung.android.service.health.server.push.SyncPolicyObserver;
import com.samsung.android.service.health.server.reset.ClearDataManager;
import com.samsung.android.service.health.server.status.SamsungAccountStatusReceiver;
import com.samsung.android.service.health.server.status.SamsungAccountStatusReceiver_MembersInjector;
import com.samsung.android.service.health.settings.HomeSettingsActivity;
import com.samsung.android.service.health.settings.HomeSettingsActivity_MembersInjector;
import com.samsung.android.service.health.settings.about.SettingsAboutActivity;
import com.samsung.android.service.health.settings.about.SettingsAboutViewModel;
import com.samsung.android.service.health.settings.about.SettingsAboutViewModel_Factory;
import com.samsung.android.service.health.settings.about.SettingsAboutViewModel_HiltModules_KeyModule_ProvideFactory;
import com.samsung.android.service.health.settings.about.SettingsAboutViewModel_MembersInjector;
import com.samsung.android.service.health.settings.about.SettingsLicenseActivity;
import com.samsung.android.service.health.settings.account.HomeAccountActivity;
import com.samsung.android.service.health.settings.account.HomeAccountActivity_MembersInjector;
import com.samsung.android.service.health.settings.download.DownloadDataActivity;
import com.samsung.android.service.health.settings.download.DownloadDataActivity_MembersInjector;
import com.samsung.android.service.health.settings.profile.ProfileSettingsActivity;
import com.samsung.android.service.health.settings.profile.ProfileSettingsActivity_MembersInjector;
import com.samsung.android.service.health.settings.profile.ProfileSettingsViewModel;
import com.samsung.android.service.health.settings.profile.ProfileSettingsViewModel_HiltModules_KeyModule_ProvideFactory;
import com.samsung.android.service.health.settings.reset.HomeSettingsResetActivity;
import com.samsung.android.service.health.settings.reset.HomeSettingsResetActivity_MembersInjector;
import com.samsung.android.service.health.shd.ChinaAgreementActivity;
import com.samsung.android.service.health.shd.ChinaAgreementViewModel;
import com.samsung.android.service.health.shd.ChinaAgreementViewModel_HiltModules_KeyModule_ProvideFactory;
import com.samsung.android.service.health.shd.SensitiveHealthDataActivity;
import com.samsung.android.service.health.shd.SensitiveHealthDataActivity_MembersInjector;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.MemoizedSentinel;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * Fulfils every abstract getter and inject method of the parent SingletonC by calling the
 * accessors below. Its only constructor state is the three module objects; every other field
 * starts empty or as a sentinel and is filled on demand after construction.
 */
public final class DaggerShsApplication_HiltComponents_SingletonC extends ShsApplication_HiltComponents.SingletonC {
  /**
   * Supplies the application Context and Application to nearly every binding. It is the one module
   * that Builder.build() will not create by itself, so a component cannot exist without it.
   */
  public final ApplicationContextModule applicationContextModule;

  /**
   * Read by exactly two accessors, topicQueue() and topicQueueInternal(). Each of them passes it
   * to a module factory together with the same HealthNodeMonitor, TopicDataHelper and context.
   */
  public final BrokerCommonModule brokerCommonModule;

  /**
   * Source of DeviceSetupWizardState, HealthCapability, SyncConfig and MessageConfig. Each of
   * those is cached after its first module call, so each module method normally runs once per
   * component and runs again only if an earlier attempt threw.
   */
  public final DeviceModule deviceModule;

  /**
   * Provider fields start null and are filled on first use by the matching ...Provider() method.
   * They always hold a SwitchingProvider and never an instance, so the object behind them is still
   * created, and cached or not, by its own accessor.
   */
  public volatile Provider<GenericDatabaseManager> genericDatabaseManagerProvider;

  public volatile Provider<DataManifestManager> dataManifestManagerProvider;

  public volatile Provider<GenericDatabaseAdapter> genericDatabaseAdapterProvider;

  public volatile Provider<DeviceManager> deviceManagerProvider;

  public volatile Provider<GmsClientManager> gmsClientManagerProvider;

  public volatile Provider<KeyManager> keyManagerProvider;

  public volatile Provider<SdkPolicyManager> sdkPolicyManagerProvider;

  public volatile Provider<UserProfileHelper> userProfileHelperProvider;

  public volatile Provider<SamsungAnalyticsLog> samsungAnalyticsLogProvider;

  /**
   * Provider for the DeviceManager type in the hsp.device package. The 2 suffix only keeps it
   * apart from deviceManagerProvider, which leads to the DeviceManager in the data package.
   */
  public volatile Provider<com.samsung.android.service.health.data.hsp.device.DeviceManager> deviceManagerProvider2;

  public volatile Provider<DataTypeHandlerManager> dataTypeHandlerManagerProvider;

  public volatile Provider<AuthorizationResolver> authorizationResolverProvider;

  public volatile Provider<InternalDataRequestAdapter> internalDataRequestAdapterProvider;

  public volatile Provider<WearableMessageManager> wearableMessageManagerProvider;

  public volatile Provider<SyncPolicyObserver> syncPolicyObserverProvider;

  public volatile Provider<ServerSyncConfiguration> serverSyncConfigurationProvider;

  public volatile Provider<UserPermissionManager> userPermissionManagerProvider;

  /**
   * Filled by syncTimeStoreProvider(), which stores SwitchingProvider id 11, so every get() on it
   * ends in the cached getSyncTimeStore().
   */
  public volatile Provider<SyncTimeStore> providesSyncTimeStoreProvider;

  /**
   * Each Object field starts as its own MemoizedSentinel and later holds the cached instance. The
   * sentinel also serves as the lock for that one field, so threads building different singletons
   * lock different objects.
   */
  public volatile Object globalFeature = new MemoizedSentinel();

  /**
   * Filled by getSyncConfiguration(); provider id 17 reaches the same field, so direct and lazy
   * users share one ServerSyncConfiguration.
   */
  public volatile Object serverSyncConfiguration = new MemoizedSentinel();

  public volatile Object manifestSyncStore = new MemoizedSentinel();

  /**
   * Filled by getGenericDatabaseManager(). Provider id 0 delegates to that same accessor, so code
   * that takes the manager directly and code that takes it as a Lazy end up with one shared
   * instance.
   */
  public volatile Object genericDatabaseManager = new MemoizedSentinel();

  public volatile Object dataChangeBroadcastManager = new MemoizedSentinel();

  public volatile Object serverSyncBroadcastManager = new MemoizedSentinel();

  public volatile Object syncTimeStore = new MemoizedSentinel();

  /**
   * Holds the DeviceManager from the data package. The DeviceManager from the hsp.device package
   * is cached separately in deviceManager2 further down.
   */
  public volatile Object deviceManager = new MemoizedSentinel();

  public volatile Object dataManifestManager = new MemoizedSentinel();

  public volatile Object deviceSetupWizardState = new MemoizedSentinel();

  public volatile Object gmsClientManager = new MemoizedSentinel();

  public volatile Object healthCapability = new MemoizedSentinel();

  public volatile Object healthNodeMonitor = new MemoizedSentinel();

  public volatile Object topicDataHelper = new MemoizedSentinel();

  public volatile Object topicQueue = new MemoizedSentinel();

  public volatile Object userProfileHelper = new MemoizedSentinel();

  public volatile Object basalEnergyQueryBuilder = new MemoizedSentinel();

  public volatile Object syncConfig = new MemoizedSentinel();

  public volatile Object messageConfig = new MemoizedSentinel();

  public volatile Object wearableMessageManager = new MemoizedSentinel();

  public volatile Object dataSyncManager = new MemoizedSentinel();

  public volatile Object syncFlowManager = new MemoizedSentinel();

  public volatile Object syncTriggerManager = new MemoizedSentinel();

  public volatile Object syncEventMonitor = new MemoizedSentinel();

  /**
   * Holds the task delegator that ShsApplication receives during injection. Creating it also
   * creates six wrapper objects, so the processors inside it exist once per component.
   */
  public volatile Object taskTriggerDelegatorImpl = new MemoizedSentinel();

  public volatile Object userPermissionManager = new MemoizedSentinel();

  public volatile Object messageDeliveryDelegatorImpl = new MemoizedSentinel();

  public volatile Object topicQueueInternal = new MemoizedSentinel();

  public volatile Object sender = new MemoizedSentinel();

  public volatile Object receiver = new MemoizedSentinel();

  public volatile Object exchanger = new MemoizedSentinel();

  public volatile Object sendingScheduler = new MemoizedSentinel();

  public volatile Object consumerManager = new MemoizedSentinel();

  /**
   * Top of the message broker graph; filling it can create the queue, exchanger, scheduler and
   * consumer singletons on the way.
   */
  public volatile Object messageBroker = new MemoizedSentinel();

  public volatile Object keyManager = new MemoizedSentinel();

  public volatile Object sdkPolicyManager = new MemoizedSentinel();

  public volatile Object dataManager = new MemoizedSentinel();

  public volatile Object samsungAnalyticsLog = new MemoizedSentinel();

  public volatile Object stepAggregator = new MemoizedSentinel();

  public volatile Object distanceAggregator = new MemoizedSentinel();

  public volatile Object activeTimeAggregator = new MemoizedSentinel();

  public volatile Object activeEnergyBurnedAggregator = new MemoizedSentinel();

  public volatile Object totalEnergyBurnedAggregator = new MemoizedSentinel();

  public volatile Object basalEnergyBurnedAggregator = new MemoizedSentinel();

  public volatile Object sHealthAccountManager = new MemoizedSentinel();

  public volatile Object userPrivacyManager = new MemoizedSentinel();

  public volatile Object platformConsentLogger = new MemoizedSentinel();

  public volatile Object dataPush = new MemoizedSentinel();

  public volatile Object syncPolicyObserver = new MemoizedSentinel();

  public volatile Object oobeManager = new MemoizedSentinel();

  /**
   * Cached AccountInteraction; the object stored here is a SamsungAccountRequest created with no
   * dependencies.
   */
  public volatile Object accountInteraction = new MemoizedSentinel();

  public volatile Object clearDataManager = new MemoizedSentinel();

  public volatile Object dataTypeHandlerManager = new MemoizedSentinel();

  /**
   * Holds the hsp.device DeviceManager, read through deviceManager2() and through
   * SwitchingProvider id 13.
   */
  public volatile Object deviceManager2 = new MemoizedSentinel();

  /**
   * Private, so components are made only through Builder, which fills the two optional modules
   * with default instances before calling here.
   */
  private DaggerShsApplication_HiltComponents_SingletonC(
      ApplicationContextModule applicationContextModuleParam,
      BrokerCommonModule brokerCommonModuleParam,
      DeviceModule deviceModuleParam) {
    // Only the modules are stored. No binding is created in the constructor, so building the
    // component is cheap and real dependency work begins at the first accessor call.
    this.applicationContextModule = applicationContextModuleParam;
    this.brokerCommonModule = brokerCommonModuleParam;
    this.deviceModule = deviceModuleParam;
  }

  /**
   * Starting point for the component: set applicationContextModule on the returned Builder and
   * then call build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Creates the switching provider without locking. Id 0 makes get() call
   * getGenericDatabaseManager(), so even if two threads each store their own provider here, both
   * lead to the same cached accessor.
   */
  public final Provider<GenericDatabaseManager> genericDatabaseManagerProvider() {
    if (genericDatabaseManagerProvider == null) {
      this.genericDatabaseManagerProvider = new SwitchingProvider<>(0);
    }
    return genericDatabaseManagerProvider;
  }

  // Double-checked lazy initialisation: a MemoizedSentinel marks a value not created yet.
  public final DeviceManager deviceManager() {
    // The field is read once into a local and that local is what gets returned, so after creation
    // each call costs a single volatile read and an instanceof test.
    Object local = deviceManager;
    if (local instanceof MemoizedSentinel) {
      // Locks the sentinel object itself, which belongs to this field alone, so only threads
      // asking for this DeviceManager wait here.
      synchronized (local) {
        // Re-read under the lock: a thread that waited while another thread built the instance now
        // sees the real object and returns it instead of building a second one.
        local = deviceManager;
        if (local instanceof MemoizedSentinel) {
          // GenericDatabaseManager is wrapped in DoubleCheck.lazy, so it is not constructed until
          // this DeviceManager first calls get on the handle. Only the context is resolved at
          // once.
          local = new DeviceManager(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), DoubleCheck.lazy(genericDatabaseManagerProvider()));
          // reentrantCheck returns local when the field still holds the sentinel. If building the
          // instance had already filled the field with a different object through recursion, it
          // throws IllegalStateException instead of keeping two singletons.
          deviceManager = DoubleCheck.reentrantCheck(deviceManager, local);
        }
      }
    }
    // The cast always succeeds, because this method is the only code shown that stores a value in
    // the deviceManager field.
    return (DeviceManager) local;
  }

  /**
   * Built the same way as DeviceManager, with a lazy GenericDatabaseManager handle.
   * getManifestProvider() and getDataManifestManager() both return this cached object as a
   * ManifestProvider.
   */
  public final DataManifestManager dataManifestManager() {
    Object local = dataManifestManager;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = dataManifestManager;
        if (local instanceof MemoizedSentinel) {
          local = new DataManifestManager(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), DoubleCheck.lazy(genericDatabaseManagerProvider()));
          dataManifestManager = DoubleCheck.reentrantCheck(dataManifestManager, local);
        }
      }
    }
    return (DataManifestManager) local;
  }

  /**
   * Id 1 maps to dataManifestManager(). GenericDatabaseAdapter, UserProfileHelper, DataManager,
   * ServerSyncAdapter and several services take the manager through this provider as a Lazy.
   */
  public final Provider<DataManifestManager> dataManifestManagerProvider() {
    if (dataManifestManagerProvider == null) {
      this.dataManifestManagerProvider = new SwitchingProvider<>(1);
    }
    return dataManifestManagerProvider;
  }

  /**
   * Unscoped: every call creates a new GenericDatabaseAdapter. Both of its Lazy arguments resolve
   * to the cached DataManifestManager and GenericDatabaseManager, so separate adapters still reach
   * the same two managers.
   */
  public final GenericDatabaseAdapter genericDatabaseAdapter() {
    return new GenericDatabaseAdapter(DoubleCheck.lazy(dataManifestManagerProvider()), DoubleCheck.lazy(genericDatabaseManagerProvider()));
  }

  /**
   * Id 2 is one of the ids whose get() builds a new object each time. Callers that want a single
   * adapter wrap this provider in DoubleCheck.lazy, which keeps the first adapter per Lazy handle.
   */
  public final Provider<GenericDatabaseAdapter> genericDatabaseAdapterProvider() {
    if (genericDatabaseAdapterProvider == null) {
      this.genericDatabaseAdapterProvider = new SwitchingProvider<>(2);
    }
    return genericDatabaseAdapterProvider;
  }

  /**
   * Id 3 resolves to the data package DeviceManager, not to the hsp.device DeviceManager at id 13.
   */
  public final Provider<DeviceManager> deviceManagerProvider() {
    if (deviceManagerProvider == null) {
      this.deviceManagerProvider = new SwitchingProvider<>(3);
    }
    return deviceManagerProvider;
  }

  /**
   * Delegates to DeviceModule with the application context. The result is cached, so
   * GmsClientManager, SamsungAnalyticsLog and GmsListenerService all receive the same state
   * object.
   */
  public final DeviceSetupWizardState deviceSetupWizardState() {
    Object local = deviceSetupWizardState;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = deviceSetupWizardState;
        if (local instanceof MemoizedSentinel) {
          local = DeviceModule_ProvideDeviceSetupWizardStateFactory.provideDeviceSetupWizardState(deviceModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
          deviceSetupWizardState = DoubleCheck.reentrantCheck(deviceSetupWizardState, local);
        }
      }
    }
    return (DeviceSetupWizardState) local;
  }

  /**
   * Passes the wizard state directly, so the first GmsClientManager call also creates
   * DeviceSetupWizardState if no one has asked for it yet.
   */
  public final GmsClientManager gmsClientManager() {
    Object local = gmsClientManager;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = gmsClientManager;
        if (local instanceof MemoizedSentinel) {
          local = new GmsClientManager(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), deviceSetupWizardState());
          gmsClientManager = DoubleCheck.reentrantCheck(gmsClientManager, local);
        }
      }
    }
    return (GmsClientManager) local;
  }

  /**
   * Id 4. HealthNodeMonitor and GmsListenerService take GmsClientManager through this provider as
   * a Lazy, so the client manager is built only when one of them first calls get.
   */
  public final Provider<GmsClientManager> gmsClientManagerProvider() {
    if (gmsClientManagerProvider == null) {
      this.gmsClientManagerProvider = new SwitchingProvider<>(4);
    }
    return gmsClientManagerProvider;
  }

  /**
   * Needs no context: the capability comes from DeviceModule alone, and the first result is kept
   * for the life of the component.
   */
  public final HealthCapability healthCapability() {
    Object local = healthCapability;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = healthCapability;
        if (local instanceof MemoizedSentinel) {
          local = DeviceModule_ProvideHealthCapabilityFactory.provideHealthCapability(deviceModule);
          healthCapability = DoubleCheck.reentrantCheck(healthCapability, local);
        }
      }
    }
    return (HealthCapability) local;
  }

  /**
   * Mixes eager and lazy dependencies. HealthCapability is created now, while GmsClientManager is
   * created only when the monitor first calls get on its Lazy handle.
   */
  public final HealthNodeMonitor healthNodeMonitor() {
    Object local = healthNodeMonitor;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = healthNodeMonitor;
        if (local instanceof MemoizedSentinel) {
          local = new HealthNodeMonitor(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), DoubleCheck.lazy(gmsClientManagerProvider()), healthCapability());
          healthNodeMonitor = DoubleCheck.reentrantCheck(healthNodeMonitor, local);
        }
      }
    }
    return (HealthNodeMonitor) local;
  }

  /**
   * Takes only the context. topicQueue(), topicQueueInternal() and DisposerJobService injection
   * all read this field, so they share one helper instance.
   */
  public final TopicDataHelper topicDataHelper() {
    Object local = topicDataHelper;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = topicDataHelper;
        if (local instanceof MemoizedSentinel) {
          local = new TopicDataHelper(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
          topicDataHelper = DoubleCheck.reentrantCheck(topicDataHelper, local);
        }
      }
    }
    return (TopicDataHelper) local;
  }

  /**
   * Builds the shared TopicQueue through BrokerCommonModule. The arguments are resolved in order,
   * so a first call may create HealthNodeMonitor, with its HealthCapability, and then
   * TopicDataHelper before the queue exists.
   */
  public final TopicQueue topicQueue() {
    Object local = topicQueue;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = topicQueue;
        if (local instanceof MemoizedSentinel) {
          local = BrokerCommonModule_ProvideTopicQueueFactory.provideTopicQueue(brokerCommonModule, healthNodeMonitor(), topicDataHelper(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
          topicQueue = DoubleCheck.reentrantCheck(topicQueue, local);
        }
      }
    }
    return (TopicQueue) local;
  }

  /**
   * On the first call, three Lazy handles are wrapped without creating anything; only topicQueue()
   * runs at once and may create the monitor, capability and helper before UserProfileHelper itself
   * is constructed.
   */
  public final UserProfileHelper userProfileHelper() {
    Object local = userProfileHelper;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = userProfileHelper;
        if (local instanceof MemoizedSentinel) {
          local = new UserProfileHelper(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), DoubleCheck.lazy(deviceManagerProvider()), DoubleCheck.lazy(genericDatabaseManagerProvider()), DoubleCheck.lazy(dataManifestManagerProvider()), topicQueue());
          userProfileHelper = DoubleCheck.reentrantCheck(userProfileHelper, local);
        }
      }
    }
    return (UserProfileHelper) local;
  }

  /**
   * Id 8. SamsungAnalyticsLog, the three energy aggregators and ProfileSettingsViewModel hold
   * UserProfileHelper as a Lazy through this provider.
   */
  public final Provider<UserProfileHelper> userProfileHelperProvider() {
    if (userProfileHelperProvider == null) {
      this.userProfileHelperProvider = new SwitchingProvider<>(8);
    }
    return userProfileHelperProvider;
  }

  /**
   * Cached, unlike the other query builders. StepQueryBuilder, EnergyBurnedQueryBuilder and
   * BasalEnergyDeviceSummaryProcessor therefore all share one BasalEnergyQueryBuilder, even though
   * they are rebuilt on every call.
   */
  public final BasalEnergyQueryBuilder basalEnergyQueryBuilder() {
    Object local = basalEnergyQueryBuilder;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = basalEnergyQueryBuilder;
        if (local instanceof MemoizedSentinel) {
          // The raw Provider cast only relaxes the generic type for DoubleCheck.lazy. At run time
          // the Lazy calls genericDatabaseAdapter() once, on first use, and keeps that one adapter
          // for this builder.
          local = new BasalEnergyQueryBuilder(DoubleCheck.lazy((Provider) genericDatabaseAdapterProvider()), userProfileHelper());
          basalEnergyQueryBuilder = DoubleCheck.reentrantCheck(basalEnergyQueryBuilder, local);
        }
      }
    }
    return (BasalEnergyQueryBuilder) local;
  }

  /**
   * Unscoped: each call builds a new StepQueryBuilder with a new GenericDatabaseAdapter, while the
   * DeviceManager and BasalEnergyQueryBuilder passed in are the cached singletons.
   */
  public final StepQueryBuilder stepQueryBuilder() {
    return new StepQueryBuilder(deviceManager(), genericDatabaseAdapter(), basalEnergyQueryBuilder());
  }

  /**
   * New per call, built from the cached DeviceManager and a fresh adapter.
   */
  public final ActiveTimeQueryBuilder activeTimeQueryBuilder() {
    return new ActiveTimeQueryBuilder(deviceManager(), genericDatabaseAdapter());
  }

  /**
   * Each call creates a fresh processor together with new step and active-time query builders,
   * three new adapters and a new DataObjectProvider. Its one caller here is the wrapper below,
   * which is used only inside the cached taskTriggerDelegatorImpl().
   */
  public final ActiveTimeDeviceSummaryProcessor activeTimeDeviceSummaryProcessor() {
    return new ActiveTimeDeviceSummaryProcessor(deviceManager(), genericDatabaseAdapter(), stepQueryBuilder(), activeTimeQueryBuilder(), new DataObjectProvider());
  }

  /**
   * Wraps the processor in the type that TaskTriggerDelegatorImpl_Factory expects. It is the first
   * of six wrappers passed to that factory.
   */
  public final com_samsung_android_service_health_annotation_gen_Tr_ActiveTimeDeviceSummaryProcessor com_samsung_android_service_health_annotation_gen_Tr_ActiveTimeDeviceSummaryProcessor(
      ) {
    return new com_samsung_android_service_health_annotation_gen_Tr_ActiveTimeDeviceSummaryProcessor(activeTimeDeviceSummaryProcessor());
  }

  /**
   * BasalEnergyDateTrigger has no dependencies and is created with new directly inside its
   * wrapper.
   */
  public final com_samsung_android_service_health_annotation_gen_Tr_BasalEnergyDateTrigger com_samsung_android_service_health_annotation_gen_Tr_BasalEnergyDateTrigger(
      ) {
    return new com_samsung_android_service_health_annotation_gen_Tr_BasalEnergyDateTrigger(new BasalEnergyDateTrigger());
  }

  /**
   * Unlike the active-time and device summary processors, this one receives DeviceManager and the
   * adapter as Lazy handles, so neither is touched until the processor uses it; only the shared
   * BasalEnergyQueryBuilder is resolved at once.
   */
  public final BasalEnergyDeviceSummaryProcessor basalEnergyDeviceSummaryProcessor() {
    return new BasalEnergyDeviceSummaryProcessor(DoubleCheck.lazy((Provider) deviceManagerProvider()), DoubleCheck.lazy((Provider) genericDatabaseAdapterProvider()), basalEnergyQueryBuilder(), new DataObjectProvider());
  }

  public final com_samsung_android_service_health_annotation_gen_Tr_BasalEnergyDeviceSummaryProcessor com_samsung_android_service_health_annotation_gen_Tr_BasalEnergyDeviceSummaryProcessor(
      ) {
    return new com_samsung_android_service_health_annotation_gen_Tr_BasalEnergyDeviceSummaryProcessor(basalEnergyDeviceSummaryProcessor());
  }

  /**
   * Needs only the application context and is rebuilt on each call.
   */
  public final DataProcessorEnabler dataProcessorEnabler() {
    return new DataProcessorEnabler(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  public final com_samsung_android_service_health_annotation_gen_Tr_DataProcessorEnabler com_samsung_android_service_health_annotation_gen_Tr_DataProcessorEnabler(
      ) {
    return new com_samsung_android_service_health_annotation_gen_Tr_DataProcessorEnabler(dataProcessorEnabler());
  }

  /**
   * A fresh builder around a fresh adapter on every call.
   */
  public final DistanceQueryBuilder distanceQueryBuilder() {
    return new DistanceQueryBuilder(genericDatabaseAdapter());
  }

  /**
   * New on every call, but it shares the cached BasalEnergyQueryBuilder with StepQueryBuilder.
   */
  public final EnergyBurnedQueryBuilder energyBurnedQueryBuilder() {
    return new EnergyBurnedQueryBuilder(genericDatabaseAdapter(), basalEnergyQueryBuilder());
  }

  /**
   * One call creates four GenericDatabaseAdapter objects: one passed directly and one inside each
   * of the step, distance and energy query builders. The DeviceManager they work with is the
   * single cached one.
   */
  public final DeviceSummaryProcessor deviceSummaryProcessor() {
    return new DeviceSummaryProcessor(deviceManager(), genericDatabaseAdapter(), stepQueryBuilder(), distanceQueryBuilder(), energyBurnedQueryBuilder(), new DataObjectProvider());
  }

  /**
   * Wrapper handed to the task delegator as its fifth argument.
   */
  public final com_samsung_android_service_health_annotation_gen_Tr_DeviceSummaryProcessor com_samsung_android_service_health_annotation_gen_Tr_DeviceSummaryProcessor(
      ) {
    return new com_samsung_android_service_health_annotation_gen_Tr_DeviceSummaryProcessor(deviceSummaryProcessor());
  }

  /**
   * DeviceModule supplies the config once. SyncEventMonitor, SyncTriggerManager and
   * DataSyncManager all read this same object.
   */
  public final SyncConfig syncConfig() {
    Object local = syncConfig;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = syncConfig;
        if (local instanceof MemoizedSentinel) {
          local = DeviceModule_ProvideSyncConfigFactory.provideSyncConfig(deviceModule);
          syncConfig = DoubleCheck.reentrantCheck(syncConfig, local);
        }
      }
    }
    return (SyncConfig) local;
  }

  /**
   * Cached message settings from DeviceModule. WearableMessageManager is the one consumer shown.
   */
  public final MessageConfig messageConfig() {
    Object local = messageConfig;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = messageConfig;
        if (local instanceof MemoizedSentinel) {
          local = DeviceModule_ProvideMessageConfigFactory.provideMessageConfig(deviceModule);
          messageConfig = DoubleCheck.reentrantCheck(messageConfig, local);
        }
      }
    }
    return (MessageConfig) local;
  }

  /**
   * A first call can cascade: healthNodeMonitor() may create HealthCapability, gmsClientManager()
   * may create DeviceSetupWizardState, and then messageConfig() runs. All of them stay cached
   * afterwards.
   */
  public final WearableMessageManager wearableMessageManager() {
    Object local = wearableMessageManager;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = wearableMessageManager;
        if (local instanceof MemoizedSentinel) {
          local = new WearableMessageManager(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), healthNodeMonitor(), gmsClientManager(), messageConfig());
          wearableMessageManager = DoubleCheck.reentrantCheck(wearableMessageManager, local);
        }
      }
    }
    return (WearableMessageManager) local;
  }

  /**
   * Id 16. GmsListenerService is the only consumer shown, and it wraps this provider in a Lazy.
   */
  public final Provider<WearableMessageManager> wearableMessageManagerProvider() {
    if (wearableMessageManagerProvider == null) {
      this.wearableMessageManagerProvider = new SwitchingProvider<>(16);
    }
    return wearableMessageManagerProvider;
  }

  /**
   * Shares HealthNodeMonitor and WearableMessageManager with the message broker side of the graph.
   * DataSyncBroadcastReceiver is injected with this same instance.
   */
  public final DataSyncManager dataSyncManager() {
    Object local = dataSyncManager;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = dataSyncManager;
        if (local instanceof MemoizedSentinel) {
          local = new DataSyncManager(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), healthNodeMonitor(), wearableMessageManager(), syncConfig());
          dataSyncManager = DoubleCheck.reentrantCheck(dataSyncManager, local);
        }
      }
    }
    return (DataSyncManager) local;
  }

  /**
   * Depends on DataSyncManager, so the first call here builds the whole device messaging chain if
   * it is not yet cached.
   */
  public final SyncFlowManager syncFlowManager() {
    Object local = syncFlowManager;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = syncFlowManager;
        if (local instanceof MemoizedSentinel) {
          local = new SyncFlowManager(dataSyncManager(), healthNodeMonitor());
          syncFlowManager = DoubleCheck.reentrantCheck(syncFlowManager, local);
        }
      }
    }
    return (SyncFlowManager) local;
  }

  /**
   * Arguments resolve in order, so SyncFlowManager, and through it DataSyncManager, exists before
   * this manager. SyncEventMonitor, SettingsAboutViewModel and TestActivity all get this cached
   * instance.
   */
  public final SyncTriggerManager syncTriggerManager() {
    Object local = syncTriggerManager;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = syncTriggerManager;
        if (local instanceof MemoizedSentinel) {
          local = new SyncTriggerManager(syncConfig(), healthNodeMonitor(), syncFlowManager());
          syncTriggerManager = DoubleCheck.reentrantCheck(syncTriggerManager, local);
        }
      }
    }
    return (SyncTriggerManager) local;
  }

  /**
   * Takes a fresh GenericDatabaseAdapter, but since the monitor itself is cached that adapter is
   * created once per component.
   */
  public final SyncEventMonitor syncEventMonitor() {
    Object local = syncEventMonitor;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = syncEventMonitor;
        if (local instanceof MemoizedSentinel) {
          local = new SyncEventMonitor(syncConfig(), syncTriggerManager(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), genericDatabaseAdapter(), healthNodeMonitor());
          syncEventMonitor = DoubleCheck.reentrantCheck(syncEventMonitor, local);
        }
      }
    }
    return (SyncEventMonitor) local;
  }

  /**
   * Returns a new wrapper on each call, but the SyncEventMonitor inside is always the cached one.
   */
  public final com_samsung_android_service_health_annotation_gen_Tr_SyncEventMonitor com_samsung_android_service_health_annotation_gen_Tr_SyncEventMonitor(
      ) {
    return new com_samsung_android_service_health_annotation_gen_Tr_SyncEventMonitor(syncEventMonitor());
  }

  /**
   * Resolving the six arguments in order builds the active-time processor, the basal date trigger,
   * the basal processor, the processor enabler, the device summary processor and the sync event
   * monitor before the delegator exists. If any of them throws, the field keeps its sentinel and
   * the next call tries again.
   */
  public final TaskTriggerDelegatorImpl taskTriggerDelegatorImpl() {
    Object local = taskTriggerDelegatorImpl;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = taskTriggerDelegatorImpl;
        if (local instanceof MemoizedSentinel) {
          local = TaskTriggerDelegatorImpl_Factory.newInstance(com_samsung_android_service_health_annotation_gen_Tr_ActiveTimeDeviceSummaryProcessor(), com_samsung_android_service_health_annotation_gen_Tr_BasalEnergyDateTrigger(), com_samsung_android_service_health_annotation_gen_Tr_BasalEnergyDeviceSummaryProcessor(), com_samsung_android_service_health_annotation_gen_Tr_DataProcessorEnabler(), com_samsung_android_service_health_annotation_gen_Tr_DeviceSummaryProcessor(), com_samsung_android_service_health_annotation_gen_Tr_SyncEventMonitor());
          taskTriggerDelegatorImpl = DoubleCheck.reentrantCheck(taskTriggerDelegatorImpl, local);
        }
      }
    }
    return (TaskTriggerDelegatorImpl) local;
  }

  /**
   * Needs the shared TopicQueue. The same cached manager is also reached through provider id 6.
   */
  public final UserPermissionManager userPermissionManager() {
    Object local = userPermissionManager;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = userPermissionManager;
        if (local instanceof MemoizedSentinel) {
          local = new UserPermissionManager(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), topicQueue());
          userPermissionManager = DoubleCheck.reentrantCheck(userPermissionManager, local);
        }
      }
    }
    return (UserPermissionManager) local;
  }

  /**
   * Wrapper that passes the cached UserPermissionManager to the message delivery delegator.
   */
  public final com_samsung_android_service_health_annotation_gen_Ms_UserPermissionManager com_samsung_android_service_health_annotation_gen_Ms_UserPermissionManager(
      ) {
    return new com_samsung_android_service_health_annotation_gen_Ms_UserPermissionManager(userPermissionManager());
  }

  /**
   * Wrapper around the cached UserProfileHelper; it is the second argument of
   * MessageDeliveryDelegatorImpl_Factory.
   */
  public final com_samsung_android_service_health_annotation_gen_Ms_UserProfileHelper com_samsung_android_service_health_annotation_gen_Ms_UserProfileHelper(
      ) {
    return new com_samsung_android_service_health_annotation_gen_Ms_UserProfileHelper(userProfileHelper());
  }

  /**
   * Built from two fresh wrappers around cached managers. ShsApplication receives this instance
   * during injection.
   */
  public final MessageDeliveryDelegatorImpl messageDeliveryDelegatorImpl() {
    Object local = messageDeliveryDelegatorImpl;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = messageDeliveryDelegatorImpl;
        if (local instanceof MemoizedSentinel) {
          local = MessageDeliveryDelegatorImpl_Factory.newInstance(com_samsung_android_service_health_annotation_gen_Ms_UserPermissionManager(), com_samsung_android_service_health_annotation_gen_Ms_UserProfileHelper());
          messageDeliveryDelegatorImpl = DoubleCheck.reentrantCheck(messageDeliveryDelegatorImpl, local);
        }
      }
    }
    return (MessageDeliveryDelegatorImpl) local;
  }

  /**
   * Uses the same module inputs as topicQueue() but calls a different module method and caches the
   * result in its own field. It shares HealthNodeMonitor and TopicDataHelper with the TopicQueue.
   */
  public final TopicQueueInternal topicQueueInternal() {
    Object local = topicQueueInternal;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = topicQueueInternal;
        if (local instanceof MemoizedSentinel) {
          local = BrokerCommonModule_ProvideTopicQueueInternalFactory.provideTopicQueueInternal(brokerCommonModule, healthNodeMonitor(), topicDataHelper(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
          topicQueueInternal = DoubleCheck.reentrantCheck(topicQueueInternal, local);
        }
      }
    }
    return (TopicQueueInternal) local;
  }

  /**
   * Sender wraps the cached WearableMessageManager. Receiver and SendingScheduler are both given
   * this same Sender.
   */
  public final Sender sender() {
    Object local = sender;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = sender;
        if (local instanceof MemoizedSentinel) {
          local = new Sender(wearableMessageManager());
          sender = DoubleCheck.reentrantCheck(sender, local);
        }
      }
    }
    return (Sender) local;
  }

  /**
   * Receiver gets the WearableMessageManager and the shared Sender. BrokerBroadcastReceiver is
   * injected with this instance.
   */
  public final Receiver receiver() {
    Object local = receiver;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = receiver;
        if (local instanceof MemoizedSentinel) {
          local = new Receiver(wearableMessageManager(), sender());
          receiver = DoubleCheck.reentrantCheck(receiver, local);
        }
      }
    }
    return (Receiver) local;
  }

  /**
   * Resolves Receiver first and then TopicQueueInternal, following the argument order.
   */
  public final Exchanger exchanger() {
    Object local = exchanger;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = exchanger;
        if (local instanceof MemoizedSentinel) {
          local = new Exchanger(receiver(), topicQueueInternal());
          exchanger = DoubleCheck.reentrantCheck(exchanger, local);
        }
      }
    }
    return (Exchanger) local;
  }

  /**
   * Shares TopicQueueInternal, Sender and HealthNodeMonitor with the other broker parts, plus the
   * application context.
   */
  public final SendingScheduler sendingScheduler() {
    Object local = sendingScheduler;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = sendingScheduler;
        if (local instanceof MemoizedSentinel) {
          local = new SendingScheduler(topicQueueInternal(), sender(), healthNodeMonitor(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
          sendingScheduler = DoubleCheck.reentrantCheck(sendingScheduler, local);
        }
      }
    }
    return (SendingScheduler) local;
  }

  /**
   * Takes only TopicQueueInternal, so it can be created without any wearable messaging objects.
   */
  public final ConsumerManager consumerManager() {
    Object local = consumerManager;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = consumerManager;
        if (local instanceof MemoizedSentinel) {
          local = new ConsumerManager(topicQueueInternal());
          consumerManager = DoubleCheck.reentrantCheck(consumerManager, local);
        }
      }
    }
    return (ConsumerManager) local;
  }

  /**
   * On the first call this pulls in TopicQueueInternal, Exchanger with its Receiver and Sender,
   * SendingScheduler and ConsumerManager, so one call can create most broker singletons.
   */
  public final MessageBroker messageBroker() {
    Object local = messageBroker;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = messageBroker;
        if (local instanceof MemoizedSentinel) {
          local = new MessageBroker(topicQueueInternal(), exchanger(), sendingScheduler(), consumerManager());
          messageBroker = DoubleCheck.reentrantCheck(messageBroker, local);
        }
      }
    }
    return (MessageBroker) local;
  }

  /**
   * KeyManager_Factory.newInstance takes only the context. GenericDatabaseManager and DataManager
   * reach this cached instance through provider id 5.
   */
  public final KeyManager keyManager() {
    Object local = keyManager;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = keyManager;
        if (local instanceof MemoizedSentinel) {
          local = KeyManager_Factory.newInstance(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
          keyManager = DoubleCheck.reentrantCheck(keyManager, local);
        }
      }
    }
    return (KeyManager) local;
  }

  /**
   * Id 5. Both consumers wrap this provider in DoubleCheck.lazy, so KeyManager is created only on
   * their first get.
   */
  public final Provider<KeyManager> keyManagerProvider() {
    if (keyManagerProvider == null) {
      this.keyManagerProvider = new SwitchingProvider<>(5);
    }
    return keyManagerProvider;
  }

  /**
   * Id 6. DataManager, DeepLinkActivity, AuthorizationResolver, PublicPermissionRequestAdapter and
   * PrivilegedHealthPlatformService take the permission manager through it as a Lazy.
   */
  public final Provider<UserPermissionManager> userPermissionManagerProvider() {
    if (userPermissionManagerProvider == null) {
      this.userPermissionManagerProvider = new SwitchingProvider<>(6);
    }
    return userPermissionManagerProvider;
  }

  /**
   * Unscoped: each call asks ProvisioningModule for a new value. Its one caller here runs inside
   * the cached sdkPolicyManager(), so it is reached once per component.
   */
  public final SdkPolicyProvisioning sdkPolicyProvisioning() {
    return ProvisioningModule_ProvidesSdkPolicyFactory.providesSdkPolicy(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  /**
   * Needs getFeature(), so building the first SdkPolicyManager also creates and caches the
   * GlobalFeature if nothing else has done so yet.
   */
  public final SdkPolicyManager sdkPolicyManager() {
    Object local = sdkPolicyManager;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = sdkPolicyManager;
        if (local instanceof MemoizedSentinel) {
          local = new SdkPolicyManager(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), sdkPolicyProvisioning(), getFeature());
          sdkPolicyManager = DoubleCheck.reentrantCheck(sdkPolicyManager, local);
        }
      }
    }
    return (SdkPolicyManager) local;
  }

  /**
   * Id 7. DataManager is the one consumer shown, and it takes the policy manager lazily.
   */
  public final Provider<SdkPolicyManager> sdkPolicyManagerProvider() {
    if (sdkPolicyManagerProvider == null) {
      this.sdkPolicyManagerProvider = new SwitchingProvider<>(7);
    }
    return sdkPolicyManagerProvider;
  }

  /**
   * Two-step build inside the lock: the factory receives only the context, then injectDataManager
   * sets five Lazy members. Both happen before the field is assigned, so this accessor never
   * returns a DataManager whose members are unset.
   */
  public final DataManager dataManager() {
    Object local = dataManager;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = dataManager;
        if (local instanceof MemoizedSentinel) {
          DataManager manager = DataManager_Factory.newInstance(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
          local = injectDataManager(manager);
          dataManager = DoubleCheck.reentrantCheck(dataManager, local);
        }
      }
    }
    return (DataManager) local;
  }

  /**
   * The UserProfileHelper dependency is Lazy. GenericDatabaseManager holds this log lazily and
   * UserProfileHelper holds GenericDatabaseManager lazily, so every link of that loop is a Lazy
   * and building one object never builds the next.
   */
  public final SamsungAnalyticsLog samsungAnalyticsLog() {
    Object local = samsungAnalyticsLog;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = samsungAnalyticsLog;
        if (local instanceof MemoizedSentinel) {
          local = new SamsungAnalyticsLog(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), deviceSetupWizardState(), DoubleCheck.lazy((Provider) userProfileHelperProvider()));
          samsungAnalyticsLog = DoubleCheck.reentrantCheck(samsungAnalyticsLog, local);
        }
      }
    }
    return (SamsungAnalyticsLog) local;
  }

  /**
   * Id 9, used lazily by GenericDatabaseManager.
   */
  public final Provider<SamsungAnalyticsLog> samsungAnalyticsLogProvider() {
    if (samsungAnalyticsLogProvider == null) {
      this.samsungAnalyticsLogProvider = new SwitchingProvider<>(9);
    }
    return samsungAnalyticsLogProvider;
  }

  /**
   * Unscoped: a new Starter per call, with the cached SamsungAnalyticsLog set by injectStarter
   * before it is returned.
   */
  public final Starter starter() {
    Starter instance = Starter_Factory.newInstance(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    return injectStarter(instance);
  }

  /**
   * Returns a new FeatureManager on every call. getFeature() caches the first one as the
   * component's GlobalFeature and is its only caller shown.
   */
  public final FeatureManager featureManager() {
    return FeatureManager_Factory.newInstance(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  /**
   * Fresh per call, so PermissionDataListActivity and PermissionRequestDataPopupActivity each get
   * their own adapter.
   */
  public final AppSourceAdapter appSourceAdapter() {
    return new AppSourceAdapter(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  /**
   * Takes the cached UserProfileHelper. The account manager is then shared by the privacy,
   * consent, push, sync and settings code.
   */
  public final SHealthAccountManager sHealthAccountManager() {
    Object local = sHealthAccountManager;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = sHealthAccountManager;
        if (local instanceof MemoizedSentinel) {
          local = new SHealthAccountManager(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), userProfileHelper());
          sHealthAccountManager = DoubleCheck.reentrantCheck(sHealthAccountManager, local);
        }
      }
    }
    return (SHealthAccountManager) local;
  }

  /**
   * Built after SHealthAccountManager, which it receives directly. UserAccountEventReceiver and
   * several settings activities are injected with this instance.
   */
  public final UserPrivacyManager userPrivacyManager() {
    Object local = userPrivacyManager;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = userPrivacyManager;
        if (local instanceof MemoizedSentinel) {
          local = new UserPrivacyManager(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), sHealthAccountManager());
          userPrivacyManager = DoubleCheck.reentrantCheck(userPrivacyManager, local);
        }
      }
    }
    return (UserPrivacyManager) local;
  }

  /**
   * Arguments are resolved in order, so the account manager exists before the privacy manager,
   * which is itself built with that same account manager.
   */
  public final PlatformConsentLogger platformConsentLogger() {
    Object local = platformConsentLogger;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = platformConsentLogger;
        if (local instanceof MemoizedSentinel) {
          local = PlatformConsentLogger_Factory.newInstance(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), sHealthAccountManager(), userPrivacyManager());
          platformConsentLogger = DoubleCheck.reentrantCheck(platformConsentLogger, local);
        }
      }
    }
    return (PlatformConsentLogger) local;
  }

  /**
   * Not cached: the country code is looked up again on every call. dataPush() keeps the value read
   * when it was created, while SamsungAccountStatusReceiver gets a fresh value on each injection.
   */
  public final String namedString() {
    return DataAccessModule_ProvidesCountryCodeFactory.providesCountryCode(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  /**
   * Cached; built from the GlobalFeature and a country code read once, at creation.
   */
  public final DataPush dataPush() {
    Object local = dataPush;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = dataPush;
        if (local instanceof MemoizedSentinel) {
          local = DataSyncModule_ProvidesDataPushFactory.providesDataPush(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), getFeature(), namedString());
          dataPush = DoubleCheck.reentrantCheck(dataPush, local);
        }
      }
    }
    return (DataPush) local;
  }

  /**
   * Needs DataPush and the account manager. DataFcmReceiver reaches it only through a Lazy over
   * provider id 10.
   */
  public final SyncPolicyObserver syncPolicyObserver() {
    Object local = syncPolicyObserver;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = syncPolicyObserver;
        if (local instanceof MemoizedSentinel) {
          local = new SyncPolicyObserver(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), dataPush(), sHealthAccountManager());
          syncPolicyObserver = DoubleCheck.reentrantCheck(syncPolicyObserver, local);
        }
      }
    }
    return (SyncPolicyObserver) local;
  }

  /**
   * Id 10, used lazily by DataFcmReceiver.
   */
  public final Provider<SyncPolicyObserver> syncPolicyObserverProvider() {
    if (syncPolicyObserverProvider == null) {
      this.syncPolicyObserverProvider = new SwitchingProvider<>(10);
    }
    return syncPolicyObserverProvider;
  }

  /**
   * Unscoped: a new adapter per call, with Lazy handles to DataManifestManager and SyncTimeStore.
   * Each activity and view model that asks for one gets its own adapter.
   */
  public final ServerSyncAdapter serverSyncAdapter() {
    return new ServerSyncAdapter(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), DoubleCheck.lazy((Provider) dataManifestManagerProvider()), DoubleCheck.lazy(syncTimeStoreProvider()));
  }

  /**
   * Id 11, which resolves to the cached getSyncTimeStore().
   */
  public final Provider<SyncTimeStore> syncTimeStoreProvider() {
    if (providesSyncTimeStoreProvider == null) {
      this.providesSyncTimeStoreProvider = new SwitchingProvider<>(11);
    }
    return providesSyncTimeStoreProvider;
  }

  /**
   * Pulls in SamsungAnalyticsLog. BaseActivity injection gives every activity listed below this
   * same OobeManager.
   */
  public final OobeManager oobeManager() {
    Object local = oobeManager;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = oobeManager;
        if (local instanceof MemoizedSentinel) {
          local = new OobeManager(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), samsungAnalyticsLog());
          oobeManager = DoubleCheck.reentrantCheck(oobeManager, local);
        }
      }
    }
    return (OobeManager) local;
  }

  public final AccountInteraction accountInteraction() {
    Object local = accountInteraction;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = accountInteraction;
        if (local instanceof MemoizedSentinel) {
          local = new SamsungAccountRequest();
          accountInteraction = DoubleCheck.reentrantCheck(accountInteraction, local);
        }
      }
    }
    return (AccountInteraction) local;
  }

  /**
   * Cached and built with the shared account manager; HomeSettingsResetActivity receives it.
   */
  public final ClearDataManager clearDataManager() {
    Object local = clearDataManager;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = clearDataManager;
        if (local instanceof MemoizedSentinel) {
          local = new ClearDataManager(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), sHealthAccountManager());
          clearDataManager = DoubleCheck.reentrantCheck(clearDataManager, local);
        }
      }
    }
    return (ClearDataManager) local;
  }

  /**
   * Unscoped: each call makes a resolver with a Lazy UserPermissionManager, and provider id 14
   * also returns a new resolver on every get.
   */
  public final AuthorizationResolver authorizationResolver() {
    return new AuthorizationResolver(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), DoubleCheck.lazy((Provider) userPermissionManagerProvider()));
  }

  /**
   * Cached. The first call builds a fresh AuthorizationResolver and adapter for it and makes sure
   * the manifest manager and SamsungAnalyticsLog exist.
   */
  public final DataTypeHandlerManager dataTypeHandlerManager() {
    Object local = dataTypeHandlerManager;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = dataTypeHandlerManager;
        if (local instanceof MemoizedSentinel) {
          local = new DataTypeHandlerManager(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), dataManifestManager(), authorizationResolver(), genericDatabaseAdapter(), samsungAnalyticsLog());
          dataTypeHandlerManager = DoubleCheck.reentrantCheck(dataTypeHandlerManager, local);
        }
      }
    }
    return (DataTypeHandlerManager) local;
  }

  /**
   * Id 12. PublicPermissionRequestAdapter holds the handler manager through it as a Lazy.
   */
  public final Provider<DataTypeHandlerManager> dataTypeHandlerManagerProvider() {
    if (dataTypeHandlerManagerProvider == null) {
      this.dataTypeHandlerManagerProvider = new SwitchingProvider<>(12);
    }
    return dataTypeHandlerManagerProvider;
  }

  /**
   * Id 14. It supplies the hsp DeviceManager's Lazy resolver, which keeps the first resolver it
   * creates.
   */
  public final Provider<AuthorizationResolver> authorizationResolverProvider() {
    if (authorizationResolverProvider == null) {
      this.authorizationResolverProvider = new SwitchingProvider<>(14);
    }
    return authorizationResolverProvider;
  }

  /**
   * The hsp.device DeviceManager. Its adapter and resolver arrive as Lazy handles, and each handle
   * keeps the single object it creates on first use.
   */
  public final com.samsung.android.service.health.data.hsp.device.DeviceManager deviceManager2() {
    Object local = deviceManager2;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = deviceManager2;
        if (local instanceof MemoizedSentinel) {
          local = new com.samsung.android.service.health.data.hsp.device.DeviceManager(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), DoubleCheck.lazy((Provider) genericDatabaseAdapterProvider()), DoubleCheck.lazy(authorizationResolverProvider()));
          deviceManager2 = DoubleCheck.reentrantCheck(deviceManager2, local);
        }
      }
    }
    return (com.samsung.android.service.health.data.hsp.device.DeviceManager) local;
  }

  /**
   * Id 13. InternalDataRequestAdapter and DeviceManagerAdapter wrap this provider in a Lazy.
   */
  public final Provider<com.samsung.android.service.health.data.hsp.device.DeviceManager> deviceManagerProvider2(
      ) {
    if (deviceManagerProvider2 == null) {
      this.deviceManagerProvider2 = new SwitchingProvider<>(13);
    }
    return deviceManagerProvider2;
  }

  /**
   * Unscoped, and all three dependencies are Lazy, so constructing it creates nothing else.
   */
  public final InternalDataRequestAdapter internalDataRequestAdapter() {
    return new InternalDataRequestAdapter(DoubleCheck.lazy(deviceManagerProvider2()), DoubleCheck.lazy(dataManifestManagerProvider()), DoubleCheck.lazy((Provider) genericDatabaseAdapterProvider()));
  }

  /**
   * Id 15; PrivilegedHealthPlatformService is the one consumer shown.
   */
  public final Provider<InternalDataRequestAdapter> internalDataRequestAdapterProvider() {
    if (internalDataRequestAdapterProvider == null) {
      this.internalDataRequestAdapterProvider = new SwitchingProvider<>(15);
    }
    return internalDataRequestAdapterProvider;
  }

  /**
   * Id 17, used lazily by ManifestRequestHelper.
   */
  public final Provider<ServerSyncConfiguration> serverSyncConfigurationProvider() {
    if (serverSyncConfigurationProvider == null) {
      this.serverSyncConfigurationProvider = new SwitchingProvider<>(17);
    }
    return serverSyncConfigurationProvider;
  }

  /**
   * Entry point for the Application's member injection; the helper it calls sets five members in a
   * fixed order.
   */
  @Override
  public void injectShsApplication(ShsApplication shsApplication) {
    injectShsApplication2(shsApplication);
  }

  /**
   * Returns the cached FeatureManager as a GlobalFeature. SdkPolicyManager, DataPush and
   * FeatureListActivity all read it through here.
   */
  @Override
  public GlobalFeature getFeature() {
    Object local = globalFeature;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = globalFeature;
        if (local instanceof MemoizedSentinel) {
          local = featureManager();
          globalFeature = DoubleCheck.reentrantCheck(globalFeature, local);
        }
      }
    }
    return (GlobalFeature) local;
  }

  /**
   * Returns a new adapter on every call, unlike getManifestProvider(), which returns the cached
   * manager.
   */
  @Override
  public GenericDatabaseProvider getGenericDatabaseProvider() {
    return genericDatabaseAdapter();
  }

  /**
   * Same object that getDataManifestManager() returns; both expose it as a ManifestProvider.
   */
  @Override
  public ManifestProvider getManifestProvider() {
    return dataManifestManager();
  }

  /**
   * Cached. Both dependencies are Lazy, so the aggregator can be created before the database
   * manager or DeviceManager exists.
   */
  @Override
  public StepAggregator getStepAggregator() {
    Object local = stepAggregator;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = stepAggregator;
        if (local instanceof MemoizedSentinel) {
          local = new StepAggregator(DoubleCheck.lazy(genericDatabaseManagerProvider()), DoubleCheck.lazy((Provider) deviceManagerProvider()));
          stepAggregator = DoubleCheck.reentrantCheck(stepAggregator, local);
        }
      }
    }
    return (StepAggregator) local;
  }

  /**
   * Built the same way as the step aggregator, but cached in its own field.
   */
  @Override
  public DistanceAggregator getDistanceAggregator() {
    Object local = distanceAggregator;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = distanceAggregator;
        if (local instanceof MemoizedSentinel) {
          local = new DistanceAggregator(DoubleCheck.lazy(genericDatabaseManagerProvider()), DoubleCheck.lazy((Provider) deviceManagerProvider()));
          distanceAggregator = DoubleCheck.reentrantCheck(distanceAggregator, local);
        }
      }
    }
    return (DistanceAggregator) local;
  }

  /**
   * Same two Lazy dependencies as the step and distance aggregators.
   */
  @Override
  public ActiveTimeAggregator getActiveTimeAggregator() {
    Object local = activeTimeAggregator;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = activeTimeAggregator;
        if (local instanceof MemoizedSentinel) {
          local = new ActiveTimeAggregator(DoubleCheck.lazy(genericDatabaseManagerProvider()), DoubleCheck.lazy((Provider) deviceManagerProvider()));
          activeTimeAggregator = DoubleCheck.reentrantCheck(activeTimeAggregator, local);
        }
      }
    }
    return (ActiveTimeAggregator) local;
  }

  /**
   * Adds a Lazy UserProfileHelper to the database and device handles that the step, distance and
   * active time aggregators take.
   */
  @Override
  public ActiveEnergyBurnedAggregator getActiveEnergyBurnedAggregator() {
    Object local = activeEnergyBurnedAggregator;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = activeEnergyBurnedAggregator;
        if (local instanceof MemoizedSentinel) {
          local = new ActiveEnergyBurnedAggregator(DoubleCheck.lazy(genericDatabaseManagerProvider()), DoubleCheck.lazy((Provider) deviceManagerProvider()), DoubleCheck.lazy((Provider) userProfileHelperProvider()));
          activeEnergyBurnedAggregator = DoubleCheck.reentrantCheck(activeEnergyBurnedAggregator, local);
        }
      }
    }
    return (ActiveEnergyBurnedAggregator) local;
  }

  /**
   * Same three Lazy dependencies as the active energy aggregator, cached separately.
   */
  @Override
  public TotalEnergyBurnedAggregator getTotalEnergyBurnedAggregator() {
    Object local = totalEnergyBurnedAggregator;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = totalEnergyBurnedAggregator;
        if (local instanceof MemoizedSentinel) {
          local = new TotalEnergyBurnedAggregator(DoubleCheck.lazy(genericDatabaseManagerProvider()), DoubleCheck.lazy((Provider) deviceManagerProvider()), DoubleCheck.lazy((Provider) userProfileHelperProvider()));
          totalEnergyBurnedAggregator = DoubleCheck.reentrantCheck(totalEnergyBurnedAggregator, local);
        }
      }
    }
    return (TotalEnergyBurnedAggregator) local;
  }

  /**
   * Same three Lazy dependencies again, in its own cache field.
   */
  @Override
  public BasalEnergyBurnedAggregator getBasalEnergyBurnedAggregator() {
    Object local = basalEnergyBurnedAggregator;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = basalEnergyBurnedAggregator;
        if (local instanceof MemoizedSentinel) {
          local = new BasalEnergyBurnedAggregator(DoubleCheck.lazy(genericDatabaseManagerProvider()), DoubleCheck.lazy((Provider) deviceManagerProvider()), DoubleCheck.lazy((Provider) userProfileHelperProvider()));
          basalEnergyBurnedAggregator = DoubleCheck.reentrantCheck(basalEnergyBurnedAggregator, local);
        }
      }
    }
    return (BasalEnergyBurnedAggregator) local;
  }

  /**
   * Unscoped, unlike the other aggregator getters: each call returns a new GenericAggregator.
   */
  @Override
  public GenericAggregator getGenericAggregator() {
    return new GenericAggregator(DoubleCheck.lazy(genericDatabaseManagerProvider()), DoubleCheck.lazy((Provider) deviceManagerProvider()));
  }

  /**
   * Forwards to a helper that sets a single member, the cached UserPrivacyManager.
   */
  @Override
  public void injectUserAccountEventReceiver(UserAccountEventReceiver userAccountEventReceiver) {
    injectUserAccountEventReceiver2(userAccountEventReceiver);
  }

  /**
   * Forwards to the helper that gives the receiver the shared broker Receiver.
   */
  @Override
  public void injectBrokerBroadcastReceiver(BrokerBroadcastReceiver brokerBroadcastReceiver) {
    injectBrokerBroadcastReceiver2(brokerBroadcastReceiver);
  }

  /**
   * Forwards to the helper that sets the cached DataSyncManager.
   */
  @Override
  public void injectDataSyncBroadcastReceiver(
      DataSyncBroadcastReceiver dataSyncBroadcastReceiver) {
    injectDataSyncBroadcastReceiver2(dataSyncBroadcastReceiver);
  }

  /**
   * Cached and built with the cached DataManifestManager; provider id 17 reaches the same
   * instance.
   */
  @Override
  public ServerSyncConfiguration getSyncConfiguration() {
    Object local = serverSyncConfiguration;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = serverSyncConfiguration;
        if (local instanceof MemoizedSentinel) {
          local = new ServerSyncConfiguration(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), dataManifestManager());
          serverSyncConfiguration = DoubleCheck.reentrantCheck(serverSyncConfiguration, local);
        }
      }
    }
    return (ServerSyncConfiguration) local;
  }

  /**
   * Created from the context only. ServerSyncBroadcastManager, DataFcmReceiver and
   * ManifestRequestHelper all share this store.
   */
  @Override
  public ManifestSyncStore getManifestSyncStore() {
    Object local = manifestSyncStore;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = manifestSyncStore;
        if (local instanceof MemoizedSentinel) {
          local = ManifestSyncStore_Factory.newInstance(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
          manifestSyncStore = DoubleCheck.reentrantCheck(manifestSyncStore, local);
        }
      }
    }
    return (ManifestSyncStore) local;
  }

  /**
   * Returns the cached DataManifestManager again, so this getter and getManifestProvider() hand
   * out one object.
   */
  @Override
  public ManifestProvider getDataManifestManager() {
    return dataManifestManager();
  }

  /**
   * KeyManager and SamsungAnalyticsLog are Lazy; their first use goes through providers 5 and 9 to
   * the cached accessors.
   */
  @Override
  public GenericDatabaseManager getGenericDatabaseManager() {
    Object local = genericDatabaseManager;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = genericDatabaseManager;
        if (local instanceof MemoizedSentinel) {
          local = new GenericDatabaseManager(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), DoubleCheck.lazy(keyManagerProvider()), DoubleCheck.lazy((Provider) samsungAnalyticsLogProvider()));
          genericDatabaseManager = DoubleCheck.reentrantCheck(genericDatabaseManager, local);
        }
      }
    }
    return (GenericDatabaseManager) local;
  }

  /**
   * Takes the database and manifest managers directly, so a first call creates both if they do not
   * exist yet.
   */
  @Override
  public DataChangeBroadcastManager getDataChangeBroadcastManager() {
    Object local = dataChangeBroadcastManager;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = dataChangeBroadcastManager;
        if (local instanceof MemoizedSentinel) {
          local = new DataChangeBroadcastManager(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), getGenericDatabaseManager(), dataManifestManager());
          dataChangeBroadcastManager = DoubleCheck.reentrantCheck(dataChangeBroadcastManager, local);
        }
      }
    }
    return (DataChangeBroadcastManager) local;
  }

  /**
   * Needs getManifestSyncStore(). ProgressManager, ServerResultHandler and SyncHelper all receive
   * this instance.
   */
  @Override
  public ServerSyncBroadcastManager getBroadcastManager() {
    Object local = serverSyncBroadcastManager;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = serverSyncBroadcastManager;
        if (local instanceof MemoizedSentinel) {
          local = new ServerSyncBroadcastManager(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), getManifestSyncStore());
          serverSyncBroadcastManager = DoubleCheck.reentrantCheck(serverSyncBroadcastManager, local);
        }
      }
    }
    return (ServerSyncBroadcastManager) local;
  }

  /**
   * Module-provided and cached. ServerSyncAdapter reaches the same value lazily through provider
   * id 11.
   */
  @Override
  public SyncTimeStore getSyncTimeStore() {
    Object local = syncTimeStore;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = syncTimeStore;
        if (local instanceof MemoizedSentinel) {
          local = DataServerBackupModule_ProvidesSyncTimeStoreFactory.providesSyncTimeStore(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
          syncTimeStore = DoubleCheck.reentrantCheck(syncTimeStore, local);
        }
      }
    }
    return (SyncTimeStore) local;
  }

  /**
   * Forwards to the helper that sets a Lazy SyncPolicyObserver and the cached ManifestSyncStore.
   */
  @Override
  public void injectDataFcmReceiver(DataFcmReceiver dataFcmReceiver) {
    injectDataFcmReceiver2(dataFcmReceiver);
  }

  /**
   * Forwards to the helper that sets DataPush and the account provider.
   */
  @Override
  public void injectDataFcmRegistrationReceiver(
      DataFcmRegistrationReceiver dataFcmRegistrationReceiver) {
    injectDataFcmRegistrationReceiver2(dataFcmRegistrationReceiver);
  }

  /**
   * Forwards to the helper that sets four members, two of them the same account manager.
   */
  @Override
  public void injectSamsungAccountStatusReceiver(
      SamsungAccountStatusReceiver samsungAccountStatusReceiver) {
    injectSamsungAccountStatusReceiver2(samsungAccountStatusReceiver);
  }

  /**
   * Each call returns a new builder, and each build() a new ActivityRetainedCImpl, so retained
   * state belongs to the instance that was built.
   */
  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedCBuilder();
  }

  /**
   * A new ServiceCBuilder per call; service components are not cached by this class.
   */
  @Override
  public ServiceComponentBuilder serviceComponentBuilder() {
    return new ServiceCBuilder();
  }

  /**
   * Sets five Lazy members; none of them resolves during injection, so DataManager creation does
   * not build the key, database, manifest, permission or policy managers.
   */
  public final DataManager injectDataManager(DataManager instance) {
    DataManager_MembersInjector.injectMKeyManager(instance, DoubleCheck.lazy(keyManagerProvider()));
    DataManager_MembersInjector.injectGenericDatabaseManager(instance, DoubleCheck.lazy(genericDatabaseManagerProvider()));
    DataManager_MembersInjector.injectDataManifestManager(instance, DoubleCheck.lazy(dataManifestManagerProvider()));
    DataManager_MembersInjector.injectUserPermission(instance, DoubleCheck.lazy(userPermissionManagerProvider()));
    DataManager_MembersInjector.injectSdkPolicyManager(instance, DoubleCheck.lazy(sdkPolicyManagerProvider()));
    return instance;
  }

  /**
   * The analytics log is the only member set after construction.
   */
  public final Starter injectStarter(Starter instance) {
    Starter_MembersInjector.injectSamsungAnalyticsLog(instance, samsungAnalyticsLog());
    return instance;
  }

  /**
   * The order of these calls fixes the order in which singletons are first created during
   * application injection: the task delegator graph, the message delegator, the broker,
   * DataManager and finally a new Starter.
   */
  public final ShsApplication injectShsApplication2(ShsApplication instance) {
    ShsApplication_MembersInjector.injectMTaskDelegator(instance, taskTriggerDelegatorImpl());
    ShsApplication_MembersInjector.injectMMessageDelegator(instance, messageDeliveryDelegatorImpl());
    ShsApplication_MembersInjector.injectMMessageBroker(instance, messageBroker());
    ShsApplication_MembersInjector.injectMDataManager(instance, dataManager());
    ShsApplication_MembersInjector.injectMStarter(instance, starter());
    return instance;
  }

  /**
   * Sets one member: the cached UserPrivacyManager under the injector's UserChecker name.
   */
  public final UserAccountEventReceiver injectUserAccountEventReceiver2(
      UserAccountEventReceiver instance) {
    UserAccountEventReceiver_MembersInjector.injectUserChecker(instance, userPrivacyManager());
    return instance;
  }

  /**
   * Every BrokerBroadcastReceiver shares the cached Receiver.
   */
  public final BrokerBroadcastReceiver injectBrokerBroadcastReceiver2(BrokerBroadcastReceiver instance) {
    BrokerBroadcastReceiver_MembersInjector.injectMReceiver(instance, receiver());
    return instance;
  }

  /**
   * Gives the receiver the cached DataSyncManager, which a first call may build together with the
   * messaging chain.
   */
  public final DataSyncBroadcastReceiver injectDataSyncBroadcastReceiver2(
      DataSyncBroadcastReceiver instance) {
    DataSyncBroadcastReceiver_MembersInjector.injectMDataSyncManager(instance, dataSyncManager());
    return instance;
  }

  /**
   * SyncPolicyObserver is injected lazily while ManifestSyncStore is resolved at once.
   */
  public final DataFcmReceiver injectDataFcmReceiver2(DataFcmReceiver instance) {
    DataFcmReceiver_MembersInjector.injectMSyncPolicyObserver(instance, DoubleCheck.lazy(syncPolicyObserverProvider()));
    DataFcmReceiver_MembersInjector.injectMManifestSyncStore(instance, getManifestSyncStore());
    return instance;
  }

  /**
   * Both members are cached singletons.
   */
  public final DataFcmRegistrationReceiver injectDataFcmRegistrationReceiver2(
      DataFcmRegistrationReceiver instance) {
    DataFcmRegistrationReceiver_MembersInjector.injectMDataPush(instance, dataPush());
    DataFcmRegistrationReceiver_MembersInjector.injectMAccountProvider(instance, sHealthAccountManager());
    return instance;
  }

  /**
   * The account manager is set twice under two member names and is the same instance both times;
   * the country code is looked up anew on each injection.
   */
  public final SamsungAccountStatusReceiver injectSamsungAccountStatusReceiver2(
      SamsungAccountStatusReceiver instance) {
    SamsungAccountStatusReceiver_MembersInjector.injectMDataPush(instance, dataPush());
    SamsungAccountStatusReceiver_MembersInjector.injectMAccountManager(instance, sHealthAccountManager());
    SamsungAccountStatusReceiver_MembersInjector.injectMAccountProvider(instance, sHealthAccountManager());
    SamsungAccountStatusReceiver_MembersInjector.injectMCountryCode(instance, namedString());
    return instance;
  }

  /**
   * Holds no instance: each get() calls the accessor picked by id, so any caching comes from that
   * accessor and not from the provider. For example, new SwitchingProvider<>(3).get() calls
   * deviceManager() and returns the cached DeviceManager, while id 2 builds a new adapter on every
   * get.
   */
  public final class SwitchingProvider<T> implements Provider<T> {
    public final int id;

    public SwitchingProvider(int id) {
      this.id = id;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      // Ids must match the numbers used in the ...Provider() methods above. An id with no case,
      // such as 18, ends in AssertionError.
      switch (id) {
        case 0: // com.samsung.android.service.health.data.GenericDatabaseManager 
        return (T) DaggerShsApplication_HiltComponents_SingletonC.this.getGenericDatabaseManager();

        case 1: // com.samsung.android.service.health.data.manifest.DataManifestManager 
        return (T) DaggerShsApplication_HiltComponents_SingletonC.this.dataManifestManager();

        case 2: // com.samsung.android.service.health.data.GenericDatabaseAdapter 
        return (T) DaggerShsApplication_HiltComponents_SingletonC.this.genericDatabaseAdapter();

        case 3: // com.samsung.android.service.health.data.DeviceManager 
        return (T) DaggerShsApplication_HiltComponents_SingletonC.this.deviceManager();

        case 4: // com.samsung.android.service.health.deviceinteraction.message.communication.GmsClientManager 
        return (T) DaggerShsApplication_HiltComponents_SingletonC.this.gmsClientManager();

        case 5: // com.samsung.android.service.health.security.KeyManager 
        return (T) DaggerShsApplication_HiltComponents_SingletonC.this.keyManager();

        case 6: // com.samsung.android.service.health.data.permission.UserPermissionManager 
        return (T) DaggerShsApplication_HiltComponents_SingletonC.this.userPermissionManager();

        case 7: // com.samsung.android.service.health.data.sdkpolicy.SdkPolicyManager 
        return (T) DaggerShsApplication_HiltComponents_SingletonC.this.sdkPolicyManager();

        case 8: // com.samsung.android.service.health.data.util.UserProfileHelper 
        return (T) DaggerShsApplication_HiltComponents_SingletonC.this.userProfileHelper();

        case 9: // com.samsung.android.service.health.base.log.SamsungAnalyticsLog 
        return (T) DaggerShsApplication_HiltComponents_SingletonC.this.samsungAnalyticsLog();

        case 10: // com.samsung.android.service.health.server.push.SyncPolicyObserver 
        return (T) DaggerShsApplication_HiltComponents_SingletonC.this.syncPolicyObserver();

        case 11: // com.samsung.android.service.health.server.common.SyncTimeStore 
        return (T) DaggerShsApplication_HiltComponents_SingletonC.this.getSyncTimeStore();

        case 12: // com.samsung.android.service.health.data.hsp.datatype.DataTypeHandlerManager 
        return (T) DaggerShsApplication_HiltComponents_SingletonC.this.dataTypeHandlerManager();

        case 13: // com.samsung.android.service.health.data.hsp.device.DeviceManager 
        return (T) DaggerShsApplication_HiltComponents_SingletonC.this.deviceManager2();

        case 14: // com.samsung.android.service.health.data.hsp.access.AuthorizationResolver 
        return (T) DaggerShsApplication_HiltComponents_SingletonC.this.authorizationResolver();

        case 15: // com.samsung.android.service.health.data.hsp.request.InternalDataRequestAdapter 
        return (T) DaggerShsApplication_HiltComponents_SingletonC.this.internalDataRequestAdapter();

        case 16: // com.samsung.android.service.health.deviceinteraction.message.wearablemessage.WearableMessageManager 
        return (T) DaggerShsApplication_HiltComponents_SingletonC.this.wearableMessageManager();

        case 17: // com.samsung.android.service.health.remote.common.ServerSyncConfiguration 
        return (T) DaggerShsApplication_HiltComponents_SingletonC.this.getSyncConfiguration();

        default: throw new AssertionError(id);
      }
    }
  }

  /**
   * The private constructor means only retainedComponentBuilder() creates this builder.
   */
  public final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    private ActivityRetainedCBuilder() {
    }

    @Override
    public ShsApplication_HiltComponents.ActivityRetainedC build() {
      return new ActivityRetainedCImpl();
    }
  }

  /**
   * An inner class so that its nested components can call the singleton accessors directly. Its
   * own state is only the lifecycle object.
   */
  public final class ActivityRetainedCImpl extends ShsApplication_HiltComponents.ActivityRetainedC {
    /**
     * One sentinel per retained component, so each retained component caches its own lifecycle
     * object.
     */
    public volatile Object lifecycle = new MemoizedSentinel();

    private ActivityRetainedCImpl() {
    }

    /**
     * Same double-checked pattern as the singleton accessors, but scoped to this retained
     * component. The value is returned as Object and cast by getActivityRetainedLifecycle().
     */
    public final Object lifecycle() {
      Object local = lifecycle;
      if (local instanceof MemoizedSentinel) {
        synchronized (local) {
          local = lifecycle;
          if (local instanceof MemoizedSentinel) {
            local = ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();
            lifecycle = DoubleCheck.reentrantCheck(lifecycle, local);
          }
        }
      }
      return local;
    }

    /**
     * A new ActivityCBuilder per call; each one can build one ActivityCImpl.
     */
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder();
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return ((ActivityRetainedLifecycle) lifecycle());
    }

    /**
     * Each view model component builds its view models anew on every provider get, while the
     * managers it passes in come from the enclosing singleton component.
     */
    public final class ViewModelCImpl extends ShsApplication_HiltComponents.ViewModelC {
      public volatile Provider<ChinaAgreementViewModel> chinaAgreementViewModelProvider;

      public volatile Provider<DownloadDataViewModel> downloadDataViewModelProvider;

      public volatile Provider<OobeLegalViewModel> oobeLegalViewModelProvider;

      public volatile Provider<OobeReAgreementViewModel> oobeReAgreementViewModelProvider;

      public volatile Provider<ProfileSettingsViewModel> profileSettingsViewModelProvider;

      public volatile Provider<SettingsAboutViewModel> settingsAboutViewModelProvider;

      private ViewModelCImpl(SavedStateHandle savedStateHandleParam) {
      }

      /**
       * A new view model per call, combining a fresh ServerSyncAdapter with cached managers.
       */
      public final ChinaAgreementViewModel chinaAgreementViewModel() {
        return new ChinaAgreementViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), serverSyncAdapter(), userProfileHelper(), platformConsentLogger(), userPrivacyManager());
      }

      /**
       * Provider ids in this component are local: id 0 here means ChinaAgreementViewModel, not
       * GenericDatabaseManager.
       */
      public final Provider<ChinaAgreementViewModel> chinaAgreementViewModelProvider() {
        if (chinaAgreementViewModelProvider == null) {
          this.chinaAgreementViewModelProvider = new SwitchingProvider<>(0);
        }
        return chinaAgreementViewModelProvider;
      }

      /**
       * A new ProgressManager per call, tied to the cached ServerSyncBroadcastManager.
       */
      public final ProgressManager progressManager() {
        return new ProgressManager(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), getBroadcastManager());
      }

      /**
       * A new task on each call, with its own ServerSyncAdapter and ProgressManager.
       */
      public final DownloadDataServerSyncTask downloadDataServerSyncTask() {
        return new DownloadDataServerSyncTask(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), serverSyncAdapter(), progressManager());
      }

      /**
       * One call creates two separate ServerSyncAdapter objects, one passed directly and one
       * inside the download task, plus a fresh GenericDatabaseAdapter.
       */
      public final DownloadDataViewModel downloadDataViewModel() {
        return new DownloadDataViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), dataManifestManager(), sHealthAccountManager(), genericDatabaseAdapter(), downloadDataServerSyncTask(), userProfileHelper(), serverSyncAdapter(), userPrivacyManager());
      }

      public final Provider<DownloadDataViewModel> downloadDataViewModelProvider() {
        if (downloadDataViewModelProvider == null) {
          this.downloadDataViewModelProvider = new SwitchingProvider<>(1);
        }
        return downloadDataViewModelProvider;
      }

      /**
       * Built from the shared OobeManager, consent logger and analytics log, so the legal and
       * re-agreement view models report to the same objects.
       */
      public final OobeLegalViewModel oobeLegalViewModel() {
        return new OobeLegalViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), oobeManager(), platformConsentLogger(), samsungAnalyticsLog());
      }

      public final Provider<OobeLegalViewModel> oobeLegalViewModelProvider() {
        if (oobeLegalViewModelProvider == null) {
          this.oobeLegalViewModelProvider = new SwitchingProvider<>(2);
        }
        return oobeLegalViewModelProvider;
      }

      public final OobeReAgreementViewModel oobeReAgreementViewModel() {
        return new OobeReAgreementViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), oobeManager(), platformConsentLogger(), samsungAnalyticsLog());
      }

      public final Provider<OobeReAgreementViewModel> oobeReAgreementViewModelProvider() {
        if (oobeReAgreementViewModelProvider == null) {
          this.oobeReAgreementViewModelProvider = new SwitchingProvider<>(3);
        }
        return oobeReAgreementViewModelProvider;
      }

      /**
       * Takes UserProfileHelper as a Lazy through the outer provider id 8.
       */
      public final ProfileSettingsViewModel profileSettingsViewModel() {
        return new ProfileSettingsViewModel(DoubleCheck.lazy(userProfileHelperProvider()));
      }

      public final Provider<ProfileSettingsViewModel> profileSettingsViewModelProvider() {
        if (profileSettingsViewModelProvider == null) {
          this.profileSettingsViewModelProvider = new SwitchingProvider<>(4);
        }
        return profileSettingsViewModelProvider;
      }

      /**
       * Two steps: the factory receives the context, manifest manager and a fresh adapter, then
       * the cached SyncTriggerManager is injected before the instance is returned.
       */
      public final SettingsAboutViewModel settingsAboutViewModel() {
        return injectSettingsAboutViewModel(SettingsAboutViewModel_Factory.newInstance(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), dataManifestManager(), genericDatabaseAdapter()));
      }

      public final Provider<SettingsAboutViewModel> settingsAboutViewModelProvider() {
        if (settingsAboutViewModelProvider == null) {
          this.settingsAboutViewModelProvider = new SwitchingProvider<>(5);
        }
        return settingsAboutViewModelProvider;
      }

      /**
       * Keys are fully qualified class names, and each value is the raw-cast switching provider,
       * so a new view model is built each time a value's get() is called. The six entries match
       * the expected size given to newMapBuilder, and a new map is built on each call.
       */
      @Override
      public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
        return MapBuilder.<String, Provider<ViewModel>>newMapBuilder(6).put("com.samsung.android.service.health.shd.ChinaAgreementViewModel", ((Provider) chinaAgreementViewModelProvider())).put("com.samsung.android.service.health.datacontrol.download.DownloadDataViewModel", ((Provider) downloadDataViewModelProvider())).put("com.samsung.android.service.health.mobile.oobe.OobeLegalViewModel", ((Provider) oobeLegalViewModelProvider())).put("com.samsung.android.service.health.mobile.oobe.OobeReAgreementViewModel", ((Provider) oobeReAgreementViewModelProvider())).put("com.samsung.android.service.health.settings.profile.ProfileSettingsViewModel", ((Provider) profileSettingsViewModelProvider())).put("com.samsung.android.service.health.settings.about.SettingsAboutViewModel", ((Provider) settingsAboutViewModelProvider())).build();
      }

      public final class SwitchingProvider<T> implements Provider<T> {
        public final int id;

        public SwitchingProvider(int id) {
          this.id = id;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T get() {
          // Ids 0 to 5 are the only valid ones; any other id ends in AssertionError.
          switch (id) {
            case 0: // com.samsung.android.service.health.shd.ChinaAgreementViewModel 
            return (T) chinaAgreementViewModel();

            case 1: // com.samsung.android.service.health.datacontrol.download.DownloadDataViewModel 
            return (T) downloadDataViewModel();

            case 2: // com.samsung.android.service.health.mobile.oobe.OobeLegalViewModel 
            return (T) oobeLegalViewModel();

            case 3: // com.samsung.android.service.health.mobile.oobe.OobeReAgreementViewModel 
            return (T) oobeReAgreementViewModel();

            case 4: // com.samsung.android.service.health.settings.profile.ProfileSettingsViewModel 
            return (T) profileSettingsViewModel();

            case 5: // com.samsung.android.service.health.settings.about.SettingsAboutViewModel 
            return (T) settingsAboutViewModel();

            default: throw new AssertionError(id);
          }
        }
      }

      /**
       * Sets the cached SyncTriggerManager from the outer component.
       */
      public final SettingsAboutViewModel injectSettingsAboutViewModel(SettingsAboutViewModel instance) {
        SettingsAboutViewModel_MembersInjector.injectSyncTriggerManager(instance, syncTriggerManager());
        return instance;
      }
    }

    /**
     * Collects the SavedStateHandle that build() requires.
     */
    public final class ViewModelCBuilder implements ViewModelComponentBuilder {
      public SavedStateHandle savedStateHandle;

      private ViewModelCBuilder() {
      }

      /**
       * checkNotNull throws NullPointerException for a null handle, so the field is never set to
       * null through this method.
       */
      @Override
      public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
        this.savedStateHandle = Preconditions.checkNotNull(handle);
        return this;
      }

      /**
       * checkBuilderRequirement throws IllegalStateException when savedStateHandle was never set.
       */
      @Override
      public ShsApplication_HiltComponents.ViewModelC build() {
        Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
        return new ViewModelCImpl(savedStateHandle);
      }
    }

    /**
     * Collects the Activity that build() requires.
     */
    public final class ActivityCBuilder implements ActivityComponentBuilder {
      public Activity activity;

      private ActivityCBuilder() {
      }

      @Override
      public ActivityCBuilder activity(Activity activity) {
        // A null activity is rejected here with NullPointerException.
        this.activity = Preconditions.checkNotNull(activity);
        return this;
      }

      @Override
      public ShsApplication_HiltComponents.ActivityC build() {
        // build() fails with IllegalStateException if activity() was not called first.
        Preconditions.checkBuilderRequirement(activity, Activity.class);
        return new ActivityCImpl(activity);
      }
    }

    /**
     * Keeps the Activity because provideFactory() needs it to create the default view model
     * factory.
     */
    public final class ActivityCImpl extends ShsApplication_HiltComponents.ActivityC {
      public final Activity activity;

      private ActivityCImpl(Activity activityParam) {
        this.activity = activityParam;
      }

      @Override
      public void injectTestActivity(TestActivity testActivity) {
        injectTestActivity2(testActivity);
      }

      @Override
      public void injectDeepLinkActivity(DeepLinkActivity deepLinkActivity) {
        injectDeepLinkActivity2(deepLinkActivity);
      }

      @Override
      public void injectFeatureListActivity(FeatureListActivity featureListActivity) {
        injectFeatureListActivity2(featureListActivity);
      }

      @Override
      public void injectOobeLegalActivity(OobeLegalActivity oobeLegalActivity) {
        injectOobeLegalActivity2(oobeLegalActivity);
      }

      @Override
      public void injectOobeChinaNetworkActivity(OobeChinaNetworkActivity oobeChinaNetworkActivity) {
      }

      @Override
      public void injectOobePermissionActivity(OobePermissionActivity oobePermissionActivity) {
        injectOobePermissionActivity2(oobePermissionActivity);
      }

      @Override
      public void injectOobeReAgreementActivity(OobeReAgreementActivity oobeReAgreementActivity) {
        injectOobeReAgreementActivity2(oobeReAgreementActivity);
      }

      @Override
      public void injectPermissionDataListActivity(
          PermissionDataListActivity permissionDataListActivity) {
        injectPermissionDataListActivity2(permissionDataListActivity);
      }

      @Override
      public void injectPermissionRequestDataPopupActivity(
          PermissionRequestDataPopupActivity permissionRequestDataPopupActivity) {
        injectPermissionRequestDataPopupActivity2(permissionRequestDataPopupActivity);
      }

      @Override
      public void injectHomeSettingsActivity(HomeSettingsActivity homeSettingsActivity) {
        injectHomeSettingsActivity2(homeSettingsActivity);
      }

      @Override
      public void injectSettingsAboutActivity(SettingsAboutActivity settingsAboutActivity) {
        injectSettingsAboutActivity2(settingsAboutActivity);
      }

      @Override
      public void injectSettingsLicenseActivity(SettingsLicenseActivity settingsLicenseActivity) {
        injectSettingsLicenseActivity2(settingsLicenseActivity);
      }

      @Override
      public void injectHomeAccountActivity(HomeAccountActivity homeAccountActivity) {
        injectHomeAccountActivity2(homeAccountActivity);
      }

      @Override
      public void injectDownloadDataActivity(DownloadDataActivity downloadDataActivity) {
        injectDownloadDataActivity2(downloadDataActivity);
      }

      @Override
      public void injectProfileSettingsActivity(ProfileSettingsActivity profileSettingsActivity) {
        injectProfileSettingsActivity2(profileSettingsActivity);
      }

      @Override
      public void injectHomeSettingsResetActivity(
          HomeSettingsResetActivity homeSettingsResetActivity) {
        injectHomeSettingsResetActivity2(homeSettingsResetActivity);
      }

      @Override
      public void injectChinaAgreementActivity(ChinaAgreementActivity chinaAgreementActivity) {
        injectChinaAgreementActivity2(chinaAgreementActivity);
      }

      @Override
      public void injectSensitiveHealthDataActivity(
          SensitiveHealthDataActivity sensitiveHealthDataActivity) {
        injectSensitiveHealthDataActivity2(sensitiveHealthDataActivity);
      }

      /**
       * Hands Hilt the Application, the six view model keys, a new ViewModelCBuilder for creating
       * view model components, the single default factory and an empty set of extra factories.
       */
      @Override
      public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule), keySetSetOfString(), new ViewModelCBuilder(), defaultActivityViewModelFactorySetOfViewModelProviderFactory(), Collections.<ViewModelProvider.Factory>emptySet());
      }

      /**
       * A new default factory per call, built from the held Activity, the Application and an empty
       * map.
       */
      public final ViewModelProvider.Factory provideFactory() {
        return ViewModelFactoryModules_ActivityModule_ProvideFactoryFactory.provideFactory(activity, ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule), Collections.emptyMap());
      }

      /**
       * Six keys, one for each view model in getHiltViewModelMap. Adding a view model means adding
       * a key here, a map entry, a SwitchingProvider case and a provider method.
       */
      public final Set<String> keySetSetOfString() {
        return SetBuilder.<String>newSetBuilder(6).add(ChinaAgreementViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(DownloadDataViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(OobeLegalViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(OobeReAgreementViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(ProfileSettingsViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(SettingsAboutViewModel_HiltModules_KeyModule_ProvideFactory.provide()).build();
      }

      /**
       * Wraps one new factory in a single-element set.
       */
      public final Set<ViewModelProvider.Factory> defaultActivityViewModelFactorySetOfViewModelProviderFactory(
          ) {
        return Collections.<ViewModelProvider.Factory>singleton(provideFactory());
      }

      /**
       * Sets cached DataManager, SyncTriggerManager and TopicQueue members together with a new
       * ServerSyncAdapter.
       */
      public final TestActivity injectTestActivity2(TestActivity instance) {
        TestActivity_MembersInjector.injectDataManager(instance, dataManager());
        TestActivity_MembersInjector.injectDataBackup(instance, serverSyncAdapter());
        TestActivity_MembersInjector.injectSyncTriggerManager(instance, syncTriggerManager());
        TestActivity_MembersInjector.injectTopicQueue(instance, topicQueue());
        return instance;
      }

      /**
       * The permission manager arrives as a Lazy through outer provider id 6.
       */
      public final DeepLinkActivity injectDeepLinkActivity2(DeepLinkActivity instance) {
        DeepLinkActivity_MembersInjector.injectMPermissionProvider(instance, DoubleCheck.lazy((Provider) userPermissionManagerProvider()));
        return instance;
      }

      /**
       * Injects the cached GlobalFeature returned by getFeature().
       */
      public final FeatureListActivity injectFeatureListActivity2(FeatureListActivity instance) {
        FeatureListActivity_MembersInjector.injectMFeatureManager(instance, getFeature());
        return instance;
      }

      /**
       * The BaseActivity members, the shared OobeManager and analytics log, are set first here and
       * in each activity helper below.
       */
      public final OobeLegalActivity injectOobeLegalActivity2(OobeLegalActivity instance) {
        BaseActivity_MembersInjector.injectOobeManager(instance, oobeManager());
        BaseActivity_MembersInjector.injectLoggingProvider(instance, samsungAnalyticsLog());
        return instance;
      }

      public final OobePermissionActivity injectOobePermissionActivity2(
          OobePermissionActivity instance) {
        BaseActivity_MembersInjector.injectOobeManager(instance, oobeManager());
        BaseActivity_MembersInjector.injectLoggingProvider(instance, samsungAnalyticsLog());
        return instance;
      }

      public final OobeReAgreementActivity injectOobeReAgreementActivity2(
          OobeReAgreementActivity instance) {
        BaseActivity_MembersInjector.injectOobeManager(instance, oobeManager());
        BaseActivity_MembersInjector.injectLoggingProvider(instance, samsungAnalyticsLog());
        return instance;
      }

      /**
       * After the base members: the cached permission manager, a new AppSourceAdapter and the
       * cached consent logger.
       */
      public final PermissionDataListActivity injectPermissionDataListActivity2(
          PermissionDataListActivity instance) {
        BaseActivity_MembersInjector.injectOobeManager(instance, oobeManager());
        BaseActivity_MembersInjector.injectLoggingProvider(instance, samsungAnalyticsLog());
        PermissionDataListActivity_MembersInjector.injectMUserPermission(instance, userPermissionManager());
        PermissionDataListActivity_MembersInjector.injectMAppSource(instance, appSourceAdapter());
        PermissionDataListActivity_MembersInjector.injectMConsentLogger(instance, platformConsentLogger());
        return instance;
      }

      /**
       * Same members and order as the permission data list activity.
       */
      public final PermissionRequestDataPopupActivity injectPermissionRequestDataPopupActivity2(
          PermissionRequestDataPopupActivity instance) {
        BaseActivity_MembersInjector.injectOobeManager(instance, oobeManager());
        BaseActivity_MembersInjector.injectLoggingProvider(instance, samsungAnalyticsLog());
        PermissionRequestDataPopupActivity_MembersInjector.injectMUserPermission(instance, userPermissionManager());
        PermissionRequestDataPopupActivity_MembersInjector.injectMAppSource(instance, appSourceAdapter());
        PermissionRequestDataPopupActivity_MembersInjector.injectMConsentLogger(instance, platformConsentLogger());
        return instance;
      }

      /**
       * Seven members after the base two; only the ServerSyncAdapter is new per injection and
       * every other value is cached.
       */
      public final HomeSettingsActivity injectHomeSettingsActivity2(HomeSettingsActivity instance) {
        BaseActivity_MembersInjector.injectOobeManager(instance, oobeManager());
        BaseActivity_MembersInjector.injectLoggingProvider(instance, samsungAnalyticsLog());
        HomeSettingsActivity_MembersInjector.injectMPermissionProvider(instance, userPermissionManager());
        HomeSettingsActivity_MembersInjector.injectDataBackup(instance, serverSyncAdapter());
        HomeSettingsActivity_MembersInjector.injectMAccountProvider(instance, sHealthAccountManager());
        HomeSettingsActivity_MembersInjector.injectMAccountInteraction(instance, accountInteraction());
        HomeSettingsActivity_MembersInjector.injectMUserProfileHelper(instance, userProfileHelper());
        HomeSettingsActivity_MembersInjector.injectConsentLogger(instance, platformConsentLogger());
        HomeSettingsActivity_MembersInjector.injectUserPrivacyChecker(instance, userPrivacyManager());
        return instance;
      }

      /**
       * Receives only the two BaseActivity members.
       */
      public final SettingsAboutActivity injectSettingsAboutActivity2(SettingsAboutActivity instance) {
        BaseActivity_MembersInjector.injectOobeManager(instance, oobeManager());
        BaseActivity_MembersInjector.injectLoggingProvider(instance, samsungAnalyticsLog());
        return instance;
      }

      public final SettingsLicenseActivity injectSettingsLicenseActivity2(
          SettingsLicenseActivity instance) {
        BaseActivity_MembersInjector.injectOobeManager(instance, oobeManager());
        BaseActivity_MembersInjector.injectLoggingProvider(instance, samsungAnalyticsLog());
        return instance;
      }

      /**
       * A new ServerSyncAdapter plus the cached profile helper, consent logger and privacy
       * manager.
       */
      public final HomeAccountActivity injectHomeAccountActivity2(HomeAccountActivity instance) {
        BaseActivity_MembersInjector.injectOobeManager(instance, oobeManager());
        BaseActivity_MembersInjector.injectLoggingProvider(instance, samsungAnalyticsLog());
        HomeAccountActivity_MembersInjector.injectDataBackup(instance, serverSyncAdapter());
        HomeAccountActivity_MembersInjector.injectUserProfileHelper(instance, userProfileHelper());
        HomeAccountActivity_MembersInjector.injectConsentLogger(instance, platformConsentLogger());
        HomeAccountActivity_MembersInjector.injectUserPrivacyChecker(instance, userPrivacyManager());
        return instance;
      }

      /**
       * The account request member is the cached SamsungAccountRequest.
       */
      public final DownloadDataActivity injectDownloadDataActivity2(DownloadDataActivity instance) {
        BaseActivity_MembersInjector.injectOobeManager(instance, oobeManager());
        BaseActivity_MembersInjector.injectLoggingProvider(instance, samsungAnalyticsLog());
        DownloadDataActivity_MembersInjector.injectAccountRequest(instance, accountInteraction());
        return instance;
      }

      public final ProfileSettingsActivity injectProfileSettingsActivity2(
          ProfileSettingsActivity instance) {
        BaseActivity_MembersInjector.injectOobeManager(instance, oobeManager());
        BaseActivity_MembersInjector.injectLoggingProvider(instance, samsungAnalyticsLog());
        // Gets the cached UserProfileHelper directly, while ProfileSettingsViewModel holds it
        // lazily.
        ProfileSettingsActivity_MembersInjector.injectUserProfileHelper(instance, userProfileHelper());
        return instance;
      }

      /**
       * Account request, account provider and clear data manager; the provider is the same
       * SHealthAccountManager that ClearDataManager was built with.
       */
      public final HomeSettingsResetActivity injectHomeSettingsResetActivity2(
          HomeSettingsResetActivity instance) {
        BaseActivity_MembersInjector.injectOobeManager(instance, oobeManager());
        BaseActivity_MembersInjector.injectLoggingProvider(instance, samsungAnalyticsLog());
        HomeSettingsResetActivity_MembersInjector.injectAccountRequest(instance, accountInteraction());
        HomeSettingsResetActivity_MembersInjector.injectAccountProvider(instance, sHealthAccountManager());
        HomeSettingsResetActivity_MembersInjector.injectClearDataRequest(instance, clearDataManager());
        return instance;
      }

      /**
       * Receives only the two BaseActivity members.
       */
      public final ChinaAgreementActivity injectChinaAgreementActivity2(ChinaAgreementActivity instance) {
        BaseActivity_MembersInjector.injectOobeManager(instance, oobeManager());
        BaseActivity_MembersInjector.injectLoggingProvider(instance, samsungAnalyticsLog());
        return instance;
      }

      /**
       * Same four members as HomeAccountActivity, with a new ServerSyncAdapter each time.
       */
      public final SensitiveHealthDataActivity injectSensitiveHealthDataActivity2(
          SensitiveHealthDataActivity instance) {
        BaseActivity_MembersInjector.injectOobeManager(instance, oobeManager());
        BaseActivity_MembersInjector.injectLoggingProvider(instance, samsungAnalyticsLog());
        SensitiveHealthDataActivity_MembersInjector.injectDataBackup(instance, serverSyncAdapter());
        SensitiveHealthDataActivity_MembersInjector.injectUserProfileHelper(instance, userProfileHelper());
        SensitiveHealthDataActivity_MembersInjector.injectConsentLogger(instance, platformConsentLogger());
        SensitiveHealthDataActivity_MembersInjector.injectUserPrivacyChecker(instance, userPrivacyManager());
        return instance;
      }
    }
  }

  /**
   * Collects the Service that build() requires.
   */
  public final class ServiceCBuilder implements ServiceComponentBuilder {
    public Service service;

    private ServiceCBuilder() {
    }

    @Override
    public ServiceCBuilder service(Service service) {
      // A null service is rejected here with NullPointerException.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public ShsApplication_HiltComponents.ServiceC build() {
      // build() fails with IllegalStateException if service() was not called first.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(service);
    }
  }

  /**
   * The constructor does not keep the service; the component's state is three provider fields
   * created on first use.
   */
  public final class ServiceCImpl extends ShsApplication_HiltComponents.ServiceC {
    public volatile Provider<PublicDataRequestAdapter> publicDataRequestAdapterProvider;

    public volatile Provider<PublicPermissionRequestAdapter> publicPermissionRequestAdapterProvider;

    public volatile Provider<DeviceManagerAdapter> deviceManagerAdapterProvider;

    private ServiceCImpl(Service serviceParam) {
    }

    /**
     * A new adapter per call; DataTypeHandlerManager is cached and the data package DeviceManager
     * arrives lazily through outer id 3.
     */
    public final PublicDataRequestAdapter publicDataRequestAdapter() {
      return new PublicDataRequestAdapter(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), dataTypeHandlerManager(), DoubleCheck.lazy(deviceManagerProvider()));
    }

    public final Provider<PublicDataRequestAdapter> publicDataRequestAdapterProvider() {
      if (publicDataRequestAdapterProvider == null) {
        this.publicDataRequestAdapterProvider = new SwitchingProvider<>(0);
      }
      return publicDataRequestAdapterProvider;
    }

    /**
     * Both managers arrive as Lazy handles, so constructing the adapter creates neither.
     */
    public final PublicPermissionRequestAdapter publicPermissionRequestAdapter() {
      return new PublicPermissionRequestAdapter(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), DoubleCheck.lazy(userPermissionManagerProvider()), DoubleCheck.lazy(dataTypeHandlerManagerProvider()));
    }

    public final Provider<PublicPermissionRequestAdapter> publicPermissionRequestAdapterProvider() {
      if (publicPermissionRequestAdapterProvider == null) {
        this.publicPermissionRequestAdapterProvider = new SwitchingProvider<>(1);
      }
      return publicPermissionRequestAdapterProvider;
    }

    /**
     * The hsp DeviceManager arrives lazily through outer id 13.
     */
    public final DeviceManagerAdapter deviceManagerAdapter() {
      return new DeviceManagerAdapter(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), DoubleCheck.lazy(deviceManagerProvider2()));
    }

    public final Provider<DeviceManagerAdapter> deviceManagerAdapterProvider() {
      if (deviceManagerAdapterProvider == null) {
        this.deviceManagerAdapterProvider = new SwitchingProvider<>(2);
      }
      return deviceManagerAdapterProvider;
    }

    /**
     * Combines the context, the cached manifest manager and sync store, and a Lazy
     * ServerSyncConfiguration.
     */
    public final ManifestRequestHelper manifestRequestHelper() {
      return ManifestRequestHelper_Factory.newInstance(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), dataManifestManager(), getManifestSyncStore(), DoubleCheck.lazy(serverSyncConfigurationProvider()));
    }

    /**
     * Typed as Object; its value is passed only to serverSyncRequestHelper().
     */
    public final Object syncTaskFactory() {
      return SyncTaskFactory_Factory.newInstance(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * A new request helper built around a new task factory on each call.
     */
    public final ServerSyncRequestHelper serverSyncRequestHelper() {
      return ServerSyncRequestHelper_Factory.newInstance(syncTaskFactory());
    }

    /**
     * Typed as Object; its value is passed only to syncHelper().
     */
    public final Object syncDataTypeResolver() {
      return SyncDataTypeResolver_Factory.newInstance(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), DoubleCheck.lazy((Provider) dataManifestManagerProvider()));
    }

    /**
     * A new handler per call, with cached SyncTimeStore, broadcast manager and account manager and
     * a Lazy DeviceManager.
     */
    public final ServerResultHandler serverResultHandler() {
      return ServerResultHandler_Factory.newInstance(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), getSyncTimeStore(), DoubleCheck.lazy((Provider) deviceManagerProvider()), getBroadcastManager(), sHealthAccountManager());
    }

    /**
     * Each call builds a new request helper, data type resolver, result handler and manifest
     * helper, and reuses the cached SyncTimeStore, DataPush, broadcast manager and account
     * manager.
     */
    public final SyncHelper syncHelper() {
      return SyncHelper_Factory.newInstance(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), serverSyncRequestHelper(), getSyncTimeStore(), syncDataTypeResolver(), dataPush(), serverResultHandler(), manifestRequestHelper(), getBroadcastManager(), sHealthAccountManager());
    }

    /**
     * A new sync adapter per call, built around a new SyncHelper and the cached UserProfileHelper.
     */
    public final HealthSyncAdapter healthSyncAdapter() {
      return new HealthSyncAdapter(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), syncHelper(), userProfileHelper());
    }

    @Override
    public void injectDataDisposerService(DataDisposerService dataDisposerService) {
      injectDataDisposerService2(dataDisposerService);
    }

    @Override
    public void injectHealthPlatformService(HealthPlatformService healthPlatformService) {
      injectHealthPlatformService2(healthPlatformService);
    }

    @Override
    public void injectPrivilegedHealthPlatformService(
        PrivilegedHealthPlatformService privilegedHealthPlatformService) {
      injectPrivilegedHealthPlatformService2(privilegedHealthPlatformService);
    }

    @Override
    public void injectSdkPolicyJobService(SdkPolicyJobService sdkPolicyJobService) {
      injectSdkPolicyJobService2(sdkPolicyJobService);
    }

    @Override
    public void injectConsentLogJobService(ConsentLogJobService consentLogJobService) {
      injectConsentLogJobService2(consentLogJobService);
    }

    @Override
    public void injectGmsListenerService(GmsListenerService gmsListenerService) {
      injectGmsListenerService2(gmsListenerService);
    }

    @Override
    public void injectDisposerJobService(DisposerJobService disposerJobService) {
      injectDisposerJobService2(disposerJobService);
    }

    @Override
    public void injectManifestSyncService(ManifestSyncService manifestSyncService) {
      injectManifestSyncService2(manifestSyncService);
    }

    @Override
    public void injectSyncService(SyncService syncService) {
      injectSyncService2(syncService);
    }

    /**
     * Both members are Lazy, so disposer service injection does not open the database or manifest
     * managers.
     */
    public final DataDisposerService injectDataDisposerService2(DataDisposerService instance) {
      DataDisposerService_MembersInjector.injectDataManifestManager(instance, DoubleCheck.lazy(dataManifestManagerProvider()));
      DataDisposerService_MembersInjector.injectGenericDatabaseManager(instance, DoubleCheck.lazy(genericDatabaseManagerProvider()));
      return instance;
    }

    /**
     * All three members are Lazy over this component's providers 0, 1 and 2, so each adapter is
     * made only when the service first needs it, and each Lazy then keeps that first adapter.
     */
    public final HealthPlatformService injectHealthPlatformService2(HealthPlatformService instance) {
      HealthPlatformService_MembersInjector.injectDataAdapter(instance, DoubleCheck.lazy(publicDataRequestAdapterProvider()));
      HealthPlatformService_MembersInjector.injectPermissionAdapter(instance, DoubleCheck.lazy(publicPermissionRequestAdapterProvider()));
      HealthPlatformService_MembersInjector.injectDeviceManager(instance, DoubleCheck.lazy(deviceManagerAdapterProvider()));
      return instance;
    }

    /**
     * Lazy over outer providers 2, 6 and 15. Ids 2 and 15 build new objects on every get, so each
     * Lazy keeps one adapter or handler per service.
     */
    public final PrivilegedHealthPlatformService injectPrivilegedHealthPlatformService2(
        PrivilegedHealthPlatformService instance) {
      PrivilegedHealthPlatformService_MembersInjector.injectGenericDatabaseProvider(instance, DoubleCheck.lazy((Provider) genericDatabaseAdapterProvider()));
      PrivilegedHealthPlatformService_MembersInjector.injectPermissionProvider(instance, DoubleCheck.lazy((Provider) userPermissionManagerProvider()));
      PrivilegedHealthPlatformService_MembersInjector.injectInternalDataRequestHandler(instance, DoubleCheck.lazy((Provider) internalDataRequestAdapterProvider()));
      return instance;
    }

    /**
     * Injects the cached SdkPolicyManager, which a first call may build together with the
     * GlobalFeature.
     */
    public final SdkPolicyJobService injectSdkPolicyJobService2(SdkPolicyJobService instance) {
      SdkPolicyJobService_MembersInjector.injectSdkPolicyManager(instance, sdkPolicyManager());
      return instance;
    }

    public final ConsentLogJobService injectConsentLogJobService2(ConsentLogJobService instance) {
      ConsentLogJobService_MembersInjector.injectConsentLogger(instance, platformConsentLogger());
      return instance;
    }

    /**
     * Two Lazy handles and one eager value: the client and message managers wait for first use,
     * while the wizard state is resolved during injection.
     */
    public final GmsListenerService injectGmsListenerService2(GmsListenerService instance) {
      GmsListenerService_MembersInjector.injectMGmsClientManager(instance, DoubleCheck.lazy(gmsClientManagerProvider()));
      GmsListenerService_MembersInjector.injectMWearableMessageManager(instance, DoubleCheck.lazy(wearableMessageManagerProvider()));
      GmsListenerService_MembersInjector.injectMDeviceSetupWizardState(instance, deviceSetupWizardState());
      return instance;
    }

    /**
     * Shares the same TopicDataHelper as both topic queues.
     */
    public final DisposerJobService injectDisposerJobService2(DisposerJobService instance) {
      DisposerJobService_MembersInjector.injectTopicDataHelper(instance, topicDataHelper());
      return instance;
    }

    /**
     * Each injection gets a new ManifestRequestHelper.
     */
    public final ManifestSyncService injectManifestSyncService2(ManifestSyncService instance) {
      ManifestSyncService_MembersInjector.injectMManifestSyncHelper(instance, manifestRequestHelper());
      return instance;
    }

    /**
     * Each injection builds a whole new HealthSyncAdapter chain through healthSyncAdapter().
     */
    public final SyncService injectSyncService2(SyncService instance) {
      SyncService_MembersInjector.injectMSyncAdapter(instance, healthSyncAdapter());
      return instance;
    }

    /**
     * Ids 0 to 2 are local to the service component; any other id ends in AssertionError.
     */
    public final class SwitchingProvider<T> implements Provider<T> {
      public final int id;

      public SwitchingProvider(int id) {
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.samsung.android.service.health.data.hsp.request.PublicDataRequestAdapter 
          return (T) publicDataRequestAdapter();

          case 1: // com.samsung.android.service.health.data.hsp.request.PublicPermissionRequestAdapter 
          return (T) publicPermissionRequestAdapter();

          case 2: // com.samsung.android.service.health.data.hsp.device.DeviceManagerAdapter 
          return (T) deviceManagerAdapter();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Collects the three modules; only applicationContextModule has a setter here, and the other two
   * are defaulted in build().
   */
  public static final class Builder {
    public ApplicationContextModule applicationContextModule;

    public BrokerCommonModule brokerCommonModule;

    public DeviceModule deviceModule;

    private Builder() {
    }

    /**
     * A null module is rejected with NullPointerException.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public ShsApplication_HiltComponents.SingletonC build() {
      // Throws IllegalStateException when applicationContextModule was never set.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      // When no module object was assigned, default instances are created so the component always
      // holds non-null modules.
      if (brokerCommonModule == null) {
        this.brokerCommonModule = new BrokerCommonModule();
      }
      if (deviceModule == null) {
        this.deviceModule = new DeviceModule();
      }
      // Each build() makes a new component, with its own set of cached singletons.
      return new DaggerShsApplication_HiltComponents_SingletonC(applicationContextModule, brokerCommonModule, deviceModule);
    }
  }
}
