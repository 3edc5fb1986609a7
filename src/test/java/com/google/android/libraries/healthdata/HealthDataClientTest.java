/*
 * Tests the client against FakeService under Robolectric. setUp installs an enabled provider
 * package, makes bindService for that package and action return the stub wrapped by remote(), and
 * creates a client for that package and action. Because remote() hides the local stub, every
 * request and every answer crosses a binder transaction, so each request and response type is
 * written to and read back from parcels. Tests idle the main looper through await() or failure()
 * before reading a future. FakeService records the last insert's caller and lets a test lower the
 * API version it reports.
 */
package com.google.android.libraries.healthdata;

import static com.google.android.libraries.healthdata.data.DataModelTest.T0;
import static com.google.android.libraries.healthdata.data.DataModelTest.T1;
import static com.google.android.libraries.healthdata.data.DataModelTest.heartRate;
import static com.google.android.libraries.healthdata.data.DataModelTest.heartRateSeries;
import static com.google.android.libraries.healthdata.data.DataModelTest.steps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.libraries.healthdata.data.DeleteDataRangeRequest;
import com.google.android.libraries.healthdata.data.DeleteDataRequest;
import com.google.android.libraries.healthdata.data.DeleteDataResponse;
import com.google.android.libraries.healthdata.data.ErrorStatus;
import com.google.android.libraries.healthdata.data.HealthDataException;
import com.google.android.libraries.healthdata.data.InsertDataRequest;
import com.google.android.libraries.healthdata.data.InsertDataResponse;
import com.google.android.libraries.healthdata.data.IntervalDataTypes;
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
import com.google.android.libraries.healthdata.data.RequestContext;
import com.google.android.libraries.healthdata.data.SampleDataTypes;
import com.google.android.libraries.healthdata.data.SeriesDataTypes;
import com.google.android.libraries.healthdata.data.TimeGroupSpec;
import com.google.android.libraries.healthdata.data.TimeSpec;
import com.google.android.libraries.healthdata.data.UpdateDataRequest;
import com.google.android.libraries.healthdata.data.UpdateDataResponse;
import com.google.android.libraries.healthdata.device.Device;
import com.google.android.libraries.healthdata.device.GetDeviceRequest;
import com.google.android.libraries.healthdata.device.GetDeviceResponse;
import com.google.android.libraries.healthdata.device.GetDevicesResponse;
import com.google.android.libraries.healthdata.device.RegisterDeviceRequest;
import com.google.android.libraries.healthdata.device.RegisterDeviceResponse;
import com.google.android.libraries.healthdata.impl.permission.ProviderPermissionActivity;
import com.google.android.libraries.healthdata.notification.DataChangeNotificationRequest;
import com.google.android.libraries.healthdata.permission.Permission;
import com.google.android.libraries.healthdata.service.*;
import com.google.common.collect.ImmutableSet;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

