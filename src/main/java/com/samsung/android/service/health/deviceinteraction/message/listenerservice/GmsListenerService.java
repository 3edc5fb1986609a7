/*
 * Receives data-layer events from paired wearables and hands them to GmsClientManager. Capability
 * changes are forwarded on the calling thread, while each opened channel is read on a shared
 * five-thread pool. A channel's stream is read to its end, decoded as UTF-8 and passed on with the
 * sending node id and the channel path, but only once device setup has completed.
 */
package com.samsung.android.service.health.deviceinteraction.message.listenerservice;

import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.ChannelClient;
import com.samsung.android.service.health.base.status.DeviceSetupWizardState;
import com.samsung.android.service.health.base.util.CustomThreadFactoryBuilder;
import com.samsung.android.service.health.deviceinteraction.message.communication.GmsClientManager;
import com.samsung.android.service.health.deviceinteraction.message.communication.GmsWearableHelper;
import com.samsung.android.service.health.deviceinteraction.message.util.WLOG;
import com.samsung.android.service.health.deviceinteraction.message.wearablemessage.WearableMessageManager;

import dagger.Lazy;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GmsListenerService extends Hilt_GmsListenerService {
    /**
     * Built once in the static block and shared by every instance. At most five channels are read
     * at the same time, and any further channels wait in the fixed pool's queue.
     */
    public static final ExecutorService executor;
    /**
     * dagger.Lazy defers creating each manager until its first get(), not when the service is
     * injected.
     */
    public Lazy<GmsClientManager> mGmsClientManager;
    public Lazy<WearableMessageManager> mWearableMessageManager;
    public DeviceSetupWizardState mDeviceSetupWizardState;

    static {
        CustomThreadFactoryBuilder ps = new CustomThreadFactoryBuilder();
        ps.setNameFormat("shs-gms-%d");
        executor = Executors.newFixedThreadPool(5, ps.build());
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        WLOG.i("SHS#DI#GmsListenerService", "onCreate() start");
        WLOG.i("SHS#DI#GmsListenerService", "onCreate() end");
    }

    @Override
    public void onCapabilityChanged(CapabilityInfo capabilityInfo) {
        mGmsClientManager.get().onReceiveGoogleCapabilityChangeEvent(capabilityInfo);
    }

    /**
     * The channel is read on the pool, not on the service's looper, because the read blocks until
     * the sending node closes its end.
     */
    @Override
    public void onChannelOpened(ChannelClient.Channel channel) {
        executor.execute(() -> receiveChannelData(channel));
    }

    public final void receiveChannelData(ChannelClient.Channel channel) {
        // Before setup completes, the channel is dropped unread and nothing reaches
        // GmsClientManager.
        if (!mDeviceSetupWizardState.isCompleted()) {
            WLOG.printGmsLog("[RECEIVE]  ", "onChannelOpened() DeviceSetupWizardState is not finish");
            return;
        }
        // try-with-resources closes the stream both on success and on any exception.
        try (InputStream is = new GmsWearableHelper(this).getInputStreamAwait(channel)) {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 only at the end of the stream, so the whole payload is gathered in
            // memory; for example, 20000 bytes arrive in chunks of at most 8192.
            for (int read = is.read(buffer); read != -1; read = is.read(buffer)) {
                data.write(buffer, 0, read);
            }
            // Builds the message manager, which registers itself as the message listener of
            // GmsClientManager, before the data is routed.
            mWearableMessageManager.get();
            // The bytes are decoded once as a whole, so a multi-byte UTF-8 character split across
            // two reads stays intact.
            mGmsClientManager.get().onReceiveData(channel.getNodeId(), channel.getPath(), new String(data.toByteArray(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Any failure, whether in the wait, the read or the routing, is only logged, and the
            // message is lost.
            WLOG.logThrowable("SHS#DI#GmsListenerService", e);
        }
    }
}
