/*
 * Runs the phone's device-interaction stack, as the app's start builds it, against a simulated
 * paired watch reached through a fake wearable network. Each test makes a DevicePhone, usually
 * starts its listener service so network events reach the phone, and brings the watch into reach.
 * The watch records the capability messages, requests and responses it receives, and the tests
 * poll those records. Callbacks run on the main looper, so the tests wait with DevicePhone.await,
 * which idles that looper between checks. The cases cover the capability handshake and
 * disconnection, message exchange with sequence numbers, topics published in each direction,
 * messages held while no watch is connected, and the disposer job scheduled at start.
 */
package com.samsung.android.service.health.deviceinteraction;

import static com.samsung.android.service.health.deviceinteraction.DevicePhone.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.util.Base64;

import com.google.android.gms.wearable.WearableNetwork;
import com.samsung.android.service.health.base.message.Topic;
import com.samsung.android.service.health.deviceinteraction.message.util.DiSharedPreferencesHelper;
import com.samsung.android.service.health.deviceinteraction.messagebroker.constants.BrokerConstants;
import com.samsung.android.service.health.deviceinteraction.messagebroker.queue.disposer.DisposerJobService;
import com.samsung.android.service.health.deviceinteraction.message.status.HealthNode;
import com.samsung.android.service.health.deviceinteraction.message.wearablemessage.WearableMessageData;
import com.samsung.android.service.health.deviceinteraction.peer.WatchPeer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DeviceInteractionTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh watch with a new
     * node id. The watch keeps step count data for 7 days and reports the device id watch-device.
     */
    private final WatchPeer watch = DevicePhone.watch("com.samsung.hsp.step_count");

    @Test
    public void capabilityHandshakeConnectsAndDisconnectsTheWatch() {
        DevicePhone phone = new DevicePhone();
        phone.startListenerService();
        List<String> events = new CopyOnWriteArrayList<>();
        // Registered before the watch comes into reach, so the connect event is the first entry.
        // getId gives the device id, watch-device; the network node id is the connection id
        // checked below.
        phone.healthNodeMonitor.setConnectionChangeListeners((node, connected) -> events.add(node.getId() + ":" + connected));

        WearableNetwork.bringIntoReach(watch);
        await(() -> events.size() == 1);
        // Looked up by device id. The network node id is kept as the connection id, and the name
        // comes from the watch.
        HealthNode node = phone.healthNodeMonitor.getConnectedNode("watch-device");
        assertEquals(watch.getNode().getId(), node.getConnectionId());
        assertEquals("Galaxy Watch4", node.getName());
        // The phone opens the handshake with a REQUEST that carries its ANDROID_ID as device_id.
        assertEquals("REQUEST", watch.mPhoneCapability.optString("command"));
        assertEquals(phone.deviceId, watch.mPhoneCapability.optString("device_id"));
        assertEquals("watch-device:true", events.get(0));

        // an app update sends this device's capability again to each node it knows
        watch.mPhoneCapability = null;
        // The record was cleared first, so the await below returns only once a new capability
        // message arrives, and that message must be a RESPONSE.
        phone.context.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        assertEquals("RESPONSE", await(() -> watch.mPhoneCapability).optString("command"));

        // Disconnection is checked without await: the test expects the node to be gone and the
        // listener told by the time takeOutOfReach returns.
        WearableNetwork.takeOutOfReach(watch.getNode().getId());
        assertNull(phone.healthNodeMonitor.getConnectedNode());
        assertEquals("watch-device:false", events.get(1));
    }

    @Test
    public void messageGoesEachWayAndTheAnswerComesBackToItsSender() throws Exception {
        // Here the watch is in reach before the listener service starts; the await below shows the
        // phone still finds the connection.
        WearableNetwork.bringIntoReach(watch);
        DevicePhone phone = new DevicePhone();
        phone.startListenerService();
        await(() -> phone.healthNodeMonitor.getConnectedNode());
        List<String> received = new CopyOnWriteArrayList<>();
        // Both directions use the broker address. The listener gets each incoming message's
        // sequence number, source device id, message kind and body.
        phone.wearableMessageManager.registerMessageDataListener(WatchPeer.BROKER_ADDRESS,
                (sequence, source, message, body) -> received.add(sequence + " " + source + " " + message + " " + body));

        int watchSequence = watch.publishTopic("UNIT_SETTING", new byte[] {7});
        await(() -> received.size() == 1);
        // The watch's REQUEST reaches the listener under the watch's own sequence number, with the
        // single byte 7 carried as its Base64 form Bw==.
        assertEquals(watchSequence + " watch-device REQUEST {\"TOPIC\":\"UNIT_SETTING\",\"MESSAGE\":\"Bw==\"}", received.get(0));

        int phoneSequence = phone.wearableMessageManager.requestMessage(WatchPeer.BROKER_ADDRESS, WatchPeer.BROKER_ADDRESS,
                "watch-device", "MESSAGE", "{\"TOPIC\":\"PERMISSION\",\"MESSAGE\":\"AQ==\"}");
        // numbered on from the configured start
        assertEquals(1000000001, phoneSequence);
        // poll blocks for up to 10 seconds until the watch has logged the phone's request.
        WearableMessageData request = watch.mRequests.poll(10, TimeUnit.SECONDS);
        assertEquals(phoneSequence, request.getSequenceNum().intValue());
        assertEquals("{\"TOPIC\":\"PERMISSION\",\"MESSAGE\":\"AQ==\"}", request.getBody());
        await(() -> received.size() == 2);
        // The watch's answer comes back to the same listener as a RESPONSE under the phone's
        // sequence number, so a reply can be matched to its request.
        assertEquals(phoneSequence + " watch-device RESPONSE {\"TOPIC\":\"PERMISSION\",\"RESPONSE_RESULT\":\"SUCCESS\"}", received.get(1));
    }
    @Test
    public void topicPublishedOnThePhoneGoesToTheWatchAndItsAcknowledgementIsKept() throws Exception {
        DevicePhone phone = connectedPhone();

        // Changing the height unit is expected to publish a UNIT_SETTING topic whose MESSAGE is
        // the Base64 of height_unit:in in UTF-8.
        phone.userProfileHelper.setHeightUnit("in");

        WearableMessageData request = await(watch.mRequests::poll);
        JSONObject body = new JSONObject(request.getBody());
        assertEquals("UNIT_SETTING", body.getString("TOPIC"));
        assertEquals("height_unit:in", new String(Base64.decode(body.getString("MESSAGE"), Base64.NO_WRAP), StandardCharsets.UTF_8));
        DiSharedPreferencesHelper preferences = new DiSharedPreferencesHelper(phone.context);
        // The acknowledgement is kept in preferences as JSON keyed by device id. The string is
        // empty until then, and emptyToNull turns that into null so await keeps polling.
        String acknowledged = await(() -> emptyToNull(preferences.getTopicSubscriptionString("UNIT_SETTING")));
        assertEquals(1, new JSONObject(acknowledged).getLong("watch-device"));
    }

    @Test
    public void topicFromTheWatchIsStoredDeliveredAndAcknowledged() throws Exception {
        DevicePhone phone = connectedPhone();

        // The phone must answer this topic, apply lb to the user profile and store the topic.
        int sequence = watch.publishTopic("UNIT_SETTING", "weight_unit:lb".getBytes(StandardCharsets.UTF_8));

        // The answer carries the topic's sequence number and a SUCCESS result.
        WearableMessageData response = await(watch.mResponses::poll);
        assertEquals(sequence, response.getSequenceNum().intValue());
        assertEquals("SUCCESS", new JSONObject(response.getBody()).getString("RESPONSE_RESULT"));
        await(() -> "lb".equals(phone.userProfileHelper.getWeightUnit()));
        // A single stored row, with the watch as its source, is expected for the topic.
        List<BrokerConstants.TopicData> rows = phone.topicDataHelper.getData(Topic.UNIT_SETTING, 0);
        assertEquals(1, rows.size());
        assertEquals("watch-device", rows.get(0).getMSourceId());
    }

    @Test
    public void whileNoWatchIsConnectedMessagesWaitAndGoWhenItConnects() throws Exception {
        // No listener service is started yet, so the phone has no connected node.
        DevicePhone phone = new DevicePhone();
        List<String> received = new CopyOnWriteArrayList<>();
        phone.wearableMessageManager.registerMessageDataListener("test.address", (sequence, source, message, body) -> received.add(body));

        // A direct request to a missing node is refused at once with -1. The topic publish below
        // is accepted and kept for later.
        assertEquals(-1, phone.wearableMessageManager.requestMessage("test.address", "test.address", "watch-device", "MESSAGE", "{}"));
        assertTrue(phone.topicQueue.publishTopic("UNIT_SETTING", "weight_unit:kg".getBytes(StandardCharsets.UTF_8)));
        WearableNetwork.bringIntoReach(watch);
        // Sent while the phone is not yet listening.
        watch.request("test.address", "test.address", "MESSAGE", new JSONObject().put("early", true));
        phone.startListenerService();
        // This loop sleeps without idling the main looper, so the message is caught parked in the
        // wait queue before main-looper work can deliver it. That is why received is still empty
        // at this point.
        while (phone.wearableMessageManager.mMessageDataQueueForWaitConnection.isEmpty()) {
            Thread.sleep(10);
        }
        assertTrue(received.isEmpty());

        // await idles the main looper. The early message is then expected to reach the listener,
        // and the queued topic to go out to the watch.
        await(() -> received.contains("{\"early\":true}"));
        WearableMessageData request = await(watch.mRequests::poll);
        assertEquals("UNIT_SETTING", new JSONObject(request.getBody()).getString("TOPIC"));
    }

    @Test
    public void disposerJobIsScheduledAtStartAndKeepsTheLastMessageOfEachTopic() {
        // Building the phone alone, as the app's start does, must leave the disposer job pending.
        DevicePhone phone = new DevicePhone();
        JobScheduler jobScheduler = phone.context.getSystemService(JobScheduler.class);
        JobInfo job = jobScheduler.getPendingJob(DisposerJobService.JOB_ID);
        assertEquals(DisposerJobService.class.getName(), job.getService().getClassName());
        // This is the only PERMISSION message, so it is the last of its topic and must survive
        // disposal.
        assertTrue(phone.topicQueue.publishTopic("PERMISSION", new byte[] {1}));

        DisposerJobService service = Robolectric.buildService(DisposerJobService.class).create().get();
        // onStartJob returns true, so the job goes on after the call returns. The await waits for
        // the job to finish before the rows are counted.
        assertTrue(service.onStartJob(null));
        await(() -> shadowOf(service).getIsJobFinished());
        assertEquals(1, phone.topicDataHelper.getData(Topic.PERMISSION, 0).size());
    }

    /**
     * Builds a phone with the listener service running and the watch connected. It returns only
     * after the connection listeners have run, so tests can send at once.
     */
    private DevicePhone connectedPhone() {
        DevicePhone phone = new DevicePhone();
        phone.startListenerService();
        WearableNetwork.bringIntoReach(watch);
        await(() -> phone.healthNodeMonitor.getConnectedNode("watch-device"));
        synchronized (phone.healthNodeMonitor) {
            // the connection listeners run under the monitor's lock: taking it waits for them
        }
        return phone;
    }

    /**
     * Turns the empty string into null so await treats the condition as not yet met; a null value
     * would throw here.
     */
    private static String emptyToNull(String value) {
        return value.isEmpty() ? null : value;
    }
}
