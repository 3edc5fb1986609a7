/*
 * An exception carrying an error code and, through one constructor, a PackageManager, so a caller
 * can send the user to an app store to install or update the health service. hasResolution and
 * resolve act only on PACKAGE_NOT_INSTALLED (0) and OLD_PLATFORM_VERSION (1). resolve picks a
 * store link through getAvailableURL and opens it with an ACTION_VIEW intent. The message
 * constructor leaves the PackageManager null, and errorCode must be set through setErrorCode
 * before either method can act.
 */
package com.samsung.android.service.health.tracking;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

/**
 * HealthTrackerException class inherits Exception class
 */
public class HealthTrackerException extends Exception{
    public static final int OLD_PLATFORM_VERSION = 1;
    public static final int PACKAGE_NOT_INSTALLED = 0;
    private static final String TAG = "HealthTrackerException";
    private static final String DUMMY_URL = "";
    private static final String GALAXY_APPS_URL =  "samsungapps://ProductDetail/com.samsung.android.service.health";
    private static final String GALAXY_APPS_PACKAGE = "com.sec.android.app.samsungapps";
    private static final String GOOGLE_PLAYSTORE_URL =  "https://play.google.com/store/apps/details?id=com.samsung.android.service.health";
    private static final String GOOGLE_PLAYSTORE_PACKAGE = "com.android.vending";

    /**
     * -1 matches neither resolvable code, so a fresh exception reports no resolution until
     * setErrorCode sets 0 or 1.
     */
    private int errorCode = -1;
    private PackageManager mPackageManager;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     *
     * @param packageManager package manager used to check which app stores are installed
     *
     */
    public HealthTrackerException(PackageManager packageManager) {
        mPackageManager = packageManager;
    }

    public HealthTrackerException(String message) {
        super(message);
    }

    /**
     * @Return a dummy url if not found or the available url
     */
    private String getAvailableURL() {
        // DUMMY_URL is the not-found result, which resolve checks for.
        String StoreURL = DUMMY_URL;
        // On a China model with GALAXY_APPS_PACKAGE installed, that store wins. Otherwise
        // GOOGLE_PLAYSTORE_PACKAGE is tried first, then GALAXY_APPS_PACKAGE.
        if(Util.isChinaModel() && Util.isPackageAvailable(mPackageManager, GALAXY_APPS_PACKAGE)) {
            StoreURL = GALAXY_APPS_URL;
        } else if(Util.isPackageAvailable(mPackageManager, GOOGLE_PLAYSTORE_PACKAGE)) {
            StoreURL = GOOGLE_PLAYSTORE_URL;
        } else if(Util.isPackageAvailable(mPackageManager, GALAXY_APPS_PACKAGE)) {
            StoreURL = GALAXY_APPS_URL;
        }
        return StoreURL;
    }

    /**
     * @Return true if an app store is available for the error code, false if not
     */
    public boolean hasResolution() {
        boolean hasResolutionFlag = false;
        if(errorCode == PACKAGE_NOT_INSTALLED || errorCode == OLD_PLATFORM_VERSION) { //error code 0, 1 has resolution
            // Either store package is enough here whatever the model, which covers every branch
            // getAvailableURL can pick.
            if (Util.isPackageAvailable(mPackageManager, GOOGLE_PLAYSTORE_PACKAGE) || Util.isPackageAvailable(mPackageManager, GALAXY_APPS_PACKAGE)) {
                hasResolutionFlag = true;
            }
        }
        return hasResolutionFlag;
    }

    /**
     *  @param activity activity used to open the app store page.
     */
    public void resolve(Activity activity) {
        // Both checks run before the error code is looked at, so a bad activity throws even for
        // codes that need no action.
        if (activity == null) {
            throw new IllegalArgumentException("The input argument is null");
        }
        if (activity.getBaseContext() == null) {
            throw new IllegalArgumentException("The input activity is wrong");
        }
        String StoreURL = "";
        if (errorCode == PACKAGE_NOT_INSTALLED || errorCode == OLD_PLATFORM_VERSION) {
            StoreURL = getAvailableURL();
            // With no store installed this throws instead of starting an intent that nothing could
            // handle.
            if (StoreURL.equals(DUMMY_URL)) {
                throw new IllegalStateException("No app store found , cannot resolve");
            }
            Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(StoreURL));
            activity.startActivity(storeIntent);
        } else {
            // Other codes have no store action and are only logged.
            Log.i(TAG, "Error Code " + errorCode);
        }
    }
}
