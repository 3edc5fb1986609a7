/*
 * Runs the watch's settings screens under Robolectric with the watch manifest and reads app state
 * through the generated Hilt singleton component cast from the application. Each test builds
 * activities with Robolectric, clicks their views, and then calls settle or settleUntil so
 * background work and the main-thread posts it makes can run. After that it checks broadcasts,
 * started activities, activity results and what the component's managers report as stored. setUp
 * gives the secure settings an ANDROID_ID before every test. The permission test runs the popup
 * before the list, because the list must show the grant the popup stored and then revoke it.
 */
package com.samsung.android.service.health.wear.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.service.health.base.data.permission.PermissionAccessType;
import com.samsung.android.service.health.base.data.permission.PermissionGroup;
import com.samsung.android.service.health.data.permission.UserPermissionManager;
import com.samsung.android.service.health.wear.app.DaggerWearApplication_HiltComponents_SingletonC;
import com.samsung.android.service.health.wear.app.WearApplication;
import com.samsung.android.service.health.wear.app.WearTestRunner;
import com.samsung.android.service.health.wear.settings.home.SettingsMainActivity;
import com.samsung.android.service.health.wear.settings.permission.PermissionDataListActivity;
import com.samsung.android.service.health.wear.settings.permission.PermissionRequestDataPopupActivity;
import com.samsung.android.service.health.wear.settings.profile.ProfileGenderSettingsActivity;
import com.samsung.android.service.health.wear.settings.profile.ProfileHeightSettingsActivity;
import com.samsung.android.service.health.wear.settings.profile.ProfileSettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** The watch's settings screens, each started as the watch starts it, through the watch's component. */
@RunWith(WearTestRunner.class)
@Config(manifest = "wear/AndroidManifest.xml")
public class WatchSettingsTest {
    private final WearApplication app = (WearApplication) RuntimeEnvironment.getApplication();
    /**
     * The component's providers are the ones the screens are injected from, so the tests read back
     * through them what the screens wrote.
     */
    private final DaggerWearApplication_HiltComponents_SingletonC watch =
            (DaggerWearApplication_HiltComponents_SingletonC) app.generatedComponent();

