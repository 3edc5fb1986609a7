/*
 * Runs the app's server-facing work end to end against the test server that HostSetup provides,
 * with an account service bound in place of the sign-in app's RequestService. setUp registers a
 * user and token on that server and writes the preferences for a finished OOBE with sync turned
 * on. It then blocks for up to 60 s until the data store and manifest manager report that they are
 * initialized. Tests start work as the system would: broadcasts, JobService.onStartJob, the
 * SyncService adapter, a push message and the app starter. They read the outcome from the server's
 * recorded rows and requests, from preferences, and from the sync status that
 * ShadowContentResolver keeps. waitFor and onWorker keep idling the main looper while they wait,
 * because the app's background work posts back to the main thread.
 */
package com.samsung.android.service.health.server;

import static com.samsung.android.service.health.data.DataStoreTest.weight;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.database.Cursor;
import android.os.Bundle;

import com.google.firebase.iid.ShadowFirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.msc.sa.service.AccountServiceStandIn;
import com.samsung.android.service.health.app.DaggerShsApplication_HiltComponents_SingletonC;
import com.samsung.android.service.health.app.HostSetup;
import com.samsung.android.service.health.app.ShsApplication;
import com.samsung.android.service.health.base.mobile.push.MessagePushService;
import com.samsung.android.service.health.datacontrol.consent.ConsentLogJobService;
import com.samsung.android.service.health.datacontrol.consent.data.ConsentLogDatabase;
import com.samsung.android.service.health.datacontrol.privacy.UserPrivacyStateHelper;
import com.samsung.android.service.health.stub.PeriodicStubWorker;
import com.samsung.android.service.health.stub.StubDownloadUpdaterWorker;
import com.samsung.android.service.health.stub.StubUpdateCheckerWorker;
import com.samsung.android.service.health.base.util.StatePreferences;
import com.samsung.android.service.health.data.sdkpolicy.SdkPolicyJobService;
import com.samsung.android.service.health.data.sdkpolicy.SdkPolicyManager;
import com.samsung.android.service.health.remote.common.ManifestApi;
import com.samsung.android.service.health.remote.account.SamsungAccountVerifyManager;
import com.samsung.android.service.health.remote.manifest.ManifestSyncService;
import com.samsung.android.service.health.remote.standin.ServerStandIn;
import com.samsung.android.service.health.base.samsungaccount.SamsungAccountUtils;
import com.samsung.android.service.health.server.common.ClientApi;
import com.samsung.android.service.health.server.common.PendingItem;
import com.samsung.android.service.health.server.common.SyncBehavior;
import com.samsung.android.service.health.server.common.SyncType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * The server jobs (sync, manifests, push, account, consent, privacy, policies, self-update) of the
 * app as its start joins them (ShsApplication from the manifest, its component), against the
 * stand-in server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SyncQueueShadow.class)
public class ServerJobsTest {
    /**
     * The user id and token that setUp registers on the server; a test switches the account
     * service to another token to have calls refused.
     */
    static final String USER = "user-1";
    static final String TOKEN = "token-1";
    /**
     * Data type id used by the sync, manifest, policy and self-update tests.
     */
    static final String WEIGHT = "com.samsung.hsp.weight";
    /**
     * Authority under which the app's sync requests are recorded and read back through
     * ShadowContentResolver.getStatus.
     */
    static final String AUTHORITY = "com.samsung.android.service.health.datastore";

    final ShsApplication context = (ShsApplication) RuntimeEnvironment.getApplication();
    final DaggerShsApplication_HiltComponents_SingletonC component =
            (DaggerShsApplication_HiltComponents_SingletonC) context.generatedComponent();
    /**
     * A static field on HostSetup, so every test in this class talks to the same server object.
     */
    final ServerStandIn server = HostSetup.server;
    AccountServiceStandIn accountService;
    /**
     * Added to the shadow AccountManager only by the tests that need a signed-in user.
     */
    Account account = new Account("user@example.org", "com.osp.app.signin");

