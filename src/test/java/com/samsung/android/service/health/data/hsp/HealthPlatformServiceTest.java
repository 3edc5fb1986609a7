/*
 * Runs the health data service under Robolectric and drives it the way an outside app would. The
 * library's HealthDataClient is built on a context that reports the client package and uid, and it
 * reaches the service through a forwarding binder, so every call is parcelled. Each test writes
 * data through that client, then reads, updates, deletes or aggregates it, and checks either the
 * values the data store returns or the error code it refuses with. The Robolectric calling uid is
 * static state shared by every call; clientContext sets it to the client's uid, and a few tests
 * switch it to act as another caller.
 */
package com.samsung.android.service.health.data.hsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.libraries.healthdata.HealthDataClient;
import com.google.android.libraries.healthdata.HealthDataService;
import com.google.android.libraries.healthdata.data.CountAggregationSpec;
import com.google.android.libraries.healthdata.data.CumulativeAggregationSpec;
import com.google.android.libraries.healthdata.data.DataOrigin;
import com.google.android.libraries.healthdata.data.DeleteDataRangeRequest;
import com.google.android.libraries.healthdata.data.DeleteDataRequest;
import com.google.android.libraries.healthdata.data.HealthDataException;
import com.google.android.libraries.healthdata.data.InsertDataRequest;
import com.google.android.libraries.healthdata.data.IntervalData;
import com.google.android.libraries.healthdata.data.IntervalDataTypes;
import com.google.android.libraries.healthdata.data.IntervalReadSpec;
import com.google.android.libraries.healthdata.data.ReadAggregatedDataRequest;
import com.google.android.libraries.healthdata.data.ReadAggregatedDataResponse;
import com.google.android.libraries.healthdata.data.ReadAssociatedDataRequest;
import com.google.android.libraries.healthdata.data.ReadAssociatedDataResponse;
import com.google.android.libraries.healthdata.data.ReadDataRequest;
import com.google.android.libraries.healthdata.data.ReadDataResponse;
import com.google.android.libraries.healthdata.data.ReadGroupAggregatedDataResponse;
import com.google.android.libraries.healthdata.data.ReadIntervalDataRequest;
import com.google.android.libraries.healthdata.data.ReadIntervalDataResponse;
import com.google.android.libraries.healthdata.data.ReadSampleDataRequest;
import com.google.android.libraries.healthdata.data.ReadSampleDataResponse;
import com.google.android.libraries.healthdata.data.ReadSeriesDataRequest;
import com.google.android.libraries.healthdata.data.ReadSeriesDataResponse;
import com.google.android.libraries.healthdata.data.ReadTimeGroupAggregatedDataRequest;
import com.google.android.libraries.healthdata.data.SampleData;
import com.google.android.libraries.healthdata.data.SampleDataSet;
import com.google.android.libraries.healthdata.data.SampleDataTypes;
import com.google.android.libraries.healthdata.data.SampleReadSpec;
import com.google.android.libraries.healthdata.data.SeriesData;
import com.google.android.libraries.healthdata.data.SeriesDataTypes;
import com.google.android.libraries.healthdata.data.SeriesValue;
import com.google.android.libraries.healthdata.data.StatisticalAggregationSpec;
import com.google.android.libraries.healthdata.data.StatisticalData;
import com.google.android.libraries.healthdata.data.TimeGroupSpec;
import com.google.android.libraries.healthdata.data.TimeSpec;
import com.google.android.libraries.healthdata.data.UpdateDataRequest;
import com.google.android.libraries.healthdata.device.Device;
import com.google.android.libraries.healthdata.device.GetDeviceRequest;
import com.google.android.libraries.healthdata.device.RegisterDeviceRequest;
import com.google.android.libraries.healthdata.impl.permission.ProviderPermissionActivity;
import com.google.android.libraries.healthdata.notification.DataChangeNotificationRequest;
import com.google.android.libraries.healthdata.permission.Permission;
import com.google.common.collect.ImmutableSet;
import com.google.common.util.concurrent.ListenableFuture;
import com.samsung.android.service.health.app.DaggerShsApplication_HiltComponents_SingletonC;
import com.samsung.android.service.health.app.ShsApplication;
import com.samsung.android.service.health.base.data.permission.PermissionAccessType;
import com.samsung.android.service.health.base.data.permission.PermissionGroup;
import com.samsung.android.service.health.base.data.permission.PermissionGroupDetail;
import com.samsung.android.service.health.base.data.permission.PermissionInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowBuild;

import java.time.Instant;
import java.time.ZoneOffset;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/** A client app's calls, through the library's client and the bound binder, to the data store and back. */
@RunWith(RobolectricTestRunner.class)
public class HealthPlatformServiceTest {
    /** The client app: installed under its own uid, as Robolectric installs a package. */
    public static final String CLIENT = "com.example.healthclient";
    /**
     * Any uid works as long as start() registers it for CLIENT; the invalid-caller check later
     * uses CLIENT_UID + 1, which has no package registered.
     */
    public static final int CLIENT_UID = 10123;
    /**
     * A fixed instant, so stored rows and the ranges the tests query line up exactly on every run.
     */
    static final Instant T0 = Instant.ofEpochMilli(1_600_000_000_000L);
    /**
     * One hour after T0. Every aggregate test splits this span into two halves, and samples at T0
     * + 1800 s and later land in the second half.
     */
    static final Instant T1 = T0.plusSeconds(3600);
    /**
     * The query range most tests use, from T0 to T1. Data written at T0 + 1900 s is still inside
     * it, and data at T0 minus 1 s is outside it.
     */
    static final TimeSpec HOUR = TimeSpec.builder().setStartTime(T0).setEndTime(T1).build();

