package com.samsung.android.service.health.deviceinteraction.message.status;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.wearable.CapabilityClient;
import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.samsung.android.service.health.deviceinteraction.message.capability.HealthCapability;
import com.samsung.android.service.health.deviceinteraction.message.capability.HealthCapabilityUtil;
import com.samsung.android.service.health.deviceinteraction.message.communication.GmsClientManager;
import com.samsung.android.service.health.deviceinteraction.message.util.DiSharedPreferencesHelper;
import com.samsung.android.service.health.deviceinteraction.message.util.WLOG;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class manages the relevant statuses for Gms nodes.
 */
public class GmsNodeStatusHelper {
    private static final String TAG = "SHS#DI#GmsNodeStatusHelper";
    public final GmsClientManager mGmsClientManager;
    public final Context mContext;
    public final CapabilityClient.OnCapabilityChangedListener mOnCapabilityChangedListener;
    public final GmsClientManager.CapabilityListener mCapabilityListener;
    /**
     * GMS node ids that are currently nearby with the protocol capability. Each id is added only
     * once, so remove() drops it entirely.
     */
    public final List<String> mGmsNodeIdString = new ArrayList<>();
    public final DeviceStatusChangeListener mDeviceStatusChangeListener;
    public final HealthCapability mHealthCapability;

    /**
     * The Gms node status changes listener
     */
    public interface DeviceStatusChangeListener {
        /**
         * Status Change notify callback
         * @param gmsNodeId GMS node id string
         * @param status 1 if disconnected, 2 if connected
         */
        void onChange(String gmsNodeId, int status);
    }

    /**
     * Constructor
     *
     * @param context Context
     * @param gmsClientManager GMS client manager
     * @param deviceStatusChangeListener listener for device status
     * @param healthCapability HealthCapability
     */
    public GmsNodeStatusHelper(Context context, GmsClientManager gmsClientManager, DeviceStatusChangeListener deviceStatusChangeListener, HealthCapability healthCapability) {
        // Both listeners exist before init() starts the asynchronous scan. They are registered
        // with the client manager afterwards.
        mOnCapabilityChangedListener = this::onReceiveGoogleCapabilityChangeEvent;
        mCapabilityListener = this::onReceiveShealthCapability;
        mDeviceStatusChangeListener = deviceStatusChangeListener;
        mContext = context;
        mGmsClientManager = gmsClientManager;
        mHealthCapability = healthCapability;
        init();
        mGmsClientManager.setCapabilityChangedListener(mOnCapabilityChangedListener);
        mGmsClientManager.setCapabilityListener(mCapabilityListener);
    }

    public final void init() {
        // We should initialize the first status
        checkGoogleCapability();
        Wearable.getNodeClient(mContext).getLocalNode().addOnSuccessListener(node -> {
            // The id is requested but not used
            node.getId();
        });
    }

    /**
     * Get current health node id
     * @return node id
     */
    public String getCurrentHealthNodeId() {
        return HealthCapabilityUtil.getCurrentAndroidId(mContext);
    }

    public final void notifyToListener(String gmsNodeId, int status) {
        mDeviceStatusChangeListener.onChange(gmsNodeId, status);
    }

    /**
     * Check capability from wear os
     */
    public void checkGoogleCapability() {
        // FILTER_REACHABLE limits the result to reachable nodes. Every entry goes through the same
        // handler as live change events, which ignores all but the protocol capability.
        Wearable.getCapabilityClient(mContext).getAllCapabilities(CapabilityClient.FILTER_REACHABLE).addOnSuccessListener(capabilityInfoMap -> {
            for (Map.Entry<String, CapabilityInfo> entry : capabilityInfoMap.entrySet()) {
                onReceiveGoogleCapabilityChangeEvent(entry.getValue());
            }
        });
    }