    @Before
    public void setUp() throws Exception {
        server.addAccount(USER, TOKEN);
        accountService = new AccountServiceStandIn();
        accountService.setAccount(USER, TOKEN, server.url(), "310");
        // Binding to this component name returns accountService, so the app's account calls reach
        // it.
        shadowOf(context).setComponentNameAndServiceForBindService(
                new ComponentName("com.osp.app.signin", "com.msc.sa.service.RequestService"), accountService);
        // The user has finished the first-run agreement and turned on sync.
        context.getSharedPreferences("state_shared_pref", 0).edit().putBoolean("oobe_completed", true)
                .putBoolean("sensitive_health_data", true).commit();
        context.getSharedPreferences("sync_policy", 0).edit().putBoolean("pref_sync_enabled", true)
                .putBoolean("pref_sync_wifi_only", false).commit();
        StatePreferences.setTncCompleted(context);
        // the data store that the start opens
        assertTrue(component.getGenericDatabaseManager().observeInitialized()
                .andThen(component.dataManifestManager().observeInitialized()).blockingAwait(60, java.util.concurrent.TimeUnit.SECONDS));
    }

    /**
     * Same 200 rounds of 50 ms as OobeScreensTest.waitFor, but it asserts the final check instead
     * of returning it.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Runs work off the main thread, as the app does, while the main looper keeps serving it. */
    static <T> T onWorker(java.util.concurrent.Callable<T> work) throws Exception {
        // The work runs on a new thread, and the loop idles the main looper every 10 ms until it
        // is done, so work that posts to the main thread and waits is not stuck. task.get rethrows
        // a failure as an ExecutionException.
        java.util.concurrent.FutureTask<T> task = new java.util.concurrent.FutureTask<>(work);
        new Thread(task).start();
        while (!task.isDone()) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return task.get();
    }

    List<String> broadcasts() {
        // Every broadcast recorded by the shadow application so far, mapped to its action, so
        // contains also sees broadcasts from earlier steps of the same test.
        return shadowOf(context).getBroadcastIntents().stream().map(Intent::getAction).collect(Collectors.toList());
    }

    @Test
    public void signInActivatesPushOnTheServerAndSignOutDeactivates() throws Exception {
        shadowOf(AccountManager.get(context)).addAccount(account);
        // Adding the account alone notifies no one; the broadcast plus an idle lets the app's
        // receivers see the sign-in.
        context.sendBroadcast(new Intent("android.accounts.LOGIN_ACCOUNTS_CHANGED"));
        ShadowLooper.idleMainLooper();
        assertTrue(broadcasts().contains("com.samsung.android.intent.action.SAMSUNG_ACCOUNT_SIGNIN_COMPLETED"));
        assertNotNull(StatePreferences.getStringValuePrivate(context, "pref_health_account_hashed_id"));
        // The push token is registered for the user; the device id the server gave is kept.
        waitFor(() -> server.deviceOf(USER) != null);
        waitFor(() -> server.deviceOf(USER).equals(StatePreferences.getStringValuePrivate(context, "pref_fcm_device_id")));

        // Sign-out clears the hashed id and leaves the push signature empty.
        AccountManager.get(context).removeAccountExplicitly(account);
        context.sendBroadcast(new Intent("android.accounts.LOGIN_ACCOUNTS_CHANGED"));
        ShadowLooper.idleMainLooper();
        assertTrue(broadcasts().contains("com.samsung.android.intent.action.SAMSUNG_ACCOUNT_SIGNOUT_COMPLETED"));
        assertNull(context.getSharedPreferences("framework_state_sharedpreferences", 0).getString("pref_health_account_hashed_id", null));
        assertEquals("", StatePreferences.getStringValuePrivate(context, "pref_fcm_signature"));
    }

    @Test
    public void aCompletedEmailValidationEndsTheAccountBackOff() {
        shadowOf(AccountManager.get(context)).addAccount(account);
        // This call sets the verification status to 1; the validation-completed broadcast brings
        // it back to 0.
        SamsungAccountVerifyManager.updateErrorStatusAndWaitingTime(context);
        assertEquals(1, StatePreferences.getIntValuePrivate(context, "pref_samsung_account_email_verification_status"));
        context.sendBroadcast(new Intent("com.osp.app.signin.action.EMAIL_VALIDATION_COMPLETED"));
        ShadowLooper.idleMainLooper();
        assertEquals(0, StatePreferences.getIntValuePrivate(context, "pref_samsung_account_email_verification_status"));
    }

