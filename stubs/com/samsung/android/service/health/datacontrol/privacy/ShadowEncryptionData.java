/*
 * Stand-in for the native library libload-strings (not to be had), as the host runs it: a
 * Robolectric shadow (instrumented by src/test/resources/robolectric.properties) that gives
 * EncryptionData's native getServiceCredential a plain body, the credential of this stand-in
 * setup, which signs the requests to the user-privacy server.
 */
package com.samsung.android.service.health.datacontrol.privacy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(EncryptionData.class)
public class ShadowEncryptionData {

    @Implementation
    protected static String getServiceCredential(int index) {
        return "stand-in-service-credential-" + index;
    }
}
