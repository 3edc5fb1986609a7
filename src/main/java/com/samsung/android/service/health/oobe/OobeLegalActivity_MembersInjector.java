/*
 * Field injection that assigns the view model directly to the activity's field.
 */
package com.samsung.android.service.health.oobe;

public final class OobeLegalActivity_MembersInjector {
   public static void injectMViewModel(OobeLegalActivity activity, OobeLegalViewModel viewModel) {
      activity.mViewModel = viewModel;
   }
}