    /**
     * The Robolectric application is the same object start() casts to ShsApplication. Tests use it
     * to post broadcasts and to act as a second app with the process's own uid.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so tests can write permissions and raw rows straight into the stores, without going
     * through the binder.
     */
    private DaggerShsApplication_HiltComponents_SingletonC component;
    /**
     * Bound as CLIENT. Each call goes through the forwarding binder that bind() installs.
     */
    private HealthDataClient client;

    @Before
    public void setUp() {
        // Must run first: the component's database and manifest initialisation has to finish
        // before the service is created or granted anything.
        component = start();
        // Registers the service's binder before getClient, so the client's bindService finds a
        // target.
        bind(HealthPlatformService.class, "com.samsung.android.service.health.data.hsp.BIND");
        // clientContext() also sets the calling uid to CLIENT_UID, so the service sees every later
        // call as coming from the client.
        client = HealthDataService.getClient(clientContext());
        // These internal type names are mapped to permission groups in grant(). Oxygen saturation
        // and gender are left out on purpose, so the tests can check refusals for them.
        for (String type : new String[]{"com.samsung.hsp.weight", "com.samsung.hsp.heart_rate", "com.samsung.hsp.hydration",
                "com.samsung.hsp.activity_session", "com.samsung.hsp.heart_rate.series", "com.samsung.hsp.location",
                "com.samsung.hsp.location.series", "com.samsung.hsp.step_count"}) {
            // READ and WRITE are stored as separate permission groups, so each type needs two
            // grants.
            grant(component, CLIENT, type, PermissionAccessType.READ);
            grant(component, CLIENT, type, PermissionAccessType.WRITE);
        }
    }

    /**
     * The app as the manifest starts it (ShsApplication builds the component and starts the data store),
     * once its database and manifests are ready, with the client app installed beside it.
     */
    public static DaggerShsApplication_HiltComponents_SingletonC start() {
        // generatedComponent() is the component ShsApplication already built while Robolectric
        // created the application, so no second component is made.
        Application app = RuntimeEnvironment.getApplication();
        DaggerShsApplication_HiltComponents_SingletonC component =
                (DaggerShsApplication_HiltComponents_SingletonC) ((ShsApplication) app).generatedComponent();
        // Waits for the database and then the data manifests, each in order, for up to 60 s in
        // all. blockingAwait returns false on a timeout, which makes assertTrue fail.
        assertTrue(component.getGenericDatabaseManager().observeInitialized()
                .andThen(component.dataManifestManager().observeInitialized()).blockingAwait(60, TimeUnit.SECONDS));
        // Installs a package entry with an explicit uid, so the service can look up CLIENT by
        // package and match it to the uid.
        PackageInfo client = new PackageInfo();
        client.packageName = CLIENT;
        client.applicationInfo = new ApplicationInfo();
        client.applicationInfo.packageName = CLIENT;
        client.applicationInfo.uid = CLIENT_UID;
        shadowOf(app.getPackageManager()).installPackage(client);
        // Maps the uid back to its package. A caller whose uid maps to a different package set,
        // such as CLIENT_UID + 1, fails the caller check with code 1004.
        shadowOf(app.getPackageManager()).setPackagesForUid(CLIENT_UID, CLIENT);
        // Sets the build manufacturer the service reads, before any test runs.
        ShadowBuild.setManufacturer("samsung");
        return component;
    }

