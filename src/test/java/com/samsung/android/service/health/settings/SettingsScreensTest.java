/*
 * Robolectric tests that build the app's settings, agreement, account, test hub and download
 * screens and drive them by clicking their rows and buttons. Each test starts from the application
 * that OobeScreensTest.agreed() returns and from its generated component, changes the stored app
 * state the screen reads, then checks the intents the screen starts, the state it stores and the
 * consent records OobeScreensTest.consented() finds. The SyncQueueShadow given in the
 * configuration makes every sync-pending query answer false. signIn() registers the account with
 * the server, the bound account service and the AccountManager, and it must run before a screen
 * needs the account. rowTitles() and row() find list rows by their text, and the download tests
 * poll the main looper until the completion dialog appears.
 */
package com.samsung.android.service.health.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.samsung.android.service.health.R;
import com.samsung.android.service.health.settings.download.DownloadDataActivity;
import com.samsung.android.service.health.app.TestActivity;
import com.samsung.android.service.health.base.config.FeatureListActivity;
import com.samsung.android.service.health.base.app.helper.AppStateHelper;
import com.samsung.android.service.health.base.config.FeatureProvider;
import com.samsung.android.service.health.app.DaggerShsApplication_HiltComponents_SingletonC;
import com.samsung.android.service.health.app.HostSetup;
import com.samsung.android.service.health.app.ShsApplication;
import com.samsung.android.service.health.base.data.permission.PermissionAccessType;
import com.samsung.android.service.health.base.data.permission.PermissionGroup;
import com.samsung.android.service.health.base.data.permission.PermissionGroupDetail;
import com.samsung.android.service.health.mobile.oobe.OobeScreensTest;
import com.samsung.android.service.health.settings.about.SettingsAboutActivity;
import com.samsung.android.service.health.settings.account.HomeAccountActivity;
import com.samsung.android.service.health.settings.profile.ProfileSettingsActivity;
import com.samsung.android.service.health.shd.ChinaAgreementActivity;
import com.samsung.android.service.health.shd.SensitiveHealthDataActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The settings screens as the app's own component injects them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.samsung.android.service.health.server.SyncQueueShadow.class)
public class SettingsScreensTest {
    /**
     * Authority under which syncRequests() and the test hub test read the shadow's sync status for
     * the account below.
     */
    private static final String AUTHORITY = "com.samsung.android.service.health.datastore";
    /**
     * Sync status is keyed by this exact account and AUTHORITY, so signIn() registers this same
     * object. Its type comes from the app's own constant.
     */
    private final android.accounts.Account account = new android.accounts.Account("user@example.com",
            com.samsung.android.service.health.base.samsungaccount.SamsungAccountConstants.getDefaultAccountType());
    /**
     * JUnit creates a new instance for each test, so each test gets a new agreed application. The
     * OOBE and China tests then overwrite its stored state.
     */
    private final ShsApplication app = OobeScreensTest.agreed();
    /**
     * Cast to the generated component class so the tests can call its accessors directly, such as
     * serverSyncAdapter(), oobeManager() and userPermissionManager().
     */
    private final DaggerShsApplication_HiltComponents_SingletonC component =
            (DaggerShsApplication_HiltComponents_SingletonC) app.generatedComponent();

    /** The user signs in to the account (its service and the servers are the stand-ins on this machine). */
    private void signIn() {
        // The server is a static held by HostSetup. It is given the same user id and token that
        // the account service below returns, so both agree on the signed-in user.
        com.samsung.android.service.health.remote.standin.ServerStandIn server = HostSetup.server;
        server.addAccount("user-1", "token-1");
        com.msc.sa.service.AccountServiceStandIn accountService = new com.msc.sa.service.AccountServiceStandIn();
        // The account service is pointed at the server's url(). The last argument is passed
        // through unchanged.
        accountService.setAccount("user-1", "token-1", server.url(), "310");
        // Robolectric hands accountService's binder to any bindService call for this component
        // name. Without this line, the app's binding to the account client would never connect.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName("com.osp.app.signin", "com.msc.sa.service.RequestService"), accountService);
        // The account must exist in the shadow AccountManager for the app to see a signed-in user.
        shadowOf(android.accounts.AccountManager.get(app)).addAccount(account);
    }

