/*
 * Models one sync protocol message and converts it to and from JSON. An instance is built from a
 * JSON string, from explicit fields (the request form with an empty result), or from a request
 * being answered. Fields missing on input read as -1, an empty string, null or true. On output,
 * numbers equal to -1, empty strings and null arrays are left out, while the finish flag is always
 * written. Malformed JSON surfaces as IllegalArgumentException.
 */
package com.samsung.android.service.health.deviceinteraction.sync.constant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncConstants$SyncProtocolData {
    public int mSyncNumber;
    public int mRequestNumber;
    public boolean mFinishFlag;
    public String mAction;
    public String mCommand;
    public String mResult;
    public String mDeviceId;
    /**
     * Entries of the data_info array; null until parsed from input or set through setDataInfo.
     */
    public JSONArray mDataInfo;

    public SyncConstants$SyncProtocolData(String dataInfo) {
        setValuesFromString(dataInfo);
    }

    public SyncConstants$SyncProtocolData(int syncNumber, int requestNumber, boolean finishFlag, String action, String deviceId) {
        // Requests carry the command "request" and an empty result, which getSyncJsonData leaves
        // out of the JSON.
        this(syncNumber, requestNumber, finishFlag, action, "request", "", deviceId);
    }

    // Builds a response to the given request
    public SyncConstants$SyncProtocolData(SyncConstants$SyncProtocolData syncProtocolData, String deviceId, String result) {
        // Only the sync number, request number, finish flag and action are copied. The device id
        // and result come from the responder, and the request's data info is not carried over
        // because the main constructor sets it to null.
        this(syncProtocolData.mSyncNumber, syncProtocolData.mRequestNumber, syncProtocolData.getFinishFlag(), syncProtocolData.getAction(), "response", result, deviceId);
    }

    public SyncConstants$SyncProtocolData(int syncNumber, int requestNumber, boolean finishFlag, String action, String command, String result, String deviceId) {
        this.mSyncNumber = syncNumber;
        this.mRequestNumber = requestNumber;
        this.mFinishFlag = finishFlag;
        this.mAction = action;
        this.mCommand = command;
        this.mResult = result;
        this.mDeviceId = deviceId;
        // Every field-based construction starts without data info; callers attach it with
        // setDataInfo.
        this.mDataInfo = null;
    }

    /**
     * A key that is present but holds the wrong type, such as sync_number holding non-numeric
     * text, raises JSONException. That becomes the same IllegalArgumentException as unparseable
     * input.
     */
    public final void setValuesFromString(String dataInfo) {
        try {
            JSONObject jsonObject = new JSONObject(dataInfo);
            this.mSyncNumber = checkAndGetIntFromJson(jsonObject, "sync_number");
            this.mRequestNumber = checkAndGetIntFromJson(jsonObject, "request_number");
            this.mFinishFlag = checkAndGetBooleanFromJson(jsonObject, "finish_flag");
            this.mAction = checkAndGetStringFromJson(jsonObject, "action");
            this.mCommand = checkAndGetStringFromJson(jsonObject, "command");
            this.mResult = checkAndGetStringFromJson(jsonObject, "result");
            this.mDeviceId = checkAndGetStringFromJson(jsonObject, "device_id");
            this.mDataInfo = checkAndGetJsonArrayFromJson(jsonObject, "data_info");
        } catch (JSONException e) {
            // The original exception and its message are dropped; callers see only this generic
            // text.
            throw new IllegalArgumentException("Invalid data format for JSON");
        }
    }

    public JSONObject getSyncJsonData() {
        try {
            JSONObject jsonObject = new JSONObject();
            checkAndSetJsonObject(jsonObject, "sync_number", this.mSyncNumber);
            checkAndSetJsonObject(jsonObject, "request_number", this.mRequestNumber);
            // Written every time, unlike the other fields, because both true and false carry
            // meaning.
            jsonObject.put("finish_flag", this.mFinishFlag);
            checkAndSetJsonObject(jsonObject, "action", this.mAction);
            checkAndSetJsonObject(jsonObject, "command", this.mCommand);
            checkAndSetJsonObject(jsonObject, "result", this.mResult);
            checkAndSetJsonObject(jsonObject, "device_id", this.mDeviceId);
            checkAndSetJsonObject(jsonObject, "data_info", this.mDataInfo);
            return jsonObject;
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid data format for JSON");
        }
    }

    public final String checkAndGetStringFromJson(JSONObject jsonObject, String key) throws JSONException {
        // An absent key yields "", the same value the string write helper skips, so a missing
        // field stays missing when the message is serialized again.
        return jsonObject.has(key) ? jsonObject.getString(key) : "";
    }

    public final int checkAndGetIntFromJson(JSONObject jsonObject, String key) throws JSONException {
        // An absent key yields -1, the value the int write helper skips; a real -1 in the input is
        // therefore also dropped on output.
        return jsonObject.has(key) ? jsonObject.getInt(key) : -1;
    }

    // Missing flag defaults to true
    public final boolean checkAndGetBooleanFromJson(JSONObject jsonObject, String key) throws JSONException {
        // For example, {"finish_flag":false} gives false, while {} gives true.
        return !jsonObject.has(key) || jsonObject.getBoolean(key);
    }

    public final JSONArray checkAndGetJsonArrayFromJson(JSONObject jsonObject, String key) throws JSONException {
        if (jsonObject.has(key)) {
            return jsonObject.getJSONArray(key);
        }
        return null;
    }

    public final void checkAndSetJsonObject(JSONObject jsonObject, String key, int value) throws JSONException {
        // -1 doubles as the "absent" marker, so a number equal to -1 is never written.
        if (value != -1) {
            jsonObject.put(key, value);
        }
    }

    public final void checkAndSetJsonObject(JSONObject jsonObject, String key, String value) throws JSONException {
        // For example, a request's empty result is omitted, while any non-empty result is written
        // under its key.
        if (!"".equals(value)) {
            jsonObject.put(key, value);
        }
    }

    public final void checkAndSetJsonObject(JSONObject jsonObject, String key, JSONArray value) throws JSONException {
        // A null array means no data_info key, which matches what the reader returns when the key
        // is absent.
        if (value != null) {
            jsonObject.put(key, value);
        }
    }

    public int getSyncNumber() {
        return this.mSyncNumber;
    }

    public int getRequestNumber() {
        return this.mRequestNumber;
    }

    public boolean getFinishFlag() {
        return this.mFinishFlag;
    }

    public String getAction() {
        return this.mAction;
    }

    public String getCommand() {
        return this.mCommand;
    }

    public String getResult() {
        return this.mResult;
    }

    public JSONArray getDataInfo() {
        return this.mDataInfo;
    }

    public void setDataInfo(JSONArray dataInfo) {
        // Stores the given array reference; getDataInfo returns this same object, which
        // getSyncJsonData then puts into the output.
        this.mDataInfo = dataInfo;
    }
}
