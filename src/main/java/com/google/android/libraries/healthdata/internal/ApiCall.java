package com.google.android.libraries.healthdata.internal;

import android.os.RemoteException;

import com.google.android.libraries.healthdata.service.IHealthDataService;
import com.google.common.util.concurrent.SettableFuture;

/** One call to the provider service; its callback completes {@code resultFuture}. */
public interface ApiCall {
  void call(IHealthDataService iProxy, SettableFuture resultFuture) throws RemoteException;
}
