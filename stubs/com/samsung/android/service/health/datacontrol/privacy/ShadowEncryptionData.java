/*
 * Stand-in for the native library libload-strings (not to be had), as the host runs it: a
 * Robolectric shadow (instrumented by src/test/resources/robolectric.properties) that gives
 * EncryptionData's native getServiceCredential a body. It holds no credential text: it answers
 * with a credential made at random once for the process (32 random bytes, hex), which signs the
 * requests to the user-privacy server; the server stand-in does not check the signature.
 */
package com.samsung.android.service.health.datacontrol.privacy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.security.SecureRandom;

@Implements(EncryptionData.class)
public class ShadowEncryptionData {
    private static final String CREDENTIAL = randomHex(32);

    private static String randomHex(int size) {
        byte[] bytes = new byte[size];
        new SecureRandom().nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Implementation
    protected static String getServiceCredential(int index) {
        return CREDENTIAL;
    }
}
