/*
 * The generated base service calls its method once, in onCreate, for injection.
 */
package com.samsung.android.service.health.deviceinteraction.message.listenerservice;

/**
 * Generated class. Ignore this.
 */
public interface GmsListenerService_GeneratedInjector {
  void injectGmsListenerService(GmsListenerService gmsListenerService);
}
