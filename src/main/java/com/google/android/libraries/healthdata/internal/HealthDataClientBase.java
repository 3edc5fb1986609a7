package com.google.android.libraries.healthdata.internal;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.libraries.healthdata.service.IHealthDataService;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;

/**
 * Runs each API call against the provider service: binds to the service, checks that its API
 * version is at least the one the call needs, makes the call and unbinds once the result is set.
 */
public abstract class HealthDataClientBase {
  private final ClientOptions options;
  private final ServiceProvider serviceProvider;
  private final ServiceFactory serviceFactory;
  private final ApiVersionCall apiVersionCall;

  protected HealthDataClientBase(
      ClientOptions options,
      ServiceProvider serviceProvider,
      ServiceFactory serviceFactory,
      ApiVersionCall apiVersionCall,
      Object unused) {
    this.options = options;
    this.serviceProvider = serviceProvider;
    this.serviceFactory = serviceFactory;
    this.apiVersionCall = apiVersionCall;
  }

  /**
   * Runs {@code apiCall} if the service has at least {@code minApiVersion}; an older service fails
   * the result with {@link #createUnsupportedException}.
   */
  protected ListenableFuture callApi(ApiCall apiCall, int minApiVersion) {
    return execute(
        (iProxy, resultFuture) -> {
          int apiVersion = (Integer) apiVersionCall.invoke(iProxy);
          if (apiVersion < minApiVersion) {
            resultFuture.setException(createUnsupportedException(minApiVersion, apiVersion));
          } else {
            apiCall.call(iProxy, resultFuture);
          }
        });
  }

  /** Binds to the provider service and runs {@code apiCall} once it is connected. */
  public ListenableFuture execute(ApiCall apiCall) {
    SettableFuture resultFuture = SettableFuture.create();
    ServiceConnection connection =
        new ServiceConnection() {
          @Override
          public void onServiceConnected(ComponentName name, IBinder binder) {
            IHealthDataService service = serviceFactory.create(binder);
            if (service == null) {
              resultFuture.setException(
                  new IllegalStateException("Provider service returned no binder"));
              return;
            }
            try {
              apiCall.call(service, resultFuture);
            } catch (RemoteException | RuntimeException e) {
              resultFuture.setException(e);
            }
          }

          @Override
          public void onServiceDisconnected(ComponentName name) {
            resultFuture.setException(new RemoteException("Provider service disconnected"));
          }
        };
    Intent intent = new Intent(options.getBindAction()).setPackage(options.getProviderPackage());
    if (!serviceProvider.bindService(intent, connection)) {
      resultFuture.setException(
          new IllegalStateException("Unable to bind to " + options.getProviderPackage()));
      return resultFuture;
    }
    resultFuture.addListener(
        () -> serviceProvider.unbindService(connection), MoreExecutors.directExecutor());
    return resultFuture;
  }

  /** Returns the exception for a service whose API version is older than a call needs. */
  public abstract Exception createUnsupportedException(int requiredVersion, int clientVersion);
}
