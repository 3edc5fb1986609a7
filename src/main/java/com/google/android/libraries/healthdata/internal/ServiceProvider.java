/*
 * Keeps the application context of the given context and does every bind and unbind through it, so
 * both calls go through the same context for a given connection.
 */
package com.google.android.libraries.healthdata.internal;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

/** Binds to and unbinds from the provider service through the application context. */
public final class ServiceProvider {
  private final Context context;

  private ServiceProvider(Context context) {
    this.context = context;
  }

  public static ServiceProvider forContext(Context context) {
    return new ServiceProvider(context.getApplicationContext());
  }

  public boolean bindService(Intent intent, ServiceConnection connection) {
    // BIND_AUTO_CREATE starts the service if it is not already running; a false result means the
    // bind did not take place.
    return context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
  }

  public void unbindService(ServiceConnection connection) {
    context.unbindService(connection);
  }
}
