/*
 * Stand-in for the push service's token registry, which can't be reached here: a Robolectric
 * shadow of FirebaseInstanceId (instrumented by src/test/resources/robolectric.properties) that
 * hands this device one push token, the same on every call, without a Firebase project.
 */
package com.google.firebase.iid;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.util.UUID;

@Implements(FirebaseInstanceId.class)
public class ShadowFirebaseInstanceId {
    private static FirebaseInstanceId sInstance;
    private static String sToken;

    @Implementation
    protected static synchronized FirebaseInstanceId getInstance() {
        if (sInstance == null) {
            sInstance = Shadow.newInstanceOf(FirebaseInstanceId.class);
        }
        return sInstance;
    }

    @Implementation
    protected String getToken(String authorizedEntity, String scope) {
        return token();
    }

    /** The push token of this device. */
    public static synchronized String token() {
        if (sToken == null) {
            sToken = "push-" + UUID.randomUUID();
        }
        return sToken;
    }
}
