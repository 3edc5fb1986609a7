/*
 * Runs the watch's trackers end to end under the wear test runner. Each test fakes a sensor hub
 * with chosen sensor types, sets a Client as the listener through ClientHealthTracking or the
 * bound tracker service, and pushes sensor events as Bundles. It then checks the data points,
 * errors and flush signals the client gets. Other tests cover how the step service is started at
 * boot and by its worker, how pedometer steps reach the data store, and how setup-wizard
 * completion is kept. setUp grants the sensor permissions and records the client's pid and uid
 * before each test. hub must run before a tracker is made, and Client's waits idle the main looper
 * while they poll.
 */
package com.samsung.android.service.health.tracking;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.Settings;
import android.os.Process;

import com.samsung.android.hardware.sensormanager.SemBiaSensorEvent;
import com.samsung.android.hardware.sensormanager.SemEcgSensorEvent;
import com.samsung.android.hardware.sensormanager.SemHrSensorEvent;
import com.samsung.android.hardware.sensormanager.SemHrSensorParam;
import com.samsung.android.hardware.sensormanager.SemPedometerSensorEvent;
import com.samsung.android.hardware.sensormanager.SemPpgSensorEvent;
import com.samsung.android.hardware.sensormanager.SemSensorManager;
import com.samsung.android.hardware.sensormanager.SemSkinTemperatureSensorEvent;
import com.samsung.android.hardware.sensormanager.SemSkinTemperatureSensorParam;
import com.samsung.android.hardware.sensormanager.SemSpo2ManualSensorEvent;
import com.samsung.android.hardware.sensormanager.SemSweatLossSensorEvent;
import com.samsung.android.hardware.sensormanager.SemSweatLossSensorParam;
import com.samsung.android.os.SemTemperatureManager;
import com.samsung.android.service.health.data.sdkpolicy.database.SdkPolicyDatabase;
import com.samsung.android.service.health.data.sdkpolicy.database.SdkPolicyEntityApp;
import com.samsung.android.service.health.data.sdkpolicy.database.SdkPolicyEntityPermission;
import com.samsung.android.service.health.tracking.common.PermissionUtil;
import com.samsung.android.service.health.tracking.data.DataPoint;
import com.samsung.android.service.health.tracking.data.ExerciseType;
import com.samsung.android.service.health.tracking.data.HealthTrackerType;
import com.samsung.android.service.health.tracking.data.ServiceDataPoint;
import com.samsung.android.service.health.tracking.data.ServiceValue;
import com.samsung.android.service.health.tracking.data.TrackerUserProfile;
import com.samsung.android.service.health.tracking.receiver.ProviderServiceWorker;
import com.samsung.android.service.health.tracking.receiver.WearTrackerReceiver;
import com.samsung.android.service.health.tracking.requesthandler.ClientHealthTracking;
import com.samsung.android.service.health.tracking.requesthandler.TrackerProviderService;
import com.samsung.android.service.health.tracking.requesthandler.WearTrackerService;
import com.samsung.android.service.health.deviceinteraction.receiver.WearBroadcastReceiver;
import com.samsung.android.service.health.wear.app.DaggerWearApplication_HiltComponents_SingletonC;
import com.samsung.android.service.health.wear.app.WearApplication;
import com.samsung.android.service.health.wear.app.WearTestRunner;
import com.samsung.android.service.health.wear.settings.DeviceSetupWizard;
import com.samsung.android.service.health.wear.settings.WearSettings;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.ArrayList;

import kotlin.Pair;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Each tracker of the watch, from the sensor hub's event to the data points at its client's
 * listener, as the tracker service's request handler joins them (ClientHealthTracking). Each test
 * uses its own tracker types, since TrackerManager keeps a tracker per type for the process.
 */
@RunWith(WearTestRunner.class)
@Config(manifest = "wear/AndroidManifest.xml")
public class TrackerTest {
    /**
     * Body data for the trackers that need it; in the BIA test its weight of 70 is what the
     * fat-free and fat masses must add up to.
     */
    private static final TrackerUserProfile PROFILE =
            new TrackerUserProfile.Builder().setHeight(175f).setWeight(70f).setGender(1).setAge(30).build();

