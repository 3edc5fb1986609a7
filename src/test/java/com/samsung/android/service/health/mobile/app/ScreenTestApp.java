package com.samsung.android.service.health.mobile.app;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.SavedStateViewModelFactory;
import androidx.lifecycle.ViewModel;

import com.samsung.android.service.health.base.app.helper.ContextHolder;
import com.samsung.android.service.health.base.config.FeatureEntryPoint;
import com.samsung.android.service.health.base.config.FeatureManager;
import com.samsung.android.service.health.base.contract.SamsungAnalyticsProvider;
import com.samsung.android.service.health.mobile.oobe.OobeManager;
import com.samsung.context.sdk.samsunganalytics.LogBuilders;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.internal.GeneratedComponentManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.inject.Provider;

/**
 * Test host left for SettingsScreensTest's download case (the other screen tests run on
 * ShsApplication's own component): it plays the part of the app's Hilt component. Each activity is injected the way the component does it (BaseActivity's
 * oobeManager and loggingProvider, then the test's own injector), view models come from the map
 * the test fills, and FeatureProvider finds a FeatureManager. Analytics logs are kept in a list.
 */
public class ScreenTestApp extends Application implements GeneratedComponentManager<Object> {
    public static Consumer<Activity> injector = activity -> { };
    public static final Map<String, Provider<ViewModel>> viewModels = new HashMap<>();
    public static final List<String> screenLogs = new ArrayList<>();

    public OobeManager oobeManager;
    public final SamsungAnalyticsProvider analytics = new SamsungAnalyticsProvider() {
        @Override public void initialize() { }
        @Override public void insertScreenLog(String screenName) { screenLogs.add(screenName); }
        @Override public void insertEventLog(LogBuilders.EventBuilder eventBuilder) { }
        @Override public void addPeriodicDataSdkLog(String eventId, String packageName, String dataType) { }
    };
    private FeatureManager featureManager;

    @Override
    public void onCreate() {
        super.onCreate();
        ContextHolder.setContext(this);
        injector = activity -> { };
        viewModels.clear();
        screenLogs.clear();
        // Feature keeps the first app's preferences for the whole run: each test starts from the
        // flags' defaults.
        if (com.samsung.android.service.health.base.config.Feature.sFeatureListSharedPref != null) {
            com.samsung.android.service.health.base.config.Feature.sFeatureListSharedPref.edit().clear().commit();
        }
        featureManager = new FeatureManager(this);
        oobeManager = new OobeManager(this, analytics);
    }

    /** A part the screen under test holds but must not use: every call fails. */
    @SuppressWarnings("unchecked")
    public static <T> T unused(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, method, args) -> {
            throw new UnsupportedOperationException("unused in this test: " + method);
        });
    }

    public static ScreenTestApp get() {
        return (ScreenTestApp) org.robolectric.RuntimeEnvironment.getApplication();
    }

    @Override
    public Object generatedComponent() {
        return proxy(new Class<?>[] {GeneratedComponent.class, FeatureEntryPoint.class,
                HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint.class,
                HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint.class,
                ActivityRetainedComponentBuilder.class, dagger.hilt.android.components.ActivityRetainedComponent.class,
                ActivityComponentManager.ActivityComponentBuilderEntryPoint.class}, null);
    }

    /** One proxy per component level; activity is the activity of an activity component. */
    private Object proxy(Class<?>[] types, Activity activity) {
        Object[] self = new Object[1];
        Activity[] bound = {activity};
        self[0] = Proxy.newProxyInstance(getClassLoader(), types, (p, method, args) -> {
            switch (method.getName()) {
                case "getFeature": return featureManager;
                case "retainedComponentBuilder": return self[0];
                case "getActivityRetainedLifecycle": return ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();
                case "activityComponentBuilder":
                    return proxy(new Class<?>[] {ActivityComponentBuilder.class}, null);
                case "activity": bound[0] = (Activity) args[0]; return self[0];
                case "savedStateHandle": return self[0];
                case "getHiltViewModelMap": return viewModels;
                case "getHiltInternalFactoryFactory":
                    return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(this,
                            viewModels.keySet(),
                            (ViewModelComponentBuilder) proxy(new Class<?>[] {ViewModelComponentBuilder.class, dagger.hilt.android.components.ViewModelComponent.class,
                                    GeneratedComponent.class, HiltViewModelFactory.ViewModelFactoriesEntryPoint.class}, null),
                            Collections.singleton(new SavedStateViewModelFactory(this, (androidx.activity.ComponentActivity) bound[0])),
                            Collections.emptySet());
                case "build":
                    if (types[0] == ActivityComponentBuilder.class) {
                        return proxy(new Class<?>[] {ActivityComponent.class, GeneratedComponent.class,
                                DefaultViewModelFactories.ActivityEntryPoint.class,
                                Class.forName(bound[0].getClass().getName() + "_GeneratedInjector")}, bound[0]);
                    }
                    return self[0];
                case "hashCode": return System.identityHashCode(p);
                case "equals": return p == args[0];
                case "toString": return "ScreenTestApp component " + types[0].getSimpleName();
                default:
                    if (method.getName().startsWith("inject") && args != null && args.length == 1) {
                        if (args[0] instanceof BaseActivity) {
                            BaseActivity_MembersInjector.injectOobeManager((BaseActivity) args[0], oobeManager);
                            BaseActivity_MembersInjector.injectLoggingProvider((BaseActivity) args[0], analytics);
                        }
                        injector.accept((Activity) args[0]);
                        return null;
                    }
                    throw new UnsupportedOperationException(method.toString());
            }
        });
        return self[0];
    }
}
