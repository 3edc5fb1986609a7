/*
 * Drives the first-run screens (legal, permission, China network and re-agreement) under
 * Robolectric, with the app's generated component supplying the OobeManager. Each flow is then
 * checked by what it leaves behind: app state flags, broadcasts, consent log rows, the started
 * target intent and the manager's need flags. setUp must hand the manager a fixed target intent
 * before any screen starts, because every successful flow ends by starting it. The static helpers
 * agreed, waitFor and consented are also used by other test classes. waitFor pumps the main looper
 * between polls so that posted work and background results can land.
 */
package com.samsung.android.service.health.mobile.oobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.service.health.R;
import com.samsung.android.service.health.base.app.helper.AppStateHelper;
import com.samsung.android.service.health.app.DaggerShsApplication_HiltComponents_SingletonC;
import com.samsung.android.service.health.app.ShsApplication;
import com.samsung.android.service.health.base.config.FeatureProvider;
import com.samsung.android.service.health.datacontrol.consent.data.ConsentLog;
import com.samsung.android.service.health.datacontrol.consent.data.ConsentLogDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/** The OOBE screens as the app's own component injects them (OobeManager, consent logger, analytics). */
@RunWith(RobolectricTestRunner.class)
public class OobeScreensTest {
    /**
     * Action of the intent that builds the legal screen in every flow test here.
     */
    private static final String START_OOBE = "com.samsung.android.service.health.intent.action.START_OOBE_ACTIVITY";
    /**
     * Intent does not override equals, so the later assertEquals checks prove that the manager
     * started this very object.
     */
    private final Intent target = new Intent(Intent.ACTION_MAIN);
    private ShsApplication app;
    private OobeManager oobeManager;

    /** The app as it is once the user went through OOBE and agreed to the privacy notice (version 1). */
    public static ShsApplication agreed() {
        // Writes the completed and version-1 flags straight into app state rather than running the
        // screens, so other test classes can start from a state that is already past OOBE.
        ShsApplication app = (ShsApplication) RuntimeEnvironment.getApplication();
        AppStateHelper.INSTANCE.setOobeCompleted(app, true);
        AppStateHelper.INSTANCE.setCheckedPrivacyNoticeVersion(app, 1);
        return app;
    }

    @Before
    public void setUp() {
        app = (ShsApplication) RuntimeEnvironment.getApplication();
        // The cast exposes oobeManager() on the generated component, so the test holds the manager
        // the component provides; isOobeNeeded and isReAgreementNeeded are read from it after each
        // flow.
        oobeManager = ((DaggerShsApplication_HiltComponents_SingletonC) app.generatedComponent()).oobeManager();
        // This must happen before any screen is built, since each completed flow starts the target
        // it finds here.
        oobeManager.setTargetIntent(target);
    }

    /**
     * Polls up to 200 times, idling the main looper and sleeping 50 ms each round, so it gives up
     * after about 10 s. It returns the last check instead of asserting, so callers wrap it in
     * assertTrue; an interrupt is rethrown as an AssertionError so the test fails visibly.
     */
    public static boolean waitFor(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return done.getAsBoolean();
    }

    /** Whether the consent log table holds a record "service|type|version|consented" that matches. */
    public static boolean consented(android.content.Context app, Predicate<String> record) {
        // Reads every row on the io scheduler and blocks for the result, then formats each row,
        // for example as "<package>|oobe.cn.general_data|1|1". The whole query is retried through
        // waitFor because the logger writes asynchronously.
        return waitFor(() -> Single.fromCallable(() -> ConsentLogDatabase.getInstance(app).consentLogDao().getAllConsentLogs())
                .subscribeOn(Schedulers.io()).blockingGet().stream()
                .map((ConsentLog log) -> log.service + "|" + log.type + "|" + log.version + "|" + log.consented)
                .anyMatch(record));
    }

