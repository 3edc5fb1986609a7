/*
 * Forwards each HealthDataClient operation to the provider's IHealthDataService through the base
 * class's callApi. Every operation passes a lambda that invokes the matching service method with
 * the shared RequestContext and a callback stub that completes the result future. Before
 * delegating, execute checks that the provider package is installed and enabled, failing fast with
 * a HealthDataException whose ErrorStatus carries a PendingIntent the user can follow to install
 * or enable it. createUnsupportedException supplies a similar store link when the provider cannot
 * serve a call.
 */
package com.google.android.libraries.healthdata.internal;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.google.android.libraries.healthdata.HealthDataClient;
import com.google.android.libraries.healthdata.data.DeleteDataRangeRequest;
import com.google.android.libraries.healthdata.data.DeleteDataRequest;
import com.google.android.libraries.healthdata.data.ErrorStatus;
import com.google.android.libraries.healthdata.data.HealthDataException;
import com.google.android.libraries.healthdata.data.InsertDataRequest;
import com.google.android.libraries.healthdata.data.ReadAggregatedDataRequest;
import com.google.android.libraries.healthdata.data.ReadAssociatedDataRequest;
import com.google.android.libraries.healthdata.data.ReadDataRequest;
import com.google.android.libraries.healthdata.data.ReadIntervalDataRequest;
import com.google.android.libraries.healthdata.data.ReadSampleDataRequest;
import com.google.android.libraries.healthdata.data.ReadSeriesDataRequest;
import com.google.android.libraries.healthdata.data.ReadTimeGroupAggregatedDataRequest;
import com.google.android.libraries.healthdata.data.RequestContext;
import com.google.android.libraries.healthdata.data.UpdateDataRequest;
import com.google.android.libraries.healthdata.device.GetDeviceRequest;
import com.google.android.libraries.healthdata.device.RegisterDeviceRequest;
import com.google.android.libraries.healthdata.notification.DataChangeNotificationRequest;
import com.google.android.libraries.healthdata.permission.Permission;
import com.google.android.libraries.healthdata.service.IHealthDataService;
import com.google.common.util.concurrent.Futures;

import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import com.google.common.util.concurrent.ListenableFuture;

/** {@link HealthDataClient} that sends each API request to the health data provider service. */
public final class HealthDataClientImpl extends HealthDataClientBase implements HealthDataClient {
  /**
   * Every PendingIntent built here combines this with FLAG_ONE_SHOT, so the resolution cannot be
   * filled in by whoever sends it and works for one use.
   */
  private static final int pendingIntentFlags = PendingIntent.FLAG_IMMUTABLE;

  private final Context context;
  private final String providerPackage;
  /**
   * Built once with the calling package and passed unchanged to every service call, identifying
   * the calling app to the provider.
   */
  private final RequestContext requestContext;
  private final String callingPackage;

  /**
   * ApiVersionCall.INSTANCE gives the base class its way to query the provider's API version.
   */
  public HealthDataClientImpl(Context context, ClientOptions options) {
    super(
        options,
        ServiceProvider.forContext(context),
        ServiceFactory.INSTANCE,
        ApiVersionCall.INSTANCE,
        null);
    // Keeps the application context so a long-lived client does not retain the caller's activity.
    this.context = context.getApplicationContext();
    this.providerPackage = options.getProviderPackage();
    // The caller's own package, later used as the store referrer.
    this.callingPackage = context.getPackageName();
    RequestContext.Builder builder = RequestContext.builder();
    builder.setCallingPackage(this.callingPackage);
    requestContext = builder.build();
  }

  @Override
  public final ListenableFuture deleteData(DeleteDataRequest request) {
    // callApi hands the lambda a service proxy and the future it returns; DeleteDataCallback
    // completes that future when the provider answers.
    return callApi(
        (iProxy, resultFuture) ->
            iProxy.deleteData(requestContext, request, new DeleteDataCallback(resultFuture)),
        1);
  }

  @Override
  public final ListenableFuture deleteDataRange(DeleteDataRangeRequest request) {
    return callApi(
        (iProxy, resultFuture) ->
            iProxy.deleteDataRange(requestContext, request, new DeleteDataCallback(resultFuture)),
        1);
  }

  @Override
  public final ListenableFuture getDevice(GetDeviceRequest request) {
    return callApi(
        (iProxy, resultFuture) ->
            iProxy.getDevice(requestContext, request, new GetDeviceCallback(resultFuture)),
        1);
  }

  @Override
  public final ListenableFuture getDevices() {
    return callApi(
        (iProxy, resultFuture) -> iProxy.getDevices(requestContext, new DevicesCallback(resultFuture)),
        1);
  }

