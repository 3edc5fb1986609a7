/*
 * Static setters that each copy one dependency into the matching field of HomeSettingsActivity.
 * The dependencies are permissions, backup, account provider and interaction, user profile,
 * consent logging and privacy checking. Each method touches only its own field, checks nothing for
 * null and can be called in any order. The fields must be accessible from this package.
 */
package com.samsung.android.service.health.settings;

import com.samsung.android.service.health.base.contract.AccountInteraction;
import com.samsung.android.service.health.base.contract.AccountProvider;
import com.samsung.android.service.health.base.contract.ConsentLogger;
import com.samsung.android.service.health.base.contract.DataBackup;
import com.samsung.android.service.health.base.contract.UserPermissionProvider;
import com.samsung.android.service.health.base.contract.UserPrivacyChecker;
import com.samsung.android.service.health.base.contract.UserProfile;

public final class HomeSettingsActivity_MembersInjector {
    public static void injectMPermissionProvider(HomeSettingsActivity instance, UserPermissionProvider mPermissionProvider) {
        instance.mPermissionProvider = mPermissionProvider;
    }

    /**
     * The field has no m prefix, unlike several others here; each setter name follows its field
     * name, not a shared convention.
     */
    public static void injectDataBackup(HomeSettingsActivity instance, DataBackup dataBackup) {
        instance.dataBackup = dataBackup;
    }

    public static void injectMAccountProvider(HomeSettingsActivity instance, AccountProvider mAccountProvider) {
        instance.mAccountProvider = mAccountProvider;
    }

    public static void injectMAccountInteraction(HomeSettingsActivity instance, AccountInteraction mAccountInteraction) {
        instance.mAccountInteraction = mAccountInteraction;
    }

    /**
     * The UserProfile value lands in mUserProfileHelper, so the setter is named after the field
     * rather than the type.
     */
    public static void injectMUserProfileHelper(HomeSettingsActivity instance, UserProfile mUserProfileHelper) {
        instance.mUserProfileHelper = mUserProfileHelper;
    }

    public static void injectConsentLogger(HomeSettingsActivity instance, ConsentLogger consentLogger) {
        instance.consentLogger = consentLogger;
    }

    public static void injectUserPrivacyChecker(HomeSettingsActivity instance, UserPrivacyChecker userPrivacyChecker) {
        instance.userPrivacyChecker = userPrivacyChecker;
    }
}
