/*
 * Sets the consent logger on a ConsentLogJobService by direct assignment, so that field must stay
 * public.
 */
package com.samsung.android.service.health.datacontrol.consent;

public final class ConsentLogJobService_MembersInjector {
    public static void injectConsentLogger(ConsentLogJobService instance,
            PlatformConsentLogger consentLogger) {
        instance.consentLogger = consentLogger;
    }
}