    @Test
    public void pushActivationWithABadTokenKeepsNoDevice() throws Exception {
        // The server refuses this token, so the activate request is made but no device is
        // registered. The sleep leaves time for a late write to show up before the asserts.
        accountService.setAccount(USER, "expired-token", server.url(), "310");
        shadowOf(AccountManager.get(context)).addAccount(account);
        context.sendBroadcast(new Intent("com.samsung.android.service.health.intent.action.PUSH_INSTANCE_ID_EVENT")
                .setPackage(context.getPackageName()).putExtra("fcmPushToken", ShadowFirebaseInstanceId.token()));
        waitFor(() -> server.requests().contains("POST /user/v6/activate"));
        Thread.sleep(300);
        assertNull(server.deviceOf(USER));
        assertEquals("", StatePreferences.getStringValuePrivate(context, "pref_fcm_device_id", ""));
    }

    /** The account signs in on the device; the server holds the manifests of the synced types. */
    void signIn() throws Exception {
        shadowOf(AccountManager.get(context)).addAccount(account);
        // The third argument to putManifest is the value that getManifestCn later reports, for
        // example 5 for WEIGHT, and the fourth is the push id that getManifestPushId maps back to
        // the type.
        server.putManifest("com.samsung.hsp.device_profile", 1, 3, "cid-device", asset("com.samsung.hsp.device_profile", 1));
        server.putManifest(WEIGHT, 2, 5, "cid-weight", asset(WEIGHT, 2));
    }

