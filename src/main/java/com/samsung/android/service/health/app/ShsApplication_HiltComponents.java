/*
 * Declares the Hilt component tree of the phone app as abstract nested types with empty bodies,
 * each taking all its methods from the interfaces it implements. The singleton component
 * implements the builder entry points for the activity-retained and service components, so both
 * are created from it. The activity-retained component in turn implements the activity component
 * builder entry point, so an activity component is reached only through an activity-retained one,
 * while service components come straight from the singleton. Each _GeneratedInjector supertype
 * adds the members-injection method for the class it names, and each EntryPoint supertype exposes
 * bindings to code that is not injected.
 */
package com.samsung.android.service.health.app;

import com.samsung.android.service.health.base.app.DeepLinkActivity_GeneratedInjector;
import com.samsung.android.service.health.base.config.FeatureEntryPoint;
import com.samsung.android.service.health.base.config.FeatureListActivity_GeneratedInjector;
import com.samsung.android.service.health.base.contract.LegacyEntryPoint;
import com.samsung.android.service.health.data.disposer.DataDisposerService_GeneratedInjector;
import com.samsung.android.service.health.data.hsp.HealthPlatformService_GeneratedInjector;
import com.samsung.android.service.health.data.priv.PrivilegedHealthPlatformService_GeneratedInjector;
import com.samsung.android.service.health.data.query.QueryAggregatorEntryPoint;
import com.samsung.android.service.health.data.sdkpolicy.SdkPolicyJobService_GeneratedInjector;
import com.samsung.android.service.health.datacontrol.consent.ConsentLogJobService_GeneratedInjector;
import com.samsung.android.service.health.datacontrol.privacy.UserAccountEventReceiver_GeneratedInjector;
import com.samsung.android.service.health.deviceinteraction.message.listenerservice.GmsListenerService_GeneratedInjector;
import com.samsung.android.service.health.deviceinteraction.messagebroker.queue.disposer.DisposerJobService_GeneratedInjector;
import com.samsung.android.service.health.deviceinteraction.messagebroker.receiver.BrokerBroadcastReceiver_GeneratedInjector;
import com.samsung.android.service.health.deviceinteraction.sync.devicesync.DataSyncBroadcastReceiver_GeneratedInjector;
import com.samsung.android.service.health.mobile.oobe.OobeChinaNetworkActivity_GeneratedInjector;
import com.samsung.android.service.health.mobile.oobe.OobeLegalActivity_GeneratedInjector;
import com.samsung.android.service.health.mobile.oobe.OobePermissionActivity_GeneratedInjector;
import com.samsung.android.service.health.mobile.oobe.OobeReAgreementActivity_GeneratedInjector;
import com.samsung.android.service.health.permission.PermissionDataListActivity_GeneratedInjector;
import com.samsung.android.service.health.permission.PermissionRequestDataPopupActivity_GeneratedInjector;
import com.samsung.android.service.health.remote.di.RemoteStoreEntryPoint;
import com.samsung.android.service.health.remote.manifest.ManifestSyncService_GeneratedInjector;
import com.samsung.android.service.health.server.SyncService_GeneratedInjector;
import com.samsung.android.service.health.server.di.DataSyncEntryPoint;
import com.samsung.android.service.health.server.push.DataFcmReceiver_GeneratedInjector;
import com.samsung.android.service.health.server.push.DataFcmRegistrationReceiver_GeneratedInjector;
import com.samsung.android.service.health.server.status.SamsungAccountStatusReceiver_GeneratedInjector;
import com.samsung.android.service.health.settings.HomeSettingsActivity_GeneratedInjector;
import com.samsung.android.service.health.settings.about.SettingsAboutActivity_GeneratedInjector;
import com.samsung.android.service.health.settings.about.SettingsLicenseActivity_GeneratedInjector;
import com.samsung.android.service.health.settings.account.HomeAccountActivity_GeneratedInjector;
import com.samsung.android.service.health.settings.download.DownloadDataActivity_GeneratedInjector;
import com.samsung.android.service.health.settings.profile.ProfileSettingsActivity_GeneratedInjector;
import com.samsung.android.service.health.settings.reset.HomeSettingsResetActivity_GeneratedInjector;
import com.samsung.android.service.health.shd.ChinaAgreementActivity_GeneratedInjector;
import com.samsung.android.service.health.shd.SensitiveHealthDataActivity_GeneratedInjector;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The components of the phone app, one nested class each, which the generated
 * DaggerShsApplication_HiltComponents_SingletonC extends.
 */