    /** The sync requests the app made to the system for the account. */
    private int syncRequests() {
        // Passing true makes Robolectric create the status when it is missing, so this returns 0
        // before any request instead of failing on null.
        return ShadowContentResolver.getStatus(account, AUTHORITY, true).syncRequests;
    }

    /** The titles of the settings list's rows, in order. */
    private static List<String> rowTitles(ViewGroup container) {
        // A row with a title view contributes its text. A row with only a visible group header
        // contributes the header in brackets, so headers are told apart from rows in the expected
        // lists. A row with neither, or with a hidden header, adds nothing.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView title = container.getChildAt(i).findViewById(R.id.title);
            TextView group = container.getChildAt(i).findViewById(R.id.group_name_text);
            // The title is checked first, so a row that has both views is listed by its title.
            if (title != null) {
                titles.add(title.getText().toString());
            } else if (group != null && group.getVisibility() == View.VISIBLE) {
                // For example, the connected-apps header becomes "[Connected apps]".
                titles.add("[" + group.getText() + "]");
            }
        }
        return titles;
    }

    /** The row of the list that shows this text. */
    private static View row(ViewGroup container, String text) {
        // Returns the first top-level child whose subtree has a view showing the text. TextView
        // matches a search text contained in its text, ignoring case, so order matters: the
        // account row's text is also part of the sync row's, but the account row comes first.
        for (int i = 0; i < container.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            container.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return container.getChildAt(i);
            }
        }
        // A missing row fails the test and names the text searched for.
        throw new AssertionError("no row " + text);
    }

    @Test
    public void homeShowsTheSettingsTreeAndOpensItsScreens() throws Exception {
        // An installed package with a stored permission is what puts a row under the
        // connected-apps header.
        PackageInfo connectedApp = new PackageInfo();
        connectedApp.packageName = "com.example.tracker";
        connectedApp.applicationInfo = new android.content.pm.ApplicationInfo();
        connectedApp.applicationInfo.packageName = connectedApp.packageName;
        shadowOf(app.getPackageManager()).installPackage(connectedApp);
        // blockingAwait() stores the ACTIVITY read grant before the screen is built, so the list
        // reads it during setup.
        component.userPermissionManager().updatePermissions(connectedApp.packageName,
                List.of(new PermissionGroupDetail(new PermissionGroup("ACTIVITY", PermissionAccessType.READ), true))).blockingAwait();
        signIn();
        // Analytics is set up before the screen opens so that its screen-view log line, awaited
        // below, is written.
        component.samsungAnalyticsLog().initialize(); // as the app starts once OOBE is done
        app.getSharedPreferences("state_shared_pref", 0).edit().putBoolean("remove_dp_files", true).commit();

        // setup() runs create, start and resume, so the list is filled before its rows are read.
        HomeSettingsActivity home = Robolectric.buildActivity(HomeSettingsActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        assertEquals(home.getString(R.string.title_s_settings, home.getString(R.string.app_name)),
                home.getSupportActionBar().getTitle().toString());
        List<String> rows = rowTitles(home.getBinding().container);
        assertEquals(List.of("Profile", "Samsung account", "Sync with Samsung account", "[Connected apps]", "[Privacy]", "Privacy notice",
                "Download personal data", "Erase personal data", "[Information]", "About Health Platform"), rows);
        // The screen log is awaited with waitFor rather than read at once, and the assertion holds
        // only if waitFor sees the line before it gives up.
        assertTrue(OobeScreensTest.waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("screen name = HP004"))));

        ViewGroup container = home.getBinding().container;
        row(container, "About Health Platform").performClick();
        assertEquals(SettingsAboutActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // the account row opens the account client's settings (request 101)
        row(container, "Samsung account").performClick();
        // The account row uses startActivityForResult with request code 101.
        assertEquals(101, shadowOf(home).getNextStartedActivityForResult().requestCode);
        // Robolectric also records a for-result start in the plain started-activity queue. This
        // pop discards that copy so the next read returns the permission intent.
        shadowOf(home).getNextStartedActivity();
        // the connected app's row opens its permissions
        int groupIndex = container.indexOfChild(row(container, "Connected apps"));
        container.getChildAt(groupIndex + 1).performClick();
        Intent permissionList = shadowOf(home).getNextStartedActivity();
        assertEquals(com.samsung.android.service.health.permission.PermissionDataListActivity.class.getName(),
                permissionList.getComponent().getClassName());
        assertEquals("com.example.tracker", permissionList.getStringExtra("package_name"));
        // the other rows start their screens; the sync row's action reaches the account screen
        row(container, "Sync with Samsung account").performClick();
        // The intent is resolved through the package manager, so the check holds whether the
        // intent names the class or only an action that the manifest maps to it.
        assertEquals(HomeAccountActivity.class.getName(), app.getPackageManager()
                .resolveActivity(shadowOf(home).getNextStartedActivity(), 0).activityInfo.name);
        // Each pair is a row text and the activity class its click must start.
        String[][] screens = {{"Profile", ProfileSettingsActivity.class.getName()},
                {"Download personal data", DownloadDataActivity.class.getName()},
                {"Erase personal data", com.samsung.android.service.health.settings.reset.HomeSettingsResetActivity.class.getName()}};
        for (String[] screen : screens) {
            row(container, screen[0]).performClick();
            assertEquals(screen[1], shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        row(container, "Privacy notice").performClick();
        // The privacy notice opens as a view intent, not as one of the app's own activities.
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void chinaHomeShowsTheLegalOptionsAndRecordsTheirConsent() {
        // A CN sales code turns on the China rows. The network consent is set as well, because
        // without it the home screen sends the user to OOBE, as the next test shows.
        FeatureProvider.getFeatureManager(app).setStringValue("device_csc", "CN");
        AppStateHelper.INSTANCE.setBooleanValue(app, "china_use_network", true);
        HomeSettingsActivity home = Robolectric.buildActivity(HomeSettingsActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        ViewGroup container = home.getBinding().container;
        List<String> rows = rowTitles(container);
        // The four rows after the privacy notice are checked in order. Index privacy + 2 is the
        // sensitive-information row, and privacy + 4 is the permissions row.
        int privacy = rows.indexOf("Privacy notice");
        assertEquals(List.of(home.getString(R.string.legal_china_collection_personal_information),
                home.getString(R.string.legal_china_collection_sensitive_personal_information),
                home.getString(R.string.legal_china_cross_border_transfer_personal_information),
                home.getString(R.string.settings_permissions)), rows.subList(privacy + 1, privacy + 5));
        // Clicking the sensitive-information row both sets the stored flag and writes a consent
        // record whose text must match exactly.
        row(container, rows.get(privacy + 2)).performClick();
        assertTrue(AppStateHelper.INSTANCE.getBooleanValue(app, "china_collection_sensitive_info"));
        assertTrue(OobeScreensTest.consented(app, (app.getPackageName() + "|oobe.cn.sensitive_data|1|1")::equals));
        row(container, rows.get(privacy + 4)).performClick();
        assertEquals(com.samsung.android.service.health.settings.about.SettingsPermissionActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeSendsAFirstStartToOobeAndAnOldAgreementToReAgreement() {
        // With OOBE not completed, the home screen starts OOBE, finishes itself and leaves its own
        // MAIN intent with the OOBE manager as the target to return to.
        AppStateHelper.INSTANCE.setOobeCompleted(app, false);
        HomeSettingsActivity home = Robolectric.buildActivity(HomeSettingsActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        assertEquals("com.samsung.android.service.health.intent.action.START_OOBE_ACTIVITY",
                shadowOf(home).getNextStartedActivity().getAction());
        assertTrue(home.isFinishing());
        assertEquals(Intent.ACTION_MAIN, component.oobeManager().getTargetIntent().getAction());

        AppStateHelper.INSTANCE.setOobeCompleted(app, true);
        // Setting the checked privacy-notice version to 0 makes the completed user look out of
        // date, so re-agreement starts instead.
        AppStateHelper.INSTANCE.setCheckedPrivacyNoticeVersion(app, 0);
        home = Robolectric.buildActivity(HomeSettingsActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        assertEquals("com.samsung.android.service.health.intent.action.START_REAGREEMENT",
                shadowOf(home).getNextStartedActivity().getAction());

        // China models need the network consent of OOBE too; with it, they count as agreed
        FeatureProvider.getFeatureManager(app).setStringValue("device_csc", "CN");
        // With a CN sales code and no network consent, the user goes back to OOBE even though OOBE
        // is completed.
        home = Robolectric.buildActivity(HomeSettingsActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        assertEquals("com.samsung.android.service.health.intent.action.START_OOBE_ACTIVITY",
                shadowOf(home).getNextStartedActivity().getAction());
        AppStateHelper.INSTANCE.setBooleanValue(app, "china_use_network", true);
        home = Robolectric.buildActivity(HomeSettingsActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // With the network consent, nothing starts. The version stored as 0 reads 1 after this
        // start, so the start is treated as agreed and records the version.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(1, AppStateHelper.INSTANCE.getCheckedPrivacyNoticeVersion(app));
    }

    @Test
    public void accountSyncAsksForSensitiveDataConsentBeforeSyncing() throws Exception {
        // serverSyncAdapter() serves as the DataBackup whose flags the switches change.
        com.samsung.android.service.health.base.contract.DataBackup dataBackup = component.serverSyncAdapter();
        HomeAccountActivity screen = Robolectric.buildActivity(HomeAccountActivity.class,
                new Intent("com.samsung.android.service.health.intent.action.SETTINGS_ACCOUNT")).setup().get();
        SwitchCompat autoSync = screen.findViewById(R.id.auto_sync_switch);
        assertFalse(autoSync.isChecked());
        // The click happens before any sensitive-data consent exists.
        autoSync.performClick();
        // no consent yet: the switch goes back off and the consent screen opens
        assertFalse(autoSync.isChecked());
        assertFalse(dataBackup.isServerSyncEnabled());
        assertEquals("com.samsung.android.service.health.action.SENSITIVE_HEALTH_DATA",
                shadowOf(screen).getNextStartedActivity().getAction());

        SensitiveHealthDataActivity shd = Robolectric.buildActivity(SensitiveHealthDataActivity.class,
                new Intent("com.samsung.android.service.health.action.SENSITIVE_HEALTH_DATA")).setup().get();
        // Agreeing sets the stored flag, turns on server sync, records the consent and finishes
        // the consent screen, and the assertions below check all four.
        shd.findViewById(R.id.shd_agree_button).performClick();
        assertTrue(AppStateHelper.INSTANCE.getBooleanValue(app, "sensitive_health_data"));
        assertTrue(dataBackup.isServerSyncEnabled());
        assertTrue(OobeScreensTest.consented(app, (app.getPackageName() + "|settings.global.server_sync|1|1")::equals));
        assertTrue(shd.isFinishing());

        // with the consent, the switches store the settings
        dataBackup.enableServerSync(false);
        // With the consent stored, a plain Intent with no action still opens the account screen.
        screen = Robolectric.buildActivity(HomeAccountActivity.class, new Intent()).setup().get();
        autoSync = screen.findViewById(R.id.auto_sync_switch);
        autoSync.performClick();
        assertTrue(dataBackup.isServerSyncEnabled());
        // The current wifi-only value is read first, so the check holds whatever the default is: a
        // click must flip it.
        boolean wifiOnly = dataBackup.isSyncWifiOnly();
        screen.findViewById(R.id.wifi_only_layout).performClick();
        assertEquals(!wifiOnly, dataBackup.isSyncWifiOnly());
    }

    @Test
    public void chinaAgreementNeedsEveryConsentChecked() {
        // The network and personal-information consents are already stored, so the screen shows
        // rows only for the three that remain.
        AppStateHelper.INSTANCE.setBooleanValue(app, "china_use_network", true);
        AppStateHelper.INSTANCE.setBooleanValue(app, "china_collection_personal_info", true);
        ChinaAgreementActivity screen = Robolectric.buildActivity(ChinaAgreementActivity.class, new Intent()).setup().get();
        ViewGroup rows = screen.findViewById(R.id.china_agreement_item_container);
        // rows only for what is not agreed yet: age, sensitive data, cross-border transfer
        assertEquals(3, rows.getChildCount());
        View agree = screen.findViewById(R.id.china_agreement_button);
        assertFalse(agree.isEnabled());
        // The button stays disabled until all three rows are checked, and two checked rows are not
        // enough.
        rows.getChildAt(0).performClick();
        rows.getChildAt(1).performClick();
        assertFalse(agree.isEnabled());
        rows.getChildAt(2).performClick();
        assertTrue(agree.isEnabled());
        agree.performClick();
        assertTrue(AppStateHelper.INSTANCE.getBooleanValue(app, "china_under_age_checked"));
        assertTrue(AppStateHelper.INSTANCE.getBooleanValue(app, "china_cross_border_transfer_info"));
        // Agreeing also turns on server sync.
        assertTrue(component.serverSyncAdapter().isServerSyncEnabled());
        assertTrue(OobeScreensTest.consented(app, (app.getPackageName() + "|oobe.cn.verify_major|1|1")::equals));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void testHubStartsTheServiceAndOpensTheScreens() throws Exception {
        // The sync button needs a signed-in account to request a sync for.
        signIn();
        // a watch id stored from an earlier connection, with no watch connected now: logged as null
        app.getSharedPreferences("shs.main", 0).edit()
                .putString("DEVICE_INTERACTION_LAST_CONNECTED_NODE_ID_", "key#node-1").commit();
        TestActivity hub = Robolectric.buildActivity(TestActivity.class).setup().get();
        // Opening the hub starts the data-store service, bound to the app's own package.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("com.samsung.android.sdk.shealth.data.IHealthDataStore", service.getAction());
        assertEquals(app.getPackageName(), service.getPackage());

        hub.binding.settingsButton.performClick();
        assertEquals(HomeSettingsActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        hub.binding.featureButton.performClick();
        assertEquals(FeatureListActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        hub.binding.oobeButton.performClick();
        assertEquals("com.samsung.android.service.health.intent.action.START_OOBE_ACTIVITY",
                shadowOf(hub).getNextStartedActivity().getAction());
        // The count is compared before and after the click, because requests made earlier in the
        // test would break a fixed expected number.
        int before = syncRequests();
        hub.binding.syncButton.performClick();
        assertTrue(syncRequests() > before);
        // Without the create flag, this works only because the click above already created the
        // status. The request's extras carry the sync type.
        assertEquals("USER", ShadowContentResolver.getStatus(account, AUTHORITY).syncExtras.getString("sync_type"));
        // no watch connected: the device sync buttons ask, and nothing is sent
        hub.binding.deviceSyncButton.performClick();
        hub.binding.deviceSyncDelayButton.performClick();
        hub.binding.showPermissionButton.performClick();
        assertEquals(com.samsung.android.service.health.app.PermissionActivity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void downloadAsksForThePasswordThenWritesTheData() throws Exception {
        // Both managers must finish initializing, within 60 seconds, before the insert, or it
        // would run against an unready store.
        assertTrue(component.getGenericDatabaseManager().observeInitialized()
                .andThen(component.dataManifestManager().observeInitialized()).blockingAwait(60, java.util.concurrent.TimeUnit.SECONDS));
        component.genericDatabaseAdapter().insert("com.samsung.hsp.weight",
                com.samsung.android.service.health.data.DataStoreTest.weight("uuid-1", 70.5), 0).blockingGet();
        DownloadDataActivity screen = Robolectric.buildActivity(DownloadDataActivity.class, new Intent()).setup().get();
        // The download first asks the account app to check the password, using request code 103.
        screen.binding.downloadButton.performClick();
        // the account app's password check
        assertEquals(103, shadowOf(screen).getNextStartedActivityForResult().requestCode);
        // the password check cancelled: nothing starts
        shadowOf(screen).callOnActivityResult(103, android.app.Activity.RESULT_CANCELED, null);
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("DOWNLOAD_DATA_PROGRESS_TAG"));

        shadowOf(screen).callOnActivityResult(103, android.app.Activity.RESULT_OK, null);
        // The export runs off the main thread. The loop sleeps 50 ms and then runs posted
        // main-thread work, up to 100 times (about 5 seconds), until the completion dialog
        // appears.
        for (int i = 0; i < 100 && screen.getSupportFragmentManager().findFragmentByTag("DOWNLOAD_DATA_COMPLETED_TAG") == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("DOWNLOAD_DATA_COMPLETED_TAG"));
        // Once the export completes, the progress dialog must be gone as well.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("DOWNLOAD_DATA_PROGRESS_TAG"));
        // Only files named after the inserted data type followed by a dot are counted, and exactly
        // one is expected.
        java.io.File[] files = new java.io.File(screen.getViewModel().getDownloadPath())
                .listFiles((dir, name) -> name.startsWith("com.samsung.hsp.weight."));
        assertEquals(1, files.length);
        List<String> lines = java.nio.file.Files.readAllLines(files[0].toPath());
        assertTrue(lines.get(0).startsWith("com.samsung.hsp.weight,"));
        // The first line starts with the type name and a comma, and the file has 3 lines. The
        // third line holds the inserted value 70.5.
        assertEquals(3, lines.size());
        assertTrue(lines.get(2).contains("70.5"));
    }

    @Test
    public void aDownloadRunningWhenTheScreenIsRecreatedStillCompletes() throws Exception {
        assertTrue(component.getGenericDatabaseManager().observeInitialized()
                .andThen(component.dataManifestManager().observeInitialized()).blockingAwait(60, java.util.concurrent.TimeUnit.SECONDS));
        component.genericDatabaseAdapter().insert("com.samsung.hsp.weight",
                com.samsung.android.service.health.data.DataStoreTest.weight("uuid-1", 70.5), 0).blockingGet();
        org.robolectric.android.controller.ActivityController<DownloadDataActivity> controller =
                Robolectric.buildActivity(DownloadDataActivity.class, new Intent()).setup();
        // the export's six workers are held busy, so the download is still running when the screen turns
        java.util.concurrent.CountDownLatch busy = new java.util.concurrent.CountDownLatch(1);
        // Six tasks, each waiting on the latch, fill the export executor, so the export queued by
        // the OK result cannot start yet.
        for (int i = 0; i < 6; i++) {
            controller.get().getViewModel().getExecutor().execute(() -> {
                try {
                    // An interrupt only ends the waiting task early.
                    busy.await();
                } catch (InterruptedException ignored) {
                }
            });
        }
        // The OK result for request 103 starts the download while the workers are still blocked.
        shadowOf(controller.get()).callOnActivityResult(103, android.app.Activity.RESULT_OK, null);
        // recreate() destroys the screen and builds a new one while the export is still queued.
        DownloadDataActivity screen = controller.recreate().get();
        // The latch is released only after the recreation, so the export finishes while the new
        // screen is showing.
        busy.countDown();
        // Same polling as the first download test, but against the recreated screen.
        for (int i = 0; i < 100 && screen.getSupportFragmentManager().findFragmentByTag("DOWNLOAD_DATA_COMPLETED_TAG") == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("DOWNLOAD_DATA_COMPLETED_TAG"));
        // The recreated screen must show the completion dialog and no progress dialog.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("DOWNLOAD_DATA_PROGRESS_TAG"));
    }
}