    /** A data manifest of the app's assets, as the server holds it in the given version. */
    String asset(String id, int version) throws Exception {
        // Reads the bundled manifest XML and rewrites only its first version="N" attribute; for
        // example version="1" becomes version="2" when the weight manifest is put on the server.
        try (java.io.InputStream in = context.getAssets().open("datamanifest/" + id + ".xml")) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)
                    .replaceFirst("version=\"\\d+\"", "version=\"" + version + "\"");
        }
    }

    static JobParameters jobParameters(JobInfo job) {
        // Only the job id and its extras are filled in; every other argument is null, 0 or false.
        return new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0, false, false, false, null, null, null);
    }

    /** Runs the sync the app requested from the system, as the system does through SyncService. */
    SyncResult runRequestedSync() throws Exception {
        // The extras come from the sync request the app made through the content resolver; they
        // are null when no sync was requested, so the test fails here.
        Bundle extras = ShadowContentResolver.getStatus(account, AUTHORITY).syncExtras;
        assertNotNull(extras);
        SyncService service = Robolectric.buildService(SyncService.class).create().get();
        // onBind must return the adapter's binder before the adapter is called directly.
        assertNotNull(service.onBind(new Intent("android.content.SyncAdapter")));
        SyncResult result = new SyncResult();
        // The sync runs through onWorker, off the main thread, with the same SyncResult the method
        // returns.
        onWorker(() -> {
            service.mSyncAdapter.onPerformSync(account, extras, AUTHORITY, null, result);
            return result;
        });
        return result;
    }

    List<String> localWeights() {
        // Rows are ordered by datauuid so the list compares with sorted expectations;
        // try-with-resources closes the cursor.
        try (Cursor cursor = component.genericDatabaseAdapter().query(WEIGHT, new String[]{"datauuid"}, null, null, null, null, "datauuid", null, true).blockingGet()) {
            List<String> uuids = new java.util.ArrayList<>();
            while (cursor.moveToNext()) {
                uuids.add(cursor.getString(0));
            }
            return uuids;
        }
    }

    List<String> serverWeights() {
        // Sorted the same way as localWeights, so both lists can be compared with one expected
        // list.
        return server.rows(USER, WEIGHT).stream().map(row -> row.get("datauuid").getAsString()).sorted().collect(Collectors.toList());
    }

    @Test
    public void dataSyncUploadsDeletesAndDownloadsRowsWithTheSyncTimeKept() throws Exception {
        signIn();
        // Two rows exist only on the device and uuid-9 exists only on the server; the heart rate
        // manifest is added so the same request syncs a second type.
        component.genericDatabaseAdapter().insert(WEIGHT, weight("uuid-1", 70.5), 0).blockingGet();
        component.genericDatabaseAdapter().insert(WEIGHT, weight("uuid-2", 70.0), 0).blockingGet();
        JsonObject other = new JsonObject();
        other.addProperty("datauuid", "uuid-9");
        other.addProperty("deviceuuid", "device-9");
        other.addProperty("pkg_name", "com.example.app");
        other.addProperty("update_time", 2000L);
        other.addProperty("start_time", 2000L);
        other.addProperty("weight", 68.25);
        server.putRow(USER, WEIGHT, other);
        server.putManifest("com.samsung.hsp.heart_rate", 1, 2, "cid-heart-rate", asset("com.samsung.hsp.heart_rate", 1));

        ClientApi.requestSync(context, account, SyncType.USER, Set.of(WEIGHT, "com.samsung.hsp.heart_rate"), SyncBehavior.builder().build());
        runRequestedSync();
        // The heart rate result is told to the app's listeners.
        assertTrue(broadcasts().contains("com.samsung.android.intent.action.SERVER_SYNC_UPDATED"));
        // After one sync, both sides hold all three rows: the two local ones uploaded and uuid-9
        // downloaded.
        assertEquals(List.of("uuid-1", "uuid-2", "uuid-9"), serverWeights());
        assertEquals(List.of("uuid-1", "uuid-2", "uuid-9"), localWeights());
        assertTrue(onWorker(() -> component.getSyncTimeStore().getLastUploadSuccess(WEIGHT)) > 0);
        // The stored last result is 0 after this sync; -99 is only the default when nothing was
        // stored.
        assertEquals(0, context.getSharedPreferences("sync_time_store", 0).getInt("pref_last_sync_result", -99));

        // A row deleted here is deleted on the server; one deleted on another device goes here.
        com.samsung.android.service.health.base.contract.GenericDatabaseProvider.TransactionHandle handle = component.genericDatabaseAdapter().prepareTransaction();
        component.genericDatabaseAdapter().deleteThrowWithTransaction(WEIGHT, "datauuid = ?", new String[]{"uuid-1"}, handle, true).blockingGet();
        handle.endTransactions();
        // Raising update_time from 2000 to 3000 makes the server row newer than the copy already
        // downloaded.
        other.addProperty("update_time", 3000L);
        server.putRow(USER, WEIGHT, other);
        ClientApi.requestSync(context, account, SyncType.USER, Collections.singleton(WEIGHT), SyncBehavior.builder().build());
        runRequestedSync();
        assertEquals(List.of("uuid-2", "uuid-9"), serverWeights());
        assertEquals(List.of("uuid-2", "uuid-9"), localWeights());
        // The changed row was fetched by its id.
        assertTrue(server.requests().stream().anyMatch(request -> request.endsWith(WEIGHT + "/get")));
    }

    @Test
    public void syncRequestsWhileSignedOutKeepEveryRequestedIdPending() {
        // No account was added in this test, so getAccount returns null.
        Account signedOut = SamsungAccountUtils.getAccount(context);
        assertNull(signedOut);
        // Each request returns -4, and the two ids add up in the pending list, so the second
        // request does not replace the first.
        assertEquals(-4, ClientApi.requestSync(context, signedOut, SyncType.USER, Collections.singleton(WEIGHT), SyncBehavior.builder().build()));
        assertEquals(-4, ClientApi.requestSync(context, signedOut, SyncType.USER, Collections.singleton("com.samsung.hsp.heart_rate"), SyncBehavior.builder().build()));
        assertEquals(Set.of(WEIGHT, "com.samsung.hsp.heart_rate"),
                PendingItem.of(context, "pref_pending_network_manifests").getList());
    }

    @Test
    public void dataSyncWithABadTokenStoresTheErrorAndAsksForARetry() throws Exception {
        signIn();
        // The token is changed after signIn, so the sync's calls are refused and the local row is
        // never uploaded.
        accountService.setAccount(USER, "expired-token", server.url(), "310");
        component.genericDatabaseAdapter().insert(WEIGHT, weight("uuid-1", 70.5), 0).blockingGet();
        ClientApi.requestSync(context, account, SyncType.USER, Collections.singleton(WEIGHT), SyncBehavior.builder().build());
        runRequestedSync();
        assertTrue(serverWeights().isEmpty());
        // The stored result is -4, and a new sync request is recorded with type
        // RETRY_TOKEN_EXPIRED.
        assertEquals(-4, context.getSharedPreferences("sync_time_store", 0).getInt("pref_last_sync_result", -99));
        assertEquals(SyncType.RETRY_TOKEN_EXPIRED.name(), ShadowContentResolver.getStatus(account, AUTHORITY).syncExtras.getString("sync_type"));
    }

    @Test
    public void aManifestChangedOnTheServerIsFetchedAgainBeforeTheRetriedUpload() throws Exception {
        signIn();
        ClientApi.requestSync(context, account, SyncType.USER, Collections.singleton(WEIGHT), SyncBehavior.builder().build());
        // The first sync runs against the weight manifest at 5, which signIn put on the server.
        runRequestedSync();
        // The server now holds 6 for weight, so the next upload ends with -5 and nothing on the
        // server.
        server.putManifest(WEIGHT, 2, 6, "cid-weight", asset(WEIGHT, 2));
        component.genericDatabaseAdapter().insert(WEIGHT, weight("uuid-1", 70.5), 0).blockingGet();
        ClientApi.requestSync(context, account, SyncType.USER, Collections.singleton(WEIGHT), SyncBehavior.builder().build());
        runRequestedSync();
        assertTrue(serverWeights().isEmpty());
        assertEquals(-5, context.getSharedPreferences("sync_time_store", 0).getInt("pref_last_sync_result", -99));

        // The manifest job fetches the latest manifest; the next sync goes through.
        JobInfo job = ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().stream()
                .filter(pending -> pending.getService().getClassName().equals(ManifestSyncService.class.getName())).findFirst().get();
        assertTrue(Robolectric.buildService(ManifestSyncService.class).create().get().onStartJob(jobParameters(job)));
        // Only once the stored value reaches 6 does the next sync upload uuid-1.
        waitFor(() -> component.getManifestSyncStore().getManifestCn(WEIGHT) == 6);
        ClientApi.requestSync(context, account, SyncType.USER, Collections.singleton(WEIGHT), SyncBehavior.builder().build());
        runRequestedSync();
        assertEquals(List.of("uuid-1"), serverWeights());
    }

    @Test
    public void manifestSyncStoresPushIdsAndAPushMessageRequestsTheirSync() throws Exception {
        signIn();
        int requestId = ManifestApi.manifestSyncWithNoAccount(context, Collections.singleton(WEIGHT), true);
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The job id is JOB_ID_BASE plus the request id returned by manifestSyncWithNoAccount.
        JobInfo job = jobScheduler.getPendingJob(ManifestSyncService.JOB_ID_BASE + requestId);
        assertNotNull(job);
        ManifestSyncService service = Robolectric.buildService(ManifestSyncService.class).create().get();
        assertTrue(service.onStartJob(jobParameters(job)));
        waitFor(() -> broadcasts().contains("com.samsung.android.intent.action.SERVER_MANIFEST_SYNC_UPDATED"));
        // After the job, the store holds 5 for weight and maps the push id cid-weight to the
        // weight type, both from signIn.
        assertEquals(5, component.getManifestSyncStore().getManifestCn(WEIGHT));
        assertEquals(Collections.singleton(WEIGHT), component.getManifestSyncStore().getManifestPushId("cid-weight"));

        // The push service delivers the server's message for that push id: the data type syncs.
        context.getSharedPreferences("framework_state_sharedpreferences", 0).edit()
                .putString("pref_fcm_signature", sha256(USER + ":" + ShadowFirebaseInstanceId.token())).commit();
        RemoteMessage message = new RemoteMessage.Builder("sender@push").setData(
                server.syncPushMessage(USER, ShadowFirebaseInstanceId.token(), "cid-weight")).build();
        Robolectric.buildService(MessagePushService.class).create().get().onMessageReceived(message);
        // Polls until the push has led to a recorded sync request with extras; those extras carry
        // the PUSH type and list WEIGHT.
        waitFor(() -> ShadowContentResolver.getStatus(account, AUTHORITY) != null
                && ShadowContentResolver.getStatus(account, AUTHORITY).syncExtras != null);
        Bundle extras = ShadowContentResolver.getStatus(account, AUTHORITY).syncExtras;
        assertEquals(SyncType.PUSH.name(), extras.getString("sync_type"));
        assertTrue(extras.getString("manifest_list").contains(WEIGHT));
    }

    static String sha256(String value) throws Exception {
        StringBuilder hex = new StringBuilder();
        // %02x on a byte prints its unsigned value as two lowercase hex digits, for example -1 as
        // ff, so a 32-byte digest gives 64 characters.
        for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest(value.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    public void clearAllErasesTheUsersDataOnTheServer() throws Exception {
        signIn();
        JsonObject row = new JsonObject();
        row.addProperty("datauuid", "uuid-1");
        server.putRow(USER, WEIGHT, row);
        // clearData yields 0 and removes the server rows. After the token is switched and the
        // cache cleared, the next call has to fetch a token again, is refused, and yields a
        // nonzero value.
        assertEquals(0, (int) onWorker(() -> component.clearDataManager().clearData().blockingGet()));
        assertTrue(serverWeights().isEmpty());
        accountService.setAccount(USER, "expired-token", server.url(), "310");
        component.sHealthAccountManager().clearCache();
        assertTrue(onWorker(() -> component.clearDataManager().clearData().blockingGet()) != 0);
    }

    /**
     * Builds a policy for one app: a credentials list, an exp 86,400,000 ms (24 hours) after now,
     * and one item for WEIGHT with sdk health and the given access type.
     */
    static JsonObject policy(String app, int accessType) {
        JsonObject policy = new JsonObject();
        policy.addProperty("serviceId", app);
        policy.add("credentials", new com.google.gson.Gson().toJsonTree(List.of("AB:CD")));
        policy.addProperty("exp", System.currentTimeMillis() + 86_400_000L);
        JsonObject item = new JsonObject();
        item.addProperty("name", WEIGHT);
        item.addProperty("sdk", "health");
        item.addProperty("accessType", accessType);
        com.google.gson.JsonArray items = new com.google.gson.JsonArray();
        items.add(item);
        policy.add("policies", items);
        return policy;
    }

    @Test
    public void anAppsSdkPolicyIsAskedOfTheServerAndTheJobKeepsItAndTheBlockListFresh() throws Exception {
        // The partner holds access type 1; the blocked app also holds a policy but is on the
        // server's block list.
        server.putPolicy("com.example.partner", policy("com.example.partner", 1));
        server.putPolicy("com.example.blocked", policy("com.example.blocked", 1));
        server.blockApp("com.example.blocked");
        SdkPolicyJobService service = Robolectric.buildService(SdkPolicyJobService.class).create().get();
        onWorker(() -> service.job().blockingGet());
        SdkPolicyManager policies = component.sdkPolicyManager();
        // Only the partner with type 1 is permitted. Type 2, the blocked app and an app with no
        // policy are each refused.
        assertTrue(onWorker(() -> policies.isPermitted("com.example.partner", WEIGHT, "health", 1).blockingGet()));
        assertFalse(onWorker(() -> policies.isPermitted("com.example.partner", WEIGHT, "health", 2).blockingGet()));
        assertFalse(onWorker(() -> policies.isPermitted("com.example.blocked", WEIGHT, "health", 1).blockingGet()));
        assertFalse(onWorker(() -> policies.isPermitted("com.example.other", WEIGHT, "health", 1).blockingGet()));

        // The job keeps the stored policy fresh: what the server no longer grants goes.
        server.putPolicy("com.example.partner", policy("com.example.partner", 2));
        // A second job run replaces the stored policy, so type 1 is now refused and type 2
        // permitted.
        onWorker(() -> service.job().blockingGet());
        assertFalse(onWorker(() -> policies.isPermitted("com.example.partner", WEIGHT, "health", 1).blockingGet()));
        assertTrue(onWorker(() -> policies.isPermitted("com.example.partner", WEIGHT, "health", 2).blockingGet()));
    }

    int storedConsentLogs() throws Exception {
        // The count is read through onWorker, off the main thread.
        return onWorker(() -> ConsentLogDatabase.getInstance(context).consentLogDao().getAllConsentLogs().size());
    }

    @Test
    public void consentLogsAreSentAndThenDeleted() throws Exception {
        signIn();
        // With the account signed in, the record is sent at once; the loop then waits up to 100
        // rounds of 50 ms for the local row to be deleted.
        component.platformConsentLogger().record("oobe.us.pp", "pp", "1.0", 1);
        waitFor(() -> server.consents().size() == 1);
        assertEquals("oobe.us.pp", server.consents().get(0).get("service").getAsString());
        assertTrue(server.consents().get(0).get("timestamp").getAsLong() > 0);
        for (int i = 0; i < 100 && storedConsentLogs() > 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(0, storedConsentLogs());
    }

    @Test
    public void aConsentLogThatFailsToGoOutIsKeptForTheNetworkJob() throws Exception {
        // No account yet: the upload fails, the log stays and a job waits for the network.
        component.platformConsentLogger().record("settings.global.server_sync", "ss", "1.0", 1);
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        waitFor(() -> jobScheduler.getPendingJob(4) != null);
        assertEquals(1, storedConsentLogs());
        assertTrue(server.consents().isEmpty());

        signIn();
        ConsentLogJobService service = Robolectric.buildService(ConsentLogJobService.class).create().get();
        // Running that job after signIn sends the stored row and then deletes it.
        assertTrue(service.onStartJob(jobParameters(jobScheduler.getPendingJob(4))));
        waitFor(() -> server.consents().size() == 1);
        for (int i = 0; i < 100 && storedConsentLogs() > 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(0, storedConsentLogs());
    }

    @Test
    public void anAddedAccountRegistersTheUserWhoseRestrictionTheCheckReads() throws Exception {
        signIn();
        // The server is told the country of the SIM.
        org.robolectric.shadows.ShadowTelephonyManager sim = shadowOf((android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        sim.setSimState(android.telephony.TelephonyManager.SIM_STATE_READY);
        sim.setSimOperator("310260");
        sim.setSimCountryIso("us");
        Bundle info = new Bundle();
        info.putString("user_id", USER);
        info.putString("access_token", TOKEN);
        info.putString("api_server_url", server.url());
        // The account-changed broadcast carries the user id, token and server URL that
        // registration uses.
        context.sendBroadcast(new Intent("com.samsung.android.service.action.SAMSUNG_ACCOUNT_CHANGED")
                .setPackage(context.getPackageName()).putExtra("accountInfoBundle", info));
        waitFor(() -> UserPrivacyStateHelper.INSTANCE.isRegisteredUser(context, USER));
        assertNotNull(server.privacyUserId(USER));
        // isRestricted(true) reads the server's flag for the user: false first, then true after
        // setRestricted.
        assertFalse(onWorker(() -> component.userPrivacyManager().isRestricted(true).blockingGet()));
        server.setRestricted(USER, true);
        assertTrue(onWorker(() -> component.userPrivacyManager().isRestricted(true).blockingGet()));
    }

    WorkInfo.State workState(Class<?> worker) throws Exception {
        // Looks work up by the worker's class name used as a tag and returns the first entry's
        // state, or null when none is queued.
        List<WorkInfo> infos = WorkManager.getInstance(context).getWorkInfosByTag(worker.getName()).get();
        return infos.isEmpty() ? null : infos.get(0).getState();
    }

    @Test
    public void selfUpdateFindsThePublishedVersionAndRefusesAPackageThatFailsItsCheck() throws Exception {
        // These bytes are not a signed package, so the download worker fails on them.
        byte[] apk = "not a signed package".getBytes(java.nio.charset.StandardCharsets.UTF_8);
        server.publishApp(context.getPackageName(), 100600000, "1234", apk);
        // the start with network use allowed (OOBE done) enqueues the daily check, which WorkManager runs
        context.mStarter.start();
        assertEquals(1, WorkManager.getInstance(context).getWorkInfosForUniqueWork(PeriodicStubWorker.class.getName()).get().size());
        // BooleanSupplier cannot throw checked exceptions, so the future's exceptions are wrapped.
        waitFor(() -> {
            try {
                return workState(StubDownloadUpdaterWorker.class) == WorkInfo.State.FAILED;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // The checker succeeds, the download request reaches the server and the bytes are saved to
        // stub/update.apk in the cache, while the download worker ends FAILED.
        assertEquals(WorkInfo.State.SUCCEEDED, workState(StubUpdateCheckerWorker.class));
        assertTrue(server.requests().contains("GET /stub/stubDownload.as"));
        org.junit.Assert.assertArrayEquals(apk, java.nio.file.Files.readAllBytes(
                new java.io.File(context.getCacheDir(), "stub/update.apk").toPath()));
    }
}
