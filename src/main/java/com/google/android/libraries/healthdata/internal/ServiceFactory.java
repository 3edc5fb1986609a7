package com.google.android.libraries.healthdata.internal;

import android.os.IBinder;

import com.google.android.libraries.healthdata.service.IHealthDataService;

/** Turns the binder of the bound provider service into an {@link IHealthDataService}. */
public final class ServiceFactory {
  public static final ServiceFactory INSTANCE = new ServiceFactory();

  private ServiceFactory() {}

  public IHealthDataService create(IBinder binder) {
    return IHealthDataService.Stub.asInterface(binder);
  }
}
