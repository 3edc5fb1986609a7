/*
 * Runs the data-sync protocol with one wearable node on the looper it is given, turning each
 * Message into a DataHandlerMessage and calling the matching handler. Requests this side starts
 * send JSON protocol data through WearableMessageManager; requests from the wearable are answered
 * by echoing their sequence number back through responseWearableMessage. Outgoing sync numbers
 * come from one shared AtomicInteger. Each sync_data send stores its manifest list in
 * LastSyncTimeTable under that number, so the later response can commit the list or resend it.
 * Finished syncs are reported to an optional listener, and received step data may fire a task
 * trigger.
 */
package com.samsung.android.service.health.deviceinteraction.sync.devicesync;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.service.health.base.data.processor.TaskTrigger;
import com.samsung.android.service.health.deviceinteraction.message.capability.HealthCapabilityUtil;
import com.samsung.android.service.health.deviceinteraction.message.status.HealthNode;
import com.samsung.android.service.health.deviceinteraction.message.util.DiSharedPreferencesHelper;
import com.samsung.android.service.health.deviceinteraction.message.util.LogUtil;
import com.samsung.android.service.health.deviceinteraction.message.util.WLOG;
import com.samsung.android.service.health.deviceinteraction.message.wearablemessage.WearableMessageManager;
import com.samsung.android.service.health.deviceinteraction.sync.constant.SyncConfig;
import com.samsung.android.service.health.deviceinteraction.sync.constant.SyncConstants$SyncDataManifest;
import com.samsung.android.service.health.deviceinteraction.sync.constant.SyncConstants$SyncProtocolData;
import com.samsung.android.service.health.deviceinteraction.sync.datamanager.Aggregator;
import com.samsung.android.service.health.deviceinteraction.sync.datamanager.WearableDataGetter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance serves exactly one HealthNode, fixed at construction, so a separate handler is
 * needed for each connected device.
 */
public class DataSyncHandler extends Handler {
    private static final String TAG = "SHS#DI#DataSyncHandler";
    public final Context mContext;
    public final HealthNode mDevice;
    /**
     * Per-device store of sync times, plus temporary manifest lists keyed by sync sequence number
     * that wait for the wearable's response.
     */
    public final LastSyncTimeTable mDataMarkingTable;
    /**
     * Stays null until registerListener succeeds, so every callback site checks it for null first.
     */
    public RequestResult.SyncStatusChangeListener mSyncListener;
    /**
     * Log prefix built from the device id passed through LogUtil.getUnidentifiableString, wrapped
     * in square brackets.
     */
    public final String mSubTag;
    /**
     * Each use calls incrementAndGet, so the first number sent is one above the configured start;
     * with a start of 100 the first sync number is 101.
     */
    public final AtomicInteger mSyncSequenceNumber;
    public final WearableMessageManager mWearableMessageManager;

    public DataSyncHandler(Context context, HealthNode node, WearableMessageManager messageManager, Looper looper, SyncConfig config) {
        super(looper);
        this.mContext = context;
        this.mDevice = node;
        this.mWearableMessageManager = messageManager;
        this.mSubTag = "[" + LogUtil.getUnidentifiableString(this.mDevice.getId()) + "]";
        this.mSyncSequenceNumber = new AtomicInteger(config.getRequestNumberStart());
        this.mDataMarkingTable = new LastSyncTimeTable(this.mContext, this.mDevice);
        WLOG.i(TAG, this.mSubTag + "DataSyncHandler()");
    }

