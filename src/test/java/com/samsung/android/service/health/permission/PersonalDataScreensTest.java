package com.samsung.android.service.health.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.service.health.R;
import com.samsung.android.service.health.base.app.DeepLinkActivity;
import com.samsung.android.service.health.base.app.DeepLinkActivity_MembersInjector;
import com.samsung.android.service.health.settings.HomeSettingsActivity;
import com.samsung.android.service.health.base.app.helper.AppStateHelper;
import com.samsung.android.service.health.base.data.permission.PermissionAccessType;
import com.samsung.android.service.health.base.data.permission.PermissionGroup;
import com.samsung.android.service.health.mobile.app.FakeAccount;
import com.samsung.android.service.health.mobile.app.FakeConsentLogger;
import com.samsung.android.service.health.mobile.app.FakePermissions;
import com.samsung.android.service.health.mobile.app.FakeUserProfile;
import com.samsung.android.service.health.mobile.app.ScreenTestApp;
import com.samsung.android.service.health.settings.profile.ProfileSettingsActivity;
import com.samsung.android.service.health.settings.profile.ProfileSettingsViewModel;
import com.samsung.android.service.health.settings.reset.HomeSettingsResetActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import io.reactivex.Single;

@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class PersonalDataScreensTest {
    private final FakePermissions permissions = new FakePermissions();
    private final FakeConsentLogger consents = new FakeConsentLogger();
    private final FakeUserProfile profile = new FakeUserProfile();
    private final FakeAccount account = new FakeAccount();
    private final int[] erased = {0};
    private final PermissionGroup stepsRead = new PermissionGroup("ACTIVITY", PermissionAccessType.READ);
    private final PermissionGroup weightWrite = new PermissionGroup("BODY", PermissionAccessType.WRITE);
    private ScreenTestApp app;

    @Before
    public void setUp() {
        app = ScreenTestApp.get();
        AppStateHelper.INSTANCE.setOobeCompleted(app, true);
        AppStateHelper.INSTANCE.setCheckedPrivacyNoticeVersion(app, 1);
        permissions.getGranted().put(stepsRead, true);
        permissions.getGranted().put(weightWrite, false);
        ScreenTestApp.injector = activity -> {
            if (activity instanceof DeepLinkActivity) {
                DeepLinkActivity_MembersInjector.injectMPermissionProvider((DeepLinkActivity) activity, () -> permissions);
            } else if (activity instanceof PermissionDataListActivity) {
                PermissionDataListActivity_MembersInjector.injectMUserPermission((PermissionDataListActivity) activity, permissions);
                PermissionDataListActivity_MembersInjector.injectMAppSource((PermissionDataListActivity) activity, permissions);
                PermissionDataListActivity_MembersInjector.injectMConsentLogger((PermissionDataListActivity) activity, consents);
            } else if (activity instanceof PermissionRequestDataPopupActivity) {
                PermissionRequestDataPopupActivity_MembersInjector.injectMUserPermission((PermissionRequestDataPopupActivity) activity, permissions);
                PermissionRequestDataPopupActivity_MembersInjector.injectMAppSource((PermissionRequestDataPopupActivity) activity, permissions);
                PermissionRequestDataPopupActivity_MembersInjector.injectMConsentLogger((PermissionRequestDataPopupActivity) activity, consents);
            } else if (activity instanceof ProfileSettingsActivity) {
                ((ProfileSettingsActivity) activity).userProfileHelper = profile;
            } else if (activity instanceof HomeSettingsResetActivity) {
                com.samsung.android.service.health.settings.reset.HomeSettingsResetActivity_MembersInjector.injectAccountRequest((HomeSettingsResetActivity) activity, account);
                com.samsung.android.service.health.settings.reset.HomeSettingsResetActivity_MembersInjector.injectAccountProvider((HomeSettingsResetActivity) activity, account);
                com.samsung.android.service.health.settings.reset.HomeSettingsResetActivity_MembersInjector.injectClearDataRequest((HomeSettingsResetActivity) activity, () -> {
                    erased[0]++;
                    return Single.just(0);
                });
            }
        };
        ScreenTestApp.viewModels.put(ProfileSettingsViewModel.class.getName(), () -> new ProfileSettingsViewModel(() -> profile));
    }

    /** Runs the screens' background work and the main-thread results it posts. */
    private static void settle() {
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void permissionListStoresAToggledPermissionAndItsConsent() {
        PermissionDataListActivity screen = Robolectric.buildActivity(PermissionDataListActivity.class,
                new Intent().putExtra("package_name", "com.example.tracker")).setup().get();
        settle();
        assertTrue(ScreenTestApp.screenLogs.contains("HP007"));
        RecyclerView list = screen.findViewById(R.id.data_permission_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        settle();
        // main switch, read header, steps, write header, weight
        assertEquals(5, list.getAdapter().getItemCount());
        View weightRow = list.findViewHolderForAdapterPosition(4).itemView;
        weightRow.performClick();
        settle();
        assertTrue(permissions.getGranted().get(weightWrite));
        assertTrue(consents.getRecords().contains(app.getPackageName() + "|hda.WRITE.BODY|1|1"));
        assertTrue(screen.viewModel.isAllPermissionsEnabled.get());

        // without a package the screen stays empty
        screen = Robolectric.buildActivity(PermissionDataListActivity.class, new Intent()).setup().get();
        assertNull(screen.viewModel);
    }

    @Test
    public void permissionRequestPopupAnswersWithTheGrantedPermissions() {
        Bundle groups = new Bundle();
        groups.putParcelable("w", weightWrite);
        Bundle requested = new Bundle();
        ArrayList<android.os.Parcelable> weight = new ArrayList<>();
        weight.add(new android.content.ComponentName("com.example", "weight"));
        requested.putParcelableArrayList("w", weight);
        Intent request = new Intent("com.samsung.android.service.health.action.PERMISSION_SETTINGS")
                .putExtra("INTENT_EXTRA_IS_FROM_PUBLIC", true)
                .putExtra("extra_permission_app_name", "com.example")
                .putExtra("INTENT_EXTRA_REQUESTED_PERMISSIONS_GROUP", groups)
                .putExtra("INTENT_EXTRA_REQUESTED_PERMISSIONS", requested);
        PermissionRequestDataPopupActivity popup = Robolectric.buildActivity(PermissionRequestDataPopupActivity.class, request).setup().get();
        settle();
        popup.viewModel.toggleMainSwitch(true);
        popup.binding.permissionPopupDoneButton.performClick();
        settle();
        assertEquals(Activity.RESULT_OK, shadowOf(popup).getResultCode());
        assertEquals(weight, shadowOf(popup).getResultIntent().getParcelableArrayListExtra("granted_permissions"));
        assertTrue(permissions.getGranted().get(weightWrite));

        // a request that is not from the public interface is refused
        popup = Robolectric.buildActivity(PermissionRequestDataPopupActivity.class,
                new Intent(request).putExtra("INTENT_EXTRA_IS_FROM_PUBLIC", false)).setup().get();
        settle();
        assertTrue(popup.isFinishing());
        assertNull(shadowOf(popup).getResultIntent());
    }

    @Test
    public void profileDialogStoresAGenderAndRefusesAnOutOfRangeWeight() {
        ProfileSettingsActivity screen = Robolectric.buildActivity(ProfileSettingsActivity.class, new Intent()).setup().get();
        settle();
        screen.findViewById(R.id.profile_gender).performClick();
        assertNotNull(screen.getDialog());
        ((RadioButton) screen.getDialog().findViewById(R.id.female_button)).performClick();
        screen.getDialog().findViewById(R.id.picker_dialog_done_button).performClick();
        settle();
        assertEquals("female", profile.getGender());
        assertEquals(screen.getString(R.string.profile_female),
                ((android.widget.TextView) screen.findViewById(R.id.profile_gender_value)).getText().toString());

        // a weight below 2 kg is refused: nothing is stored and the dialog stays open
        screen.findViewById(R.id.profile_weight).performClick();
        android.view.ViewGroup integer = screen.getDialog().findViewById(R.id.weight_integer_input);
        ((androidx.picker.widget.SeslNumberPicker) integer.getChildAt(0)).setValue(1);
        screen.getDialog().findViewById(R.id.picker_dialog_done_button).performClick();
        settle();
        assertNull(profile.getWeight());
        assertTrue(screen.getDialog().isShowing());
    }

    @Test
    public void eraseAsksForTheAccountPasswordOrConfirmsAndErases() {
        ActivityController<HomeSettingsResetActivity> controller = Robolectric.buildActivity(HomeSettingsResetActivity.class, new Intent()).setup();
        HomeSettingsResetActivity screen = controller.get();
        screen.findViewById(R.id.action_button).performClick();
        settle();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ERASE_DATA_REQUEST_TAG");
        assertNotNull(dialog);
        dialog.getDialog().findViewById(R.id.positive_button).performClick();
        settle();
        assertEquals(1, erased[0]);
        assertTrue(screen.isFinishing());

        account.setSignedIn(true);
        screen = Robolectric.buildActivity(HomeSettingsResetActivity.class, new Intent()).setup().get();
        screen.findViewById(R.id.action_button).performClick();
        assertEquals("verify:103", account.getRequests().get(0));
        assertFalse(erased[0] > 1);
    }

    @Test
    public void deepLinksOpenTheSettingsOrAnAppsPermissions() {
        DeepLinkActivity link = Robolectric.buildActivity(DeepLinkActivity.class,
                DeepLinkActivity.getDeepLinkIntent("settings", null)).setup().get();
        assertEquals(HomeSettingsActivity.class.getName(), shadowOf(link).getNextStartedActivity().getComponent().getClassName());
        assertTrue(link.isFinishing());

        permissions.getApps().add("com.example.tracker");
        Bundle extras = new Bundle();
        extras.putString("package_name", "com.example.tracker");
        link = Robolectric.buildActivity(DeepLinkActivity.class, DeepLinkActivity.getDeepLinkIntent("permission", extras)).setup().get();
        Intent list = shadowOf(link).getNextStartedActivity();
        assertEquals(PermissionDataListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("com.example.tracker", list.getStringExtra("package_name"));

        // an app with no data permissions, or an unknown destination: nothing opens
        extras.putString("package_name", "com.example.unknown");
        link = Robolectric.buildActivity(DeepLinkActivity.class, DeepLinkActivity.getDeepLinkIntent("permission", extras)).setup().get();
        assertNull(shadowOf(link).getNextStartedActivity());
        link = Robolectric.buildActivity(DeepLinkActivity.class, DeepLinkActivity.getDeepLinkIntent("nowhere", null)).setup().get();
        assertNull(shadowOf(link).getNextStartedActivity());
        assertTrue(link.isFinishing());
    }
}
