/*
 * Exercises data sync between the phone's data store and a simulated watch whose policy keeps
 * weight and step count data. Each test waits for the store's database and manifests to be ready,
 * and most then connect the watch through the fake wearable network. The watch sends sync data and
 * records the phone's requests and responses for the tests to read. The cases cover phone rows
 * sent on connection, watch rows written and answered with a trigger fired, two two-way syncs on
 * one node completing in order, and the sync rule's time intervals checked against Robolectric's
 * clock.
 */
package com.samsung.android.service.health.deviceinteraction;

import static com.samsung.android.service.health.deviceinteraction.DevicePhone.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.SystemClock;

import com.google.android.gms.wearable.WearableNetwork;
import com.samsung.android.service.health.base.data.processor.TaskTrigger;
import com.samsung.android.service.health.deviceinteraction.message.status.HealthNode;
import com.samsung.android.service.health.deviceinteraction.message.util.DiSharedPreferencesHelper;
import com.samsung.android.service.health.deviceinteraction.message.wearablemessage.WearableMessageData;
import com.samsung.android.service.health.deviceinteraction.peer.WatchPeer;
import com.samsung.android.service.health.deviceinteraction.sync.policy.SyncEventMonitor;
import com.samsung.android.service.health.deviceinteraction.sync.policy.SyncFlowManager;
import com.samsung.android.service.health.deviceinteraction.sync.policy.TriggerResult$RequestModule;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DeviceSyncTest {
    /**
     * Weight is listed first and step count second; the first test expects the phone's sync data
     * in that order.
     */
    private final WatchPeer watch = DevicePhone.watch("com.samsung.hsp.weight", "com.samsung.hsp.step_count");

    @Test
    public void rowsChangedOnThePhoneGoToTheWatchAsSyncData() throws Exception {
        // The store must be ready before rows can be inserted.
        DevicePhone phone = new DevicePhone().awaitDataStore();
        phone.startListenerService();
        ContentValues weight = new ContentValues();
        weight.put("datauuid", "weight-1");
        // The row is stamped with the phone's own device id.
        weight.put("deviceuuid", phone.deviceId);
        weight.put("pkg_name", "com.example.app");
        weight.put("start_time", 1000L);
        weight.put("update_time", 1000L);
        weight.put("weight", 70.5);
        // A positive result means the row was stored.
        assertTrue(phone.database.insert("com.samsung.hsp.weight", weight, 0).blockingGet() > 0);

        // The watch comes into reach only after the row exists, so the sync the phone sends on
        // connection must include it.
        WearableNetwork.bringIntoReach(watch);

        WearableMessageData request = await(watch.mRequests::poll);
        JSONObject body = new JSONObject(request.getBody());
        assertEquals("sync_data", body.getString("action"));
        JSONArray dataInfo = body.getJSONArray("data_info");
        JSONObject weights = dataInfo.getJSONObject(0);
        assertEquals("com.samsung.hsp.weight", weights.getString("data_type"));
        assertEquals(1, weights.getJSONArray("data_array").length());
        assertEquals(70.5, weights.getJSONArray("data_array").getJSONObject(0).getDouble("weight"), 0.0);
        // The second entry, for step count, is present but empty because no step rows were
        // written.
        assertEquals(0, dataInfo.getJSONObject(1).getJSONArray("data_array").length());
        // the watch's answer commits the new sync times
        DiSharedPreferencesHelper preferences = new DiSharedPreferencesHelper(phone.context);
        // The list string stays empty until the watch's answer commits; await polls until it is
        // not.
        await(() -> !preferences.getLastSyncTimeListString("watch-device").isEmpty());
    }

    @Test
    public void syncDataFromTheWatchIsWrittenAnsweredAndFiresTheStepTrigger() throws Exception {
        DevicePhone phone = new DevicePhone().awaitDataStore();
        phone.startListenerService();
        WearableNetwork.bringIntoReach(watch);
        await(() -> phone.healthNodeMonitor.getConnectedNode("watch-device"));
        AtomicInteger stepTriggers = new AtomicInteger();
        // The trigger counts its calls and returns true. The test expects exactly one call after
        // the steps are written.
        TaskTrigger.register("step_summary_received", () -> stepTriggers.incrementAndGet() > 0);
        JSONObject steps = new JSONObject().put("datauuid", "steps-1").put("deviceuuid", "watch-device")
                .put("pkg_name", "com.example.watch").put("start_time", 60000L).put("end_time", 120000L)
                .put("update_time", 120000L).put("count", 1234L);

        // Sends one step row for the window 60000 to 120000 ms under the watch's device id. The
        // returned sequence number is used to find the phone's answer.
        int sequence = watch.sendSyncData(new JSONArray().put(new JSONObject()
                .put("data_type", "com.samsung.hsp.step_count").put("data_array", new JSONArray().put(steps))));

        // findResponse scans the recorded responses without removing them, so the answer is
        // matched by its sequence number whatever else the watch has received.
        WearableMessageData response = await(() -> findResponse(sequence));
        JSONObject answer = new JSONObject(response.getBody());
        assertEquals("response", answer.getString("command"));
        assertEquals("SUCCESS", answer.getString("result"));
        // The stored row must keep the count and the device id the watch sent.
        try (Cursor cursor = phone.database.query("com.samsung.hsp.step_count", new String[] {"count", "deviceuuid"},
                "datauuid = ?", new String[] {"steps-1"}, null, null, null, null, true).blockingGet()) {
            assertTrue(cursor.moveToFirst());
            assertEquals(1234, cursor.getLong(0));
            assertEquals("watch-device", cursor.getString(1));
        }
        await(() -> stepTriggers.get() == 1);
    }

    @Test
    public void aTwoWaySyncQueuedBehindAnotherFinishesAfterIt() throws Exception {
        DevicePhone phone = new DevicePhone().awaitDataStore();
        phone.startListenerService();
        WearableNetwork.bringIntoReach(watch);
        HealthNode node = await(() -> phone.healthNodeMonitor.getConnectedNode("watch-device"));
        SyncFlowManager flows = phone.component.syncFlowManager();
        List<Integer> finished = new CopyOnWriteArrayList<>();
        // Both two-way syncs are for the same node, and the second is expected to wait until the
        // first has finished.
        flows.requestTwoWaySync(1, node, TriggerResult$RequestModule.TEST_MODULE, result -> finished.add(1));
        flows.requestTwoWaySync(2, node, TriggerResult$RequestModule.TEST_MODULE, result -> finished.add(2));

        // Each batch of sync data from the watch finishes one sync. After the first batch only
        // request 1 may be in the list; request 2 must not be there yet.
        watch.sendSyncData(new JSONArray());
        await(() -> finished.equals(List.of(1)));
        watch.sendSyncData(new JSONArray());
        await(() -> finished.equals(List.of(1, 2)));
    }

    /** The rule's clock is Robolectric's: the monitor's package is instrumented, so its time calls read the fake clock. */
    @Test
    @Config(instrumentedPackages = "com.samsung.android.service.health.deviceinteraction.sync.policy")
    public void dataChangesSyncAtOnceOnlyAfterTheRuleIntervalHasPassed() {
        DevicePhone phone = new DevicePhone().awaitDataStore();
        SyncEventMonitor monitor = phone.syncEventMonitor;
        // A fixed fake time makes every mPrevSyncTime below an exact sum.
        SystemClock.setCurrentTimeMillis(1700000000000L);

        monitor.checkRule("com.samsung.hsp.heart_rate");
        // The first check of a type with a rule syncs at once and sets the previous sync time to
        // now.
        long firstSync = monitor.mPrevSyncTime;
        assertEquals(1700000000000L, firstSync);

        // Exactly 10 minutes (600000 ms) is not enough for heart rate, and a type without a rule
        // does not set off a sync here either.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        monitor.checkRule("com.samsung.hsp.heart_rate");
        monitor.checkRule("com.samsung.hsp.unknown_type");
        assertEquals(firstSync, monitor.mPrevSyncTime);

        // One millisecond later, 600001 ms after the first sync, heart rate syncs, so its
        // 10-minute interval must be strictly exceeded.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        monitor.checkRule("com.samsung.hsp.heart_rate");
        assertEquals(firstSync + 600001, monitor.mPrevSyncTime);

        // Step count's interval is 30 minutes, counted from the last sync of any type. At 20
        // minutes nothing happens, even though that is 1800001 ms after the first sync. At 30
        // minutes (1800000 ms) still nothing happens. One more millisecond gives the sync at
        // firstSync + 600001 + 1800001.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(20));
        monitor.checkRule("com.samsung.hsp.step_count");
        assertEquals(firstSync + 600001, monitor.mPrevSyncTime);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        monitor.checkRule("com.samsung.hsp.step_count");
        assertEquals(firstSync + 600001, monitor.mPrevSyncTime);
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        monitor.checkRule("com.samsung.hsp.step_count");
        assertEquals(firstSync + 600001 + 1800001, monitor.mPrevSyncTime);
    }

    /**
     * Returns the first recorded response with the given sequence number, or null so that await
     * keeps waiting. getSequenceNum is unboxed for the comparison.
     */
    private WearableMessageData findResponse(int sequence) {
        for (WearableMessageData response : watch.mResponses) {
            if (response.getSequenceNum() == sequence) {
                return response;
            }
        }
        return null;
    }
}
