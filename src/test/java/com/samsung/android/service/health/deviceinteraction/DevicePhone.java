package com.samsung.android.service.health.deviceinteraction;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.wearable.WearableNetwork;
import com.samsung.android.service.health.app.DaggerShsApplication_HiltComponents_SingletonC;
import com.samsung.android.service.health.app.ShsApplication;
import com.samsung.android.service.health.data.GenericDatabaseAdapter;
import com.samsung.android.service.health.data.util.UserProfileHelper;
import com.samsung.android.service.health.deviceinteraction.message.listenerservice.GmsListenerService;
import com.samsung.android.service.health.deviceinteraction.peer.WatchPeer;
import com.samsung.android.service.health.deviceinteraction.message.status.HealthNodeMonitor;
import com.samsung.android.service.health.deviceinteraction.message.wearablemessage.WearableMessageManager;
import com.samsung.android.service.health.deviceinteraction.messagebroker.queue.TopicQueueInternal;
import com.samsung.android.service.health.deviceinteraction.messagebroker.queue.database.TopicDataHelper;
import com.samsung.android.service.health.deviceinteraction.sync.policy.SyncEventMonitor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

/**
 * The phone as the app's start leaves it: Robolectric made ShsApplication from the manifest, and its
 * component built the broker, the device chain and the sync chain; these are the parts the tests use.
 */
final class DevicePhone {
    private static final AtomicInteger NODE_IDS = new AtomicInteger();
    final ShsApplication context = (ShsApplication) RuntimeEnvironment.getApplication();
    final DaggerShsApplication_HiltComponents_SingletonC component =
            (DaggerShsApplication_HiltComponents_SingletonC) context.generatedComponent();
    final String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    final HealthNodeMonitor healthNodeMonitor = component.healthNodeMonitor();
    final WearableMessageManager wearableMessageManager = component.wearableMessageManager();
    final TopicDataHelper topicDataHelper = component.topicDataHelper();
    final TopicQueueInternal topicQueue = component.topicQueueInternal();
    final UserProfileHelper userProfileHelper = component.userProfileHelper();
    final SyncEventMonitor syncEventMonitor = component.syncEventMonitor();
    final GenericDatabaseAdapter database = component.genericDatabaseAdapter();

    /** Waits until the data store that the start opens has its database and manifests. */
    DevicePhone awaitDataStore() {
        assertTrue(component.getGenericDatabaseManager().observeInitialized()
                .andThen(component.dataManifestManager().observeInitialized()).blockingAwait(60, TimeUnit.SECONDS));
        return this;
    }

    /** What the Play services app does when it binds the listener service from the manifest. */
    GmsListenerService startListenerService() {
        GmsListenerService service = Robolectric.buildService(GmsListenerService.class).create().get();
        WearableNetwork.attachListenerService(service);
        return service;
    }

    /**
     * A paired watch in reach that keeps the given data types for 7 days. Its node id is new in this
     * run: apps of earlier tests still run their timers and threads.
     */
    static WatchPeer watch(String... types) {
        JSONArray policy = new JSONArray();
        try {
            for (String type : types) {
                policy.put(new JSONObject().put("manifest", type).put("unit", "day").put("value", 7));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return new WatchPeer("watch-node-" + NODE_IDS.incrementAndGet(), "watch-device", "Galaxy Watch4", policy);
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
