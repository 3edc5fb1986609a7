package com.samsung.android.service.health.deviceinteraction.message.listenerservice;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.BaseListenerService;
import unnamed.DeviceLog;
import unnamed.MessageHandler;
import unnamed.NamedThreadFactoryBuilder;
import unnamed.TaskHandle;

public class GmsListenerService extends BaseListenerService {
    public static final ExecutorService executor;
    public TaskHandle messageListener;
    public MessageHandler messageHandler;

    static {
        NamedThreadFactoryBuilder ps = new NamedThreadFactoryBuilder();
        ps.nameFormat = "shs-gms-%d";
        // Static, so one pool of at most five threads is shared by every instance of this service
        // and lives as long as the process.
        executor = Executors.newFixedThreadPool(5, ps.build());
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        DeviceLog.info("SHS#DI#GmsListenerService", "onCreate() start");
        DeviceLog.info("SHS#DI#GmsListenerService", "onCreate() end");
    }
}
