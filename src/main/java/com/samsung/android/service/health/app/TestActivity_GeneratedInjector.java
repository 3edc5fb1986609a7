/*
 * Hook the component calls to inject the fields of a given TestActivity.
 */
package com.samsung.android.service.health.app;

public interface TestActivity_GeneratedInjector {
  void injectTestActivity(TestActivity testActivity);
}
