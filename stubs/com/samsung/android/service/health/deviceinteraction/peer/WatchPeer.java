// Stand-in for a paired watch in reach (no watch under Robolectric). It speaks the device-interaction
// protocol as the watch's copy of this app does, through the same envelope class and body coding: it
// answers a capability request with its own capability, acknowledges broker topics and sync data, and
// sends topics and sync data of its own. Each request and response it receives is kept with its body
// decoded, in arrival order.
package com.samsung.android.service.health.deviceinteraction.peer;

import android.util.Base64;

import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.WearableNetwork;
import com.samsung.android.service.health.deviceinteraction.message.wearablemessage.WearableMessageData;
import com.samsung.android.service.health.deviceinteraction.message.wearablemessage.WearableMessageManager;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WatchPeer implements WearableNetwork.Peer {
    public static final String PROTOCOL_CAPABILITY = "samsung_health_service_device_interaction_protocol";
    public static final String CAPABILITY_PATH = "/samsung_health_service/capability";
    public static final String MESSAGE_PATH = "/samsung_health_service/wearable_message";
    public static final String BROKER_ADDRESS = "com.samsung.android.service.health.deviceinteraction.MESSAGE_BROKER";
    public static final String SYNC_ADDRESS = "com.samsung.android.service.health.deviceinteraction.datasyncmanager";

    public final BlockingQueue<WearableMessageData> mRequests = new LinkedBlockingQueue<>();
    public final BlockingQueue<WearableMessageData> mResponses = new LinkedBlockingQueue<>();
    public volatile JSONObject mPhoneCapability;
    private final Node mNode;
    private final String mDeviceId;
    private final JSONArray mManifestPolicy;
    private final AtomicInteger mSequenceNumber = new AtomicInteger(5000);

    /**
     * @param manifestPolicy the data types the watch takes from the phone, as "data_manifest_policy"
     *                       entries {manifest, unit, value}
     */
    public WatchPeer(String nodeId, String deviceId, String modelName, JSONArray manifestPolicy) {
        mNode = new WearableNetwork.NetworkNode(nodeId, modelName, true);
        mDeviceId = deviceId;
        mManifestPolicy = manifestPolicy;
    }

    @Override
    public Node getNode() {
        return mNode;
    }

    @Override
    public Set<String> getCapabilities() {
        return Collections.singleton(PROTOCOL_CAPABILITY);
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    @Override
    public void onChannelData(String path, byte[] data) {
        try {
            String text = new String(data, StandardCharsets.UTF_8);
            if (CAPABILITY_PATH.equals(path)) {
                mPhoneCapability = new JSONObject(text);
                if ("REQUEST".equals(mPhoneCapability.getString("command"))) {
                    sendCapability(false);
                }
            } else if (MESSAGE_PATH.equals(path)) {
                WearableMessageData message = new WearableMessageData(text);
                message.setBody(decode(message.getBody()));
                if ("REQUEST".equals(message.getMessage())) {
                    mRequests.add(message);
                    answer(message, new JSONObject(message.getBody()));
                } else {
                    mResponses.add(message);
                }
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void sendCapability(boolean isRequest) throws JSONException {
        JSONObject capability = new JSONObject()
                .put("command", isRequest ? "REQUEST" : "RESPONSE")
                .put("device_id", mDeviceId)
                .put("connection_id", WearableNetwork.LOCAL_NODE.getId())
                .put("device_config", new JSONObject().put("os", "wear_os").put("model_name", mNode.getDisplayName())
                        .put("bluetooth_name", mNode.getDisplayName()))
                .put("data_sync", new JSONObject().put("protocol_version", 1).put("sync_address", SYNC_ADDRESS)
                        .put("data_manifest_policy", mManifestPolicy));
        send(CAPABILITY_PATH, capability.toString());
    }

    /** Publishes a broker topic to the phone; returns the request's sequence number. */
    public int publishTopic(String topic, byte[] data) throws JSONException {
        JSONObject body = new JSONObject().put("TOPIC", topic).put("MESSAGE", Base64.encodeToString(data, Base64.NO_WRAP));
        return request(BROKER_ADDRESS, BROKER_ADDRESS, "MESSAGE", body);
    }

    /**
     * Sends the watch's rows to the phone's sync address as one sync_data request.
     *
     * @param dataInfo entries {data_type, data_array}
     */
    public int sendSyncData(JSONArray dataInfo) throws JSONException {
        int syncNumber = mSequenceNumber.get() + 1;
        JSONObject body = new JSONObject().put("sync_number", syncNumber).put("request_number", syncNumber)
                .put("finish_flag", true).put("action", "sync_data").put("command", "request")
                .put("device_id", mDeviceId).put("data_info", dataInfo);
        return request(SYNC_ADDRESS, mPhoneCapability.getJSONObject("data_sync").getString("sync_address"), "DATA", body);
    }

    private void answer(WearableMessageData request, JSONObject body) throws JSONException {
        JSONObject answer;
        if (BROKER_ADDRESS.equals(request.getReceiver())) {
            answer = new JSONObject().put("TOPIC", body.getString("TOPIC")).put("RESPONSE_RESULT", "SUCCESS");
        } else {
            answer = new JSONObject().put("sync_number", body.getInt("sync_number"))
                    .put("request_number", body.optInt("request_number", -1))
                    .put("finish_flag", body.optBoolean("finish_flag", true)).put("action", body.getString("action"))
                    .put("command", "response").put("result", "SUCCESS").put("device_id", mDeviceId);
        }
        WearableMessageData response = new WearableMessageData("RESPONSE", request.getReceiver(), request.getSender(), 5.03d,
                request.getSequenceNum(), request.getType(), mDeviceId, phoneDeviceId(), encode(answer.toString()));
        send(MESSAGE_PATH, response.toString());
    }

    /** Sends a REQUEST envelope to the phone; returns its sequence number. */
    public int request(String sender, String receiver, String type, JSONObject body) {
        int sequenceNumber = mSequenceNumber.incrementAndGet();
        WearableMessageData request = new WearableMessageData("REQUEST", sender, receiver, 5.03d, sequenceNumber, type,
                mDeviceId, phoneDeviceId(), encode(body.toString()));
        send(MESSAGE_PATH, request.toString());
        return sequenceNumber;
    }

    private String phoneDeviceId() {
        return mPhoneCapability != null ? mPhoneCapability.optString("device_id") : "";
    }

    private void send(String path, String text) {
        WearableNetwork.sendToLocalNode(mNode.getId(), path, text.getBytes(StandardCharsets.UTF_8));
    }

    private static String encode(String body) {
        return Base64.encodeToString(WearableMessageManager.compressStringToByte(body), Base64.NO_WRAP);
    }

    private static String decode(String body) {
        return WearableMessageManager.decompressByteToString(Base64.decode(body, Base64.NO_WRAP));
    }
}
