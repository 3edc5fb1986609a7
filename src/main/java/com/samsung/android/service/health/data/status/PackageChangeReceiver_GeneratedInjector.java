/*
 * Injection entry point that the receiver base casts its component to.
 */
package com.samsung.android.service.health.data.status;

public interface PackageChangeReceiver_GeneratedInjector {
   void injectPackageChangeReceiver(PackageChangeReceiver receiver);
}
