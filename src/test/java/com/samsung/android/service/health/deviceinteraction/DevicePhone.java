package com.samsung.android.service.health.deviceinteraction;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.wearable.WearableNetwork;
import com.samsung.android.service.health.deviceinteraction.message.base.MessageConfig;
import com.samsung.android.service.health.deviceinteraction.message.capability.HealthCapabilityImpl;
import com.samsung.android.service.health.deviceinteraction.message.communication.GmsClientManager;
import com.samsung.android.service.health.deviceinteraction.message.listenerservice.GmsListenerService;
import com.samsung.android.service.health.deviceinteraction.message.listenerservice.GmsListenerService_GeneratedInjector;
import com.samsung.android.service.health.deviceinteraction.message.listenerservice.GmsListenerService_MembersInjector;
import com.samsung.android.service.health.deviceinteraction.message.status.DeviceSetupWizardStateImpl;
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

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Supplier;

/** The phone's device-interaction chain, built as the app's component builds it, and injecting as it does. */
final class DevicePhone implements ServiceComponentManager.ServiceComponentBuilderEntryPoint, ServiceComponentBuilder,
        ServiceComponent, GeneratedComponent, GmsListenerService_GeneratedInjector, BrokerBroadcastReceiver_GeneratedInjector,
        DisposerJobService_GeneratedInjector {
    final Context context = withAndroidId(RuntimeEnvironment.getApplication());
    final DeviceSetupWizardStateImpl setupWizardState = new DeviceSetupWizardStateImpl();
    final GmsClientManager gmsClientManager = new GmsClientManager(context, setupWizardState);
    final HealthNodeMonitor healthNodeMonitor = new HealthNodeMonitor(context, () -> gmsClientManager, new HealthCapabilityImpl());
    final WearableMessageManager wearableMessageManager = new WearableMessageManager(context, healthNodeMonitor, gmsClientManager, new MessageConfig(1000000000));
    final TopicDataHelper topicDataHelper = new TopicDataHelper(context);
    final TopicQueueInternal topicQueue = new BrokerCommonModule().provideTopicQueueInternal(healthNodeMonitor, topicDataHelper, context);
    final Sender sender = new Sender(wearableMessageManager);
    final Receiver receiver = new Receiver(wearableMessageManager, sender);
    final MessageBroker messageBroker = new MessageBroker(topicQueue, new Exchanger(receiver, topicQueue),
            new SendingScheduler(topicQueue, sender, healthNodeMonitor, context), new ConsumerManager(topicQueue));

    DevicePhone() {
        DeviceTestApplication.sPhone = this;
    }

    /** What the Play services app does when it binds the listener service from the manifest. */
    GmsListenerService startListenerService() {
        GmsListenerService service = Robolectric.buildService(GmsListenerService.class).create().get();
        WearableNetwork.attachListenerService(service);
        return service;
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
        return this;
    }

    @Override
    public ServiceComponentBuilder service(Service service) {
        return this;
    }

    @Override
    public ServiceComponent build() {
        return this;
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

    /** A device has an android id (the phone's device_id); Robolectric's settings start without one. */
    private static Context withAndroidId(Context context) {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "phone-device");
        return context;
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