    @Before
    public void setUp() {
        // the watch's own id, under which its permission changes are published
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "watch-1");
    }

    /** Runs the screens' background work and the main-thread results it posts. */
    private static void settle() {
        // A condition that is never true stops the loop at its 25-round minimum, about half a
        // second of sleeps.
        settleUntil(() -> false);
    }

    private static void settleUntil(java.util.function.BooleanSupplier done) {
        // Runs at least 25 rounds, then continues while done is false, up to 250 rounds. For
        // example, if done turns true at round 3, there are still 25 rounds; if done never holds,
        // there are 250 rounds, about five seconds of 20 ms sleeps.
        for (int i = 0; i < 25 || (!done.getAsBoolean() && i < 250); i++) {
            try {
                // The sleep gives other threads time to post their results, and idle() then runs
                // what is queued on the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test rather than cutting the wait short unnoticed.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void tenTitleTapsTurnDevModeOnAndTheProfileRowOpensTheProfile() {
        // setup() takes the activity through create, start, resume and visible before any view is
        // touched.
        SettingsMainActivity home = Robolectric.buildActivity(SettingsMainActivity.class).setup().get();
        View title = home.findViewById(R.id.title);
        View devOptions = home.findViewById(R.id.feature_mode_container);
        assertEquals(View.GONE, devOptions.getVisibility());
        for (int i = 0; i < 10; i++) {
            title.performClick();
        }
        assertEquals(View.VISIBLE, devOptions.getVisibility());
        // Takes the last broadcast sent, so broadcasts sent earlier while the screen started don't
        // affect the check.
        Intent changed = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.samsung.android.service.health.intent.action.SETTINGS_CHANGED_DEV_MODE", changed.getAction());
        assertTrue(changed.getBooleanExtra("is_enabled", false));

        home.findViewById(R.id.profile_button).performClick();
        // getNextStartedActivity returns the intent the profile row's click started; no activity
        // is actually launched.
        assertEquals(ProfileSettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void permissionPopupGrantsWhatTheUserAllowsAndTheListTakesItBack() {
        // This group is named in the request below and is checked after the grant and again after
        // the revoke.
        PermissionGroup weightWrite = new PermissionGroup("BODY", PermissionAccessType.WRITE);
        android.content.pm.PackageInfo client = new android.content.pm.PackageInfo();
        client.packageName = "com.example";
        client.applicationInfo = new android.content.pm.ApplicationInfo();
        client.applicationInfo.packageName = "com.example";
        shadowOf(app.getPackageManager()).installPackage(client);
        // Both bundles use the key "w": one holds the group, the other the ComponentName list
        // requested under it, and that same list is expected back as granted_permissions.
        Bundle groups = new Bundle();
        groups.putParcelable("w", weightWrite);
        Bundle requested = new Bundle();
        ArrayList<Parcelable> weight = new ArrayList<>();
        weight.add(new ComponentName("com.example", "weight"));
        requested.putParcelableArrayList("w", weight);
        Intent request = new Intent()
                .putExtra("INTENT_EXTRA_IS_FROM_PUBLIC", true)
                .putExtra("extra_permission_app_name", "com.example")
                .putExtra("INTENT_EXTRA_REQUESTED_PERMISSIONS_GROUP", groups)
                .putExtra("INTENT_EXTRA_REQUESTED_PERMISSIONS", requested);
        PermissionRequestDataPopupActivity popup = Robolectric.buildActivity(PermissionRequestDataPopupActivity.class, request).setup().get();
        // The popup has to finish loading the request before the switch is turned on.
        settle();
        // The switch is set through the view model rather than by a click on its view.
        popup.viewModel.toggleMainSwitch(true);
        popup.binding.permissionPopupDoneButton.performClick();
        settle();
        assertEquals(Activity.RESULT_OK, shadowOf(popup).getResultCode());
        assertEquals(weight, shadowOf(popup).getResultIntent().getParcelableArrayListExtra("granted_permissions"));
        UserPermissionManager permissions = watch.userPermissionManagerProvider.get();
        // blockingGet waits for the manager's asynchronous answer, here true after the grant.
        assertTrue(permissions.isPermissionAcquired("com.example", weightWrite).blockingGet());

        PermissionDataListActivity list = Robolectric.buildActivity(PermissionDataListActivity.class,
                new Intent().putExtra("package_name", "com.example")).setup().get();
        settle();
        RecyclerView rows = list.findViewById(R.id.data_permission_list);
        // Without a measure and layout pass the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would return null.
        rows.measure(0, 0);
        rows.layout(0, 0, 400, 2000);
        settle();
        // main switch, write header, weight
        assertEquals(3, rows.getAdapter().getItemCount());
        // Position 2 is the weight row, after the main switch and the write header; clicking it
        // should revoke the grant.
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        settle();
        assertFalse(permissions.isPermissionAcquired("com.example", weightWrite).blockingGet());
    }

    @Test
    public void profileRowsOpenTheirScreensWhichStoreTheValueAndAnswer() {
        // the data store's start, as the app's data manager runs it
        assertTrue(watch.keyManagerProvider.get().initialize());
        // blockingAwait with a timeout returns false when 60 seconds pass first, which fails the
        // assertion.
        assertTrue(watch.dataManifestManagerProvider.get().observeInitialized().blockingAwait(60, TimeUnit.SECONDS));
        ProfileSettingsActivity profile = Robolectric.buildActivity(ProfileSettingsActivity.class).setup().get();
        View genderRow = profile.findViewById(R.id.layout_gender);
        // The row gets its click listener only once the screen has loaded, so the click waits for
        // that, for at least 25 rounds.
        settleUntil(genderRow::hasOnClickListeners);
        genderRow.performClick();
        // The intent the row started is reused to build the gender screen, so that screen gets the
        // same extras.
        Intent genderRequest = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(ProfileGenderSettingsActivity.class.getName(), genderRequest.getComponent().getClassName());

        ProfileGenderSettingsActivity gender = Robolectric.buildActivity(ProfileGenderSettingsActivity.class, genderRequest).setup().get();
        gender.findViewById(R.id.gender_female).performClick();
        // The screen finishes only after saving the choice, so waiting for isFinishing also waits
        // for the save.
        settleUntil(gender::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(gender).getResultCode());
        assertEquals("female", shadowOf(gender).getResultIntent().getStringExtra("gender_key"));
        assertEquals("female", watch.userProfileHelperProvider.get().getGender());

        ProfileHeightSettingsActivity height = Robolectric.buildActivity(ProfileHeightSettingsActivity.class,
                new Intent().putExtra("height_unit", "cm").putExtra("height_value", 181.0)).setup().get();
        height.findViewById(R.id.picker_done_button).performClick();
        settleUntil(height::isFinishing);
        assertEquals(181.0, shadowOf(height).getResultIntent().getDoubleExtra("height_value", 0), 0.001);
        assertEquals(181.0, watch.userProfileHelperProvider.get().getHeight(), 0.001);
    }
}