    /**
     * A null listener is only logged and leaves any earlier listener in place.
     */
    public void registerListener(RequestResult.SyncStatusChangeListener listener) {
        if (listener == null) {
            WLOG.e(TAG, this.mSubTag + "registerListener() is null");
            return;
        }
        this.mSyncListener = listener;
        WLOG.i(TAG, this.mSubTag + "registerListener() " + this.mSyncListener);
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // msg.what must be the ordinal of a DataHandlerMessage; a value outside 0..7 throws
        // ArrayIndexOutOfBoundsException before the switch runs.
        DataHandlerMessage dataHandlerMessage = DataHandlerMessage.values()[msg.what];
        WLOG.i(TAG, this.mSubTag + "handleMessage() dataHandlerMessage : " + dataHandlerMessage);
        // Current-node requests never read obj, so it may be null for them; the cast accepts null.
        SyncConstants$SyncProtocolData syncProtocolData = (SyncConstants$SyncProtocolData) msg.obj;
        // arg1 is the sequence number of the incoming wearable message to reply to, and arg2 is
        // the caller's request number.
        int messageSequenceNum = msg.arg1;
        int requestNumber = msg.arg2;
        switch (dataHandlerMessage) {
            case CURRENT_NODE_SYNC_DATA_REQUEST:
                onReceiveCurrentNodeSyncDataRequest(requestNumber);
                return;
            case CURRENT_NODE_REQUEST_DATA_REQUEST:
                onReceiveCurrentNodeRequestDataRequest(requestNumber);
                return;
            case CURRENT_NODE_REQUEST_ALL_DATA_REQUEST:
                onReceiveCurrentNodeRequestAllDataRequest(requestNumber);
                return;
            case OTHER_NODE_REQUEST_ALL_DATA_REQUEST:
                onReceiveOtherNodeRequestAllDataRequest(messageSequenceNum, syncProtocolData);
                return;
            case CURRENT_NODE_SYNC_DATA_RESPONSE:
                onReceiveCurrentNodeSyncDataResponse(syncProtocolData);
                return;
            case CURRENT_NODE_REQUEST_DATA_RESPONSE:
                onReceiveCurrentNodeRequestDataResponse(syncProtocolData);
                return;
            case OTHER_NODE_SYNC_DATA_REQUEST:
                onReceiveOtherNodeSyncDataRequest(messageSequenceNum, syncProtocolData);
                return;
            case OTHER_NODE_REQUEST_DATA_REQUEST:
                onReceiveOtherNodeRequestDataRequest(messageSequenceNum, syncProtocolData);
                return;
            default:
                WLOG.w(TAG, this.mSubTag + "[HANDLE | ERROR] not support message : " + msg.what);
                return;
        }
    }

    /**
     * Sends the protocol JSON as a "DATA" message to the receiver app named in the node's
     * capability JSON. It returns the manager's sequence number, or -1 when the manager returns -1
     * or any exception is thrown. Callers in this class ignore the result.
     */
    public final int requestWearableMessage(SyncConstants$SyncProtocolData syncProtocolData) {
        int sequenceNumber = -1;
        try {
            String receiverApp = HealthCapabilityUtil.getDataSyncReceiver(this.mDevice.getCapabilityJsonObject());
            WLOG.i(TAG, this.mSubTag + "requestWearableMessage() receiver " + receiverApp);
            WLOG.debug(TAG, this.mSubTag + "[DATASYNC_SEND] syncProtocolData : " + syncProtocolData.getSyncJsonData());
            sequenceNumber = this.mWearableMessageManager.requestMessage("com.samsung.android.service.health.deviceinteraction.datasyncmanager", receiverApp, this.mDevice.getId(), "DATA", syncProtocolData.getSyncJsonData().toString());
            if (sequenceNumber == -1) {
                WLOG.e(TAG, this.mSubTag + "   [REQUEST MESSAGE] invalid sequence number : " + -1);
            } else {
                WLOG.d(TAG, this.mSubTag + "   [SEND COMPLETE] send to wearable, sequence number : " + sequenceNumber);
            }
        } catch (Exception ex) {
            WLOG.logThrowable(TAG, ex);
        }
        return sequenceNumber;
    }

    /**
     * Replies to the wearable message with the given sequence number; exceptions are only logged,
     * so callers carry on as if the reply was sent.
     */
    public final void responseWearableMessage(int messageSequenceNum, SyncConstants$SyncProtocolData syncProtocolData) {
        try {
            WLOG.i(TAG, this.mSubTag + "responseWearableMessage() messageSequenceNum : " + messageSequenceNum);
            WLOG.debug(TAG, this.mSubTag + "[DATASYNC_SEND] syncProtocolData : " + syncProtocolData.getSyncJsonData());
            this.mWearableMessageManager.responseMessage(messageSequenceNum, this.mDevice.getId(), syncProtocolData.getSyncJsonData().toString());
        } catch (Exception ex) {
            WLOG.logThrowable(TAG, ex);
        }
    }

