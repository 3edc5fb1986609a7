package com.samsung.android.service.health.deviceinteraction.message.status;

import org.json.JSONObject;

/**
 * Health wearable node
 */

public class HealthNode {
    /**
     * mId is the device_id from the capability JSON and is the key in HealthNodeMonitor's map.
     * mConnectionId is the GMS node id.
     */
    public String mId;
    public String mConnectionId;
    public String mName;
    public JSONObject mCapabilityJsonObject;

    /**
     * Constructor
     * @param id device id
     * @param connectionId a connector id(node id) for google
     * @param name name of device
     * @param capabilityJsonObject capability object
     */
    public HealthNode(String id, String connectionId, String name, JSONObject capabilityJsonObject) {
        mId = id;
        mConnectionId = connectionId;
        mName = name;
        mCapabilityJsonObject = capabilityJsonObject;
    }

    /**
     * Get Id
     * @return id
     */
    public String getId() {
        return mId;
    }

    /**
     * Get connectionId
     * @return connectionId
     */
    public String getConnectionId() {
        return mConnectionId;
    }

    /**
     * Get name
     * @return name
     */
    public String getName() {
        return mName;
    }

    /**
     * Get capabilityJsonObject
     * @return capabilityJsonObject
     */
    public JSONObject getCapabilityJsonObject() {
        return mCapabilityJsonObject;
    }
}