    /**
     * Callback when the CapabilityInfo changed
     * @param capabilityInfo capabilityInfo {@link CapabilityInfo}
     */
    public void onReceiveGoogleCapabilityChangeEvent(CapabilityInfo capabilityInfo) {
        // Only the device interaction protocol capability is handled. Any other capability name is
        // logged and dropped.
        if (!"samsung_health_service_device_interaction_protocol".equals(capabilityInfo.getName())) {
            WLOG.d(TAG, "Not support capability : " + capabilityInfo.getName());
            return;
        }
        Set<Node> connectedNodes = capabilityInfo.getNodes();
        WLOG.d(TAG, "onReceiveGoogleCapabilityChangeEvent() " + capabilityInfo.toString());

        // An empty node set means no node has the capability any more. Each known id is reported
        // disconnected and the list is cleared.
        if (connectedNodes.isEmpty()) {
            for (String nodeId : mGmsNodeIdString) {
                deviceDisconnected(nodeId);
            }
            mGmsNodeIdString.clear();
            return;
        }

        for (Node node : connectedNodes) {
            // For a nearby node with a stored health capability, connected is reported. Otherwise
            // our capability is sent as a request, and connected is reported later by
            // onReceiveShealthCapability().
            if (node.isNearby()) {
                String destNode = node.getId();
                if (!mGmsNodeIdString.contains(destNode)) {
                    mGmsNodeIdString.add(destNode);
                }
                if (checkSamsungHealthCapability(destNode)) {
                    String lastCapabilitySentVersion = new DiSharedPreferencesHelper(mContext).getLastCapabilitySentVersion(destNode);
                    // Compared with the value sendCapability() saves. A different stored value
                    // makes the capability be sent again before connected is reported.
                    if(!lastCapabilitySentVersion.equals("100508000")) {
                        WLOG.d(TAG, "onReceiveGoogleCapabilityChangeEvent() App updated, Send capability");
                        sendCapability(destNode, false);
                    }
                    deviceConnected(destNode);
                } else {
                    // If the connected device is not samsung health, send my capability
                    sendCapability(destNode, true);
                }
            } else {
                // A node that is not nearby is reported disconnected, and one occurrence of its id
                // is removed.
                WLOG.d(TAG, "onReceiveGoogleCapabilityChangeEvent() This is not nearby device : " + node.getDisplayName());
                String destNode = node.getId();
                deviceDisconnected(destNode);
                mGmsNodeIdString.remove(destNode);
            }
        }
    }

    /**
     * True once onReceiveShealthCapability() has stored something for this node. A null or empty
     * value counts as no Samsung Health capability.
     */
    public final boolean checkSamsungHealthCapability(String gmsNodeId) {
        String healthCapability = new DiSharedPreferencesHelper(mContext).getHealthCapability(gmsNodeId);
        return !TextUtils.isEmpty(healthCapability);
    }

    public final void deviceDisconnected(String gmsNodeId) {
        WLOG.d(TAG, "deviceDisconnected() ");
        // Status codes follow the listener contract: 1 means disconnected and 2 means connected.
        notifyToListener(gmsNodeId, 1);
    }

    public final void deviceConnected(String gmsNodeId) {
        WLOG.d(TAG, "deviceConnected() ");
        notifyToListener(gmsNodeId, 2);
    }

    /**
     * Callback when receive shs capability
     * @param gmsNodeId gms node id
     * @param data data to json
     */
    public void onReceiveShealthCapability(String gmsNodeId, String data) {
        WLOG.debug(TAG, "onReceiveSHealthCapability() data " + data);
        try {
            DiSharedPreferencesHelper diSharedPreferencesHelper = new DiSharedPreferencesHelper(mContext);
            // The data is stored only after it parses as JSON. Text that fails JSON parsing is not
            // saved.
            JSONObject root = new JSONObject(data);
            diSharedPreferencesHelper.saveHealthCapability(gmsNodeId, data);
            // Connected is reported only for ids already seen nearby. Capabilities from other
            // nodes are only stored.
            for (String nodeId : mGmsNodeIdString) {
                if (gmsNodeId.equals(nodeId)) {
                    deviceConnected(gmsNodeId);
                    break;
                }
            }
            if (isRequestHealthCapability(root)) {
                WLOG.d(TAG, "onReceiveSHealthCapability() send response health capability");
                // A REQUEST is answered with a non-request capability, so the peer does not send
                // another request back.
                sendCapability(gmsNodeId, false);
            }
            WLOG.i(TAG, "onReceiveSHealthCapability() ");
        } catch (JSONException e) {
            WLOG.logThrowable(TAG, e);
        }
    }

    /**
     * Send capability to Google device
     * @param gmsNodeId gms node id
     * @param isRequest true if request
     */
    public void sendCapability(String gmsNodeId, boolean isRequest) {
        WLOG.d(TAG, "sendCapability() gmsNodeId : " + gmsNodeId + ", isRequest : " + isRequest);
        DiSharedPreferencesHelper diSharedPreferencesHelper = new DiSharedPreferencesHelper(mContext);
        // Saved synchronously, ahead of the asynchronous local node lookup and the send.
        diSharedPreferencesHelper.saveLastCapabilitySentVersion(gmsNodeId, "100508000");
        Wearable.getNodeClient(mContext).getLocalNode().addOnSuccessListener(node -> {
            String requestCapability = HealthCapabilityUtil.getLocalNodeCapability(mContext, node, isRequest, mHealthCapability);
            WLOG.debug(TAG, "sendCapability() requestCapability : " + requestCapability);
            mGmsClientManager.sendShealthCapability(gmsNodeId, requestCapability);
        });
    }

    public final boolean isRequestHealthCapability(JSONObject root) {
        try {
            // A missing "command" key is logged and treated as not a request.
            String command = root.getString("command");
            return "REQUEST".equals(command);
        } catch (JSONException e) {
            WLOG.logThrowable(TAG, e);
            return false;
        }
    }
}