    /** Creates a service as the system does on a bind (the component injects it) and answers binds with its binder. */
    public static void bind(Class<? extends Service> serviceClass, String action) {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage keeps the intent explicit for the app's own package. The same intent object
        // is later registered with the shadow, so the client's bind must match it.
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        // create() runs onCreate, where the component injects the service, before onBind hands out
        // the real binder.
        IBinder local = Robolectric.buildService(serviceClass, intent).create().get().onBind(intent);
        // Passes transactions to the local binder without exposing it, so every call is marshalled.
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Hands the same parcels to the local binder. The wrapper is a plain Binder with
                // no attached interface, so the client sees no local object and takes its proxy
                // path.
                return local.transact(code, data, reply, flags);
            }
        };
        // Makes bindService with a matching intent deliver the wrapper rather than the local
        // binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, serviceClass), remote);
        // onServiceConnected runs inside bindService itself, so the client has its binder without
        // a looper turn.
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
    }

    /** The client app's context: its package name is the client's, its calls come from the client's uid. */
    static Context clientContext() {
        // Global static: the uid stays CLIENT_UID for every later call until another test line
        // changes it.
        ShadowBinder.setCallingUid(CLIENT_UID);
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                // Only the package name is overridden. Everything else, including the package
                // manager, comes from the application, which is where start() installed CLIENT.
                return CLIENT;
            }
        };
    }

    /** What the permission screen stores in the app's permission store when the user allows an app a data type. */
    public static void grant(DaggerShsApplication_HiltComponents_SingletonC component, String pkg, String internalDataType,
            PermissionAccessType type) {
        // fromDataType turns the internal type name into its permission enum, and the group is
        // keyed by that enum's name together with the access type.
        PermissionGroup group = new PermissionGroup(PermissionInfo.Companion.fromDataType(internalDataType).name(), type);
        // The flag true stores the group as allowed. The test blocks for up to 10 s, and a timeout
        // fails assertTrue.
        assertTrue(component.userPermissionManager().updatePermissions(pkg,
                Collections.singletonList(new PermissionGroupDetail(group, true))).blockingAwait(10, TimeUnit.SECONDS));
    }

    @SuppressWarnings("unchecked")
    private static <T> T await(ListenableFuture<?> future) throws Exception {
        // Runs callbacks posted to the main looper, where the client completes its futures, before
        // waiting. Without this, get would time out.
        shadowOf(Looper.getMainLooper()).idle();
        // The unchecked cast fails only where the caller assigns the result to a mismatched type.
        return (T) future.get(10, TimeUnit.SECONDS);
    }

    /**
     * Returns the error code of a call that must fail. It asserts that get throws, then reads the
     * code from the HealthDataException cause. Any other cause type throws ClassCastException.
     */
    private static int failure(ListenableFuture<?> future) {
        shadowOf(Looper.getMainLooper()).idle();
        ExecutionException e = assertThrows(ExecutionException.class, () -> future.get(10, TimeUnit.SECONDS));
        return ((HealthDataException) e.getCause()).getErrorStatus().getErrorCode();
    }

    /**
     * UTC offset with one weight field: weight(T0, 70.5) is a single reading at T0.
     */
    private static SampleData weight(Instant time, double kg) {
        return SampleData.builder(SampleDataTypes.WEIGHT).setTime(time).setZoneOffset(ZoneOffset.UTC)
                .setDoubleValue(SampleDataTypes.WEIGHT.weight, kg).build();
    }

    /**
     * Same shape as weight() but with a long bpm field. Heart-rate aggregates are read back as
     * longs.
     */
    private static SampleData heartRate(Instant time, long bpm) {
        return SampleData.builder(SampleDataTypes.HEART_RATE).setTime(time).setZoneOffset(ZoneOffset.UTC)
                .setLongValue(SampleDataTypes.HEART_RATE.bpm, bpm).build();
    }

    /**
     * Each hydration spans 60 s from start, so hydration(T0 + 1800 s, 0.5) sits entirely in the
     * second half of HOUR.
     */
    private static IntervalData hydration(Instant start, double liters) {
        return IntervalData.builder(IntervalDataTypes.HYDRATION).setStartTime(start).setEndTime(start.plusSeconds(60))
                .setZoneOffset(ZoneOffset.UTC).setDoubleValue(IntervalDataTypes.HYDRATION.volume, liters).build();
    }

    /**
     * A 60 s step interval whose count is a long, so summed totals are also read with
     * getLongValue.
     */
    private static IntervalData steps(Instant start, long count) {
        return IntervalData.builder(IntervalDataTypes.STEPS).setStartTime(start).setEndTime(start.plusSeconds(60))
                .setZoneOffset(ZoneOffset.UTC).setLongValue(IntervalDataTypes.STEPS.count, count).build();
    }

    /**
     * One value per second from start, and the end equals start plus the count.
     * heartRateSeries(T0, 60, 70, 80) spans T0 to T0 + 3 s with its values at T0, T0 + 1 s and T0
     * + 2 s.
     */
    private static SeriesData heartRateSeries(Instant start, long... bpms) {
        SeriesData.Builder builder = SeriesData.builder(SeriesDataTypes.HEART_RATE).setStartTime(start)
                .setEndTime(start.plusSeconds(bpms.length)).setZoneOffset(ZoneOffset.UTC);
        // Each value's time is start plus its index in seconds, so all values fall inside the
        // series' own range.
        for (int i = 0; i < bpms.length; i++) {
            builder.addValue(SeriesValue.builder(SeriesDataTypes.HEART_RATE).setTime(start.plusSeconds(i)).setLongValue(bpms[i]).build());
        }
        return builder.build();
    }

    /**
     * Puts every sample into one insert request. The tests take the returned uids in the order the
     * samples were passed.
     */
    private List<String> insertSamples(SampleData... samples) throws Exception {
        InsertDataRequest.Builder request = InsertDataRequest.builder();
        for (SampleData sample : samples) {
            request.addSampleData(sample);
        }
        return ((com.google.android.libraries.healthdata.data.InsertDataResponse) await(client.insertData(request.build()))).getSampleUids();
    }

    @Test
    public void writesAreStoredAndUpdated() throws Exception {
        // Two weights a minute apart, so they don't overlap; writing two at the same instant is
        // refused with code 1001.
        List<String> uids = insertSamples(weight(T0, 70.5), weight(T0.plusSeconds(60), 71.0));
        assertEquals(2, uids.size());
        // A single request can mix kinds. The series uid is taken from getSeriesUids, which is
        // kept apart from the interval uids.
        String series = ((com.google.android.libraries.healthdata.data.InsertDataResponse) await(client.insertData(
                InsertDataRequest.builder().addSeriesData(heartRateSeries(T0, 60, 70, 80))
                        .addIntervalData(hydration(T0, 0.25)).build()))).getSeriesUids().get(0);

        // toBuilder keeps the time and type, and setUid points the update at the stored row: 70.5
        // becomes 69.0.
        await(client.updateData(UpdateDataRequest.builder().addSampleData(
                weight(T0, 69.0).toBuilder().setUid(uids.get(0)).build()).build()));
        ReadSampleDataResponse sample = await(client.readSampleData(
                ReadSampleDataRequest.builder().setDataType(SampleDataTypes.WEIGHT).setUid(uids.get(0)).build()));
        assertEquals(69.0, sample.getData().getDoubleValue(SampleDataTypes.WEIGHT.weight), 0.0);
        // The origin is the package the client context reports, not the process's real package.
        assertEquals(CLIENT, sample.getData().getDataOrigin().getApplicationId());

        ReadSeriesDataResponse read = await(client.readSeriesData(
                ReadSeriesDataRequest.builder().setDataType(SeriesDataTypes.HEART_RATE).setUid(series).build()));
        assertEquals(3, read.getData().getValues().size());
        // Index 2 is the value at T0 + 2 s, the third bpm passed.
        assertEquals(80L, (long) read.getData().getValues().get(2).getLongValue(SeriesDataTypes.HEART_RATE.bpm));
    }

    @Test
    public void readsReturnStoredDataPageByPage() throws Exception {
        // Three weights with a page size of 2 make two pages: 70.0 and 71.0 first, then 72.0.
        insertSamples(weight(T0, 70.0), weight(T0.plusSeconds(60), 71.0), weight(T0.plusSeconds(120), 72.0));
        String interval = ((com.google.android.libraries.healthdata.data.InsertDataResponse) await(client.insertData(
                InsertDataRequest.builder().addIntervalData(hydration(T0, 0.25)).build()))).getIntervalUids().get(0);

        // One request reads two types. Each read spec yields its own data set, with samples in
        // getSampleDataSets and intervals in getIntervalDataSets.
        ReadDataResponse first = await(client.readData(ReadDataRequest.builder().setTimeSpec(HOUR)
                .addSampleReadSpec(SampleReadSpec.builder(SampleDataTypes.WEIGHT).setPageSize(2).build())
                .addIntervalReadSpec(IntervalReadSpec.builder(IntervalDataTypes.HYDRATION).build()).build()));
        SampleDataSet page = first.getSampleDataSets().get(0);
        assertEquals(2, page.getData().size());
        // A token appears because a third row is still left after the first page.
        assertNotNull(page.getPageToken());
        assertEquals(0.25, first.getIntervalDataSets().get(0).getData().get(0).getDoubleValue(IntervalDataTypes.HYDRATION.volume), 0.0);

        // Repeats the same time range and page size with the token. The next page starts at the
        // remaining row, 72.0.
        ReadDataResponse second = await(client.readData(ReadDataRequest.builder().setTimeSpec(HOUR)
                .addSampleReadSpec(SampleReadSpec.builder(SampleDataTypes.WEIGHT).setPageSize(2)
                        .setPageToken(page.getPageToken()).build()).build()));
        assertEquals(72.0, second.getSampleDataSets().get(0).getData().get(0).getDoubleValue(SampleDataTypes.WEIGHT.weight), 0.0);

        ReadIntervalDataResponse one = await(client.readIntervalData(
                ReadIntervalDataRequest.builder().setDataType(IntervalDataTypes.HYDRATION).setUid(interval).build()));
        assertEquals(interval, one.getData().getUid());
    }

    @Test
    public void associatedDataAreThoseInsideTheSession() throws Exception {
        // The session runs from T0 to T0 + 600 s.
        String session = ((com.google.android.libraries.healthdata.data.InsertDataResponse) await(client.insertData(
                InsertDataRequest.builder().addIntervalData(IntervalData.builder(IntervalDataTypes.ACTIVITY_SESSION)
                        .setStartTime(T0).setEndTime(T0.plusSeconds(600)).setZoneOffset(ZoneOffset.UTC)
                        .setStringValue(IntervalDataTypes.ACTIVITY_SESSION.type, "running").build()).build()))).getIntervalUids().get(0);
        // The first heart rate is at T0 + 60 s, inside the session; the second is at T0 + 900 s,
        // after it ends.
        insertSamples(heartRate(T0.plusSeconds(60), 120), heartRate(T0.plusSeconds(900), 80));

        ReadAssociatedDataResponse associated = await(client.readAssociatedData(
                ReadAssociatedDataRequest.builder(IntervalDataTypes.ACTIVITY_SESSION, session)
                        .addSampleDataType(SampleDataTypes.HEART_RATE).build()));
        // Only the reading inside the session's span is returned: one row, 120 bpm.
        assertEquals(1, associated.getSampleDataSets().get(0).getData().size());
        assertEquals(120L, (long) associated.getSampleDataSets().get(0).getData().get(0).getLongValue(SampleDataTypes.HEART_RATE.bpm));
    }

    @Test
    public void aggregatesAreComputedFromStoredData() throws Exception {
        // Two heart-rate samples (60 and 100) and weights at T0 and T0 + 1800 s, all inside HOUR.
        insertSamples(heartRate(T0, 60), heartRate(T0.plusSeconds(60), 100), weight(T0, 70.0), weight(T0.plusSeconds(1800), 72.0));
        // The series adds 80 and 90 at T0 + 120 s and T0 + 121 s. The hydrations sum to 0.25 + 0.5
        // = 0.75.
        await(client.insertData(InsertDataRequest.builder().addSeriesData(heartRateSeries(T0.plusSeconds(120), 80, 90))
                .addIntervalData(hydration(T0, 0.25)).addIntervalData(hydration(T0.plusSeconds(1800), 0.5)).build()));

        ReadAggregatedDataResponse aggregated = await(client.readAggregatedData(ReadAggregatedDataRequest.builder().setTimeSpec(HOUR)
                .addCountAggregationSpec(CountAggregationSpec.builder(SampleDataTypes.WEIGHT).build())
                .addCumulativeAggregationSpec(CumulativeAggregationSpec.builder(IntervalDataTypes.HYDRATION).build())
                .addStatisticalAggregationSpec(StatisticalAggregationSpec.builder(SampleDataTypes.HEART_RATE).build()).build()));
        // Both weights count: T0 and T0 + 1800 s are each inside HOUR.
        assertEquals(2, aggregated.getCountData().get(0).getCount());
        assertEquals(0.75, aggregated.getCumulativeData().get(0).getTotal().getDoubleValue(), 1e-9);
        StatisticalData heartRate = aggregated.getStatisticalData().get(0);
        // The statistics cover the samples and the series values together: min of 60, 100, 80 and
        // 90 is 60, and max is 100.
        assertEquals(60L, (long) heartRate.getMin().getLongValue());
        assertEquals(100L, (long) heartRate.getMax().getLongValue());
        // The mean is (60 + 100 + 80 + 90) / 4 = 82.5, and the test expects its whole-number part,
        // 82.
        assertEquals(82L, (long) heartRate.getAvg().getLongValue());

        ReadGroupAggregatedDataResponse grouped = await(client.readTimeGroupAggregatedData(ReadTimeGroupAggregatedDataRequest.builder()
                .setTimeGroupSpec(TimeGroupSpec.builder().setStartTime(T0).setEndTime(T1).setStandardDuration(2)
                        .setDurationMultiplier(30).build())
                .addCountAggregationSpec(CountAggregationSpec.builder(SampleDataTypes.WEIGHT).build())
                .addCumulativeAggregationSpec(CumulativeAggregationSpec.builder(IntervalDataTypes.HYDRATION).build()).build()));
        // One weight falls in each group: T0 in group 0 and T0 + 1800 s in group 1.
        assertEquals(1, grouped.getCountDataSets().get(0).getData().get(0).getCount());
        assertEquals(1, grouped.getCountDataSets().get(0).getData().get(1).getCount());
        // Group 1 holds only the 0.5 L intake. The 0.25 L one at T0 belongs to group 0.
        assertEquals(0.5, grouped.getCumulativeDataSets().get(0).getData().get(1).getTotal().getDoubleValue(), 1e-9);
    }

    @Test
    public void stepsAreSummedByTheirAggregator() throws Exception {
        // Two step intervals, 100 and 50, both inside HOUR.
        await(client.insertData(InsertDataRequest.builder().addIntervalData(steps(T0, 100)).addIntervalData(steps(T0.plusSeconds(1800), 50)).build()));
        // The origin filter names the client package and the device id string "_local_device".
        // Without a match the total would not include these rows.
        ReadAggregatedDataResponse aggregated = await(client.readAggregatedData(ReadAggregatedDataRequest.builder().setTimeSpec(HOUR)
                .addCumulativeAggregationSpec(CumulativeAggregationSpec.builder(IntervalDataTypes.STEPS)
                        .setDataOrigin(DataOrigin.from(CLIENT, "_local_device")).build()).build()));
        // 100 + 50 = 150, read as a long because steps are a long field.
        assertEquals(150L, (long) aggregated.getCumulativeData().get(0).getTotal().getLongValue());
    }

    /**
     * With a null altitude, that field is left unset rather than stored as zero.
     */
    private static SeriesValue place(Instant time, double latitude, double longitude, Double altitude) {
        SeriesValue.Builder value = SeriesValue.builder(SeriesDataTypes.LOCATION).setTime(time)
                .setDoubleValue(SeriesDataTypes.LOCATION.latitude, latitude).setDoubleValue(SeriesDataTypes.LOCATION.longitude, longitude);
        // Only the first point of the route gets an altitude, so the altitude statistics rest on
        // one value.
        return (altitude == null ? value : value.setDoubleValue(SeriesDataTypes.LOCATION.altitude, altitude)).build();
    }

    @Test
    public void locationSeriesAreStoredSplitIntoSamplesAndAggregated() throws Exception {
        // The route has points at T0 (10, 20, altitude 5) and T0 + 60 s (12, 22). The sample at T0
        // + 1900 s (14, 24) has no altitude and lies in the second half of HOUR.
        String route = ((com.google.android.libraries.healthdata.data.InsertDataResponse) await(client.insertData(InsertDataRequest.builder()
                .addSeriesData(SeriesData.builder(SeriesDataTypes.LOCATION).setStartTime(T0).setEndTime(T0.plusSeconds(120))
                        .setZoneOffset(ZoneOffset.UTC).addValue(place(T0, 10.0, 20.0, 5.0))
                        .addValue(place(T0.plusSeconds(60), 12.0, 22.0, null)).build())
                .addSampleData(SampleData.builder(SampleDataTypes.LOCATION).setTime(T0.plusSeconds(1900)).setZoneOffset(ZoneOffset.UTC)
                        .setDoubleValue(SampleDataTypes.LOCATION.latitude, 14.0).setDoubleValue(SampleDataTypes.LOCATION.longitude, 24.0).build())
                .build()))).getSeriesUids().get(0);

        SeriesData read = ((ReadSeriesDataResponse) await(client.readSeriesData(
                ReadSeriesDataRequest.builder().setDataType(SeriesDataTypes.LOCATION).setUid(route).build()))).getData();
        // Read back by uid, the series keeps its two points in time order.
        assertEquals(2, read.getValues().size());
        assertEquals(12.0, read.getValues().get(1).getDoubleValue(SeriesDataTypes.LOCATION.latitude), 0.0);

        ReadDataResponse samples = await(client.readData(ReadDataRequest.builder().setTimeSpec(HOUR)
                .addSampleReadSpec(SampleReadSpec.builder(SampleDataTypes.LOCATION).build()).build()));
        // Location samples number 3: the two route points are read as samples alongside the one
        // written as a sample.
        assertEquals(3, samples.getSampleDataSets().get(0).getData().size());

        ReadAggregatedDataResponse aggregated = await(client.readAggregatedData(ReadAggregatedDataRequest.builder().setTimeSpec(HOUR)
                .addStatisticalAggregationSpec(StatisticalAggregationSpec.builder(SampleDataTypes.LOCATION).build()).build()));
        StatisticalData stats = aggregated.getStatisticalData().get(0);
        // The latitudes are 10, 12 and 14, so the max is 14.
        assertEquals(14.0, stats.getMax().getDoubleValue(SampleDataTypes.LOCATION.latitude), 0.0);
        // The mean latitude is (10 + 12 + 14) / 3 = 12.
        assertEquals(12.0, stats.getAvg().getDoubleValue(SampleDataTypes.LOCATION.latitude), 1e-9);
        // The minimum altitude is 5, the only altitude stored, because the other points have none.
        assertEquals(5.0, stats.getMin().getDoubleValue(SampleDataTypes.LOCATION.altitude), 0.0);

        ReadGroupAggregatedDataResponse grouped = await(client.readTimeGroupAggregatedData(ReadTimeGroupAggregatedDataRequest.builder()
                .setTimeGroupSpec(TimeGroupSpec.builder().setStartTime(T0).setEndTime(T1).setStandardDuration(2).setDurationMultiplier(30).build())
                .addStatisticalAggregationSpec(StatisticalAggregationSpec.builder(SampleDataTypes.LOCATION).build()).build()));
        List<StatisticalData> halves = grouped.getStatisticalDataSets().get(0).getData();
        // Group 0 holds the two route points, so its mean latitude is (10 + 12) / 2 = 11.
        assertEquals(11.0, halves.get(0).getAvg().getDoubleValue(SampleDataTypes.LOCATION.latitude), 1e-9);
        // Group 1 holds only the sample at T0 + 1900 s, so its max longitude is 24.
        assertEquals(24.0, halves.get(1).getMax().getDoubleValue(SampleDataTypes.LOCATION.longitude), 0.0);
    }

    @Test
    public void groupedSeriesCountsPassASeriesStartingBeforeTheRange() throws Exception {
        // The first series spans T0 − 1 s to T0 + 1 s, with one value exactly at T0. The second
        // series begins at T0 + 60 s.
        await(client.insertData(InsertDataRequest.builder().addSeriesData(heartRateSeries(T0.minusSeconds(1), 60, 70))
                .addSeriesData(heartRateSeries(T0.plusSeconds(60), 80, 90)).build()));
        ReadGroupAggregatedDataResponse grouped = await(client.readTimeGroupAggregatedData(ReadTimeGroupAggregatedDataRequest.builder()
                .setTimeGroupSpec(TimeGroupSpec.builder().setStartTime(T0).setEndTime(T1).setStandardDuration(2).setDurationMultiplier(30).build())
                .addCountAggregationSpec(CountAggregationSpec.builder(SeriesDataTypes.HEART_RATE).build()).build()));
        // Both series have values inside group 0, yet the expected count is 1, so only one series
        // is counted there.
        assertEquals(1, grouped.getCountDataSets().get(0).getData().get(0).getCount());
    }

    @Test
    public void deletesRemoveTheCallersData() throws Exception {
        // Three weights at T0, T0 + 60 s and T0 + 120 s.
        List<String> uids = insertSamples(weight(T0, 70.0), weight(T0.plusSeconds(60), 71.0), weight(T0.plusSeconds(120), 72.0));
        // Deleting by uid removes the row at T0.
        await(client.deleteData(DeleteDataRequest.builder().addUid(SampleDataTypes.WEIGHT, uids.get(0)).build()));
        // The range starts at T0 + 100 s, so it removes the row at T0 + 120 s but not the one at
        // T0 + 60 s.
        await(client.deleteDataRange(DeleteDataRangeRequest.builder()
                .setTimeSpec(TimeSpec.builder().setStartTime(T0.plusSeconds(100)).setEndTime(T1).build())
                .addDataType(SampleDataTypes.WEIGHT).build()));
        ReadDataResponse read = await(client.readData(ReadDataRequest.builder().setTimeSpec(HOUR)
                .addSampleReadSpec(SampleReadSpec.builder(SampleDataTypes.WEIGHT).build()).build()));
        assertEquals(1, read.getSampleDataSets().get(0).getData().size());
        // The survivor is the second inserted row, at T0 + 60 s.
        assertEquals(uids.get(1), read.getSampleDataSets().get(0).getData().get(0).getUid());
    }

    @Test
    public void changesAreNotifiedToOtherRegisteredApps() throws Exception {
        // FLAG_IMMUTABLE is required for PendingIntents on newer platform levels. The broadcast is
        // recorded by the shadow application rather than delivered.
        PendingIntent intent = PendingIntent.getBroadcast(app, 0, new Intent("changed"), PendingIntent.FLAG_IMMUTABLE);
        // A successful registration completes with null.
        assertNull(await(client.requestDataChangeNotification(DataChangeNotificationRequest.builder()
                .setDataType(SampleDataTypes.WEIGHT).setPendingIntent(intent).build())));
        // From here on, calls come from the process's own uid and package, acting as a second app.
        ShadowBinder.setCallingUid(android.os.Process.myUid());
        // The second app needs its own write grant; without one the insert is refused before any
        // notification is sent.
        grant(component, app.getPackageName(), "com.samsung.hsp.weight", PermissionAccessType.WRITE);
        // A new client on the plain application context reports the app's real package, not
        // CLIENT.
        await(HealthDataService.getClient(app).insertData(InsertDataRequest.builder().addSampleData(weight(T0, 70.0)).build()));
        // get(0) expects the notification broadcast to be the first one the application recorded
        // in this test.
        assertEquals("changed", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void aCancelledChangeNotificationDoesNotFailAnotherAppsInsert() throws Exception {
        // Registration is the same as in the previous test, but for heart rate.
        PendingIntent intent = PendingIntent.getBroadcast(app, 0, new Intent("changed"), PendingIntent.FLAG_IMMUTABLE);
        assertNull(await(client.requestDataChangeNotification(DataChangeNotificationRequest.builder()
                .setDataType(SampleDataTypes.HEART_RATE).setPendingIntent(intent).build())));
        // Cancelled before anything is written, so sending the notification later fails inside the
        // service.
        intent.cancel();
        ShadowBinder.setCallingUid(android.os.Process.myUid());
        grant(component, app.getPackageName(), "com.samsung.hsp.heart_rate", PermissionAccessType.WRITE);
        // READ is needed too, because the same caller reads the row back below.
        grant(component, app.getPackageName(), "com.samsung.hsp.heart_rate", PermissionAccessType.READ);
        // This client binds with the application's own context, so its calls carry the uid set on
        // the line above.
        HealthDataClient own = HealthDataService.getClient(app);
        String uid = ((com.google.android.libraries.healthdata.data.InsertDataResponse) await(own.insertData(
                InsertDataRequest.builder().addSampleData(heartRate(T0, 70)).build()))).getSampleUids().get(0);
        ReadSampleDataResponse read = await(own.readSampleData(
                ReadSampleDataRequest.builder().setDataType(SampleDataTypes.HEART_RATE).setUid(uid).build()));
        // The insert committed and the value is readable even though the notification could not be
        // sent.
        assertEquals(70L, (long) read.getData().getLongValue(SampleDataTypes.HEART_RATE.bpm));
    }

    @Test
    public void permissionsAreReportedAndRequestedThroughTheSettingsScreen() throws Exception {
        // Weight was granted in setUp; oxygen saturation never was.
        Permission granted = Permission.create(SampleDataTypes.WEIGHT, 1);
        Permission notGranted = Permission.create(SampleDataTypes.OXYGEN_SATURATION, 1);
        // Only granted entries come back, so two queried permissions yield one.
        List<Permission> permissions = await(client.getGrantedPermissions(ImmutableSet.of(granted, notGranted)));
        assertEquals(1, permissions.size());
        assertEquals(SampleDataTypes.WEIGHT, permissions.get(0).getDataType());
        // The returned future is not awaited. The test only checks that the request starts the
        // library's permission activity.
        client.requestPermissions(ImmutableSet.of(notGranted));
        Intent started = null;
        // The activity start arrives asynchronously, so the loop idles the main looper and sleeps
        // 50 ms between tries, at most 100 times, about 5 s.
        for (int i = 0; i < 100 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
            Thread.sleep(started == null ? 50 : 0);
        }
        // setup() drives the activity through its lifecycle, and the activity then forwards the
        // request to the app's settings screen for a result.
        Intent screen = shadowOf(Robolectric.buildActivity(ProviderPermissionActivity.class, started).setup().get())
                .getNextStartedActivityForResult().intent;
        assertEquals("com.samsung.android.service.health.action.PERMISSION_SETTINGS", screen.getAction());
        assertEquals(CLIENT, screen.getStringExtra("extra_permission_app_name"));
        // Resolving against the app's package manager shows the action maps to this activity in
        // the app's own manifest.
        assertEquals("com.samsung.android.service.health.permission.PermissionRequestDataPopupActivity",
                app.getPackageManager().resolveActivity(screen, 0).activityInfo.name);
    }

    @Test
    public void devicesAreRegisteredAndFound() throws Exception {
        // The device uid "watch-1" is supplied by the app. The uid the service returns is what
        // getDevice takes below.
        Device watch = Device.builder().setManufacturer("maker").setModel("watch").setType("watch").setUid("watch-1").build();
        String uid = ((com.google.android.libraries.healthdata.device.RegisterDeviceResponse) await(
                client.registerDevice(RegisterDeviceRequest.builder().setDevice(watch).build()))).getDeviceUid();
        Device found = ((com.google.android.libraries.healthdata.device.GetDeviceResponse) await(
                client.getDevice(GetDeviceRequest.builder().setDeviceUid(uid).build()))).getDevice();
        assertEquals("watch", found.getModel());
        Device local = ((com.google.android.libraries.healthdata.device.GetDeviceResponse) await(client.getLocalDevice())).getDevice();
        assertTrue(local.isLocal());
        List<Device> devices = ((com.google.android.libraries.healthdata.device.GetDevicesResponse) await(client.getDevices())).getDevices();
        // At least two devices: the local device and the registered watch.
        assertTrue(devices.size() >= 2);
    }

    @Test
    public void refusedRequestsAnswerWithTheAdaptersErrorCodes() throws Exception {
        // One stored weight at T0. Its uid is reused at the end for the caller check.
        List<String> uids = insertSamples(weight(T0, 70.0));
        // overlapping data: a second weight at the same time
        assertEquals(1001, failure(client.insertData(InsertDataRequest.builder().addSampleData(weight(T0, 71.0)).build())));
        // invalid uid: an update of a row that does not exist
        assertEquals(1000, failure(client.updateData(UpdateDataRequest.builder().addSampleData(
                heartRate(T0, 70).toBuilder().setUid("no-such-uid").build()).build())));
        // invalid input: a page token of another request
        ReadDataRequest.Builder pages = ReadDataRequest.builder().setTimeSpec(HOUR);
        // The token is well-formed text but was not issued for this request, so it is refused as
        // invalid input rather than read.
        assertEquals(1003, failure(client.readData(pages.addSampleReadSpec(SampleReadSpec.builder(SampleDataTypes.WEIGHT)
                .setPageSize(1).setPageToken("bm90IGEgdG9rZW4=").build()).build())));
        // no permission: oxygen saturation was never granted
        assertEquals(2000, failure(client.readData(ReadDataRequest.builder().setTimeSpec(HOUR)
                .addSampleReadSpec(SampleReadSpec.builder(SampleDataTypes.OXYGEN_SATURATION).build()).build())));
        // read-only type: gender is the platform's own profile data
        assertEquals(2001, failure(client.insertData(InsertDataRequest.builder().addSampleData(SampleData.builder(SampleDataTypes.GENDER)
                .setTime(T0).setZoneOffset(ZoneOffset.UTC).setStringValue(SampleDataTypes.GENDER.gender, "female").build()).build())));
        // a row of another app: the platform's own weight row
        component.genericDatabaseAdapter().insert("com.samsung.hsp.weight", ownRow(), 0).blockingGet();
        // The row's package is the platform's own, not CLIENT, so deleting it is refused as
        // another app's row.
        assertEquals(2002, failure(client.deleteData(DeleteDataRequest.builder().addUid(SampleDataTypes.WEIGHT, "platform-row").build())));
        // invalid caller: the claimed package is not one of the calling uid's
        ShadowBinder.setCallingUid(CLIENT_UID + 1);
        // The client context still reports CLIENT, but the uid no longer maps to it. This is the
        // last call, because setUp resets the uid for the next test.
        assertEquals(1004, failure(client.deleteData(DeleteDataRequest.builder().addUid(SampleDataTypes.WEIGHT, uids.get(0)).build())));
    }

    /**
     * A raw row written through the database adapter, bypassing the binder, so it can carry a
     * package other than the caller's.
     */
    private static android.content.ContentValues ownRow() {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("datauuid", "platform-row");
        values.put("deviceuuid", "device-1");
        values.put("pkg_name", "com.samsung.android.service.health");
        // T0 + 300 s, inside HOUR.
        values.put("start_time", T0.plusSeconds(300).toEpochMilli());
        values.put("update_time", T0.toEpochMilli());
        // The weight column holds the value directly, with the same field the weight type writes.
        values.put("weight", 60.0);
        return values;
    }
}
