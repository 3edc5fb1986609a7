/*
 * Wraps one wearable message as a JSON object holding the message kind, sender, receiver, version,
 * sequence number, type, source and destination node ids and body. A message is built either from
 * its parts before sending or from received JSON text, and toString returns the wire text. Getters
 * fall back to null or -1 when a field is missing or unreadable, and setters log failures instead
 * of throwing.
 */
package com.samsung.android.service.health.deviceinteraction.message.wearablemessage;

import android.annotation.SuppressLint;
import android.util.Log;

import com.samsung.android.service.health.deviceinteraction.message.util.WLOG;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"LongLogTag"})
public final class WearableMessageData {
    public final JSONObject mValues;

    // Any JSONException here, such as org.json rejecting a NaN or infinite version, is rethrown as
    // IllegalArgumentException, so callers need no checked handling.
    public WearableMessageData(String message, String sender, String receiver, double version, int sequenceNum, String type, String source, String destination, String body) {
        this.mValues = new JSONObject();
        try {
            this.mValues.put("message", message);
            this.mValues.put("sender", sender);
            this.mValues.put("receiver", receiver);
            this.mValues.put("version", version);
            this.mValues.put("sequence_num", sequenceNum);
            this.mValues.put("type", type);
            this.mValues.put("source_node", source);
            this.mValues.put("destination_node", destination);
            this.mValues.put("body", body);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.toString());
        }
    }

    // The text is parsed once here, and invalid JSON throws IllegalArgumentException; later
    // getters read the parsed object without parsing again.
    public WearableMessageData(String values) {
        try {
            this.mValues = new JSONObject(values);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.toString());
        }
    }

    public String getMessage() {
        return getString("message");
    }

    public String getSender() {
        return getString("sender");
    }

    public String getReceiver() {
        return getString("receiver");
    }

    public String getType() {
        return getString("type");
    }

    public String getBody() {
        return getString("body");
    }

    // If the put fails, the error is logged and the previous body stays in place.
    public void setBody(String body) {
        try {
            this.mValues.put("body", body);
        } catch (JSONException e) {
            Log.e("SHS#DI#WearableMessageData", "WearableMessage >> setBody() : " + e.toString());
        }
    }

    // Never returns null: a missing or non-numeric field comes back as -1 through getInt.
    public Integer getSequenceNum() {
        return Integer.valueOf(getInt("sequence_num"));
    }

    public String getSourceNode() {
        return getString("source_node");
    }

    public void setSourceNode(String nodeId) {
        try {
            this.mValues.put("source_node", nodeId);
        } catch (JSONException e) {
            WLOG.logThrowable("SHS#DI#WearableMessageData", e);
        }
    }

    public void setDestinationNode(String nodeId) {
        try {
            this.mValues.put("destination_node", nodeId);
        } catch (JSONException e) {
            WLOG.logThrowable("SHS#DI#WearableMessageData", e);
        }
    }

    @Override
    public String toString() {
        return this.mValues.toString();
    }

    // org.json's getString turns numbers and booleans into their text. A missing key logs a
    // warning and returns null, so getters such as getMessage can return null.
    public final String getString(String key) {
        if (this.mValues.has(key)) {
            try {
                return this.mValues.getString(key);
            } catch (JSONException e) {
                Log.e("SHS#DI#WearableMessageData", "WearableMessage >> getString(" + key + ") : " + e.toString());
                return null;
            }
        } else {
            Log.w("SHS#DI#WearableMessageData", "WearableMessage >> getString(" + key + ") : value is empty.");
            return null;
        }
    }

    // org.json coerces numeric strings, so a "sequence_num" of "12" gives 12, while "abc" logs an
    // error and gives -1.
    public final int getInt(String key) {
        if (this.mValues.has(key)) {
            try {
                return this.mValues.getInt(key);
            } catch (JSONException e) {
                Log.e("SHS#DI#WearableMessageData", "WearableMessage >> getInt(" + key + ") : " + e.toString());
                return -1;
            }
        } else {
            Log.w("SHS#DI#WearableMessageData", "WearableMessage >> getInt(" + key + ") : value is empty.");
            return -1;
        }
    }
}