    /**
     * Handles data the wearable pushed. Aggregator inserts it and returns per-type counts, and the
     * reply is SUCCESS whatever those counts are. Then the listener gets the single request
     * number, a completion broadcast goes out, and the step-summary trigger may fire.
     */
    public final void onReceiveOtherNodeSyncDataRequest(int messageSequenceNum, SyncConstants$SyncProtocolData syncProtocolData) {
        WLOG.printDataSyncLog("[RECEIVE]  ", "[REQUEST]   ", this.mSubTag, syncProtocolData.getSyncNumber(), syncProtocolData.getAction());
        WLOG.debug(TAG, this.mSubTag + "[DATASYNC_RECEIVE] syncProtocolData : " + syncProtocolData.getSyncJsonData());
        Aggregator aggregator = new Aggregator(this.mContext);
        JSONObject totalCounts = aggregator.translateAndInsertData(syncProtocolData.getDataInfo());
        WLOG.debug(TAG, this.mSubTag + "onReceiveOtherNodeSyncDataRequest() insertResult : " + totalCounts);
        // The reply is built from the received protocol data, this device's id and the result
        // "SUCCESS".
        SyncConstants$SyncProtocolData sendSyncProtocolData = new SyncConstants$SyncProtocolData(syncProtocolData, this.mDevice.getId(), "SUCCESS");
        WLOG.printDataSyncLog("[SEND]     ", "[RESPONSE]  ", this.mSubTag, sendSyncProtocolData.getSyncNumber(), sendSyncProtocolData.getAction());
        responseWearableMessage(messageSequenceNum, sendSyncProtocolData);
        List<Integer> requestList = new ArrayList<>();
        requestList.add(Integer.valueOf(syncProtocolData.getRequestNumber()));
        RequestResult.SyncStatusChangeListener listener = this.mSyncListener;
        if (listener != null) {
            listener.onFinishOtherNodeSyncData(this.mDevice, requestList, RequestResult.SyncResultCode.SUCCESS);
        }
        sendDataUpdatedToApp(this.mDevice);
        callTaskTrigger(totalCounts);
    }

    /**
     * Only acknowledges the wearable's data request and tells the listener; no data is queried or
     * sent from here.
     */
    public final void onReceiveOtherNodeRequestDataRequest(int messageSequenceNum, SyncConstants$SyncProtocolData syncProtocolData) {
        WLOG.printDataSyncLog("[RECEIVE]  ", "[REQUEST]   ", this.mSubTag, syncProtocolData.getSyncNumber(), syncProtocolData.getAction());
        WLOG.debug(TAG, this.mSubTag + "[DATASYNC_RECEIVE] syncProtocolData : " + syncProtocolData.getSyncJsonData());
        SyncConstants$SyncProtocolData sendSyncProtocolData = new SyncConstants$SyncProtocolData(syncProtocolData, this.mDevice.getId(), "SUCCESS");
        WLOG.printDataSyncLog("[SEND]     ", "[RESPONSE]  ", this.mSubTag, sendSyncProtocolData.getSyncNumber(), sendSyncProtocolData.getAction());
        responseWearableMessage(messageSequenceNum, sendSyncProtocolData);
        List<Integer> requestList = new ArrayList<>();
        requestList.add(Integer.valueOf(syncProtocolData.getRequestNumber()));
        RequestResult.SyncStatusChangeListener listener = this.mSyncListener;
        if (listener != null) {
            listener.onReceiveOtherNodeRequestData(this.mDevice, requestList);
        }
    }

    public final void onReceiveOtherNodeRequestAllDataRequest(int messageSequenceNum, SyncConstants$SyncProtocolData syncProtocolData) {
        WLOG.printDataSyncLog("[RECEIVE]  ", "[REQUEST]   ", this.mSubTag, syncProtocolData.getSyncNumber(), syncProtocolData.getAction());
        WLOG.debug(TAG, this.mSubTag + "[DATASYNC_RECEIVE] syncProtocolData : " + syncProtocolData.getSyncJsonData());
        // The acknowledgement goes out before the data query, so the wearable gets its reply even
        // if building the sync payload takes time.
        responseWearableMessage(messageSequenceNum, new SyncConstants$SyncProtocolData(syncProtocolData, this.mDevice.getId(), "SUCCESS"));
        // Uses the manifest list built with true, unlike the false list used for an ordinary sync
        // from this side.
        sendMobileSyncDataRequest(syncProtocolData.getRequestNumber(), this.mDataMarkingTable.getSyncTimeTable(true));
    }

    /**
     * Starts a sync from this side, pushing data for the manifests the table returns with false.
     */
    public final void onReceiveCurrentNodeSyncDataRequest(int requestNumber) {
        WLOG.i(TAG, this.mSubTag + "onReceiveCurrentNodeSyncDataRequest() requestNumber : " + requestNumber);
        sendMobileSyncDataRequest(requestNumber, this.mDataMarkingTable.getSyncTimeTable(false));
    }

    public final void onReceiveCurrentNodeRequestDataRequest(int requestNumber) {
        WLOG.i(TAG, this.mSubTag + "onReceiveCurrentNodeRequestDataRequest() requestNumber : " + requestNumber);
        // Asks the wearable to send data: a new sync number, finish flag true, action
        // "request_data", and no data list attached.
        SyncConstants$SyncProtocolData requestAllDataProtocolData = new SyncConstants$SyncProtocolData(this.mSyncSequenceNumber.incrementAndGet(), requestNumber, true, "request_data", this.mDevice.getId());
        WLOG.printDataSyncLog("[SEND]     ", "[REQUEST]   ", this.mSubTag, requestAllDataProtocolData.getSyncNumber(), requestAllDataProtocolData.getAction());
        requestWearableMessage(requestAllDataProtocolData);
    }

