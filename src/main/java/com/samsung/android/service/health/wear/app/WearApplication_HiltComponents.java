/*
 * Declares the watch's component hierarchy: each abstract class lists, through the interfaces it
 * implements, the injectors and entry points its component must offer, and generated Dagger code
 * supplies the implementations. The singleton component exposes builder entry points from which
 * the activity-retained and service components are created. The activity-retained component in
 * turn exposes the builder for activity components, and the activity component offers the view
 * model factory entry point. The holder itself only groups these declarations.
 */
package com.samsung.android.service.health.wear.app;

import com.samsung.android.service.health.base.config.FeatureEntryPoint;
import com.samsung.android.service.health.deviceinteraction.receiver.WearBroadcastReceiver_GeneratedInjector;
import com.samsung.android.service.health.tracking.common.TrackerManagerEntryPoint;

import com.samsung.android.service.health.tracking.requesthandler.TrackerProviderService_GeneratedInjector;
import com.samsung.android.service.health.tracking.requesthandler.WearTrackerService_GeneratedInjector;

import com.samsung.android.service.health.wear.settings.home.SettingsMainActivity_GeneratedInjector;
import com.samsung.android.service.health.wear.settings.permission.PermissionDataListActivity_GeneratedInjector;
import com.samsung.android.service.health.wear.settings.permission.PermissionRequestDataPopupActivity_GeneratedInjector;
import com.samsung.android.service.health.wear.settings.profile.ProfileGenderSettingsActivity_GeneratedInjector;
import com.samsung.android.service.health.wear.settings.profile.ProfileHeightSettingsActivity_GeneratedInjector;
import com.samsung.android.service.health.wear.settings.profile.ProfileSettingsActivity_GeneratedInjector;
import com.samsung.android.service.health.wear.settings.profile.ProfileWeightSettingsActivity_GeneratedInjector;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The components of the watch version. The singleton component holds the application injector and
 * the entry points reached from code that is not injected (the trackers, the features), and the
 * injectors of the broadcast receivers, which have no component of their own.
 */
public final class WearApplication_HiltComponents {
  /**
   * The private constructor keeps the holder from being instantiated, so only its nested types are
   * ever used.
   */
  private WearApplication_HiltComponents() {
  }

  /**
   * Implementing WearApplication_GeneratedInjector is what makes the cast in
   * Hilt_WearApplication.onCreate valid, and the two builder entry points let service and
   * activity-retained components be created as children of this one.
   */
  public abstract static class SingletonC implements WearApplication_GeneratedInjector,
      TrackerManagerEntryPoint,
      FeatureEntryPoint,
      WearBroadcastReceiver_GeneratedInjector,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      GeneratedComponent {
  }

  /**
   * Sits between the singleton and the activity components and lives across an activity's
   * configuration changes. It supplies the builder for activity components and the lifecycle entry
   * point.
   */
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
  }

  /** Activity-scoped component of the watch's settings screens. */
  public abstract static class ActivityC implements SettingsMainActivity_GeneratedInjector,
      PermissionDataListActivity_GeneratedInjector,
      PermissionRequestDataPopupActivity_GeneratedInjector,
      ProfileSettingsActivity_GeneratedInjector,
      ProfileGenderSettingsActivity_GeneratedInjector,
      ProfileHeightSettingsActivity_GeneratedInjector,
      ProfileWeightSettingsActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      GeneratedComponent {
  }

  /**
   * Reached through the view model factories entry point; it adds no view model injector of its
   * own, so it exposes only what ViewModelComponent and that entry point declare.
   */
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
  }

  /**
   * Service-scoped component, built for each injected service through the builder entry point on
   * the singleton component.
   */
  public abstract static class ServiceC implements WearTrackerService_GeneratedInjector,
      TrackerProviderService_GeneratedInjector,
      ServiceComponent,
      GeneratedComponent {
  }

  /**
   * Builder type that the service builder entry point hands out; each injected service uses it to
   * create its own ServiceC instance.
   */
  public interface ServiceCBuilder extends ServiceComponentBuilder {
  }
}