public final class ShsApplication_HiltComponents {
  /**
   * The holder is never instantiated; only its nested component types are used.
   */
  private ShsApplication_HiltComponents() {
  }

  /**
   * Application-wide scope. Besides the application injector, it carries the injectors of the
   * broadcast receivers listed here, since Hilt has no receiver component of its own, and the
   * feature, legacy, query aggregator, remote store and data sync entry points. Its two builder
   * entry points are the only way the service and activity-retained components below get made.
   */
  public abstract static class SingletonC implements ShsApplication_GeneratedInjector,
      FeatureEntryPoint,
      LegacyEntryPoint,
      QueryAggregatorEntryPoint,
      UserAccountEventReceiver_GeneratedInjector,
      BrokerBroadcastReceiver_GeneratedInjector,
      DataSyncBroadcastReceiver_GeneratedInjector,
      RemoteStoreEntryPoint,
      DataSyncEntryPoint,
      DataFcmReceiver_GeneratedInjector,
      DataFcmRegistrationReceiver_GeneratedInjector,
      SamsungAccountStatusReceiver_GeneratedInjector,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      GeneratedComponent {
  }

  /**
   * Sits between the singleton and the activity components and outlives configuration changes. The
   * lifecycle entry point exposes the retained lifecycle to the component managers, and the
   * activity component builder entry point is how each ActivityC is created from it.
   */
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
  }

  /**
   * Holds the injectors of the activities that take injection, including onboarding, permission,
   * settings and sensitive data screens. An activity has to appear in this list to be injected
   * from this component. DefaultViewModelFactories.ActivityEntryPoint gives these activities the
   * default view model factory that Hilt installs for them.
   */
  public abstract static class ActivityC implements TestActivity_GeneratedInjector,
      DeepLinkActivity_GeneratedInjector,
      FeatureListActivity_GeneratedInjector,
      OobeChinaNetworkActivity_GeneratedInjector,
      OobeLegalActivity_GeneratedInjector,
      OobePermissionActivity_GeneratedInjector,
      OobeReAgreementActivity_GeneratedInjector,
      PermissionDataListActivity_GeneratedInjector,
      PermissionRequestDataPopupActivity_GeneratedInjector,
      HomeSettingsActivity_GeneratedInjector,
      SettingsAboutActivity_GeneratedInjector,
      SettingsLicenseActivity_GeneratedInjector,
      HomeAccountActivity_GeneratedInjector,
      DownloadDataActivity_GeneratedInjector,
      ProfileSettingsActivity_GeneratedInjector,
      HomeSettingsResetActivity_GeneratedInjector,
      ChinaAgreementActivity_GeneratedInjector,
      SensitiveHealthDataActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      GeneratedComponent {
  }

  /**
   * Created through the singleton's service builder entry point, so each service sees the
   * singleton bindings as well as its own. Job services, the message listener service and the sync
   * and manifest services are injected here alongside the health platform services.
   */
  public abstract static class ServiceC implements DataDisposerService_GeneratedInjector,
      HealthPlatformService_GeneratedInjector,
      PrivilegedHealthPlatformService_GeneratedInjector,
      SdkPolicyJobService_GeneratedInjector,
      ConsentLogJobService_GeneratedInjector,
      GmsListenerService_GeneratedInjector,
      DisposerJobService_GeneratedInjector,
      ManifestSyncService_GeneratedInjector,
      SyncService_GeneratedInjector,
      ServiceComponent,
      GeneratedComponent {
  }

  /**
   * Scoped to a single view model; its entry point supplies the view model factories that
   * HiltViewModelFactory looks up by class when a view model is requested.
   */
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
  }
}
