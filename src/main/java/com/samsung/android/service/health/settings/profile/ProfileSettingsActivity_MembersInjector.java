/*
 * Assigns the UserProfile dependency to the userProfileHelper field of a ProfileSettingsActivity,
 * with no null check.
 */
package com.samsung.android.service.health.settings.profile;

import com.samsung.android.service.health.base.contract.UserProfile;

public final class ProfileSettingsActivity_MembersInjector {
    public static void injectUserProfileHelper(ProfileSettingsActivity instance, UserProfile userProfileHelper) {
        instance.userProfileHelper = userProfileHelper;
    }
}
