/*
 * Builds the JSON capability message this device sends to a paired wearable node, and reads the
 * sync address out of a received message. getLocalNodeCapability assembles the top-level object
 * from separate builders for message settings, device config, app info and data sync. The data
 * sync builder lists the health capability's manifest entries. Each builder catches its own
 * JSONException, logs it and returns what it has built so far, so a failure yields a partly filled
 * object rather than an exception. Model name lookups go through a device information feature
 * chosen once, when the class loads.
 */
package com.samsung.android.service.health.deviceinteraction.message.capability;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import com.google.android.gms.wearable.Node;
import com.samsung.android.service.health.base.compat.SystemUtils;
import com.samsung.android.service.health.base.util.PlatformUtil;
import com.samsung.android.service.health.deviceinteraction.message.util.WLOG;
import com.samsung.android.service.health.runtime.contract.deviceinteraction.DeviceInformationFeature;
import com.samsung.android.service.health.runtime.ged.GedDeviceInformationFeatureImpl;
import com.samsung.android.service.health.runtime.sep.SepDeviceInformationFeatureImpl;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthCapabilityUtil {
    private static final String TAG = "SHS#DI#HealthCapabilityUtil";
    public static DeviceInformationFeature mImpl;

    static {
        // The vendor implementation is chosen only if the vendor system properties class is
        // present at runtime; otherwise the generic one is used, and the choice holds for the life
        // of the process.
        if (SystemUtils.hasClass("android.os.SemSystemProperties")) {
            mImpl = new SepDeviceInformationFeatureImpl();
        } else {
            mImpl = new GedDeviceInformationFeatureImpl();
        }
    }

    /**
     * Returns null for a null capability, a missing data_sync object or a missing sync_address. A
     * JSONException, for example when data_sync is not an object, is logged and also yields null,
     * because receiver is assigned only after a successful read.
     */
    public static String getDataSyncReceiver(JSONObject capability) {
        if (capability == null) {
            return null;
        }
        String receiver = null;
        try {
            if (!capability.has("data_sync")) {
                return null;
            }
            JSONObject dataSync = capability.getJSONObject("data_sync");
            if (!dataSync.has("sync_address")) {
                return null;
            }
            receiver = dataSync.getString("sync_address");
            return receiver;
        } catch (JSONException e) {
            WLOG.logThrowable(TAG, e);
            return receiver;
        }
    }

    @SuppressLint({"HardwareIds"})
    public static String getCurrentAndroidId(Context context) {
        String androidId = PlatformUtil.getAndroidId(context);
        WLOG.d(TAG, "getCurrentAndroidId : " + androidId);
        return androidId;
    }

    public static String getLocalNodeCapability(Context context, Node target, boolean isRequest, HealthCapability capability) {
        // With a null target, connection_id and bluetooth_name both carry the literal unknown.
        String connectionId = "unknown";
        String bluetoothName = "unknown";
        if (target != null) {
            connectionId = target.getId();
            bluetoothName = target.getDisplayName();
        }
        JSONObject capabilityObject = new JSONObject();
        String androidId = getCurrentAndroidId(context);
        try {
            // isRequest selects the command field: REQUEST when true, RESPONSE when false.
            String command = isRequest ? "REQUEST" : "RESPONSE";
            capabilityObject.put("command", command);
            capabilityObject.put("wearable_message", getWearableMessage());
            capabilityObject.put("device_id", androidId);
            capabilityObject.put("connection_id", connectionId);
            capabilityObject.put("device_config", getDeviceConfig(bluetoothName));
            capabilityObject.put("application_information", getAppInfo());
            // A null capability throws NullPointerException from getManifestPolicies, which the
            // JSONException handler does not catch. getDataSyncReceiver reads sync_address back
            // out of this data_sync object.
            capabilityObject.put("data_sync", getDataSync(capability));
        } catch (JSONException e) {
            WLOG.logThrowable(TAG, e);
        }
        // Returned even after a JSONException, holding whichever fields were put before the
        // failure.
        return capabilityObject.toString();
    }

    public static JSONObject getWearableMessage() {
        JSONObject wearableMessage = new JSONObject();
        try {
            wearableMessage.put("message_support", true);
            wearableMessage.put("message_version", 504);
            wearableMessage.put("message_compression", true);
            wearableMessage.put("message_compression_format", "gzip");
            wearableMessage.put("message_size", 10000);
        } catch (JSONException e) {
            WLOG.logThrowable(TAG, e);
        }
        return wearableMessage;
    }

    public static JSONObject getDeviceConfig(String bluetoothName) {
        JSONObject deviceConfig = new JSONObject();
        try {
            deviceConfig.put("os", "android");
            deviceConfig.put("os_version", HealthCapabilityConstants$DeviceConfig.VALUE_OS_VERSION);
            deviceConfig.put("type", getType());
            deviceConfig.put("software_version", HealthCapabilityConstants$DeviceConfig.VALUE_SOFTWARE_VERSION);
            deviceConfig.put("bluetooth_name", bluetoothName);
            deviceConfig.put("model_name", getModelName());
            deviceConfig.put("model_number", getModelNumber());
            deviceConfig.put("manufacturer", "Example Manufacturer");
        } catch (JSONException e) {
            WLOG.logThrowable(TAG, e);
        }
        return deviceConfig;
    }

    public static JSONObject getAppInfo() {
        JSONObject appInfo = new JSONObject();
        try {
            appInfo.put("app_version", getVersionCode());
            appInfo.put("package_name", "com.sec.android.app.shealth");
            appInfo.put("capability_version", 200);
            appInfo.put("manufacturer", "Example Manufacturer");
        } catch (JSONException e) {
            WLOG.logThrowable(TAG, e);
        }
        return appInfo;
    }

    public static JSONObject getDataSync(HealthCapability healthCapability) {
        JSONObject dataSync = new JSONObject();
        try {
            dataSync.put("protocol_version", 1);
            dataSync.put("sync_address", "com.samsung.android.service.health.deviceinteraction.datasyncmanager");
            dataSync.put("data_manifest_policy", getManifestPolicies(healthCapability));
        } catch (JSONException e) {
            WLOG.logThrowable(TAG, e);
        }
        return dataSync;
    }

    public static JSONArray getManifestPolicies(HealthCapability healthCapability) {
        // The array follows the order of the list from getDataManifestInfo, and an empty list
        // gives an empty array.
        List<HealthCapabilityConstants$DataManifestInfo> manifestPolicies = healthCapability.getDataManifestInfo();
        JSONArray array = new JSONArray();
        for (HealthCapabilityConstants$DataManifestInfo dataManifestInfo : manifestPolicies) {
            array.put(getDataManifestPolicy(dataManifestInfo.getDataType(), dataManifestInfo.getUnit(), dataManifestInfo.getValue()));
        }
        return array;
    }

    public static JSONObject getDataManifestPolicy(String manifest, String unit, int value) {
        JSONObject policy = new JSONObject();
        try {
            policy.put("manifest", manifest);
            policy.put("unit", unit);
            policy.put("value", value);
        } catch (JSONException e) {
            WLOG.logThrowable(TAG, e);
        }
        return policy;
    }

    public static String getModelName() {
        try {
            // If the feature implementation throws, the exception is logged and Build.MODEL is
            // returned instead.
            return mImpl.getModelName();
        } catch (Exception e) {
            WLOG.logThrowable(TAG, e);
            return Build.MODEL;
        }
    }

    /**
     * Always returns the Build model string, without the feature lookup that getModelName uses.
     */
    public static String getModelNumber() {
        return Build.MODEL;
    }

    public static int getType() {
        // Example: if getModelName returns the model name stored on GALAXY_WATCH_CLASSIC, the loop
        // returns 10054. Any unlisted name returns 60001, including a Build.MODEL fallback that
        // matches no entry. A null name matches nothing, since equals is called on the entry's
        // name, so it also gives 60001.
        String modelName = getModelName();
        DeviceInformation[] values = DeviceInformation.values();
        for (DeviceInformation information : values) {
            if (information.getModelName().equals(modelName)) {
                return information.getType();
            }
        }
        return DeviceInformation.MOBILE_HEALTH_PLATFORM.getType();
    }

    /**
     * A fixed value reported as app_version, not read from the installed package.
     */
    public static int getVersionCode() {
        return 100508000;
    }
}
