package com.samsung.android.service.health.app;

import com.samsung.android.service.health.base.config.FeatureEntryPoint;
import com.samsung.android.service.health.base.contract.LegacyEntryPoint;
import com.samsung.android.service.health.data.query.QueryAggregatorEntryPoint;
import com.samsung.android.service.health.datacontrol.privacy.UserAccountEventReceiver_GeneratedInjector;
import com.samsung.android.service.health.deviceinteraction.messagebroker.receiver.BrokerBroadcastReceiver_GeneratedInjector;
import com.samsung.android.service.health.deviceinteraction.sync.devicesync.DataSyncBroadcastReceiver_GeneratedInjector;
import com.samsung.android.service.health.remote.di.RemoteStoreEntryPoint;
import com.samsung.android.service.health.server.di.DataSyncEntryPoint;
import com.samsung.android.service.health.server.push.DataFcmReceiver_GeneratedInjector;
import com.samsung.android.service.health.server.push.DataFcmRegistrationReceiver_GeneratedInjector;
import com.samsung.android.service.health.server.status.SamsungAccountStatusReceiver_GeneratedInjector;

import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Application-wide component returned by generatedComponent(). Besides the application injector,
 * it holds entry points reached from code that is not injected, and injectors for broadcast
 * receivers. Receivers have no component of their own, so they are injected from here. The two
 * builder entry points create the retained and service components.
 */
public abstract class ShsApplication_HiltComponents$SingletonC implements ShsApplication_GeneratedInjector,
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
    ActivityRetainedComponentManager.ActivityRetainedComponentBuilderEntryPoint,
    ServiceComponentManager.ServiceComponentBuilderEntryPoint,
    GeneratedComponent {
}
