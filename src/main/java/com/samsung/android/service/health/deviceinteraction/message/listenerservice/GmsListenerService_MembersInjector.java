/*
 * Static setters that write each injected dependency straight into a GmsListenerService field, so
 * those fields must be visible from this package rather than private.
 */
package com.samsung.android.service.health.deviceinteraction.message.listenerservice;

import com.samsung.android.service.health.base.status.DeviceSetupWizardState;
import com.samsung.android.service.health.deviceinteraction.message.communication.GmsClientManager;
import com.samsung.android.service.health.deviceinteraction.message.wearablemessage.WearableMessageManager;

import dagger.Lazy;

public final class GmsListenerService_MembersInjector {
  /**
   * The two managers are stored as dagger Lazy handles, so each is built only on its first get()
   * call; the setup-wizard state is stored directly.
   */
  public static void injectMGmsClientManager(GmsListenerService instance,
      Lazy<GmsClientManager> mGmsClientManager) {
    instance.mGmsClientManager = mGmsClientManager;
  }

  public static void injectMWearableMessageManager(GmsListenerService instance,
      Lazy<WearableMessageManager> mWearableMessageManager) {
    instance.mWearableMessageManager = mWearableMessageManager;
  }

  public static void injectMDeviceSetupWizardState(GmsListenerService instance,
      DeviceSetupWizardState mDeviceSetupWizardState) {
    instance.mDeviceSetupWizardState = mDeviceSetupWizardState;
  }
}