/** Each HealthDataClient call, sent through IHealthDataService's proxy and stub to a test service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HealthDataClientTest {
  /**
   * The fake provider's package: installProvider registers it, the binding intent targets it, and
   * getClient is pointed at it.
   */
  private static final String PROVIDER = "test.provider";
  private static final String ACTION = "test.provider.BIND";
  /**
   * The single device that FakeService returns from all three device calls, so the device
   * assertions compare against this value.
   */
  private static final Device DEVICE =
      Device.builder().setManufacturer("maker").setModel("watch").setType("watch").setUid("d1").build();
  /**
   * FakeService.deleteData always answers with this error, and the failure test checks that its
   * code reaches the future unchanged.
   */
  private static final ErrorStatus NO_UID = new ErrorStatus(7, "no such uid", null);

  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * The same instance is wrapped in setUp, so tests can read caller from it and change apiVersion
   * directly.
   */
  private final FakeService service = new FakeService();
  private HealthDataClient client;

  /** Passes transactions to a local binder without exposing it, so every call is marshalled. */
  static IBinder remote(IBinder local) {
    // An anonymous Binder has no attached local interface, so asInterface on it builds a proxy and
    // each call goes through parcels rather than a direct Java call.
    return new Binder() {
      @Override
      protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Forwarding to the real binder's transact makes the stub unparcel and dispatch the call,
        // as it would for a call from another process.
        return local.transact(code, data, reply, flags);
      }
    };
  }

  @Before
  public void setUp() {
    // The provider starts installed and enabled; the failure test later disables it and then
    // deletes it to reach other error codes.
    installProvider(true);
    // Robolectric answers bindService only for an intent with this action and package, returning
    // the wrapped stub.
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
        new Intent(ACTION).setPackage(PROVIDER), new ComponentName(PROVIDER, "Service"), remote(service));
    // The four-argument form names the provider package and bind action explicitly; the first test
    // shows that an empty package throws IllegalArgumentException.
    client = HealthDataService.getClient(app, "Test", PROVIDER, ACTION);
  }

  /**
   * The failure test calls this again with false to leave the provider installed but disabled.
   */
  private void installProvider(boolean enabled) {
    PackageInfo info = new PackageInfo();
    info.packageName = PROVIDER;
    info.applicationInfo = new android.content.pm.ApplicationInfo();
    info.applicationInfo.packageName = PROVIDER;
    info.applicationInfo.enabled = enabled;
    shadowOf(app.getPackageManager()).installPackage(info);
  }

  private static <T> T await(ListenableFuture<?> future) throws Exception {
    // Robolectric delivers posted main-looper work only when the looper is idled, so this runs
    // first; otherwise get would wait five seconds and throw TimeoutException.
    shadowOf(Looper.getMainLooper()).idle();
    // An unchecked cast to the caller's variable type, so a wrong type fails at the caller's
    // assignment.
    return (T) future.get(5, TimeUnit.SECONDS);
  }

  private static ErrorStatus failure(ListenableFuture<?> future) {
    shadowOf(Looper.getMainLooper()).idle();
    // The future must fail with an ExecutionException whose cause is a HealthDataException; any
    // other cause fails the test at the cast.
    ExecutionException e = assertThrows(ExecutionException.class, () -> future.get(5, TimeUnit.SECONDS));
    return ((HealthDataException) e.getCause()).getErrorStatus();
  }

  @Test
  public void getClientServesOnlyTheVendorsDevicesAndNeedsAPackage() {
    // With any manufacturer other than SAMSUNG, the API reports as unsupported and the
    // one-argument getClient throws IllegalStateException.
    ShadowBuild.setManufacturer("other");
    assertFalse(HealthDataService.isHealthDataApiSupported());
    assertThrows(IllegalStateException.class, () -> HealthDataService.getClient(app));
    ShadowBuild.setManufacturer("SAMSUNG");
    assertTrue(HealthDataService.isHealthDataApiSupported());
    assertNotNull(HealthDataService.getClient(app));
    // The empty provider package is rejected right away, even on a supported device.
    assertThrows(IllegalArgumentException.class, () -> HealthDataService.getClient(app, "x", "", ACTION));
  }

  @Test
  public void eachCallReachesTheServiceAndReturnsItsAnswer() throws Exception {
    TimeSpec span = TimeSpec.builder().setStartTime(T0).setEndTime(T1).build();
    // FakeService echoes each inserted sample's uid in order, so one sample yields a
    // single-element list.
    InsertDataResponse inserted = await(client.insertData(InsertDataRequest.builder().addSampleData(heartRate(70)).build()));
    assertEquals(Collections.singletonList("sample-70"), inserted.getSampleUids());
    // The RequestContext crossed the binder, and it must name this app as the calling package.
    assertEquals(app.getPackageName(), service.caller.getCallingPackage());
    ReadDataResponse read = await(client.readData(ReadDataRequest.builder().setTimeSpec(span)
        .addIntervalReadSpec(com.google.android.libraries.healthdata.data.IntervalReadSpec.builder(IntervalDataTypes.STEPS).build()).build()));
    // FakeService always answers with one STEPS set holding steps(9), so this checks that a nested
    // data set survives parceling.
    assertEquals(steps(9), read.getIntervalDataSets().get(0).getData().get(0));
    ReadSampleDataResponse sample = await(client.readSampleData(
        ReadSampleDataRequest.builder().setDataType(SampleDataTypes.HEART_RATE).setUid("sample-70").build()));
    assertEquals(heartRate(70), sample.getData());
    ReadIntervalDataResponse interval = await(client.readIntervalData(
        ReadIntervalDataRequest.builder().setDataType(IntervalDataTypes.STEPS).setUid("i").build()));
    assertEquals(steps(9), interval.getData());
    ReadSeriesDataResponse series = await(client.readSeriesData(
        ReadSeriesDataRequest.builder().setDataType(SeriesDataTypes.HEART_RATE).setUid("series").build()));
    assertEquals(heartRateSeries(), series.getData());
    ReadAssociatedDataResponse associated = await(client.readAssociatedData(
        ReadAssociatedDataRequest.builder(IntervalDataTypes.ACTIVITY_SESSION, "session").build()));
    assertEquals(T0, associated.getStartTime());
    // Empty responses are compared by equality, so each must still come back equal after it has
    // been parceled.
    assertEquals(UpdateDataResponse.builder().build(),
        await(client.updateData(UpdateDataRequest.builder().addSampleData(heartRate(71)).build())));
    assertEquals(DeleteDataResponse.builder().build(), await(client.deleteDataRange(
        DeleteDataRangeRequest.builder().setTimeSpec(span).addDataType(SampleDataTypes.WEIGHT).build())));
    ReadAggregatedDataResponse aggregated = await(client.readAggregatedData(
        ReadAggregatedDataRequest.builder().setTimeSpec(span).build()));
    assertTrue(aggregated.getCountData().isEmpty());
    ReadGroupAggregatedDataResponse grouped = await(client.readTimeGroupAggregatedData(ReadTimeGroupAggregatedDataRequest
        .builder().setTimeGroupSpec(TimeGroupSpec.builder().setStartTime(T0).setEndTime(T1).setStandardDuration(1).build())
        .build()));
    assertTrue(grouped.getCountDataSets().isEmpty());
    // The pending intent here is null, and the callback's onSuccess carries no value, so the
    // future's value is expected to be null.
    assertNull(await(client.requestDataChangeNotification(DataChangeNotificationRequest.builder()
        .setDataType(SampleDataTypes.WEIGHT).setPendingIntent(null).build())));
    Set<Permission> asked = ImmutableSet.of(Permission.create(SampleDataTypes.WEIGHT, 1));
    // getGrantedPermissions returns exactly the list it was sent, so the result matches the asked
    // set in list form.
    assertEquals(new ArrayList<>(asked), await(client.getGrantedPermissions(asked)));
    RegisterDeviceResponse registered = await(client.registerDevice(RegisterDeviceRequest.builder().setDevice(DEVICE).build()));
    // registerDevice answers with the uid of the device it was sent, d1 here.
    assertEquals("d1", registered.getDeviceUid());
    GetDevicesResponse devices = await(client.getDevices());
    assertEquals(Collections.singletonList(DEVICE), devices.getDevices());
    GetDeviceResponse local = await(client.getLocalDevice());
    assertEquals(DEVICE, local.getDevice());
    GetDeviceResponse device = await(client.getDevice(GetDeviceRequest.builder().setDeviceUid("d1").build()));
    assertEquals(DEVICE, device.getDevice());
  }

  @Test
  public void failuresComeBackAsHealthDataExceptions() {
    // deleteData always fails with NO_UID, and only the code is compared.
    ErrorStatus error = failure(client.deleteData(DeleteDataRequest.builder().addUid(SampleDataTypes.WEIGHT, "x").build()));
    assertEquals(NO_UID.getErrorCode(), error.getErrorCode());
    // With the service reporting version 0, getDevices fails with code 3.
    service.apiVersion = 0;
    assertEquals(3, failure(client.getDevices()).getErrorCode());
    // Reinstalling with enabled set to false gives code 2, and the error status carries a
    // resolution intent.
    installProvider(false);
    ErrorStatus disabled = failure(client.getDevices());
    assertEquals(2, disabled.getErrorCode());
    assertNotNull(disabled.getResolutionIntent());
    // Once the package has been deleted, the code is 1.
    shadowOf(app.getPackageManager()).deletePackage(PROVIDER);
    assertEquals(1, failure(client.getDevices()).getErrorCode());
  }

  @Test
  public void requestPermissionsRunsTheProvidersScreenThroughProviderPermissionActivity() throws Exception {
    Set<Permission> asked = ImmutableSet.of(Permission.create(SampleDataTypes.WEIGHT, 1));
    // Runs the whole flow twice: an OK result must yield the asked set, and a cancelled result
    // must yield an empty set even though the result intent still lists permissions.
    for (int resultCode : new int[] {Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
      ListenableFuture<?> future = client.requestPermissions(asked);
      shadowOf(Looper.getMainLooper()).idle();
      // The client first starts ProviderPermissionActivity, not the provider's own screen.
      Intent started = shadowOf(app).getNextStartedActivity();
      assertEquals(ProviderPermissionActivity.class.getName(), started.getComponent().getClassName());
      ActivityController<ProviderPermissionActivity> controller =
          Robolectric.buildActivity(ProviderPermissionActivity.class, started).setup();
      // ProviderPermissionActivity, once set up, starts for a result the intent that FakeService
      // returned from getRequestPermissionsIntent.
      Intent providerScreen = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
      assertEquals("test.provider.PERMISSIONS", providerScreen.getAction());
      // The result intent carries the granted permissions under granted_permissions; with
      // RESULT_CANCELED, the future still ends with an empty set.
      shadowOf(controller.get()).receiveResult(providerScreen, resultCode,
          new Intent().putParcelableArrayListExtra("granted_permissions", new ArrayList<>(asked)));
      assertTrue(controller.get().isFinishing());
      assertEquals(resultCode == Activity.RESULT_OK ? asked : Collections.emptySet(), future.get(5, TimeUnit.SECONDS));
    }
  }

  /** Answers each call through the callback's own binder, so the answer is marshalled too. */
  static final class FakeService extends IHealthDataService.Stub {
    /**
     * Starts at 1, which lets calls succeed; the failure test lowers it to 0.
     */
    int apiVersion = 1;
    /**
     * Only insertData writes this field, so it holds the context of the latest insert.
     */
    RequestContext caller;

    @Override
    public int getApiVersion() {
      return apiVersion;
    }

    @Override
    public void insertData(RequestContext context, InsertDataRequest request, IInsertDataCallback callback)
        throws RemoteException {
      caller = context;
      InsertDataResponse.Builder response = InsertDataResponse.builder();
      // One uid is added per sample, in the request's order.
      request.getSampleDataList().forEach(data -> response.addSampleUid(data.getUid()));
      // Wrapping the callback's binder with remote() sends the response through a parcel too,
      // instead of calling the client's stub directly.
      IInsertDataCallback.Stub.asInterface(remote(callback.asBinder())).onSuccess(response.build());
    }

    @Override
    public void readData(RequestContext context, ReadDataRequest request, IReadDataCallback callback)
        throws RemoteException {
      // The request is ignored; the answer is always the same one-set response.
      IReadDataCallback.Stub.asInterface(remote(callback.asBinder())).onSuccess(ReadDataResponse.builder()
          .addIntervalDataSet(com.google.android.libraries.healthdata.data.IntervalDataSet
              .builder(IntervalDataTypes.STEPS).setStartTime(T0).setEndTime(T1).addData(steps(9)).build()).build());
    }

    @Override
    public void readSampleData(RequestContext context, ReadSampleDataRequest request, IReadSampleDataCallback callback)
        throws RemoteException {
      IReadSampleDataCallback.Stub.asInterface(remote(callback.asBinder()))
          .onSuccess(ReadSampleDataResponse.with(heartRate(70)));
    }

    @Override
    public void readSeriesData(RequestContext context, ReadSeriesDataRequest request, IReadSeriesDataCallback callback)
        throws RemoteException {
      IReadSeriesDataCallback.Stub.asInterface(remote(callback.asBinder()))
          .onSuccess(ReadSeriesDataResponse.with(heartRateSeries()));
    }

    @Override
    public void readIntervalData(RequestContext context, ReadIntervalDataRequest request,
        IReadIntervalDataCallback callback) throws RemoteException {
      IReadIntervalDataCallback.Stub.asInterface(remote(callback.asBinder()))
          .onSuccess(ReadIntervalDataResponse.with(steps(9)));
    }

    @Override
    public void readAssociatedData(RequestContext context, ReadAssociatedDataRequest request,
        IReadAssociatedDataCallback callback) throws RemoteException {
      IReadAssociatedDataCallback.Stub.asInterface(remote(callback.asBinder()))
          .onSuccess(ReadAssociatedDataResponse.builder().setStartTime(T0).setEndTime(T1).build());
    }

    @Override
    public void deleteData(RequestContext context, DeleteDataRequest request, IDeleteDataCallback callback)
        throws RemoteException {
      // deleteData always fails while deleteDataRange always succeeds, so both paths of the same
      // callback type are exercised.
      IDeleteDataCallback.Stub.asInterface(remote(callback.asBinder())).onError(NO_UID);
    }

    @Override
    public void deleteDataRange(RequestContext context, DeleteDataRangeRequest request, IDeleteDataCallback callback)
        throws RemoteException {
      IDeleteDataCallback.Stub.asInterface(remote(callback.asBinder())).onSuccess(DeleteDataResponse.builder().build());
    }

    @Override
    public void updateData(RequestContext context, UpdateDataRequest request, IUpdateDataCallback callback)
        throws RemoteException {
      IUpdateDataCallback.Stub.asInterface(remote(callback.asBinder())).onSuccess(UpdateDataResponse.builder().build());
    }

    @Override
    public void readAggregatedData(RequestContext context, ReadAggregatedDataRequest request,
        IReadAggregatedDataCallback callback) throws RemoteException {
      // An empty aggregated response; the test checks that its count data comes back empty.
      IReadAggregatedDataCallback.Stub.asInterface(remote(callback.asBinder()))
          .onSuccess(new ReadAggregatedDataResponse.Builder().build());
    }

    @Override
    public void readTimeGroupAggregatedData(RequestContext context, ReadTimeGroupAggregatedDataRequest request,
        IReadGroupAggregatedDataCallback callback) throws RemoteException {
      IReadGroupAggregatedDataCallback.Stub.asInterface(remote(callback.asBinder()))
          .onSuccess(ReadGroupAggregatedDataResponse.builder().build());
    }

    @Override
    public void requestDataChangeNotification(RequestContext context, DataChangeNotificationRequest request,
        IRequestDataChangeNotificationCallback callback) throws RemoteException {
      // Succeeds with no payload whatever the request, and the test expects a null result.
      IRequestDataChangeNotificationCallback.Stub.asInterface(remote(callback.asBinder())).onSuccess();
    }

    @Override
    public void getGrantedPermissions(RequestContext context, List<Permission> permissions,
        IGetGrantedPermissionsCallback callback) throws RemoteException {
      // Returns exactly the list it was given, as the granted permissions.
      IGetGrantedPermissionsCallback.Stub.asInterface(remote(callback.asBinder())).onSuccess(permissions);
    }

    @Override
    public void getRequestPermissionsIntent(RequestContext context, List<Permission> permissions,
        IGetRequestPermissionsIntentCallback callback) throws RemoteException {
      // Returns this one intent for any permission list; the permission test checks its action.
      IGetRequestPermissionsIntentCallback.Stub.asInterface(remote(callback.asBinder()))
          .onSuccess(new Intent("test.provider.PERMISSIONS"));
    }

    @Override
    public void registerDevice(RequestContext context, RegisterDeviceRequest request, IRegisterDeviceCallback callback)
        throws RemoteException {
      // Echoes the uid of the device in the request.
      IRegisterDeviceCallback.Stub.asInterface(remote(callback.asBinder()))
          .onSuccess(RegisterDeviceResponse.builder().setDeviceUid(request.getDevice().getUid()).build());
    }

    @Override
    public void getDevices(RequestContext context, IGetDevicesCallback callback) throws RemoteException {
      // Always answers with DEVICE as the only device.
      IGetDevicesCallback.Stub.asInterface(remote(callback.asBinder()))
          .onSuccess(GetDevicesResponse.builder().addDevice(DEVICE).build());
    }

    @Override
    public void getLocalDevice(RequestContext context, IGetDeviceCallback callback) throws RemoteException {
      // Always answers with DEVICE as the local device.
      IGetDeviceCallback.Stub.asInterface(remote(callback.asBinder()))
          .onSuccess(GetDeviceResponse.builder().setDevice(DEVICE).build());
    }

    @Override
    public void getDevice(RequestContext context, GetDeviceRequest request, IGetDeviceCallback callback)
        throws RemoteException {
      // Ignores the requested uid and always returns DEVICE.
      IGetDeviceCallback.Stub.asInterface(remote(callback.asBinder()))
          .onSuccess(GetDeviceResponse.builder().setDevice(DEVICE).build());
    }
  }
}