    public final void onReceiveCurrentNodeRequestAllDataRequest(int requestNumber) {
        WLOG.i(TAG, this.mSubTag + "onReceiveCurrentNodeRequestAllDataRequest() requestNumber : " + requestNumber);
        // Same as the request above but with action "request_all_data".
        SyncConstants$SyncProtocolData requestAllDataProtocolData = new SyncConstants$SyncProtocolData(this.mSyncSequenceNumber.incrementAndGet(), requestNumber, true, "request_all_data", this.mDevice.getId());
        WLOG.i(TAG, "onReceiveCurrentNodeRequestAllDataRequest() ");
        WLOG.printDataSyncLog("[SEND]     ", "[REQUEST]   ", this.mSubTag, requestAllDataProtocolData.getSyncNumber(), requestAllDataProtocolData.getAction());
        requestWearableMessage(requestAllDataProtocolData);
    }

    /**
     * Handles the wearable's reply to our sync_data. A null result returns early, leaving the temp
     * entry and the listener untouched. A non-SUCCESS result reports ERROR_UNKNOWN. SUCCESS with
     * finish flag false resends the stored manifests under a new sync number. SUCCESS with finish
     * flag true calls saveTempInfo. Both SUCCESS paths report SUCCESS, so the listener hears
     * SUCCESS for every acknowledged chunk, including ones followed by a resend.
     */
    public final void onReceiveCurrentNodeSyncDataResponse(SyncConstants$SyncProtocolData syncProtocolData) {
        WLOG.printDataSyncLog("[RECEIVE]  ", "[RESPONSE]  ", this.mSubTag, syncProtocolData.getSyncNumber(), syncProtocolData.getAction());
        WLOG.debug(TAG, this.mSubTag + "[DATASYNC_RECEIVE_RESPONSE] syncProtocolData : " + syncProtocolData.getSyncJsonData());
        RequestResult.SyncResultCode syncResultCode = RequestResult.SyncResultCode.ERROR_UNKNOWN;
        String result = syncProtocolData.getResult();
        if (result == null) {
            WLOG.e(TAG, this.mSubTag + "onReceiveCurrentNodeSyncDataResponse() received result is null");
            return;
        }
        if (!result.equals("SUCCESS")) {
            WLOG.i(TAG, this.mSubTag + "onReceiveCurrentNodeSyncDataResponse() result : " + syncProtocolData.getResult());
        } else {
            if (!syncProtocolData.getFinishFlag()) {
                // The wearable has not received everything yet; send the remaining data again
                WLOG.i(TAG, this.mSubTag + "onReceiveCurrentNodeSyncDataResponse() finish flag is false, resend mobile sync_data");
                // The manifests are found by the sync number the wearable echoed; they were stored
                // under that number when the sync_data was sent.
                List<SyncConstants$SyncDataManifest> tempList = this.mDataMarkingTable.getTempDataManifestInfo(syncProtocolData.getSyncNumber());
                // A missing entry ends handling with no listener callback and no cleanup.
                if (tempList == null) {
                    WLOG.e(TAG, this.mSubTag + "onReceiveCurrentNodeSyncDataResponse() tempList is null");
                    return;
                }
                // The resend stores the same manifests again under a fresh number, so the entry
                // for the acknowledged number is no longer needed.
                sendMobileSyncDataRequest(syncProtocolData.getRequestNumber(), tempList);
            } else {
                this.mDataMarkingTable.saveTempInfo(syncProtocolData.getSyncNumber());
            }
            syncResultCode = RequestResult.SyncResultCode.SUCCESS;
        }
        // Runs last because the resend path reads this entry first; after this the acknowledged
        // number has no stored manifests.
        this.mDataMarkingTable.removeTempDataManifestInfo(syncProtocolData.getSyncNumber());
        List<Integer> requestList = new ArrayList<>();
        requestList.add(Integer.valueOf(syncProtocolData.getRequestNumber()));
        RequestResult.SyncStatusChangeListener listener = this.mSyncListener;
        if (listener != null) {
            listener.onFinishCurrentNodeSyncData(this.mDevice, requestList, syncResultCode);
        }
    }

