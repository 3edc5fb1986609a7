/*
 * Static wrappers over android.util.Log. The level methods take a caller's tag, and the print
 * methods format message lines, some under three fixed tags. Each message goes through
 * String.valueOf or concatenation, so a null message logs as "null".
 */
package com.samsung.android.service.health.deviceinteraction.message.util;

import android.util.Log;

/** Log of the device-interaction layer: plain levels and the fixed line shapes of its flows. */
public final class WLOG {
    private static final String GMS_TAG = "SHS#DI#GMS";
    private static final String SYNC_TAG = "SHS#DI#DataSync";
    private static final String MESSAGE_TAG = "SHS#DI#WMessage";

    public enum SyncFlowStatus {
        PREPARED, START, RESULT, FINISH
    }

    private WLOG() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    /**
     * Writes only when Log.isLoggable allows DEBUG for this tag, unlike d, which always writes.
     */
    public static void debug(String tag, String message) {
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void w(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    /**
     * The throwable's toString is the message, and its stack trace follows.
     */
    public static void logThrowable(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable), throwable);
    }

    public static void printLog(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void printGmsLog(String direction, String message) {
        Log.i(GMS_TAG, direction + message);
    }

    /**
     * For example, status START with message "sync" logs "[START] sync" under the caller's tag.
     */
    public static void printSyncFlowManageLog(String tag, SyncFlowStatus status, String message) {
        Log.i(tag, "[" + status + "] " + message);
    }

    /**
     * direction, type and subTag are joined with no separator, so callers include any spacing. For
     * example, "-> ", "STEP", "", 7 and "send" log "-> STEP num : 7, action : send".
     */
    public static void printDataSyncLog(String direction, String type, String subTag, long syncNumber, String action) {
        Log.i(SYNC_TAG, direction + type + subTag + " num : " + syncNumber + ", action : " + action);
    }

    public static void printWearableMessageLog(String direction, String type, String nodeId, int sequenceNum,
            int originalLength, int bodyLength) {
        // Sizes read original then body, so 2048 and 512 give "size : 2048 -> 512".
        Log.i(MESSAGE_TAG, direction + type + "id : " + nodeId + ", seq : " + sequenceNum
                + ", size : " + originalLength + " -> " + bodyLength);
    }
}
