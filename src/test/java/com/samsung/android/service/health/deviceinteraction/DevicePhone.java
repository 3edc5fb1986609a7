package com.samsung.android.service.health.deviceinteraction;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.wearable.WearableNetwork;
import com.samsung.android.service.health.annotation.gen.MessageDeliveryDelegatorImpl;
import com.samsung.android.service.health.annotation.gen.com_samsung_android_service_health_annotation_gen_Ms_UserPermissionManager;
import com.samsung.android.service.health.annotation.gen.com_samsung_android_service_health_annotation_gen_Ms_UserProfileHelper;
import com.samsung.android.service.health.base.app.ComponentTestApplication;
import com.samsung.android.service.health.base.config.FeatureEntryPoint;
import com.samsung.android.service.health.base.config.FeatureManager;
import com.samsung.android.service.health.base.contract.GenericDatabaseProvider;
import com.samsung.android.service.health.base.contract.GlobalFeature;
import com.samsung.android.service.health.base.contract.LegacyEntryPoint;
import com.samsung.android.service.health.base.contract.ManifestProvider;
import com.samsung.android.service.health.base.status.DeviceSetupWizardState;
import com.samsung.android.service.health.data.GenericDatabaseAdapter;
import com.samsung.android.service.health.data.GenericDatabaseManager;
import com.samsung.android.service.health.data.manifest.DataManifestManager;
import com.samsung.android.service.health.data.permission.UserPermissionManager;
import com.samsung.android.service.health.data.util.UserProfileHelper;
import com.samsung.android.service.health.deviceinteraction.di.DeviceModule;
import com.samsung.android.service.health.deviceinteraction.message.communication.GmsClientManager;
import com.samsung.android.service.health.deviceinteraction.message.listenerservice.GmsListenerService;
import com.samsung.android.service.health.deviceinteraction.message.listenerservice.GmsListenerService_GeneratedInjector;
import com.samsung.android.service.health.deviceinteraction.message.listenerservice.GmsListenerService_MembersInjector;
import com.samsung.android.service.health.deviceinteraction.message.status.HealthNodeMonitor;
import com.samsung.android.service.health.deviceinteraction.message.wearablemessage.WearableMessageManager;
import com.samsung.android.service.health.deviceinteraction.messagebroker.ConsumerManager;
import com.samsung.android.service.health.deviceinteraction.messagebroker.Exchanger;
import com.samsung.android.service.health.deviceinteraction.messagebroker.MessageBroker;
import com.samsung.android.service.health.deviceinteraction.messagebroker.SendingScheduler;
import com.samsung.android.service.health.deviceinteraction.messagebroker.di.BrokerCommonModule;
import com.samsung.android.service.health.deviceinteraction.messagebroker.queue.TopicQueueInternal;
import com.samsung.android.service.health.deviceinteraction.messagebroker.queue.database.TopicDataHelper;
import com.samsung.android.service.health.deviceinteraction.messagebroker.queue.disposer.DisposerJobService;
import com.samsung.android.service.health.deviceinteraction.messagebroker.queue.disposer.DisposerJobService_GeneratedInjector;
import com.samsung.android.service.health.deviceinteraction.messagebroker.queue.disposer.DisposerJobService_MembersInjector;
import com.samsung.android.service.health.deviceinteraction.messagebroker.receiver.BrokerBroadcastReceiver;
import com.samsung.android.service.health.deviceinteraction.messagebroker.receiver.BrokerBroadcastReceiver_GeneratedInjector;
import com.samsung.android.service.health.deviceinteraction.messagebroker.receiver.BrokerBroadcastReceiver_MembersInjector;
import com.samsung.android.service.health.deviceinteraction.messagebroker.receiver.Receiver;
import com.samsung.android.service.health.deviceinteraction.messagebroker.sender.Sender;
import com.samsung.android.service.health.deviceinteraction.sync.constant.SyncConfig;
import com.samsung.android.service.health.deviceinteraction.sync.devicesync.DataSyncBroadcastReceiver;
import com.samsung.android.service.health.deviceinteraction.sync.devicesync.DataSyncBroadcastReceiver_GeneratedInjector;
import com.samsung.android.service.health.deviceinteraction.sync.devicesync.DataSyncBroadcastReceiver_MembersInjector;
import com.samsung.android.service.health.deviceinteraction.sync.devicesync.DataSyncManager;
import com.samsung.android.service.health.deviceinteraction.sync.policy.SyncEventMonitor;
import com.samsung.android.service.health.deviceinteraction.sync.policy.SyncFlowManager;
import com.samsung.android.service.health.deviceinteraction.sync.policy.SyncTriggerManager;
import com.samsung.android.service.health.security.KeyManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

/**
 * The phone's device-interaction chain, built as the app's component builds it at start (the broker,
 * the message delegator's subscribers, then on demand the data store and the sync chain), and
 * injecting the app's receivers and services as the component does.
 */