  @Override
  public final ListenableFuture getGrantedPermissions(Set<Permission> healthPermissions) {
    // PermissionConverter turns the Permission set into the argument type the service method
    // takes.
    return callApi(
        (iProxy, resultFuture) ->
            iProxy.getGrantedPermissions(
                requestContext,
                PermissionConverter.convert(healthPermissions),
                new GrantedPermissionsCallback(resultFuture)),
        1);
  }

  @Override
  public final ListenableFuture getLocalDevice() {
    // Reuses GetDeviceCallback from getDevice.
    return callApi(
        (iProxy, resultFuture) -> iProxy.getLocalDevice(requestContext, new GetDeviceCallback(resultFuture)),
        1);
  }

  @Override
  public final ListenableFuture insertData(InsertDataRequest insertDataRequest) {
    return callApi(
        (iProxy, resultFuture) ->
            iProxy.insertData(requestContext, insertDataRequest, new InsertDataCallback(resultFuture)),
        1);
  }

  @Override
  public final ListenableFuture readAggregatedData(ReadAggregatedDataRequest request) {
    return callApi(
        (iProxy, resultFuture) ->
            iProxy.readAggregatedData(requestContext, request, new AggregatedDataCallback(resultFuture)),
        1);
  }

  @Override
  public final ListenableFuture readAssociatedData(ReadAssociatedDataRequest request) {
    return callApi(
        (iProxy, resultFuture) ->
            iProxy.readAssociatedData(requestContext, request, new AssociatedDataCallback(resultFuture)),
        1);
  }

  @Override
  public final ListenableFuture readData(ReadDataRequest request) {
    return callApi(
        (iProxy, resultFuture) ->
            iProxy.readData(requestContext, request, new ReadDataCallback(resultFuture)),
        1);
  }

  @Override
  public final ListenableFuture readIntervalData(ReadIntervalDataRequest request) {
    return callApi(
        (iProxy, resultFuture) ->
            iProxy.readIntervalData(requestContext, request, new IntervalDataCallback(resultFuture)),
        1);
  }

  @Override
  public final ListenableFuture readSampleData(ReadSampleDataRequest request) {
    return callApi(
        (iProxy, resultFuture) ->
            iProxy.readSampleData(requestContext, request, new SampleDataCallback(resultFuture)),
        1);
  }

  @Override
  public final ListenableFuture readSeriesData(ReadSeriesDataRequest request) {
    return callApi(
        (iProxy, resultFuture) ->
            iProxy.readSeriesData(requestContext, request, new SeriesDataCallback(resultFuture)),
        1);
  }

  @Override
  public final ListenableFuture readTimeGroupAggregatedData(ReadTimeGroupAggregatedDataRequest request) {
    return callApi(
        (iProxy, resultFuture) ->
            iProxy.readTimeGroupAggregatedData(
                requestContext, request, new TimeGroupAggregatedCallback(resultFuture)),
        1);
  }

  @Override
  public final ListenableFuture registerDevice(RegisterDeviceRequest request) {
    return callApi(
        (iProxy, resultFuture) ->
            iProxy.registerDevice(requestContext, request, new RegisterDeviceCallback(resultFuture)),
        1);
  }

  @Override
  public final ListenableFuture requestDataChangeNotification(DataChangeNotificationRequest request) {
    return callApi(
        (iProxy, resultFuture) ->
            iProxy.requestDataChangeNotification(
                requestContext, request, new DataChangeCallback(resultFuture)),
        1);
  }

  @Override
  public final ListenableFuture requestPermissions(Set<Permission> healthPermissions) {
    // Asks the service for a permission-request intent rather than a result;
    // PermissionRequestCallback receives the application context and shared scheduler, the same
    // inputs PermissionLauncher.launch takes to show the dialog and time it out.
    return callApi(
        (iProxy, resultFuture) ->
            iProxy.getRequestPermissionsIntent(
                requestContext,
                PermissionConverter.convert(healthPermissions),
                new PermissionRequestCallback(context, resultFuture, executor)),
        1);
  }

  @Override
  public final ListenableFuture updateData(UpdateDataRequest request) {
    return callApi(
        (iProxy, resultFuture) ->
            iProxy.updateData(requestContext, request, new UpdateDataCallback(resultFuture)),
        1);
  }