    /**
     * Marks the first sync with this device as finished in shared preferences; the listener is not
     * called for this response.
     */
    public final void onReceiveCurrentNodeRequestDataResponse(SyncConstants$SyncProtocolData syncProtocolData) {
        new DiSharedPreferencesHelper(this.mContext).setIsFirstSyncFinish(this.mDevice.getId(), Boolean.TRUE);
        WLOG.printDataSyncLog("[RECEIVE]  ", "[RESPONSE]  ", this.mSubTag, syncProtocolData.getSyncNumber(), syncProtocolData.getAction());
        WLOG.debug(TAG, this.mSubTag + "[DATASYNC_RECEIVE_RESPONSE] syncProtocolData : " + syncProtocolData.getSyncJsonData());
    }

    /**
     * WearableDataGetter fills dataList for the given manifests, and its boolean result becomes
     * the finish flag sent with the data. When the wearable answers SUCCESS with that flag false,
     * the response handler calls this again with the same manifests.
     */
    public final void sendMobileSyncDataRequest(int requestNumber, List<SyncConstants$SyncDataManifest> objects) {
        JSONArray dataList = new JSONArray();
        boolean finishFlag = new WearableDataGetter(this.mContext).queryData(dataList, objects);
        WLOG.i(TAG, "sendMobileSyncDataRequest() query finished. finishFlag :  " + finishFlag);
        int sequenceNumber = this.mSyncSequenceNumber.incrementAndGet();
        // Stored before sending so a response carrying this sync number can find the manifests;
        // with the counter at 5, they are stored under 6 and sent as sync number 6.
        this.mDataMarkingTable.setTempDataManifestInfo(sequenceNumber, objects);
        SyncConstants$SyncProtocolData syncProtocolData = new SyncConstants$SyncProtocolData(sequenceNumber, requestNumber, finishFlag, "sync_data", this.mDevice.getId());
        syncProtocolData.setDataInfo(dataList);
        WLOG.printDataSyncLog("[SEND]     ", "[REQUEST]   ", this.mSubTag, syncProtocolData.getSyncNumber(), syncProtocolData.getAction());
        requestWearableMessage(syncProtocolData);
    }

    /**
     * The broadcast is limited to one package by setPackage; the node is used only in the log
     * line.
     */
    public final void sendDataUpdatedToApp(HealthNode node) {
        Intent intent = new Intent("com.samsung.android.service.deviceinteraction.SYNC_COMPLETED");
        intent.setPackage("com.samsung.android.service.health.deviceinteraction");
        this.mContext.sendBroadcast(intent);
        WLOG.i(TAG, this.mSubTag + "[STEP] sendDataUpdatedToApp. Finish sync. BR : " + intent.getAction() + ",  deviceName = " + node.getName());
    }

    public final void callTaskTrigger(JSONObject totalCounts) {
        if (isTaskSummaryDataReceive(totalCounts)) {
            // Subscribes with no callbacks, so the trigger's outcome and any error are not
            // observed here.
            TaskTrigger.trigger("step_summary_received").subscribe();
            WLOG.i(TAG, this.mSubTag + "callTaskTrigger TASK_STEP_SUMMARY_RECEIVED");
        }
    }

    public final boolean isTaskSummaryDataReceive(JSONObject totalCounts) {
        return isDataTypeCountExist("com.samsung.hsp.step_count", totalCounts);
    }

    /**
     * True only when the key exists and its value reads as an int above zero.
     * {"com.samsung.hsp.step_count": 3} gives true. A value of 0, a missing key, or a value getInt
     * cannot read gives false.
     */
    public final boolean isDataTypeCountExist(String dataType, JSONObject totalCounts) {
        if (!totalCounts.has(dataType)) {
            return false;
        }
        try {
            if (totalCounts.getInt(dataType) > 0) {
                return true;
            }
            return false;
        } catch (JSONException e) {
            WLOG.logThrowable(TAG, e);
            return false;
        }
    }

    /**
     * Each constant's ordinal is the msg.what value handleMessage expects, so reordering or
     * inserting constants changes which handler a sender's message reaches.
     */
    public enum DataHandlerMessage {
        CURRENT_NODE_SYNC_DATA_REQUEST,
        CURRENT_NODE_SYNC_DATA_RESPONSE,
        CURRENT_NODE_REQUEST_DATA_REQUEST,
        CURRENT_NODE_REQUEST_DATA_RESPONSE,
        CURRENT_NODE_REQUEST_ALL_DATA_REQUEST,
        OTHER_NODE_REQUEST_ALL_DATA_REQUEST,
        OTHER_NODE_SYNC_DATA_REQUEST,
        OTHER_NODE_REQUEST_DATA_REQUEST
    }
}