    private Application app;
    private SemSensorManager hub;
    /**
     * Built anew for each test on the application.
     */
    private ClientHealthTracking tracking;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted before every test; the heart-rate test denies BODY_SENSORS for one call and
        // grants it back.
        shadowOf(app).grantPermissions("android.permission.BODY_SENSORS", "android.permission.ACTIVITY_RECOGNITION");
        PermissionUtil.INSTANCE.addDefaultPermissionMap();
        // what the tracker service records for a client that sets its listener
        PermissionUtil.INSTANCE.addProcess("client.app", new Pair<>(Process.myPid(), Process.myUid()));
        tracking = new ClientHealthTracking(app);
    }

    /** The watch's sensor hub with the given sensor types; set before the first tracker is made. */
    private void hub(int... types) {
        // The hub is set as the base context's "sem_sensor" system service, so code that looks up
        // that service gets this object.
        hub = new SemSensorManager(types);
        ((ShadowContextImpl) Shadow.extract(app.getBaseContext())).setSystemService("sem_sensor", hub);
    }

    /**
     * Creates the tracker for client.app before setting the listener on its type, the order every
     * test here uses.
     */
    private Client start(String type, TrackerUserProfile profile) {
        Client client = new Client();
        tracking.createHealthTracker(type, "client.app", profile);
        tracking.setEventListener(type, client);
        return client;
    }

    @Test
    public void trackerServiceChecksPermissionAndSdkPolicyThenDeliversHeartRate() throws Exception {
        // The hub has a single sensor type, the one the heart-rate events below carry, so
        // HEART_RATE is the only type the service reports. The policy insert below runs on another
        // thread, and get() waits for it, so the policy is stored before the service checks it.
        hub(24);
        // the SDK policy the server has handed out: client.app may read heart rate through this SDK
        Executors.newSingleThreadExecutor().submit(() -> SdkPolicyDatabase.Companion.createRoom(app, null).sdkPolicyDao().insertPolicies(
                new SdkPolicyEntityApp("client.app", Collections.emptyList(), null),
                Collections.singletonList(new SdkPolicyEntityPermission("client.app", "heart_rate", "T", 1)))).get();
        // The binder from onBind is called through IClientEventListener's proxy, as a client app
        // would call it.
        IClientEventListener service = IClientEventListener.Stub.asInterface(Robolectric.buildService(WearTrackerService.class)
                .create().get().onBind(new Intent("com.samsung.android.service.health.wear.sts.ACTION_SERVICE")));
        assertEquals(Collections.singletonList("HEART_RATE"), service.getSupportedHealthTrackerTypes());

        // With BODY_SENSORS denied, setting a listener reports PERMISSION_ERROR to the client as
        // the error's ordinal.
        shadowOf(app).denyPermissions("android.permission.BODY_SENSORS");
        Client withoutPermission = new Client();
        service.setEventListener("client.app", "HEART_RATE", withoutPermission);
        assertEquals(HealthTracker.TrackerError.PERMISSION_ERROR.ordinal(), withoutPermission.nextEvent());
        shadowOf(app).grantPermissions("android.permission.BODY_SENSORS");

        // other.app has no policy row, so its listener gets SDK_POLICY_ERROR instead of data.
        Client withoutPolicy = new Client();
        service.createHealthTracker("other.app", "HEART_RATE", null, null);
        service.setEventListener("other.app", "HEART_RATE", withoutPolicy);
        assertEquals(HealthTracker.TrackerError.SDK_POLICY_ERROR.ordinal(), withoutPolicy.nextEvent());

        Client client = new Client();
        service.createHealthTracker("client.app", "HEART_RATE", null, null);
        service.setEventListener("client.app", "HEART_RATE", client);
        // The tracker may register with the hub after setEventListener returns. This polls every
        // 10 ms, up to about 5 s, so the event is not sent before anyone listens.
        for (int i = 0; i < 500 && !hub.hasListener(24); i++) {
            Thread.sleep(10);
        }
        // One event carrying two samples; each array holds one entry per sample.
        Bundle event = new Bundle();
        event.putIntArray("bpm", new int[] {72, 75});
        event.putIntArray("rri", new int[] {830, 800});
        event.putSerializable("flag", new SemHrSensorParam.Flag[] {SemHrSensorParam.Flag.FIND_HR, SemHrSensorParam.Flag.FIND_HR});
        event.putLongArray("timestamp", new long[] {1000L, 2000L});
        event.putInt("total_count", 2);
        event.putSerializable("accuracy", SemHrSensorParam.Accuracy.NORMAL);
        event.putIntArray("ibi", new int[] {800, 750});
        hub.sendEvent(new SemHrSensorEvent(24, event));

        List<ServiceDataPoint> points = client.next();
        // One data point per sample, in the order of the event's arrays.
        assertEquals(2, points.size());
        assertEquals(2000L, points.get(1).getTimeStamp());
        // The second sample has eight values and carries its rri of 800 and ibi of 750; the first
        // sample below has only four.
        assertValues(points.get(1), 75, 1, 0, 2, 800, 75, 750, 80);
        assertValues(points.get(0), 72, 1, 0, 0);

        // The flush reaches the hub as an attribute with a "cmd" key; the loop waits until the hub
        // has one.
        service.flush("client.app", "HEART_RATE");
        for (int i = 0; i < 500 && hub.getAttribute(24) == null; i++) {
            Thread.sleep(10);
        }
        assertTrue(hub.getAttribute(24).containsKey("cmd"));
        Bundle flushEnd = new Bundle();
        flushEnd.putSerializable("event_type", SemHrSensorParam.EventType.FLUSH_END);
        // A FLUSH_END event on the same type ends the flush, which the client records as -1.
        hub.sendEvent(new SemHrSensorEvent(24, flushEnd));
        client.awaitFlush();
    }

    @Test
    public void ppgGreenAndAccelerometerShareTheirSensorsEvents() throws Exception {
        // PPG_GREEN and ACCELEROMETER both read this one sensor type, so a single event feeds both
        // clients.
        hub(26);
        Client ppg = start("PPG_GREEN", null);
        Client acc = start("ACCELEROMETER", null);
        Bundle event = new Bundle();
        event.putIntArray("green", new int[] {100, 200});
        event.putIntArray("acc_x", new int[] {1, 2});
        event.putIntArray("acc_y", new int[] {3, 4});
        event.putIntArray("acc_z", new int[] {5, 6});
        event.putLongArray("timestamp", new long[] {1L, 2L});
        event.putInt("count", 2);
        hub.sendEvent(new SemPpgSensorEvent(26, event));

        List<ServiceDataPoint> green = ppg.next();
        // Each green sample gives its value and a trailing 0.
        assertValues(green.get(0), 100, 0);
        assertValues(green.get(1), 200, 0);
        List<ServiceDataPoint> xyz = acc.next();
        // The second accelerometer point takes entry 1 of acc_x, acc_y and acc_z: 2, 4, 6.
        assertValues(xyz.get(1), 2, 4, 6);
        // Later samples get later times, even though the event's own timestamps are 1 and 2.
        assertTrue(xyz.get(1).getTimeStamp() > xyz.get(0).getTimeStamp());
        // a first batch of under 50 samples is still timed from now
        assertEquals(System.currentTimeMillis(), green.get(1).getTimeStamp(), 60_000);
        assertEquals(System.currentTimeMillis(), xyz.get(1).getTimeStamp(), 60_000);
    }

    @Test
    public void ecgFrameGivesOnePointPerSample() throws Exception {
        // The ECG frame carries six values and ecg entries but only two ppg_green entries.
        hub(27);
        Client client = start("ECG", null);
        Bundle event = new Bundle();
        event.putIntArray("value", new int[] {10, 20, 30, 40, 50, 60});
        event.putFloatArray("ecg", new float[] {0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f});
        event.putIntArray("ppg_green", new int[] {7, 8});
        event.putInt("lead_off", 0);
        event.putInt("negative_threshold", -5);
        event.putInt("positive_threshold", 5);
        event.putLong("timestamp", 500L);
        hub.sendEvent(new SemEcgSensorEvent(27, event));

        List<ServiceDataPoint> points = client.next();
        // One point per entry of "value" and "ecg".
        assertEquals(6, points.size());
        List<ServiceValue> first = points.get(0).getServiceValue();
        assertEquals(10, first.get(0).getIntegerValue());
        assertEquals(0.1f, first.get(0).getFloatValue(), 1e-6);
        // Point 0 takes the first green value, 7, and point 5 takes the second, 8.
        assertEquals(7, first.get(1).getIntegerValue());
        assertEquals(1, first.get(2).getIntegerValue());
        assertEquals(-0.05f, first.get(4).getFloatValue(), 1e-6);
        assertEquals(8, points.get(5).getServiceValue().get(1).getIntegerValue());
        // A point without a green value gets -1 in that position.
        assertEquals(-1, points.get(3).getServiceValue().get(1).getIntegerValue());
    }

    @Test
    public void ppgIrAndRedComeFromTheManualSpo2Sensor() throws Exception {
        // PPG_IR and PPG_RED both read the manual SpO2 sensor type, so one event feeds both.
        hub(35);
        Client ir = start("PPG_IR", null);
        Client red = start("PPG_RED", null);
        Bundle event = new Bundle();
        event.putInt("ir_raw", 1000);
        event.putInt("red_raw", 900);
        event.putInt("red_loffset_setting", 3);
        hub.sendEvent(new SemSpo2ManualSensorEvent(35, event));

        assertValues(ir.next().get(0), 1000, 0);
        // The red point also carries red_loffset_setting, 3, before its trailing 0.
        assertValues(red.next().get(0), 900, 3, 0);
    }

    @Test
    public void spo2IsEstimatedByTheSpo2LibraryFromTiSignals() throws Exception {
        hub(35);
        Client client = start("SPO2", null);
        // 100 events whose IR and red values cycle through ten steps, each with acc_z held at
        // 4096.
        for (int i = 0; i < 100; i++) {
            Bundle event = new Bundle();
            event.putInt("ir_raw", 100000 + (i % 10) * 200);
            event.putInt("red_raw", 80000 + (i % 10) * 100);
            event.putInt("acc_z", 4096);
            hub.sendEvent(new SemSpo2ManualSensorEvent(35, event));
        }
        List<ServiceValue> complete = null;
        // Points whose first value is 0 come while the estimate is still running. The loop reads
        // until a point's first value is 2 and fails on any other value.
        while (complete == null) {
            List<ServiceValue> values = client.next().get(0).getServiceValue();
            if (values.get(0).getIntegerValue() == 2) {
                complete = values;
            } else {
                assertEquals(0, values.get(0).getIntegerValue());
            }
        }
        int spo2 = complete.get(3).getIntegerValue();
        // The test only checks that the estimate falls between 70 and 100.
        assertTrue("SpO2 " + spo2, spo2 >= 70 && spo2 <= 100);
    }

    @Test
    public void biaFramesGiveBodyCompositionThroughTheBiaLibrary() throws Exception {
        hub(38);
        Client client = start("BIA", PROFILE);
        // A status line naming the chip is sent before the calibration event.
        hub.sendStatus(38, "{\"ChipName\":\"AFE4500S\"}");
        // The efs text is "2", then 32 copies of the same hex word, then " 0", sent as a char
        // array.
        StringBuilder nv = new StringBuilder("2");
        for (int i = 0; i < 32; i++) {
            nv.append(" 3F800000");
        }
        Bundle efs = new Bundle();
        efs.putCharArray("efs", nv.append(" 0").toString().toCharArray());
        hub.sendEvent(new SemBiaSensorEvent(38, efs));
        int[] frame = new int[32];
        java.util.Arrays.fill(frame, 25000);
        // Ten frames of 32 samples, each sample 25000.
        for (int i = 0; i < 10; i++) {
            Bundle samples = new Bundle();
            samples.putIntArray("value", frame);
            hub.sendEvent(new SemBiaSensorEvent(38, samples));
        }
        List<ServiceValue> values = client.next().get(0).getServiceValue();
        // The BIA result is one point with ten values.
        assertEquals(10, values.size());
        float fatFreeMass = values.get(1).getFloatValue();
        float bodyFatMass = values.get(3).getFloatValue();
        // Fat-free mass plus body fat mass equals the profile's weight of 70.
        assertEquals(70f, fatFreeMass + bodyFatMass, 1e-3);
        assertEquals(0, values.get(8).getIntegerValue());
        assertEquals(1f / 15, values.get(9).getFloatValue(), 1e-6);
    }

    @Test
    public void sweatLossIsPredictedWhenTheExerciseStops() throws Exception {
        // Heart-rate events and sweat-loss events arrive on two separate types of the same hub.
        hub(24, 39);
        SemTemperatureManager.setThermistor(0, 305);
        // The exercise type is set between creating the tracker and setting its listener, and
        // START comes last.
        tracking.createHealthTracker("SWEAT_LOSS", "client.app", PROFILE);
        tracking.setExerciseType("SWEAT_LOSS", "RUNNING");
        Client client = new Client();
        tracking.setEventListener("SWEAT_LOSS", client);
        tracking.setExerciseState("SWEAT_LOSS", "START");
        // The heart-rate samples are timed at start and one second later; the accelerometer event
        // is timed an hour after start.
        long start = System.currentTimeMillis() + 1000;

        Bundle acc = new Bundle();
        acc.putIntArray("acc_x", new int[] {100, 110});
        acc.putIntArray("acc_y", new int[] {200, 210});
        acc.putIntArray("acc_z", new int[] {4000, 4010});
        acc.putLong("timestamp", start + 3_600_000L);
        acc.putSerializable("valid_flag", SemSweatLossSensorParam.ValidFlag.HIGH_ACCURACY);
        hub.sendEvent(new SemSweatLossSensorEvent(39, acc));
        Bundle hr = new Bundle();
        hr.putIntArray("bpm", new int[] {150, 160});
        hr.putLongArray("timestamp", new long[] {start, start + 1000});
        hr.putSerializable("flag", new SemHrSensorParam.Flag[] {SemHrSensorParam.Flag.FIND_HR, SemHrSensorParam.Flag.FIND_HR});
        hub.sendEvent(new SemHrSensorEvent(24, hr));
        // Gives the tracker time to take in both events before the exercise stops.
        Thread.sleep(500);

        // STOP is followed by FLUSH_END on both sensors, and the loss prediction arrives after
        // that.
        tracking.setExerciseState("SWEAT_LOSS", "STOP");
        Bundle sweatEnd = new Bundle();
        sweatEnd.putSerializable("event_type", SemSweatLossSensorParam.EventType.FLUSH_END);
        hub.sendEvent(new SemSweatLossSensorEvent(39, sweatEnd));
        Bundle hrEnd = new Bundle();
        hrEnd.putSerializable("event_type", SemHrSensorParam.EventType.FLUSH_END);
        hub.sendEvent(new SemHrSensorEvent(24, hrEnd));

        List<ServiceValue> values = client.next().get(0).getServiceValue();
        assertTrue("loss " + values.get(0).getFloatValue(), values.get(0).getFloatValue() > 0f);
        // The loss is only checked to be positive, with its second value 0.
        assertEquals(0, values.get(1).getIntegerValue());

        // the SDK's sweat-loss tracker with a body location is made in the service and reaches it
        Intent action = new Intent("com.samsung.android.service.health.wear.sts.ACTION_SERVICE");
        // Binding this intent with the app's package set reaches the service's binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(action).setPackage(app.getPackageName()),
                new ComponentName(app, WearTrackerService.class), Robolectric.buildService(WearTrackerService.class).create().get().onBind(action));
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 150003000;
        HealthTrackingService sdk = new HealthTrackingService(new ConnectionListener() {
            public void onConnectionSuccess() { }
            public void onConnectionFailed(HealthTrackerException e) { }
            public void onConnectionEnded() { }
        }, app);
        // connectService binds, and idling the main looper delivers the connection before a
        // tracker is requested.
        sdk.connectService();
        shadowOf(getMainLooper()).idle();
        LinkedBlockingQueue<HealthTracker.TrackerError> errors = new LinkedBlockingQueue<>();
        // The SDK tracker asks for sweat loss with the profile, running and a body location
        // argument.
        sdk.getHealthTracker(HealthTrackerType.SWEAT_LOSS, PROFILE, ExerciseType.RUNNING, 1).setEventListener(new HealthTracker.TrackerEventListener() {
            public void onDataReceived(List<DataPoint> list) { }
            public void onFlushCompleted() { }
            public void onError(HealthTracker.TrackerError error) { errors.add(error); }
        });
        // this app holds no SDK policy for sweat loss
        assertEquals(HealthTracker.TrackerError.SDK_POLICY_ERROR, errors.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void skinTemperatureReadingAndContinuousFlush() throws Exception {
        hub(50);
        Client onDemand = start("SKIN_TEMPERATURE", null);
        Client continuous = start("SKIN_TEMPERATURE_CONTINUOUS", null);
        Bundle event = new Bundle();
        event.putFloat("object_temp", 33.5f);
        event.putFloat("ambient_temp", 25f);
        event.putLong("timestamp", 77L);
        hub.sendEvent(new SemSkinTemperatureSensorEvent(50, event));

        ServiceDataPoint point = onDemand.next().get(0);
        assertEquals(77L, point.getTimeStamp());
        assertEquals(33.5f, point.getServiceValue().get(0).getFloatValue(), 1e-6);
        assertEquals(25f, point.getServiceValue().get(1).getFloatValue(), 1e-6);
        continuous.next();

        tracking.flush("SKIN_TEMPERATURE_CONTINUOUS");
        Bundle flushEnd = new Bundle();
        flushEnd.putSerializable("event_type", SemSkinTemperatureSensorParam.EventType.FLUSH_END);
        hub.sendEvent(new SemSkinTemperatureSensorEvent(50, flushEnd));
        continuous.awaitFlush();
    }

    @Test
    public void stepServiceStartsAtLazyBootOnlyOnceTheSetupWizardCompleted() {
        // LAZY_BOOT_COMPLETE starts nothing before setup-wizard completion is recorded.
        WearTrackerReceiver receiver = new WearTrackerReceiver();
        receiver.onReceive(app, new Intent("com.samsung.intent.action.LAZY_BOOT_COMPLETE"));
        assertNull(shadowOf(app).getNextStartedService());

        receiver.onReceive(app, new Intent("com.samsung.android.wearable.setupwizard.action.SETUPWIZARD_COMPLETE"));
        Intent started = shadowOf(app).getNextStartedService();
        // Completion starts TrackerProviderService with isStartedAsForeground true.
        assertEquals(TrackerProviderService.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("isStartedAsForeground", false));

        // Once setup is recorded, each lazy boot starts the service.
        receiver.onReceive(app, new Intent("com.samsung.intent.action.LAZY_BOOT_COMPLETE"));
        assertEquals(TrackerProviderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void providerWorkerStartsTheStepServiceWhenItIsNotRunning() {
        // The service must not be marked as running in this process, or the worker would start
        // nothing.
        assertFalse(TrackerProviderService.Companion.isServiceStarted().get());
        // doWork is called directly on the test thread, without WorkManager.
        ProviderServiceWorker worker = new ProviderServiceWorker(app, new WorkerParameters(UUID.randomUUID(), Data.EMPTY,
                Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 0, 0, null, null, null, null, null));
        assertEquals(ListenableWorker.Result.success(), worker.doWork());
        assertEquals(TrackerProviderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void stepServiceStoresThePedometersSteps() throws Exception {
        hub(1);
        // Gives the watch a fixed device id before the data store starts.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "watch-device");
        // Casts to Hilt's generated component to reach its providers.
        DaggerWearApplication_HiltComponents_SingletonC watch =
                (DaggerWearApplication_HiltComponents_SingletonC) ((WearApplication) app).generatedComponent();
        // the data store's start, as the app's data manager runs it
        assertTrue(watch.keyManagerProvider.get().initialize());
        // Waits up to 60 s for the manifest manager and then the database manager to be
        // initialized.
        assertTrue(watch.dataManifestManagerProvider.get().observeInitialized().andThen(watch.genericDatabaseManagerProvider.get().observeInitialized()).blockingAwait(60, TimeUnit.SECONDS));
        // A foreground start, as the receiver sends it, which makes the service register a
        // pedometer listener on the hub.
        ServiceController<TrackerProviderService> service = Robolectric.buildService(TrackerProviderService.class,
                new Intent().putExtra("isStartedAsForeground", true)).create().startCommand(0, 1);
        assertTrue(hub.hasListener(1));

        Bundle steps = new Bundle();
        steps.putLong("total_step_count_diff", 20L);
        steps.putLong("walk_step_count_diff", 15L);
        steps.putLong("run_step_count_diff", 5L);
        steps.putDouble("distance_diff", 14.5);
        steps.putDouble("calorie_diff", 0.9);
        hub.sendEvent(new SemPedometerSensorEvent(1, steps));
        // Polls the pedometer table every 10 ms, up to about 5 s, until a row appears. The diffs
        // of 20 total and 5 run steps become its count and run_step.
        int count = 0;
        for (int i = 0; i < 500 && count == 0; i++) {
            Thread.sleep(10);
            try (Cursor rows = watch.genericDatabaseAdapterProvider.get()
                    .query("com.samsung.hsp.pedometer_data", new String[] {"count", "run_step"}, null, null, null, null, null, null, true)
                    .blockingGet()) {
                if (rows.moveToFirst()) {
                    count = rows.getInt(0);
                    assertEquals(5, rows.getInt(1));
                }
            }
        }
        assertEquals(20, count);

        // Destroying the service removes its pedometer listener from the hub.
        service.destroy();
        assertFalse(hub.hasListener(1));
    }

    @Test
    public void setupWizardCompletionIsKeptForTheWatch() {
        // Setup starts as not completed on the watch.
        assertFalse(new DeviceSetupWizard(app).isCompleted());
        new WearBroadcastReceiver().onReceive(app, new Intent("com.samsung.android.wearable.setupwizard.action.SETUPWIZARD_COMPLETE"));
        assertTrue(new DeviceSetupWizard(app).isCompleted());
        // Recording completion also makes lazy boot start the service.
        assertTrue(WearSettings.INSTANCE.shouldStartOnLazyBoot(app));
    }

    /**
     * Compares each value's integer in order. The lists are compared whole, so a missing or extra
     * value fails as well as a wrong one.
     */
    private static void assertValues(ServiceDataPoint point, int... expected) {
        List<ServiceValue> values = point.getServiceValue();
        List<Integer> actual = new ArrayList<>();
        for (ServiceValue value : values) {
            actual.add(value.getIntegerValue());
        }
        List<Integer> wanted = new ArrayList<>();
        for (int value : expected) {
            wanted.add(value);
        }
        assertEquals(wanted, actual);
    }

    /** The client app's listener: keeps what the tracker service sends it. */
    static class Client extends IServiceEventListener.Stub {
        /**
         * Blocking queues, so the test thread can wait for calls made on other threads.
         */
        final LinkedBlockingQueue<List<ServiceDataPoint>> updates = new LinkedBlockingQueue<>();
        /**
         * Holds error ordinals from onThrowException and -1 for a completed flush.
         */
        final LinkedBlockingQueue<Integer> events = new LinkedBlockingQueue<>();

        @Override
        public void onDataUpdated(List<ServiceDataPoint> list) {
            // Copied on arrival, so what the test reads stays as it was when delivered.
            updates.add(Collections.unmodifiableList(new ArrayList<>(list)));
        }

        @Override
        public void onFlushCompleted() {
            // -1 cannot clash with an error, since enum ordinals are never negative.
            events.add(-1);
        }

        @Override
        public void onThrowException(int error) {
            events.add(error);
        }

        /** Runs the main looper, where some sensors hand on their events, until an update comes. */
        List<ServiceDataPoint> next() throws InterruptedException {
            // 300 rounds of 10 ms each, about 3 s, before failing.
            for (int i = 0; i < 300; i++) {
                shadowOf(getMainLooper()).idle();
                List<ServiceDataPoint> update = updates.poll(10, TimeUnit.MILLISECONDS);
                if (update != null) {
                    return update;
                }
            }
            throw new AssertionError("no data points");
        }

        /**
         * Same loop as next, but over events.
         */
        int nextEvent() throws InterruptedException {
            for (int i = 0; i < 300; i++) {
                shadowOf(getMainLooper()).idle();
                Integer event = events.poll(10, TimeUnit.MILLISECONDS);
                if (event != null) {
                    return event;
                }
            }
            throw new AssertionError("no event");
        }

        void awaitFlush() throws InterruptedException {
            // Fails if the next event is an error instead of a completed flush.
            assertEquals(-1, nextEvent());
        }
    }
}
