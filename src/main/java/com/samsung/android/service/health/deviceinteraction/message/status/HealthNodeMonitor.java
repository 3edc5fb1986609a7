/*
 * Tracks connected health wearables in a map of HealthNode objects keyed by the device id from
 * each peer's stored capability JSON. The GmsNodeStatusHelper built in the constructor reports GMS
 * node ids with status 1 (disconnected) or 2 (connected); onReceiveConnectionStatusChangeEvent
 * routes each report to nodeConnected or nodeDisconnected, which update the map and then notify
 * every registered ConnectionChangeListener. A package-replaced receiver, registered while nodes
 * are connected, resends capability to each known node.
 */
package com.samsung.android.service.health.deviceinteraction.message.status;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.samsung.android.service.health.deviceinteraction.message.capability.HealthCapability;
import com.samsung.android.service.health.deviceinteraction.message.communication.GmsClientManager;
import com.samsung.android.service.health.deviceinteraction.message.util.DiSharedPreferencesHelper;
import com.samsung.android.service.health.deviceinteraction.message.util.WLOG;

import dagger.Lazy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Health node status monitor
 */

public class HealthNodeMonitor {
    private static final String TAG = "SHS#DI#HealthNodeMonitor";
    public final Context mContext;
    /**
     * Keyed by device id, not GMS connection id, so lookups by connection id scan the values.
     */
    public final Map<String, HealthNode> mHealthNodeMap = new ConcurrentHashMap<>();
    /**
     * Adding the same listener twice keeps one entry, so it is notified once per event.
     */
    public final Set<ConnectionChangeListener> mConnectionChangeListenerSet = new HashSet<>();
    public final GmsNodeStatusHelper mWearOsNodeStatusHelper;
    public final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            WLOG.d(TAG, "mBroadcastReceiver : " + intent.getAction());
            if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())) {
                WLOG.d(TAG, "Sending capability to health nodes: " + mHealthNodeMap.values().size());
                for (HealthNode healthNode : mHealthNodeMap.values()) {
                    // Sends a response capability (isRequest false) to the node's GMS connection
                    // id, not its device id.
                    mWearOsNodeStatusHelper.sendCapability(healthNode.getConnectionId(), false);
                }
            }
        }
    };

    /**
     * Connection change notification listener
     */
    public interface ConnectionChangeListener {
        /**
         * Notify to connection status
         * @param healthNode The device information that is changed the status
         * @param isConnected connection status
         */
        void onChange(HealthNode healthNode, boolean isConnected);
    }

    /**
     * Constructor
     * @param context Context
     * @param gmsClientManagerLazy Gms client manager
     * @param healthCapability Health wearable capability
     */
    public HealthNodeMonitor(Context context, Lazy<GmsClientManager> gmsClientManagerLazy, HealthCapability healthCapability) {
        mContext = context;
        // Forwards the helper's integer status unchanged into the synchronized handler.
        GmsNodeStatusHelper.DeviceStatusChangeListener deviceStatusChangeListener = (gmsNodeId, connectionStatus) -> {
            WLOG.d(TAG, "onChange() gmsNodeId : " + gmsNodeId + ", connectionStatus : " + connectionStatus);
            onReceiveConnectionStatusChangeEvent(gmsNodeId, connectionStatus);
        };
        // The helper's constructor starts a reachable-capability query whose results may reach the
        // listener above at any later time.
        mWearOsNodeStatusHelper = new GmsNodeStatusHelper(context, gmsClientManagerLazy.get(), deviceStatusChangeListener, healthCapability);
    }

    /**
     * Get node array
     * @return connected nodes
     */
    public List<HealthNode> getConnectedNodeList() {
        // A new list each call, so callers may keep or change it without touching the map.
        return new ArrayList<HealthNode>(mHealthNodeMap.values());
    }

    /**
     * Get a first node in the node array
     * @return connected node
     * @deprecated Use {@link  HealthNodeMonitor#getConnectedNode(String)} instead.
     */
    @Deprecated
    public HealthNode getConnectedNode() {
        if (mHealthNodeMap.isEmpty()) {
            return null;
        }
        // Returns whichever node the map iterates first, not necessarily the earliest or latest
        // connected.
        for (HealthNode node: mHealthNodeMap.values()) {
            if (node == null) {
                continue;
            }
            return node;
        }
        return null;
    }

    /**
     * Get an object of HealthNode. If the node is not connected, it returns null.
     *
     * @param nodeId health node id
     * @return HealthNode
     */
    public HealthNode getConnectedNode(String nodeId) {
        if (mHealthNodeMap.isEmpty()) {
            return null;
        }
        // Looks up by device id; an unknown id yields null.
        return mHealthNodeMap.get(nodeId);
    }

    /**
     * Get an object of HealthNode. If the node is not connected, it returns null. Get the HealthNode
     * using the mapped connection Id.
     *
     * @param gmsNodeId gmsNodeId
     * @return HealthNode
     */
    public HealthNode getConnectedNodeFromConnectionId(String gmsNodeId) {
        if (mHealthNodeMap.isEmpty()) {
            return null;
        }
        // Returns null when no node carries this GMS node id.
        for (HealthNode node: mHealthNodeMap.values()) {
            if (node.getConnectionId().equals(gmsNodeId)) {
                return node;
            }
        }
        return null;
    }

    /**
     * Get a current device id.
     *
     * @return NodeId
     */
    public String getCurrentNodeId() {
        // Reads the local Android id through HealthCapabilityUtil, not an id from any connected
        // node.
        return mWearOsNodeStatusHelper.getCurrentHealthNodeId();
    }

    /**
     * Looks for the peer's capability again, as when the watch's setup wizard has completed and
     * messages may now go out.
     */
    public void update() {
        WLOG.d(TAG, "update()");
        // Results arrive asynchronously as status events, so the map may change after this
        // returns.
        mWearOsNodeStatusHelper.checkGoogleCapability();
    }

    /**
     * Add connection Listener
     * @param connectionChangeListener connection listener
     */
    public void setConnectionChangeListeners(ConnectionChangeListener connectionChangeListener) {
        // The new listener hears about every node that is already connected.
        mConnectionChangeListenerSet.add(connectionChangeListener);
        // Immediate notify to current listener
        for (HealthNode healthNode : getConnectedNodeList()) {
            WLOG.d(TAG, "setConnectionChangeListeners() connectedNode : " + healthNode);
            // An exception from this listener is not caught, so it reaches the caller and stops
            // the loop.
            connectionChangeListener.onChange(healthNode, true);
        }
    }

    /**
     * Synchronized so reports are applied one at a time; statuses other than 1 or 2 are only
     * logged.
     */
    public final synchronized void onReceiveConnectionStatusChangeEvent(String gmsNodeId, int connectionStatus) {
        switch (connectionStatus) {
            case 1: // disconnected
                nodeDisconnected(gmsNodeId);
                break;
            case 2: // connected
                nodeConnected(gmsNodeId);
                break;
            default:
                WLOG.e(TAG, "onReceiveConnectionStatusChangeEvent() invalid " + connectionStatus);
        }
    }

    public final void nodeConnected(String connectionId) {
        // When no capability JSON for this connection id parses, nothing is stored, saved or
        // notified.
        HealthNode newHealthNode = getNewHealthNode(connectionId);
        if (newHealthNode != null) {
            // A device reporting under a new connection id replaces its earlier entry rather than
            // adding a second one.
            mHealthNodeMap.put(newHealthNode.getId(), newHealthNode);
            new DiSharedPreferencesHelper(mContext).saveLastConnectedNodeId(getNodeIdString(newHealthNode.getId(), connectionId));
        } else {
            WLOG.e(TAG, "nodeConnected() no valid health node, connectionId : " + connectionId);
            return;
        }

        //if the 1st device is connected, register to receive ACTION_MY_PACKAGE_REPLACED.
        if(mHealthNodeMap.values().size() == 1) {
            // Undone by the unregister in nodeDisconnected once the map is empty.
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_MY_PACKAGE_REPLACED);
            mContext.registerReceiver(mBroadcastReceiver, filter);
        }

        for (ConnectionChangeListener connectionChangeListener : mConnectionChangeListenerSet) {
            try {
                // Each listener runs in its own try, so one that throws is only logged and the
                // rest are still notified.
                connectionChangeListener.onChange(newHealthNode, true);
            } catch (Exception e) {
                WLOG.e(TAG, e.getMessage());
            }
        }
        WLOG.d(TAG, "nodeConnected() connected "
                + " healthNodeId : " + (newHealthNode != null ? newHealthNode.getId() : null)
                + ", connectionId : " + connectionId);
    }

    public final void nodeDisconnected(String gmsNodeId) {
        // An id never connected or already removed is logged and ignored, so a repeated disconnect
        // notifies listeners at most once.
        HealthNode disconnectedNode = getConnectedNodeFromConnectionId(gmsNodeId);
        if (disconnectedNode == null) {
            WLOG.e(TAG, "Invalid node gmsNodeId: " + gmsNodeId);
            return;
        }

        // Removed before listeners run, so a listener querying the monitor in its callback no
        // longer finds this node.
        mHealthNodeMap.remove(disconnectedNode.getId());

        // Unregister the broadcast receiver once no node is connected
        if (mHealthNodeMap.isEmpty()) {
            mContext.unregisterReceiver(mBroadcastReceiver);
        }

        for (ConnectionChangeListener connectionChangeListener : mConnectionChangeListenerSet) {
            try {
                // Listeners get the removed HealthNode itself, with its id and capability JSON
                // still readable.
                connectionChangeListener.onChange(disconnectedNode, false);
            } catch (Exception e) {
                WLOG.e(TAG, e.getMessage());
            }
        }
        WLOG.d(TAG, "nodeDisconnected() disconnected "
                + " healthNodeId : " + (disconnectedNode.getId())
                + ", connectionId : " + gmsNodeId);
    }

    /**
     * Falls back to bluetooth_name only when model_name exists but is empty; a missing key throws
     * and leaves "". E.g. {"device_config":{"model_name":"","bluetooth_name":"B"}} gives "B".
     */
    public final String getModelName(JSONObject root) {
        String modelName = "";
        try {
            JSONObject deviceConfigJsonObject = root.getJSONObject("device_config");
            modelName = deviceConfigJsonObject.getString("model_name");
            if(TextUtils.isEmpty(modelName)) {
                modelName = deviceConfigJsonObject.getString("bluetooth_name");
                WLOG.d(TAG, "getModelName() getModelName is empty. Use btName" + modelName);
            }
        } catch (JSONException e) {
            WLOG.logThrowable(TAG, e);
            WLOG.d(TAG, "getModelName() modelName is empty");
        }
        return modelName;
    }

    /**
     * A missing device_id yields "", so all nodes lacking it share one map key and replace each
     * other.
     */
    public final String getDeviceId(JSONObject root) {
        String deviceId = "";
        try {
            deviceId = root.getString("device_id");
        } catch (JSONException e) {
            WLOG.logThrowable(TAG, e);
        }
        return deviceId;
    }

    public final HealthNode getNewHealthNode(String connectionId) {
        HealthNode newHealthNode = null;
        try {
            DiSharedPreferencesHelper pref = new DiSharedPreferencesHelper(mContext);
            // Text that does not parse as a JSON object returns null, which nodeConnected treats
            // as no valid node; a successful parse always returns a node, even with an empty id or
            // name.
            JSONObject root = new JSONObject(pref.getHealthCapability(connectionId));
            String nodeId = getDeviceId(root);
            String modelName = getModelName(root);
            newHealthNode = new HealthNode(nodeId, connectionId, modelName, root);
        } catch (JSONException e) {
            WLOG.logThrowable(TAG, e);
        }
        return newHealthNode;
    }

    public final String getNodeIdString(String healthNodeId, String connectionId) {
        // Joins without escaping, e.g. device id "abc" on connection "n1" gives "abc#n1".
        return healthNodeId + "#" + connectionId;
    }
}
