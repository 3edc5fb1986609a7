/*
 * Declares the one method that injects dependencies into an OobeReAgreementActivity.
 */
package com.samsung.android.service.health.mobile.oobe;

public interface OobeReAgreementActivity_GeneratedInjector {
  void injectOobeReAgreementActivity(OobeReAgreementActivity oobeReAgreementActivity);
}
