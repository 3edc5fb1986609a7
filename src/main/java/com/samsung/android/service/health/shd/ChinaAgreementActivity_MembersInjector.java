/*
 * Field injection helpers that assign a DataBackup and a UserProfile directly to the activity's
 * fields, with one static method per field.
 */
package com.samsung.android.service.health.shd;

import com.samsung.android.service.health.base.contract.DataBackup;
import com.samsung.android.service.health.base.contract.UserProfile;

public final class ChinaAgreementActivity_MembersInjector {
   public static void injectDataBackup(ChinaAgreementActivity activity, DataBackup dataBackup) {
      activity.dataBackup = dataBackup;
   }

   public static void injectUserProfileHelper(ChinaAgreementActivity activity, UserProfile userProfileHelper) {
      activity.userProfileHelper = userProfileHelper;
   }
}
