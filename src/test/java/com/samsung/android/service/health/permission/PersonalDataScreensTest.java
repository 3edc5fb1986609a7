/*
 * Exercises the personal data screens in an app state that is already past OOBE: the per-app
 * permission list, the permission request popup, the profile dialogs, the erase flow and the deep
 * links. The generated component provides the permission manager, profile helper and analytics log
 * that the tests check after each click. setUp starts analytics logging and installs two packages
 * in the shadow package manager. It also stores a granted steps read and a not-granted weight
 * write for com.example.tracker, so every test starts from that permission set. The screens do
 * part of their work off the main thread, so settle alternates short sleeps with main-looper idles
 * before each assertion.
 */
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
import com.samsung.android.service.health.app.DaggerShsApplication_HiltComponents_SingletonC;
import com.samsung.android.service.health.app.ShsApplication;
import com.samsung.android.service.health.base.app.DeepLinkActivity;
import com.samsung.android.service.health.mobile.oobe.OobeScreensTest;
import com.samsung.android.service.health.settings.HomeSettingsActivity;
import com.samsung.android.service.health.base.data.permission.PermissionAccessType;
import com.samsung.android.service.health.base.data.permission.PermissionGroup;
import com.samsung.android.service.health.base.data.permission.PermissionGroupDetail;
import com.samsung.android.service.health.settings.profile.ProfileSettingsActivity;
import com.samsung.android.service.health.settings.reset.HomeSettingsResetActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** The personal data screens as the app's own component injects them. */
@RunWith(RobolectricTestRunner.class)
public class PersonalDataScreensTest {
    /**
     * Steps read, stored as granted in setUp; the list shows it as the row at position 2.
     */
    private final PermissionGroup stepsRead = new PermissionGroup("ACTIVITY", PermissionAccessType.READ);
    /**
     * Weight write, stored as not granted in setUp, so both the list and the popup can be seen
     * turning it on.
     */
    private final PermissionGroup weightWrite = new PermissionGroup("BODY", PermissionAccessType.WRITE);
    private final ShsApplication app = OobeScreensTest.agreed();
    private final DaggerShsApplication_HiltComponents_SingletonC component =
            (DaggerShsApplication_HiltComponents_SingletonC) app.generatedComponent();