final class DevicePhone implements ComponentTestApplication.ServiceGraph, LegacyEntryPoint, FeatureEntryPoint,
        GmsListenerService_GeneratedInjector,
        BrokerBroadcastReceiver_GeneratedInjector, DataSyncBroadcastReceiver_GeneratedInjector,
        DisposerJobService_GeneratedInjector {
    private static final AtomicInteger NODE_IDS = new AtomicInteger();
    final Context context = startAsComponent(this);
    final FeatureManager featureManager = new FeatureManager(context);
    final DeviceModule deviceModule = new DeviceModule();
    final DeviceSetupWizardState setupWizardState = deviceModule.provideDeviceSetupWizardState(context);
    final GmsClientManager gmsClientManager = new GmsClientManager(context, setupWizardState);
    final HealthNodeMonitor healthNodeMonitor = new HealthNodeMonitor(context, () -> gmsClientManager, deviceModule.provideHealthCapability());
    final WearableMessageManager wearableMessageManager = new WearableMessageManager(context, healthNodeMonitor, gmsClientManager, deviceModule.provideMessageConfig());
    final TopicDataHelper topicDataHelper = new TopicDataHelper(context);
    final TopicQueueInternal topicQueue = new BrokerCommonModule().provideTopicQueueInternal(healthNodeMonitor, topicDataHelper, context);
    final Sender sender = new Sender(wearableMessageManager);
    final Receiver receiver = new Receiver(wearableMessageManager, sender);
    final MessageBroker messageBroker = new MessageBroker(topicQueue, new Exchanger(receiver, topicQueue),
            new SendingScheduler(topicQueue, sender, healthNodeMonitor, context), new ConsumerManager(topicQueue));
    final UserProfileHelper userProfileHelper = new UserProfileHelper(context, () -> null, () -> null, () -> null, topicQueue);
    GenericDatabaseAdapter database;
    DataManifestManager manifestManager;
    DataSyncManager dataSyncManager;
    SyncTriggerManager syncTriggerManager;
    SyncEventMonitor syncEventMonitor;

    DevicePhone() {
        new MessageDeliveryDelegatorImpl(
                new com_samsung_android_service_health_annotation_gen_Ms_UserPermissionManager(new UserPermissionManager(context, topicQueue)),
                new com_samsung_android_service_health_annotation_gen_Ms_UserProfileHelper(userProfileHelper)).init();
    }

    /** The data store open with its manifests, and the sync chain over it. */
    DevicePhone startSync() {
        KeyManager keyManager = new KeyManager(context);
        GenericDatabaseManager databaseManager = new GenericDatabaseManager(context, () -> keyManager, () -> null);
        manifestManager = new DataManifestManager(context, () -> databaseManager);
        database = new GenericDatabaseAdapter(() -> manifestManager, () -> databaseManager);
        assertTrue(keyManager.initialize());
        assertTrue(manifestManager.observeInitialized().andThen(databaseManager.observeInitialized()).blockingAwait(60, TimeUnit.SECONDS));
        SyncConfig syncConfig = deviceModule.provideSyncConfig();
        dataSyncManager = new DataSyncManager(context, healthNodeMonitor, wearableMessageManager, syncConfig);
        syncTriggerManager = new SyncTriggerManager(syncConfig, healthNodeMonitor, new SyncFlowManager(dataSyncManager, healthNodeMonitor));
        syncEventMonitor = new SyncEventMonitor(syncConfig, syncTriggerManager, context, database, healthNodeMonitor);
        return this;
    }

    /** What the Play services app does when it binds the listener service from the manifest. */
    GmsListenerService startListenerService() {
        GmsListenerService service = Robolectric.buildService(GmsListenerService.class).create().get();
        WearableNetwork.attachListenerService(service);
        return service;
    }

    @Override
    public GlobalFeature getFeature() {
        return featureManager;
    }

    @Override
    public GenericDatabaseProvider getGenericDatabaseProvider() {
        return database;
    }

    @Override
    public ManifestProvider getManifestProvider() {
        return manifestManager;
    }

    @Override
    public void injectGmsListenerService(GmsListenerService service) {
        GmsListenerService_MembersInjector.injectMGmsClientManager(service, () -> gmsClientManager);
        GmsListenerService_MembersInjector.injectMWearableMessageManager(service, () -> wearableMessageManager);
        GmsListenerService_MembersInjector.injectMDeviceSetupWizardState(service, setupWizardState);
    }

    @Override
    public void injectDisposerJobService(DisposerJobService disposerJobService) {
        DisposerJobService_MembersInjector.injectTopicDataHelper(disposerJobService, topicDataHelper);
    }

    @Override
    public void injectBrokerBroadcastReceiver(BrokerBroadcastReceiver brokerBroadcastReceiver) {
        BrokerBroadcastReceiver_MembersInjector.injectMReceiver(brokerBroadcastReceiver, receiver);
    }

    @Override
    public void injectDataSyncBroadcastReceiver(DataSyncBroadcastReceiver dataSyncBroadcastReceiver) {
        DataSyncBroadcastReceiver_MembersInjector.injectMDataSyncManager(dataSyncBroadcastReceiver, dataSyncManager);
    }

    /**
     * The phone is the application's component from its first field on. A device has an android id
     * (the phone's device_id); Robolectric's settings start without one.
     */
    private static Context startAsComponent(DevicePhone phone) {
        ComponentTestApplication.sComponent = phone;
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "phone-device");
        return context;
    }

    /**
     * A node id not used before in this run: phones of earlier tests still run their timers and
     * threads, and must not reach this test's watch.
     */
    static String newWatchNodeId() {
        return "watch-node-" + NODE_IDS.incrementAndGet();
    }

    /** Runs the main looper until the condition holds (callbacks of play-services tasks run there). */
    static <T> T await(Supplier<T> condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
        return null;
    }
}