  private static PendingIntent buildMarketPendingIntent(
      Context context, String appId, String referrer) {
    Uri appLink =
        Uri.parse("market://details")
            .buildUpon()
            .appendQueryParameter("id", appId)
            .appendQueryParameter("referrer", referrer)
            .build();

    Intent marketIntent = new Intent(Intent.ACTION_VIEW);
    marketIntent.setData(appLink);
    // Flags start false and are OR-ed across all resolvers, so the order of results does not
    // matter.
    boolean hasSamsungApps = false;
    boolean hasPlayStore = false;
    PackageManager packageManager = context.getPackageManager();
    // Lists the activities that can open the market link and notes whether either known store
    // package is among them.
    for (ResolveInfo marketResolver :
        packageManager.queryIntentActivities(marketIntent, 0)) {
      hasSamsungApps |=
          marketResolver.activityInfo.applicationInfo.packageName.equals(
              "com.sec.android.app.samsungapps");
      hasPlayStore |=
          marketResolver.activityInfo.applicationInfo.packageName.equals(
              "com.android.vending");
    }
    // Without Play Store, fall back to the Galaxy Store page of the provider.
    if (!hasPlayStore && hasSamsungApps) {
      // The replacement link names a fixed package in that store's own scheme instead of using
      // appId.
      marketIntent.setData(
          Uri.parse("samsungapps://ProductDetail/com.samsung.android.service.health"));
      // Both branches build the PendingIntent the same way with requestCode 0 and differ only in
      // the data URI.
      return PendingIntent.getActivity(
          context, 0, marketIntent, PendingIntent.FLAG_ONE_SHOT | pendingIntentFlags);
    }
    // In every other case, including when no activity resolves the link, the market URI is kept
    // and the PendingIntent is still created.
    return PendingIntent.getActivity(
        context, 0, marketIntent, PendingIntent.FLAG_ONE_SHOT | pendingIntentFlags);
  }

  @Override
  public final ListenableFuture execute(ApiCall apiCall) {
    try {
      // getApplicationInfo throws NameNotFoundException when the provider package is not
      // installed, which is caught below.
      context.getPackageManager().getApplicationInfo(providerPackage, /* flags= */ 0);
    } catch (PackageManager.NameNotFoundException nameNotFoundException) {
      Log.e("HDA", "Provider [" + providerPackage + "] is not available. ");
      // The resolution opens a store page for the provider, with the calling package as referrer.
      PendingIntent resolution =
          buildMarketPendingIntent(context, providerPackage, callingPackage);
      // Status code 1 separates a missing provider from the disabled (2) and unsupported (3) cases
      // built below.
      ErrorStatus status =
          new ErrorStatus(
              1,
              "HDA provider [" + providerPackage + "] is not installed.",
              resolution);
      // Returned as an already-failed future, so super.execute is not reached and the caller sees
      // the failure through the future rather than a thrown exception.
      return Futures.immediateFailedFuture(new HealthDataException(status));
    }
    try {
      // A package that is installed but disabled reports enabled false.
      if (!context.getPackageManager().getApplicationInfo(providerPackage, 0).enabled) {
        Log.e("HDA", "Provider [" + providerPackage + "] is available, but disabled. ");
        // For providerPackage com.example.provider the resolution opens the system app-details
        // screen for package:com.example.provider.
        PendingIntent resolution =
            PendingIntent.getActivity(
                context,
                /* requestCode= */ 0,
                new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", providerPackage, null))
                    .setData(Uri.fromParts("package", providerPackage, null)),
                pendingIntentFlags | PendingIntent.FLAG_ONE_SHOT);
        ErrorStatus status =
            new ErrorStatus(
                2,
                "HDA provider [" + providerPackage + "] is disabled.",
                resolution);
        return Futures.immediateFailedFuture(new HealthDataException(status));
      }
    } catch (PackageManager.NameNotFoundException nameNotFoundException) {
      // Reached if the package is removed between the two lookups; it reports the same disabled
      // status as above.
      Log.e("HDA", "Provider [" + providerPackage + "] is available, but disabled. ");
      PendingIntent resolution =
              PendingIntent.getActivity(
                      context,
                      /* requestCode= */ 0,
                      new Intent(
                              Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                              Uri.fromParts("package", providerPackage, null))
                              .setData(Uri.fromParts("package", providerPackage, null)),
                      pendingIntentFlags | PendingIntent.FLAG_ONE_SHOT);
      ErrorStatus status =
              new ErrorStatus(
                      2,
                      "HDA provider [" + providerPackage + "] is disabled.",
                      resolution);
      return Futures.immediateFailedFuture(new HealthDataException(status));
    }
    // Only an installed, enabled provider reaches the base class; both checks run again on every
    // call.
    return super.execute(apiCall);
  }

  @Override
  public final Exception createUnsupportedException(int requiredVersion, int clientVersion) {
    // Points to the store page as for a missing provider, so the user can update it; status 3
    // marks the unsupported call.
    PendingIntent resolution = buildMarketPendingIntent(context, providerPackage, callingPackage);
    ErrorStatus status =
        new ErrorStatus(
            3,
            "Current HDA provider [" + providerPackage + "] does not support this api call. Please update to latest version.",
            resolution);
    return new HealthDataException(status);
  }

  /**
   * One scheduler thread, created when the class loads and shared by all clients, handed to each
   * PermissionRequestCallback.
   */
  private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
}
