package com.samsung.android.sdk.health.data.privileged;

import android.content.Context;
import android.util.Log;

import com.samsung.android.sdk.health.data.privileged.exception.PrivInvalidPlatformException;
import com.samsung.android.sdk.health.data.privileged.internal.ErrorStatus;
import com.samsung.android.sdk.health.data.privileged.internal.HealthPlatformUtil;
import com.samsung.android.sdk.health.data.privileged.internal.PedometerDataInjectorImpl;
import com.samsung.android.sdk.health.data.privileged.internal.PrivilegedHealthDataClientImpl;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import unnamed.ConnectionCallback;
import unnamed.SchedulerThreadFactory;

/**
 * A privileged data service for Health.
 */
public class PrivilegedDataService {
    /**
     * volatile so the unlocked first null check in getInstance only sees an instance once it is
     * fully constructed.
     */
    public static volatile PrivilegedDataService instance;
    public final PrivilegedServiceConnection connection;
    public final Context context;
    public final String packageName;
    /**
     * Starts IDLE. obtainHealthInterface sets it to CONNECTED under the instance lock, and
     * disconnectService sets it back to IDLE.
     */
    public volatile int connectionState = ConnectionState.IDLE;
    /**
     * Stays 0 until the first successful connect. getPlatformVersion also returns 0 when the
     * package lookup fails.
     */
    public int platformVersion;

    public PrivilegedDataService(Context context) {
        // Eight scheduler threads; only the connection keeps a reference to this pool.
        ScheduledExecutorService executor =
                Executors.newScheduledThreadPool(8, new SchedulerThreadFactory());
        this.context = context;
        this.packageName = context.getPackageName();
        this.connection = new PrivilegedServiceConnection(context,
                new ConnectionCallback(1, this), executor);
    }

    /**
     * Gets the shared instance of the {@link PrivilegedDataService} class.
     * If the given context has no application context, a new unshared instance is returned.
     *
     * @param context The context to set using the {@link PrivilegedDataService} instance
     * @return The {@link PrivilegedDataService} instance
     */
    public static PrivilegedDataService getInstance(Context context) {
        if (instance == null) {
            synchronized (PrivilegedDataService.class) {
                if (instance == null) {
                    // The shared instance holds the application context, not the caller's context.
                    Context appContext = context.getApplicationContext();
                    if (appContext == null) {
                        // Nothing is cached on this path, so every such call builds a new service
                        // and connection.
                        return new PrivilegedDataService(context);
                    }
                    instance = new PrivilegedDataService(appContext);
                }
            }
        }
        return instance;
    }

    /**
     * Creates a {@link PrivilegedHealthDataClient} that uses the {@link PrivilegedDataService} instance.
     * @param context Context instance to be set using the {@link PrivilegedDataService} instance
     * @return A new {@link PrivilegedHealthDataClient} instance
     */
    public static PrivilegedHealthDataClient getClient(Context context) {
        // Every client is a new object, but all of them use the same service and connection.
        PrivilegedDataService privService = getInstance(context);
        return new PrivilegedHealthDataClientImpl(privService);
    }

    /**
     * Creates a {@link PedometerDataInjector} that uses the {@link PrivilegedDataService} instance.
     * @param context Context instance to be set using the {@link PrivilegedDataService} instance
     * @return A new {@link PedometerDataInjector} instance
     */
    public static PedometerDataInjector getPedometerDataInjector(Context context) {
        PrivilegedDataService privService = getInstance(context);
        return new PedometerDataInjectorImpl(privService);
    }

    /**
     * Disconnects from the Samsung Health platform.
     */
    public void disconnectService() {
        try {
            // The state is reset before unbinding, so even a failed unbind leaves the service idle
            // and the next obtainHealthInterface binds again.
            connectionState = ConnectionState.IDLE;
            context.unbindService(connection);
        } catch (IllegalArgumentException | NullPointerException n) {
            // unbindService throws IllegalArgumentException when the connection is not bound. That
            // case is logged and not rethrown.
            Log.e("PrivilegedDataService", "disconnectService: Context instance is invalid");
        }
    }

    /**
     * Returns the context instance set by using the {@link PrivilegedDataService} instance.
     *
     * @return Context instance that can access the application's resources and files
     */
    public Context getClientContext() {
        return context;
    }

    /**
     * Returns the package name of the application by which the {@link PrivilegedDataService}
     * instance has been initialized.
     *
     * @return Package name of the application
     */
    public String getClientPackageName() {
        return packageName;
    }

    /**
     * Connects to the Health Platform if needed and returns the {@link IPrivilegedDataClient}
     * used to request operations from it.
     * The required platform version is matched against the installed Health Platform version.
     * @param requiredPlatformVersion Platform version that the operation needs
     * @return {@link IPrivilegedDataClient} object
     */
    public IPrivilegedDataClient obtainHealthInterface(int requiredPlatformVersion)
            throws InterruptedException {
        if (connectionState == ConnectionState.IDLE) {
            // Runs on every call made while idle, before any lock is taken, and throws if the
            // check fails.
            HealthPlatformUtil.checkPlatformSignature(context, packageName);
            synchronized (this) {
                // Checked again under the lock so that concurrent callers bind only once.
                if (connectionState == ConnectionState.IDLE && connection.connect()) {
                    this.platformVersion = HealthPlatformUtil.getPlatformVersion(context);
                    connectionState = ConnectionState.CONNECTED;
                }
            }
            // Still idle here means connect() failed. checkPlatformStatus throws on every path.
            if (connectionState == ConnectionState.IDLE) {
                HealthPlatformUtil.checkPlatformStatus(context);
            }
        }
        // Only the digits above the last five are compared. For example, 6012003 and 6099999 both
        // give 60, and a required 6100000 gives 61 and is rejected. A platform version of 0
        // rejects any requirement of 100000 or more.
        if ((requiredPlatformVersion / 100000) > (this.platformVersion / 100000)) {
            throw new PrivInvalidPlatformException(ErrorStatus.ERR_OLD_VERSION_PLATFORM,
                    "Health Platform is an old version so does not support this operation");
        }
        return connection.client;
    }

    /**
     * Plain int constants stored in connectionState.
     */
    private static class ConnectionState {
        public static final int IDLE = 1;
        public static final int CONNECTED = 2;
    }
}
