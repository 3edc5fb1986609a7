package com.samsung.android.service.health.app;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;

import com.samsung.android.hardware.sensormanager.SemHrSensorEvent;
import com.samsung.android.hardware.sensormanager.SemHrSensorParam;
import com.samsung.android.hardware.sensormanager.SemSensorManager;
import com.samsung.android.service.health.data.sdkpolicy.database.SdkPolicyDatabase;
import com.samsung.android.service.health.data.sdkpolicy.database.SdkPolicyEntityApp;
import com.samsung.android.service.health.data.sdkpolicy.database.SdkPolicyEntityPermission;
import com.samsung.android.service.health.tracking.IClientEventListener;
import com.samsung.android.service.health.tracking.IServiceEventListener;
import com.samsung.android.service.health.tracking.data.ServiceDataPoint;
import com.samsung.android.service.health.tracking.receiver.ProviderServiceWorker;
import com.samsung.android.service.health.wear.app.WearTestRunner;
import com.samsung.android.service.health.wear.settings.home.SettingsMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the watch version's start command (README.md, "Start the watch version").
 * Robolectric has made WearApplication from the watch's manifest and run its onCreate; this hands the
 * watch what its device hands it and prints what each step gave: the setup wizard's completion, which
 * starts the step service through WearTrackerReceiver (and the worker it queues, which starts the
 * service whenever it finds it stopped); one client app that binds the tracker service
 * through its action and reads heart rate from two events of the sensor hub; the watch's settings home.
 */
@RunWith(WearTestRunner.class)
@Config(manifest = "wear/AndroidManifest.xml")
public class StartWear {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("started " + app.getClass().getName());
        // The watch's sensor hub (system service sem_sensor): a heart-rate sensor and a pedometer.
        SemSensorManager hub = new SemSensorManager(24, 1);
        ((ShadowContextImpl) Shadow.extract(app.getBaseContext())).setSystemService("sem_sensor", hub);

        app.sendBroadcast(new Intent("com.samsung.android.wearable.setupwizard.action.SETUPWIZARD_COMPLETE"));
        ShadowLooper.idleMainLooper();
        Intent start = shadowOf(app).getNextStartedService();
        System.out.println("== setup wizard complete: start of " + start.getComponent().getShortClassName() + " asked");
        // WorkManager runs the worker the receiver queued; the service is not running yet, so it asks again.
        Intent again = null;
        for (int i = 0; i < 500 && again == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            again = shadowOf(app).getNextStartedService();
        }
        List<String> worker = new ArrayList<>();
        for (ShadowLog.LogItem line : ShadowLog.getLogsForTag("SHS#" + ProviderServiceWorker.class.getSimpleName())) {
            worker.add(line.msg.trim());
        }
        System.out.println("   " + ProviderServiceWorker.class.getSimpleName() + " (unique periodic work): " + String.join("; ", worker)
                + (again != null ? " -> start of " + again.getComponent().getShortClassName() + " asked" : ""));
        // The platform runs the service that was asked to start, and hands it each request.
        ServiceController<? extends Service> step = Robolectric.buildService(
                Class.forName(start.getComponent().getClassName()).asSubclass(Service.class), start).create().startCommand(0, 1);
        if (again != null) {
            step.withIntent(again).startCommand(0, 2);
        }
        System.out.println("   step service running, listening to the pedometer: " + hub.hasListener(1));

        // The user allowed the client its sensor permission, and the server handed out the SDK policy
        // that lets client.app read heart rate through the tracking SDK.
        shadowOf(app).grantPermissions("android.permission.BODY_SENSORS");
        Executors.newSingleThreadExecutor().submit(() -> {
            SdkPolicyDatabase policies = SdkPolicyDatabase.Companion.createRoom(app, null);
            policies.sdkPolicyDao().insertPolicies(new SdkPolicyEntityApp("client.app", Collections.emptyList(), null),
                    Collections.singletonList(new SdkPolicyEntityPermission("client.app", "heart_rate", "T", 1)));
            policies.close();
        }).get();
        Intent bind = new Intent("com.samsung.android.service.health.wear.sts.ACTION_SERVICE").setPackage(app.getPackageName());
        ResolveInfo target = app.getPackageManager().resolveService(bind, 0);
        // The platform creates the service the action resolves to and hands its binder to the client.
        IBinder binder = Robolectric.buildService(Class.forName(target.serviceInfo.name).asSubclass(Service.class), bind)
                .create().get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app.getPackageName(), target.serviceInfo.name), binder);
        LinkedBlockingQueue<IClientEventListener> bound = new LinkedBlockingQueue<>();
        app.bindService(bind, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                bound.add(IClientEventListener.Stub.asInterface(service));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        ShadowLooper.idleMainLooper();
        IClientEventListener tracking = bound.take();
        System.out.println("== client.app bound " + target.serviceInfo.name.substring(target.serviceInfo.name.lastIndexOf('.') + 1)
                + " through its action; trackers: " + tracking.getSupportedHealthTrackerTypes());
        LinkedBlockingQueue<List<ServiceDataPoint>> updates = new LinkedBlockingQueue<>();
        tracking.createHealthTracker("client.app", "HEART_RATE", null, null);
        tracking.setEventListener("client.app", "HEART_RATE", new IServiceEventListener.Stub() {
            @Override
            public void onDataUpdated(List<ServiceDataPoint> list) {
                updates.add(list);
            }

            @Override
            public void onFlushCompleted() {
            }

            @Override
            public void onThrowException(int error) {
                System.out.println("   error " + error);
            }
        });
        for (int i = 0; i < 500 && !hub.hasListener(24); i++) {
            Thread.sleep(10);
        }
        int[] bpm = {72, 75};
        for (int i = 0; i < bpm.length; i++) {
            Bundle event = new Bundle();
            event.putIntArray("bpm", new int[] {bpm[i]});
            event.putIntArray("rri", new int[] {60000 / bpm[i]});
            event.putSerializable("flag", new SemHrSensorParam.Flag[] {SemHrSensorParam.Flag.FIND_HR});
            event.putLongArray("timestamp", new long[] {1000L * (i + 1)});
            event.putInt("total_count", 1);
            hub.sendEvent(new SemHrSensorEvent(24, event));
            List<ServiceDataPoint> points = null;
            for (int j = 0; j < 300 && points == null; j++) {
                ShadowLooper.idleMainLooper();
                points = updates.poll(10, TimeUnit.MILLISECONDS);
            }
            for (ServiceDataPoint point : points) {
                System.out.println("   heart rate " + point.getServiceValue().get(0).getIntegerValue() + " bpm at " + point.getTimeStamp());
            }
        }

        StartShs.open(app, new Intent().setClassName(app, SettingsMainActivity.class.getName()));
    }
}
