/*
 * Static setters that copy the backup, user profile, consent logging and privacy checking
 * dependencies into the same-named fields of HomeAccountActivity, one per method. They do no null
 * checks and have no required order; each one just overwrites its own field.
 */
package com.samsung.android.service.health.settings.account;

import com.samsung.android.service.health.base.contract.ConsentLogger;
import com.samsung.android.service.health.base.contract.DataBackup;
import com.samsung.android.service.health.base.contract.UserPrivacyChecker;
import com.samsung.android.service.health.base.contract.UserProfile;

public final class HomeAccountActivity_MembersInjector {
    public static void injectDataBackup(HomeAccountActivity instance, DataBackup dataBackup) {
        instance.dataBackup = dataBackup;
    }

    public static void injectUserProfileHelper(HomeAccountActivity instance, UserProfile userProfileHelper) {
        instance.userProfileHelper = userProfileHelper;
    }

    public static void injectConsentLogger(HomeAccountActivity instance, ConsentLogger consentLogger) {
        instance.consentLogger = consentLogger;
    }

    public static void injectUserPrivacyChecker(HomeAccountActivity instance, UserPrivacyChecker userPrivacyChecker) {
        instance.userPrivacyChecker = userPrivacyChecker;
    }
}
