/*
 * One method through which the dependency component fills the injected members of a
 * ChinaAgreementActivity.
 */
package com.samsung.android.service.health.shd;

public interface ChinaAgreementActivity_GeneratedInjector {
  void injectChinaAgreementActivity(ChinaAgreementActivity chinaAgreementActivity);
}
