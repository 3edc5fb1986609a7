/*
 * Builds the app's about screens under Robolectric and checks what each one shows, starts or
 * stores. One test reads the joined license text and the title. Another walks the version-tap
 * sequence through developer mode, the code gate, feature mode and back off. The last two check
 * that a toggled flag in the feature list is stored and that the permissions screen lists its
 * items. Flags are read back from the same GlobalFeature store the activities change, so the tests
 * that read flags set them first.
 */
package com.samsung.android.service.health.settings.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.service.health.R;
import com.samsung.android.service.health.base.config.FeatureEnterActivity;
import com.samsung.android.service.health.base.config.FeatureListActivity;
import com.samsung.android.service.health.base.config.FeatureProvider;
import com.samsung.android.service.health.base.contract.GlobalFeature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The about screens as the app's own component injects them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAboutActivityTest {
    @Test
    public void licenseScreenJoinsTheLicenseTexts() {
        // setup() takes the activity through create, start and resume, so the layout is inflated
        // before findViewById.
        SettingsLicenseActivity activity = Robolectric.buildActivity(SettingsLicenseActivity.class, new Intent()).setup().get();
        String text = ((TextView) activity.findViewById(R.id.settings_license_text)).getText().toString();
        // Checks the first and last pieces of the joined text, which leaves the separators between
        // the pieces untested.
        assertTrue(text.startsWith(activity.getString(R.string.open_source_license_0)));
        assertTrue(text.endsWith(activity.getString(R.string.open_source_license_20)));
        assertEquals(activity.getString(R.string.settings_open_source_licenses), activity.getTitle().toString());
    }

    @Test
    public void versionTapsOpenDeveloperAndFeatureModes() {
        GlobalFeature features = FeatureProvider.getFeatureManager(RuntimeEnvironment.getApplication());
        // Both flags start off, so the tap counts below do not depend on the store's default.
        features.setBooleanValue("common_developer_mode", false);
        features.setBooleanValue("common_feature_mode", false);
        SettingsAboutActivity about = Robolectric.buildActivity(SettingsAboutActivity.class, new Intent()).setup().get();
        // With developer mode off, the dev mode text is hidden.
        assertEquals(View.GONE, about.findViewById(R.id.about_dev_mode_text).getVisibility());
        about.findViewById(R.id.about_license_button).performClick();
        // getNextStartedActivity takes the recorded intent off the shadow's queue, so later calls
        // see only later starts.
        assertEquals(SettingsLicenseActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        // Ten taps on the version turn developer mode on and make the dev mode text visible.
        for (int i = 0; i < 10; i++) {
            about.findViewById(R.id.current_version).performClick();
        }
        assertTrue(features.getBooleanValue("common_developer_mode"));
        assertEquals(View.VISIBLE, about.findViewById(R.id.about_dev_mode_text).getVisibility());

        for (int i = 0; i < 10; i++) {
            about.findViewById(R.id.about_dev_mode_text).performClick();
        }
        // Ten taps on the dev mode text start the code gate for a result rather than as a plain
        // start.
        ShadowActivity.IntentForResult gate = shadowOf(about).getNextStartedActivityForResult();
        assertEquals(FeatureEnterActivity.class.getName(), gate.intent.getComponent().getClassName());
        assertEquals(9001, gate.requestCode);

        // the gate answers OK only for the right code; a wrong one is refused
        FeatureEnterActivity enter = Robolectric.buildActivity(FeatureEnterActivity.class, gate.intent).setup().get();
        ((EditText) enter.findViewById(R.id.feature_edit_text)).setText("1234");
        enter.findViewById(R.id.feature_button).performClick();
        // A wrong code ends the gate with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(enter).getResultCode());
        assertTrue(enter.isFinishing());
        // A fresh gate is built from the same intent, because the first one is already finishing.
        enter = Robolectric.buildActivity(FeatureEnterActivity.class, gate.intent).setup().get();
        ((EditText) enter.findViewById(R.id.feature_edit_text)).setText("160503000");
        enter.findViewById(R.id.feature_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(enter).getResultCode());

        // Hands RESULT_OK back to the about screen as the gate's answer, which turns feature mode
        // on.
        shadowOf(about).receiveResult(gate.intent, Activity.RESULT_OK, null);
        assertTrue(features.getBooleanValue("common_feature_mode"));
        about.findViewById(R.id.about_feature_button).performClick();
        assertEquals(FeatureListActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        // ten more taps on the version turn developer mode, and with it feature mode, off
        for (int i = 0; i < 10; i++) {
            about.findViewById(R.id.current_version).performClick();
        }
        assertFalse(features.getBooleanValue("common_developer_mode"));
        assertFalse(features.getBooleanValue("common_feature_mode"));
        // With feature mode off, the feature button is hidden again.
        assertEquals(View.GONE, about.findViewById(R.id.about_feature_button).getVisibility());
    }

    @Test
    public void featureListStoresAChangedFlag() {
        GlobalFeature features = FeatureProvider.getFeatureManager(RuntimeEnvironment.getApplication());
        // Starts the flag off, so one click must turn it on.
        features.setBooleanValue("test_clear_app_state", false);
        FeatureListActivity list = Robolectric.buildActivity(FeatureListActivity.class, new Intent()).setup().get();
        LinearLayout layout = list.findViewById(R.id.feature_layout);
        // Each check box in the list carries its flag's key as its tag, so this finds the box for
        // one flag.
        CheckBox clearState = layout.findViewWithTag("test_clear_app_state");
        assertFalse(clearState.isChecked());
        clearState.performClick();
        assertTrue(features.getBooleanValue("test_clear_app_state"));
        // A changed flag also sets the list's result to RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
    }

    @Test
    public void permissionScreenListsTheSystemPermissions() {
        SettingsPermissionActivity screen = Robolectric.buildActivity(SettingsPermissionActivity.class, new Intent()).setup().get();
        assertEquals(screen.getString(R.string.settings_permissions), screen.getSupportActionBar().getTitle().toString());
        String items = ((TextView) screen.findViewById(R.id.permission_items)).getText().toString();
        // Each permission becomes its name, ": " and its description, and the lines are joined
        // with "\n".
        assertEquals(screen.getString(R.string.system_permission_physical_activity) + ": "
                + screen.getString(R.string.system_permission_physical_activity_description) + "\n"
                + screen.getString(R.string.system_permission_storage) + ": "
                + screen.getString(R.string.system_permission_storage_description), items);
        // The contents layout's content description ends with ", " and the same item text.
        assertTrue(screen.binding.contentsLayout.getContentDescription().toString().endsWith(", " + items));
    }
}
