/*
 * Declares the component hook that injects fields into an account event receiver.
 */
package com.samsung.android.service.health.datacontrol.privacy;

public interface UserAccountEventReceiver_GeneratedInjector {
  void injectUserAccountEventReceiver(UserAccountEventReceiver userAccountEventReceiver);
}