    private OobeLegalActivity startLegal() {
        // setup() runs create, start and resume; the idle afterwards runs what the screen posted,
        // such as launching the China network screen.
        OobeLegalActivity legal = Robolectric.buildActivity(OobeLegalActivity.class, new Intent(START_OOBE)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return legal;
    }

    /** The permission step: the legal screen asks for it, the permission screen answers OK. */
    private void passPermissionStep(OobeLegalActivity legal, boolean expectPreGranted) {
        // The legal screen must have launched the permission screen for a result, and its
        // is_pre_granted extra must match what the caller expects.
        ShadowActivity.IntentForResult step = shadowOf(legal).getNextStartedActivityForResult();
        assertEquals(OobePermissionActivity.class.getName(), step.intent.getComponent().getClassName());
        assertEquals(expectPreGranted, step.intent.getBooleanExtra("is_pre_granted", false));
        OobePermissionActivity permission = Robolectric.buildActivity(OobePermissionActivity.class, step.intent).setup().get();
        // The OK button is clicked only when the permission is pre-granted and is_china is set; in
        // every other case the single button is clicked.
        View button = permission.findViewById(expectPreGranted && step.intent.getBooleanExtra("is_china", false)
                ? R.id.oobe_permission_button_ok : R.id.oobe_permission_one_button);
        button.performClick();
        // Without a prior grant, the click must request ACTIVITY_RECOGNITION. The test then
        // answers with request code 3001 and result 0, which is PackageManager.PERMISSION_GRANTED,
        // and expects the grant broadcast.
        if (!expectPreGranted) {
            assertTrue(shadowOf(permission).getLastRequestedPermission().requestedPermissions[0].equals(Manifest.permission.ACTIVITY_RECOGNITION));
            permission.onRequestPermissionsResult(3001, new String[] {Manifest.permission.ACTIVITY_RECOGNITION}, new int[] {0});
            assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i ->
                    "com.samsung.android.service.health.intent.action.PERMISSION_GRANTED_ACTIVITY_RECOGNITION".equals(i.getAction())));
        }
        assertEquals(Activity.RESULT_OK, shadowOf(permission).getResultCode());
        // Robolectric does not pass results between separately built activities, so the OK result
        // is handed back to the legal screen by hand.
        shadowOf(legal).receiveResult(step.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void firstStartGoesThroughLegalAndPermissionToTheTargetScreen() {
        OobeLegalActivity legal = startLegal();
        // The bottom button is the only tap needed on the legal screen when the device code is not
        // China or Turkey.
        legal.findViewById(R.id.oobe_legal_bottom_button).performClick();
        passPermissionStep(legal, false);

        // After the permission result, the legal screen has stored completion and notice version
        // 1, broadcast completion, written a consent row, started the target and finished itself.
        assertTrue(AppStateHelper.INSTANCE.isOobeCompleted(app));
        assertEquals(1, AppStateHelper.INSTANCE.getCheckedPrivacyNoticeVersion(app));
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i ->
                "com.samsung.android.service.health.intent.action.OOBE_COMPLETED".equals(i.getAction())));
        assertTrue(consented(app, r -> r.contains("|oobe._") && r.endsWith(".pp|1.0.0|1")));
        assertEquals(target, shadowOf(legal).getNextStartedActivity());
        assertTrue(legal.isFinishing());
        assertFalse(oobeManager.isOobeNeeded());
        // analytics starts with the completed OOBE and sends the legal screen's view it kept
        assertTrue(waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("screen name = HP001"))));
    }

    @Test
    public void chinaNeedsTheNetworkConsentAndTheMandatoryOption() {
        // The device code must be set before the legal screen is built; with CN, the legal screen
        // first starts the network screen with request code 10001.
        FeatureProvider.getFeatureManager(app).setStringValue("device_csc", "CN");
        OobeLegalActivity legal = startLegal();
        ShadowActivity.IntentForResult network = shadowOf(legal).getNextStartedActivityForResult();
        assertEquals(10001, network.requestCode);
        OobeChinaNetworkActivity networkScreen = Robolectric.buildActivity(OobeChinaNetworkActivity.class, network.intent).setup().get();
        networkScreen.findViewById(R.id.network_positive_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(networkScreen).getResultCode());
        shadowOf(legal).receiveResult(network.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        // With CN, the legal screen shows three option rows, and the agree button stays disabled
        // until the all-options row is clicked.
        View agree = legal.findViewById(R.id.oobe_legal_button_ok);
        ViewGroup options = legal.findViewById(R.id.oobe_option_container);
        assertEquals(3, options.getChildCount());
        assertFalse(agree.isEnabled());
        legal.findViewById(R.id.oobe_all_option_view).findViewById(R.id.option_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(agree.isEnabled());

        // Granting the permission beforehand makes the legal screen send is_pre_granted true, so
        // passPermissionStep skips the runtime request and clicks the OK button.
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        agree.performClick();
        passPermissionStep(legal, true);
        assertTrue(AppStateHelper.INSTANCE.getBooleanValue(app, "china_use_network"));
        assertTrue(AppStateHelper.INSTANCE.getBooleanValue(app, "china_cross_border_transfer_info"));
        // The exact row expected is the package name, then oobe.cn.general_data, version 1 and
        // consented 1.
        assertTrue(consented(app, (app.getPackageName() + "|oobe.cn.general_data|1|1")::equals));
        assertTrue(AppStateHelper.INSTANCE.isOobeCompleted(app));
        assertFalse(oobeManager.isOobeNeeded());
    }

    @Test
    public void chinaNetworkRefusedClosesTheOobeAndTurkeyWaitsForItsConsent() {
        FeatureProvider.getFeatureManager(app).setStringValue("device_csc", "CN");
        OobeLegalActivity legal = startLegal();
        ShadowActivity.IntentForResult network = shadowOf(legal).getNextStartedActivityForResult();
        // A canceled network result finishes the legal screen without marking OOBE completed.
        shadowOf(legal).receiveResult(network.intent, Activity.RESULT_CANCELED, null);
        assertTrue(legal.isFinishing());
        assertFalse(AppStateHelper.INSTANCE.isOobeCompleted(app));

        // A new legal screen is built with the TR code in the same app state. Its single button
        // starts disabled and is enabled by clicking the first option row.
        FeatureProvider.getFeatureManager(app).setStringValue("device_csc", "TR");
        legal = startLegal();
        // Turkey needs no network consent here, only its cross-border option
        View button = legal.findViewById(R.id.oobe_legal_one_button);
        assertFalse(button.isEnabled());
        ((ViewGroup) legal.findViewById(R.id.oobe_option_container)).getChildAt(0).findViewById(R.id.option_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(button.isEnabled());
    }

    @Test
    public void reAgreementStoresTheNoticeVersionAndReturnsToTheTarget() {
        // Only the completed flag is set, so no notice version is stored yet. The bottom button
        // stores version 1, starts the target, clears the re-agreement need and writes a row
        // ending in .pp|1.0.0|1.
        AppStateHelper.INSTANCE.setOobeCompleted(app, true);
        OobeReAgreementActivity screen = Robolectric.buildActivity(OobeReAgreementActivity.class,
                new Intent("com.samsung.android.service.health.intent.action.START_REAGREEMENT")).setup().get();
        screen.findViewById(R.id.bottom_button).performClick();
        assertEquals(1, AppStateHelper.INSTANCE.getCheckedPrivacyNoticeVersion(app));
        assertEquals(target, shadowOf(screen).getNextStartedActivity());
        assertFalse(oobeManager.isReAgreementNeeded());
        assertTrue(consented(app, r -> r.endsWith(".pp|1.0.0|1")));
    }
}
