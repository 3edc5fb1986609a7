/*
 * Connects the app to the health service package by binding to it, but only after checking that
 * the installed package's version code meets a minimum. startServiceConnection stores the app's
 * package name and context and records the listener in a static field. It then runs
 * checkHealthServiceVersion and only on success calls connectToService, which runs bindService on
 * a pooled thread and waits for its result. The ServiceConnection callbacks turn the service's
 * binder into an IClientEventListener kept in clientBinder and report success or failure through
 * the static listener. A single shared instance comes from getConnectorInstance.
 */
package com.samsung.android.service.health.tracking;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * This class provides API to establish connection to Samsung Health Service.
 */
class HealthTrackingConnector {

    private static final String TAG = "HealthTrackingConnector";
    private static final String HEALTH_PLATFORM_PACKAGE_NAME = "com.samsung.android.service.health";
    /**
     * Compared with the installed package's versionCode; any lower value fails the connection with
     * error code 1.
     */
    private static final int MIN_HEALTH_PLATFORM_VERSION_REQUIRED = 150003000;
    /**
     * Seconds connectToService waits for bindService to return before treating the attempt as
     * failed.
     */
    private static final int CONNECTION_TIMEOUT = 20;
    private static HealthTrackingConnector connectorInstance;
    /**
     * Static, so the listener passed to the most recent startServiceConnection receives every
     * callback, including those of the shared connection.
     */
    private static ConnectionListener connectionListener;
    private String applicationID;
    /**
     * Null until onServiceConnected runs, and reset to null by onServiceDisconnected, so callers
     * of getClientBinder must handle null.
     */
    private IClientEventListener clientBinder;
    private Context mContext;
    private final ServiceConnection mHealthConnector = new ServiceConnection() {
        @Override
        public void onBindingDied(ComponentName name) {
            Log.i(TAG, "Tracker Service onBindingDied");
            connectionListener.onConnectionFailed(new HealthTrackerException("Service Binding is dead"));
        }

        @Override
        public void onNullBinding(ComponentName name) {
            Log.i(TAG, "Tracker Service onNullBinding");
            connectionListener.onConnectionFailed(new HealthTrackerException("Service Binding has returned null"));
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, "Tracker Service Connected with appID: " + applicationID);
            // asInterface returns the local object when the service is in the same process and
            // otherwise wraps the binder in a Proxy.
            clientBinder = IClientEventListener.Stub.asInterface(service);
            connectionListener.onConnectionSuccess();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "Tracker Service Disconnected");
            clientBinder = null;
        }
    };

    private HealthTrackingConnector() {
    }

    /**
     * setPackage makes the intent explicit, and BIND_AUTO_CREATE lets the system start the service
     * if it isn't running. The returned boolean only says whether binding could begin; the actual
     * connection is reported later through mHealthConnector.
     */
    private boolean bindService(Context context) {
        Log.i(TAG, "Binding Service");
        Intent intent
                = new Intent("com.samsung.android.service.health.wear.sts.ACTION_SERVICE");
        intent.setPackage("com.samsung.android.service.health");
        return context.bindService(intent, mHealthConnector, Context.BIND_AUTO_CREATE);

    }

    private boolean checkHealthServiceVersion(Context context) {
        PackageManager packageManager = mContext.getPackageManager();
        HealthTrackerException trackerException = new HealthTrackerException(packageManager);
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(HEALTH_PLATFORM_PACKAGE_NAME, PackageManager.GET_SIGNATURES);
            Log.i(TAG, "packageInfo version : "
                    + packageInfo.versionCode + " min health version required :" + MIN_HEALTH_PLATFORM_VERSION_REQUIRED);
            if (packageInfo.versionCode < MIN_HEALTH_PLATFORM_VERSION_REQUIRED) {
                // installed health platform is too old
                trackerException.setErrorCode(1);
                connectionListener.onConnectionFailed(trackerException);
                return false;
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // health platform is not installed
            trackerException.setErrorCode(0);
            connectionListener.onConnectionFailed(trackerException);
            return false;
        }
    }

    private void connectToService(Context context) {
        Log.i(TAG, "Connecting to Service");
        Future<Boolean> connectResult = Executors.newCachedThreadPool()
                .submit(() -> bindService(context));

        // Stays true if the bind call returns normally. Timeout, interruption or an exception
        // inside bindService all turn it false.
        boolean resultVal = true;
        try {
            resultVal = connectResult.get(CONNECTION_TIMEOUT, TimeUnit.SECONDS);
        } catch (TimeoutException | InterruptedException | ExecutionException e) {
            Log.i(TAG, "message :: " + e.getMessage());
            resultVal = false;
            connectResult.cancel(true);
            if (e.getClass() == InterruptedException.class) {
                // Restores the interrupt flag that get() cleared, so code further up the thread
                // still sees the interruption.
                Thread.currentThread().interrupt();
            }
        } finally {
            Log.i(TAG, "finally :: callback resultval : " + resultVal);
        }

        if (!resultVal) {
            // If unbindService does not throw, the listener receives onConnectionEnded before
            // onConnectionFailed.
            endServiceConnection(context);
            connectionListener.onConnectionFailed(new HealthTrackerException("Connection failed to SHS."));
        }
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized HealthTrackingConnector getConnectorInstance() {
        if (connectorInstance == null) {
            connectorInstance = new HealthTrackingConnector();
        }
        return connectorInstance;
    }

    /**
     * Disconnect the service connection
     *
     * @param context context calling this method
     */
    public void endServiceConnection(Context context) {
        Log.i(TAG, "unbind Tracker Service called");
        // unbindService throws when the connection isn't bound. That exception is caught and
        // logged, and onConnectionEnded is then skipped.
        try {
            context.unbindService(mHealthConnector);
            connectionListener.onConnectionEnded();
        } catch (Exception e) {
            Log.i(TAG, e.getMessage());
        }
    }

    /**
     * Connect to SHS if the installed service version is supported
     */
    public void startServiceConnection(ConnectionListener connectionListener, Context context) {
        Log.i(TAG, "Starting Service connection");
        // These fields are set before the version check because checkHealthServiceVersion reads
        // mContext and reports failures through the listener.
        applicationID = context.getPackageName();
        mContext = context;
        setConnectionListener(connectionListener);
        if (checkHealthServiceVersion(context)) {
            connectToService(context);
        }
    }

    private static void setConnectionListener(ConnectionListener connectionListener) {
        HealthTrackingConnector.connectionListener = connectionListener;
    }

    public String getApplicationID() {
        return applicationID;
    }

    public IClientEventListener getClientBinder() {
        return clientBinder;
    }

}
