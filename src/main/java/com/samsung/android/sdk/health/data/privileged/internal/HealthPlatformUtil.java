/*
 * Checks the installed health platform package: its signing certificates against fixed
 * fingerprints, why a bind failed, its version code, and whether it holds the activity recognition
 * permission. PrivilegedDataService calls checkPlatformSignature before connecting,
 * getPlatformVersion once connected, and checkPlatformStatus when the state is still idle after
 * the attempt. Failures are thrown as unchecked exceptions carrying ErrorStatus codes.
 */
package com.samsung.android.sdk.health.data.privileged.internal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Log;

import com.samsung.android.sdk.health.data.privileged.exception.PrivAuthorizationException;
import com.samsung.android.sdk.health.data.privileged.exception.PrivInternalException;
import com.samsung.android.sdk.health.data.privileged.exception.PrivInvalidPlatformException;
import com.samsung.android.service.health.base.util.FingerPrintUtil;

import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

/**
 * @hide
 */

public class HealthPlatformUtil {
    public static final String REL_PLATFORM_PACKAGE_NAME = "com.samsung.android.service.health";
    public static final String ACTION_BIND_SERVICE =
            "com.samsung.android.service.health.data.priv.PrivilegedDataStore";

    public static boolean checkSignatures(Signature[] signatures) {
        // This wider list is used only on eng and userdebug builds; its last two entries repeat
        // the release list.
        String[] validPlatformInstaller = new String[]{
                "27:8A:17:5C:16:C3:85:6A:25:33:78:2E:3F:A9:60:10:02:16:29:5E:27:A3:4D:B7:A2:6D:8A:05:5C:F4:03:24",
                "C8:A2:E9:BC:CF:59:7C:2F:B6:DC:66:BE:E2:93:FC:13:F2:FC:47:EC:77:BC:6B:2B:0D:52:C1:1F:51:19:2A:B8",
                "34:DF:0E:7A:9F:1C:F1:89:2E:45:C0:56:B4:97:3C:D8:1C:CF:14:8A:40:50:D1:1A:EA:4A:C5:A6:5F:90:0A:42",
                "0A:01:21:31:B1:BD:F9:E8:0E:F9:7D:37:F3:B4:83:62:BE:36:3A:46:4C:84:45:EC:F8:36:27:EB:E8:49:3A:1E"
        };

        String[] releaseValidCerts = new String[]{
                "34:DF:0E:7A:9F:1C:F1:89:2E:45:C0:56:B4:97:3C:D8:1C:CF:14:8A:40:50:D1:1A:EA:4A:C5:A6:5F:90:0A:42",
                "0A:01:21:31:B1:BD:F9:E8:0E:F9:7D:37:F3:B4:83:62:BE:36:3A:46:4C:84:45:EC:F8:36:27:EB:E8:49:3A:1E"
        };
        String[] cmpCerts = releaseValidCerts;
        String type = Build.TYPE;
        // Build.TYPE picks the list: eng and userdebug images accept any of four fingerprints, and
        // all other builds accept only the two release ones.
        if (type.equalsIgnoreCase("eng") || type.equalsIgnoreCase("userdebug")) {
            cmpCerts = validPlatformInstaller;
        }

        // The check accepts as soon as any one signature of the package has a SHA-256 fingerprint
        // string equal to any one allowed entry.
        for (Signature receivedSig : signatures) {
            for (String validPlatformSignature : cmpCerts) {
                try {
                    if (validPlatformSignature.equals(FingerPrintUtil.getFingerPrint("SHA-256", receivedSig))) {
                        return true;
                    }
                } catch (CertificateException | NoSuchAlgorithmException e) {
                    // A fingerprint failure ends the check at once with false, without trying the
                    // remaining signatures.
                    Log.e("HealthPlatformUtil","checkSignedWithDesignatedKey fail : " + e.getMessage());
                    return false;
                }
            }
        }

        // Reached only when nothing matched; it logs the last five characters of each signature,
        // or notes an empty array, before rejecting.
        if (signatures.length > 0) {
            for (Signature sig : signatures) {
                int charCount = sig.toCharsString().length();
                Log.d("HealthPlatformUtil"," signature : " + sig.toCharsString().substring(charCount - 5, charCount));
            }
        } else {
            Log.d("HealthPlatformUtil"," no signatures");
        }
        return false;
    }

