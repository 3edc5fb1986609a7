/*
 * Assigns a user privacy checker to the receiver's userChecker field, overwriting any earlier
 * value, with no null check.
 */
package com.samsung.android.service.health.datacontrol.privacy;

import com.samsung.android.service.health.base.contract.UserPrivacyChecker;

@SuppressWarnings({
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class UserAccountEventReceiver_MembersInjector {
  public static void injectUserChecker(UserAccountEventReceiver instance,
      UserPrivacyChecker userChecker) {
    instance.userChecker = userChecker;
  }
}
