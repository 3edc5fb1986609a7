/*
 * Component contract through which the service receives its consent logger.
 */
package com.samsung.android.service.health.datacontrol.consent;

public interface ConsentLogJobService_GeneratedInjector {
    void injectConsentLogJobService(ConsentLogJobService consentLogJobService);
}
