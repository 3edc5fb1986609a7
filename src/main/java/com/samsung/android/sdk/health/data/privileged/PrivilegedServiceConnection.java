package com.samsung.android.sdk.health.data.privileged;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.samsung.android.sdk.health.data.privileged.internal.HealthPlatformUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Binds the platform's privileged data store and holds its binder interface while bound. When the
 * platform goes away, the disconnect callback runs on the executor.
 */
public class PrivilegedServiceConnection implements ServiceConnection {
    private static final long CONNECT_TIMEOUT_SECONDS = 10;

    public final Context context;
    public final Runnable disconnectCallback;
    public final ScheduledExecutorService executor;
    public volatile IPrivilegedDataClient client;
    private CountDownLatch connected = new CountDownLatch(1);

    public PrivilegedServiceConnection(Context context, Runnable disconnectCallback,
            ScheduledExecutorService executor) {
        this.context = context;
        this.disconnectCallback = disconnectCallback;
        this.executor = executor;
    }

    /**
     * Binds the platform and waits for the connection; returns false when the bind is refused or
     * does not complete in time.
     */
    public boolean connect() throws InterruptedException {
        connected = new CountDownLatch(1);
        Intent intent = new Intent(HealthPlatformUtil.ACTION_BIND_SERVICE);
        intent.setPackage(HealthPlatformUtil.REL_PLATFORM_PACKAGE_NAME);
        if (!context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
            Log.e("PrivilegedServiceConnection", "connect: bindService failed");
            return false;
        }
        connected.await(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        if (client == null) {
            context.unbindService(this);
            return false;
        }
        return true;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        client = IPrivilegedDataClient.Stub.asInterface(service);
        connected.countDown();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        client = null;
        executor.execute(disconnectCallback);
    }
}