    @Before
    public void setUp() {
        // agreed only writes flags, so analytics is started here by hand; the list test later
        // waits for the HP007 screen log it produces.
        component.samsungAnalyticsLog().initialize(); // as the app starts once OOBE is done
        // Each package gets an ApplicationInfo so that screens looking it up find an installed
        // app; com.example is the requester in the popup test.
        for (String pkg : new String[] {"com.example.tracker", "com.example"}) {
            android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new android.content.pm.ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        // blockingAwait makes sure the grants are stored before any screen reads them.
        component.userPermissionManager().updatePermissions("com.example.tracker",
                List.of(new PermissionGroupDetail(stepsRead, true), new PermissionGroupDetail(weightWrite, false))).blockingAwait();
    }

    /** Runs the screens' background work and the main-thread results it posts. */
    private static void settle() {
        // Runs a fixed 20 rounds of 20 ms, about 400 ms in all, rather than waiting on a
        // condition, so background work slower than that is not waited for.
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
        // The screen takes the app to show from the package_name extra.
        PermissionDataListActivity screen = Robolectric.buildActivity(PermissionDataListActivity.class,
                new Intent().putExtra("package_name", "com.example.tracker")).setup().get();
        settle();
        assertTrue(OobeScreensTest.waitFor(() -> org.robolectric.shadows.ShadowLog.getLogs().stream()
                .anyMatch(l -> l.msg.contains("screen name = HP007"))));
        RecyclerView list = screen.findViewById(R.id.data_permission_list);
        // The list has no window to size it under Robolectric, so a measure and a 1000 by 3000
        // layout make it bind its rows; otherwise findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        settle();
        // main switch, read header, steps, write header, weight
        assertEquals(5, list.getAdapter().getItemCount());
        // Position 4 is the weight row in the order given above; clicking it turns the not-granted
        // write on.
        View weightRow = list.findViewHolderForAdapterPosition(4).itemView;
        weightRow.performClick();
        settle();
        assertTrue(component.userPermissionManager().isPermissionAcquired("com.example.tracker", weightWrite).blockingGet());
        // The click also logs a consent row: the package name, hda.WRITE.BODY, version 1 and
        // consented 1.
        assertTrue(OobeScreensTest.consented(app, (app.getPackageName() + "|hda.WRITE.BODY|1|1")::equals));
        // Once weight is on, both stored permissions are granted, so the all-permissions flag
        // reads true.
        assertTrue(screen.viewModel.isAllPermissionsEnabled.get());

        // without a package the screen stays empty
        screen = Robolectric.buildActivity(PermissionDataListActivity.class, new Intent()).setup().get();
        // With no package_name extra, no view model is created; the test reads the field directly.
        assertNull(screen.viewModel);
    }

    @Test
    public void permissionRequestPopupAnswersWithTheGrantedPermissions() {
        // Both bundles use the same key, w, for the weight group and for its requested entries.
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
        // The main switch is turned on through the view model rather than a click, then the done
        // button returns the result.
        popup.viewModel.toggleMainSwitch(true);
        popup.binding.permissionPopupDoneButton.performClick();
        settle();
        assertEquals(Activity.RESULT_OK, shadowOf(popup).getResultCode());
        // The granted list in the result equals the requested list, compared with ArrayList
        // equals, and the grant is stored for com.example.
        assertEquals(weight, shadowOf(popup).getResultIntent().getParcelableArrayListExtra("granted_permissions"));
        assertTrue(component.userPermissionManager().isPermissionAcquired("com.example", weightWrite).blockingGet());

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
        // The gender row opens the picker dialog; choosing female and pressing done stores
        // "female" and updates the shown value.
        screen.findViewById(R.id.profile_gender).performClick();
        assertNotNull(screen.getDialog());
        ((RadioButton) screen.getDialog().findViewById(R.id.female_button)).performClick();
        screen.getDialog().findViewById(R.id.picker_dialog_done_button).performClick();
        settle();
        assertEquals("female", component.userProfileHelper().getGender());
        assertEquals(screen.getString(R.string.profile_female),
                ((android.widget.TextView) screen.findViewById(R.id.profile_gender_value)).getText().toString());

        // a weight below 2 kg is refused: nothing is stored and the dialog stays open
        screen.findViewById(R.id.profile_weight).performClick();
        // The number picker is the first child of the integer input; setting it to 1 puts the
        // weight below the bound that the comment above states.
        android.view.ViewGroup integer = screen.getDialog().findViewById(R.id.weight_integer_input);
        ((androidx.picker.widget.SeslNumberPicker) integer.getChildAt(0)).setValue(1);
        screen.getDialog().findViewById(R.id.picker_dialog_done_button).performClick();
        settle();
        // No weight was stored earlier in this test, so null shows that the refused value was not
        // written.
        assertNull(component.userProfileHelper().getWeight());
        assertTrue(screen.getDialog().isShowing());
    }

    @Test
    public void profileDialogsOpenAtTheStoredHeightAndWeightRounded() {
        // Height 115.0 cm and weight 74.978 kg are stored first; the weight dialog later opens at
        // 75, so 74.978 is rounded rather than cut to 74.
        component.userProfileHelper().setHeightUnit("cm");
        component.userProfileHelper().setHeight(115.0);
        component.userProfileHelper().setWeightUnit("kg");
        component.userProfileHelper().setWeight(74.978);
        ProfileSettingsActivity screen = Robolectric.buildActivity(ProfileSettingsActivity.class, new Intent()).setup().get();
        settle();
        screen.findViewById(R.id.profile_height).performClick();
        android.view.ViewGroup height = screen.getDialog().findViewById(R.id.height_integer_input);
        assertEquals(115, ((androidx.picker.widget.SeslNumberPicker) height.getChildAt(0)).getValue());
        // Cancel closes the height dialog, so the next getDialog call returns the weight dialog.
        screen.getDialog().findViewById(R.id.picker_dialog_cancel_button).performClick();

        screen.findViewById(R.id.profile_weight).performClick();
        android.view.ViewGroup weight = screen.getDialog().findViewById(R.id.weight_integer_input);
        assertEquals(75, ((androidx.picker.widget.SeslNumberPicker) weight.getChildAt(0)).getValue());
    }

    @Test
    public void eraseAsksForTheAccountPasswordOrConfirms() {
        // without an account the erase is confirmed at once, and there is no account to erase for
        HomeSettingsResetActivity screen = Robolectric.buildActivity(HomeSettingsResetActivity.class, new Intent()).setup().get();
        // Without an account, the action button goes straight to the confirm dialog found by its
        // tag.
        screen.findViewById(R.id.action_button).performClick();
        settle();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ERASE_DATA_REQUEST_TAG");
        dialog.getDialog().findViewById(R.id.positive_button).performClick();
        settle();
        // After the confirm, the screen is still open.
        assertFalse(screen.isFinishing());

        // signed in: the password is verified first, then the erase is confirmed
        shadowOf(android.accounts.AccountManager.get(app)).addAccount(new android.accounts.Account("user@example.org", "com.osp.app.signin"));
        screen = Robolectric.buildActivity(HomeSettingsResetActivity.class, new Intent()).setup().get();
        screen.findViewById(R.id.action_button).performClick();
        ShadowActivity.IntentForResult verify = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(103, verify.requestCode);
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("ERASE_DATA_REQUEST_TAG"));
        // Only an OK result from that check brings up the confirm dialog.
        shadowOf(screen).receiveResult(verify.intent, Activity.RESULT_OK, null);
        settle();
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("ERASE_DATA_REQUEST_TAG"));
    }

    @Test
    public void deepLinksOpenTheSettingsOrAnAppsPermissions() {
        // getDeepLinkIntent builds the link for a destination name; settings opens
        // HomeSettingsActivity and finishes the link screen.
        DeepLinkActivity link = Robolectric.buildActivity(DeepLinkActivity.class,
                DeepLinkActivity.getDeepLinkIntent("settings", null)).setup().get();
        assertEquals(HomeSettingsActivity.class.getName(), shadowOf(link).getNextStartedActivity().getComponent().getClassName());
        assertTrue(link.isFinishing());

        Bundle extras = new Bundle();
        extras.putString("package_name", "com.example.tracker");
        // The permission destination forwards the package_name extra to the list screen unchanged.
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