    public static void checkPlatformSignature(Context context, String callingApiPackage) {
        Signature[] sigPlatform;

        try {
            // The platform package calling in for itself skips the check, since it is the very
            // package being verified.
            if (REL_PLATFORM_PACKAGE_NAME.equals(callingApiPackage)) {
                return;
            }
            PackageInfo platformInfo = context.getPackageManager().getPackageInfo(REL_PLATFORM_PACKAGE_NAME, PackageManager.GET_SIGNATURES);
            sigPlatform = platformInfo.signatures;

            try {
                // A mismatch thrown here is also caught by the inner catch, so both a mismatch and
                // any error inside the check reach the caller as ERR_PLATFORM_SIGNATURE_ERROR.
                if (!checkSignatures(sigPlatform)) {
                    throw new PrivAuthorizationException(ErrorStatus.ERR_PLATFORM_SIGNATURE_ERROR,
                            "Platform signature is not matched");
                }
            } catch (Exception e) {
                throw new PrivAuthorizationException(ErrorStatus.ERR_PLATFORM_SIGNATURE_ERROR,
                        "Problem with platform signature matching");
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new PrivInvalidPlatformException(ErrorStatus.ERR_PLATFORM_NOT_INSTALLED,
                    "Health Platform is not installed");
        } catch (PrivAuthorizationException e) {
            // Rethrown unchanged so the outer catch-all does not turn it into an internal error.
            throw e;
        } catch (Exception e) {
            throw new PrivInternalException(ErrorStatus.ERR_INTERNAL_ERROR,
                    e.getMessage());
        }
    }

    /**
     * This method always throws, because it only classifies why binding failed. A resolvable
     * service in an enabled package means the connection itself failed. A disabled package gives
     * ERR_PLATFORM_DISABLED, an unresolvable service gives ERR_CONNECTION_ERROR, and a missing
     * package gives ERR_PLATFORM_NOT_INSTALLED.
     */
    public static void checkPlatformStatus(Context context) {
        try {
            Intent in = new Intent(ACTION_BIND_SERVICE);
            in.setPackage(REL_PLATFORM_PACKAGE_NAME);
            PackageManager packageManager = context.getPackageManager();
            ResolveInfo resolveInfo = packageManager.resolveService(in, 0);

            if (resolveInfo != null) {
                PackageInfo installedPackageInfo = packageManager.getPackageInfo(REL_PLATFORM_PACKAGE_NAME,
                        0);

                if (installedPackageInfo.applicationInfo.enabled) {
                    throw new PrivInternalException(ErrorStatus.ERR_CONNECTION_ERROR,
                            "Connection is unavailable");
                } else {
                    throw new PrivInvalidPlatformException(ErrorStatus.ERR_PLATFORM_DISABLED,
                            "Health Platform is disabled");
                }
            } else {
                throw new PrivInternalException(ErrorStatus.ERR_CONNECTION_ERROR,
                        "Unsupported service connection");
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new PrivInvalidPlatformException(ErrorStatus.ERR_PLATFORM_NOT_INSTALLED,
                    "Health Platform is not installed");
        } catch (PrivInvalidPlatformException | PrivInternalException e) {
            // Passed through so the final catch keeps their specific codes instead of turning them
            // into ERR_INTERNAL_ERROR.
            throw e;
        } catch (Exception e) {
            throw new PrivInternalException(ErrorStatus.ERR_INTERNAL_ERROR,
                    e.getMessage());
        }
    }

    public static int getPlatformVersion(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(REL_PLATFORM_PACKAGE_NAME, PackageManager.GET_META_DATA);
            // obtainHealthInterface compares this value divided by 100000. For example, 6012345
            // gives 60, so an operation needing 6100000, which gives 61, is refused as an old
            // platform.
            return packageInfo.versionCode;
        } catch (Exception e) {
            Log.w("HealthPlatformUtil","Failed to get the platform version : " + e);
        }
        // Any lookup failure yields 0, whose group of 0 is below that of any required version of
        // at least 100000.
        return 0;
    }

    public static boolean isPhysicalActivityPermissionAcquired(Context context) {
        try {
            // The runtime activity recognition permission exists only from API 29, so earlier
            // releases report true; a failed check reports false.
            if (Build.VERSION.SDK_INT >= 29) { // android q
                PackageManager packageManager = context.getPackageManager();
                return packageManager.checkPermission("android.permission.ACTIVITY_RECOGNITION", REL_PLATFORM_PACKAGE_NAME)
                        == PackageManager.PERMISSION_GRANTED;
            } else {
                return true;
            }
        } catch (Exception e) {
            Log.w("HealthPlatformUtil","Failed to get the platform permission status : " + e);
            return false;
        }
    }
}
