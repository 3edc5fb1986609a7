/*
 * Checks that the package name a Binder caller claims belongs to the uid making the current call,
 * and raises SecurityException if it does not. Calls from this process's own uid pass without any
 * lookup.
 */
package com.samsung.android.service.health.base.util;

import android.content.Context;
import android.os.Binder;
import android.os.Process;

import java.util.HashMap;
import java.util.Map;

public class CallerIdentity {
    private static Map<String, Integer> sUidVerifiedMap = new HashMap<>();

    /**
     * Verifies that the current in-progress call is being made by the given package name,
     * making use of {@link Binder#getCallingUid()} and
     * {@link android.content.pm.PackageManager#getPackagesForUid(int)}.
     */
    @SuppressWarnings("unused")
    public static void verifyCaller(Context context, String callingPackage) {
        // Caller uid
        final int callingUid = Binder.getCallingUid();

        // Verify caller
        if (Process.myUid() != callingUid) {
            // Several packages can share one uid, so the claimed name only has to match one entry
            // in the returned array.
            String[] packages = context.getPackageManager().getPackagesForUid(callingUid);
            // A uid with no known packages is rejected outright.
            if (packages == null) {
                throw securityExceptionForUid(callingUid);
            }
            boolean packageFound = false;
            for (String pkg : packages) {
                // callingPackage is dereferenced here, so a null name throws NullPointerException
                // when the array has entries. An empty array skips the loop and ends in the
                // mismatch exception.
                if (callingPackage.equals(pkg)) {
                    packageFound = true;
                    break;
                }
            }

            if (!packageFound) {
                throw securityExceptionForCallerAndUid(callingPackage, callingUid);
            }
        }
    }

    public static SecurityException securityExceptionForCallerAndUid(String callingPackage,
            int uid) {
        throw new SecurityException(
                "Caller " + callingPackage + " does not match with uid " + uid);
    }

    public static SecurityException securityExceptionForUid(int uid) {
        throw new SecurityException("Calling application cannot be found for uid " + uid);
    }
}
