/*
 * Stateless singleton that casts the given proxy to IHealthDataService and returns its
 * getApiVersion result, boxed; HealthDataClientImpl passes it to its base class.
 */
package com.google.android.libraries.healthdata.internal;

import android.os.RemoteException;

import com.google.android.libraries.healthdata.service.IHealthDataService;

/** Get current API version. */
public final class ApiVersionCall {
  public static final ApiVersionCall INSTANCE = new ApiVersionCall();

  private ApiVersionCall() {}

  public final Object invoke(Object iProxy) throws RemoteException {
    return ((IHealthDataService) iProxy).getApiVersion();
  }
}
