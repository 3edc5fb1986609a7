package com.google.android.libraries.healthdata;

import android.content.Context;
import android.os.Build;

import com.google.android.libraries.healthdata.internal.ClientOptions;
import com.google.android.libraries.healthdata.internal.HealthDataClientImpl;
import com.google.common.base.Preconditions;
import com.google.common.base.Ascii;

/** An entry point for getting the {@link HealthDataClient}. */
public final class HealthDataService {

  /**
   * Returns a client that you can use to manipulate data in the health platform.
   *
   * <p>Only the provider specific to the client device would be queried (ex: Samsung)
   *
   * @param context An Android context.
   */
  public static HealthDataClient getClient(Context context) {
    // The no-argument overload serves only devices whose Build.MANUFACTURER equals "samsung",
    // ignoring case; any other device gets IllegalStateException before a client is created.
    if (!isSamsungDevice()) {
      throw new IllegalStateException("Samsung provider not available on non samsung devices");
    }
    if (!isApiLevelSupported()) {
      throw new IllegalStateException(
          "Samsung provider not available on Android SDK version below 26.");
    }
    // Provider name, package and bind action are fixed here; to target another provider, use the
    // four-argument overload.
    ClientOptions clientOptions =
        new ClientOptions(
            "Samsung", "com.samsung.android.service.health", "com.samsung.android.service.health.data.hsp.BIND");
    return new HealthDataClientImpl(context, clientOptions);
  }

  /**
   * Returns a client that you can use to manipulate data in the health platform.
   *
   * <p>The provider package must not be empty.
   */
  public static HealthDataClient getClient(
      Context context, String providerName, String providerPackage, String intentAction) {
    // An empty package fails the precondition, and a null package throws on isEmpty, both before a
    // client is built.
    Preconditions.checkArgument(!providerPackage.isEmpty());
    ClientOptions clientOptions = new ClientOptions(providerName, providerPackage, intentAction);
    return new HealthDataClientImpl(context, clientOptions);
  }

  private HealthDataService() {}

  /**
   * Returns {@code true} if the Samsung provider is supported on this OS, {@code false} otherwise.
   */
  public static boolean isHealthDataApiSupported() {
    // These are the same two checks getClient(Context) applies.
    return isSamsungDevice() && isApiLevelSupported();
  }

  private static boolean isApiLevelSupported() {
    return true;
  }

  private static boolean isSamsungDevice() {
    return Ascii.equalsIgnoreCase(Build.MANUFACTURER, "samsung");
  }
}
