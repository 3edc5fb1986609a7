/*
 * Routes data-sync work for each connected health node onto its own looper thread. Local triggers
 * (startSyncData, startRequestData) and incoming wearable messages (through the shared listener
 * and onReceiveFromOtherNode) are all turned into Android Messages. Each message's what is a
 * DataHandlerMessage ordinal, and the message is handed to the node's DataSyncThread. Threads are
 * created lazily under mThreadLockObject and kept in a map keyed by node id, so each id gets at
 * most one thread. A thread holds messages back until its handler exists and DataStoreManager
 * reports init finished, then forwards them to its DataSyncHandler.
 */
package com.samsung.android.service.health.deviceinteraction.sync.devicesync;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.service.health.deviceinteraction.message.status.HealthNode;
import com.samsung.android.service.health.deviceinteraction.message.status.HealthNodeMonitor;
import com.samsung.android.service.health.deviceinteraction.message.util.DiSharedPreferencesHelper;
import com.samsung.android.service.health.deviceinteraction.message.util.LogUtil;
import com.samsung.android.service.health.deviceinteraction.message.util.WLOG;
import com.samsung.android.service.health.deviceinteraction.message.wearablemessage.WearableMessageManager;
import com.samsung.android.service.health.deviceinteraction.sync.constant.SyncConfig;
import com.samsung.android.service.health.deviceinteraction.sync.constant.SyncConstants$SyncProtocolData;
import com.samsung.android.service.health.deviceinteraction.sync.datamanager.DataStoreManager;
import com.samsung.android.service.health.deviceinteraction.sync.devicesync.DataSyncHandler.DataHandlerMessage;
import com.samsung.android.service.health.deviceinteraction.sync.devicesync.RequestResult.SyncStatusChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DataSyncManager {
    private static final String TAG = "SHS#DI#DataSyncManager";

    /**
     * Guards the check-then-create in getAndInitDataSyncThread, so two callers cannot start two
     * threads for the same node id.
     */
    public final Object mThreadLockObject = new Object();
    /**
     * Holds one DataSyncThread per node id; nothing here removes entries, so a thread stays mapped
     * once created.
     */
    public final Map<String, DataSyncThread> mDataSyncThreadMap = new ConcurrentHashMap<>();

    public final Context mContext;
    public final HealthNodeMonitor mHealthNodeMonitor;
    public final WearableMessageManager mWearableMessageManager;
    public final SyncConfig mSyncConfig;
    private Map<String, String> mRegisterActionMap = new ConcurrentHashMap<>();

    public DataSyncManager(Context context, HealthNodeMonitor healthNodeMonitor,
            WearableMessageManager wearableMessageManager, SyncConfig syncConfig) {
        mContext = context;
        mHealthNodeMonitor = healthNodeMonitor;
        mWearableMessageManager = wearableMessageManager;
        mSyncConfig = syncConfig;
        WLOG.d(TAG, "DataSyncManager()");
    }

    public void registerSyncStatusListener(HealthNode node, SyncStatusChangeListener listener) {
        WLOG.i(TAG, "registerSyncStatusListener()");
        DataSyncThread thread = getAndInitDataSyncThread(node);
        thread.registerListener(listener);
    }

    /**
     * Returns the mapped thread for node.getId(), or creates, starts and stores a new one. Start
     * and put both happen inside the lock, so other callers of this method never see a half-made
     * entry. The returned thread's mHandler may still be null because run() creates it
     * asynchronously, which is why every caller handles a null handler.
     */
    public final DataSyncThread getAndInitDataSyncThread(HealthNode node) {
        synchronized (mThreadLockObject) {
            DataSyncThread thread = mDataSyncThreadMap.get(node.getId());
            if (thread == null) {
                thread = new DataSyncThread(mContext, node, mWearableMessageManager, mSyncConfig);
                thread.start();
                mDataSyncThreadMap.put(node.getId(), thread);
                WLOG.i(TAG, "getAndInitDataSyncThread() Thread made. And started ");
            }
            return thread;
        }
    }

    public void registerMessageDataListener(String key) {
        WLOG.d(TAG, "registerMessageDataListener() : " + key);
        // Every key registered here shares mMessageDataListener, so all of them end up in
        // onReceiveFromOtherNode.
        mWearableMessageManager.registerMessageDataListener(key, mMessageDataListener);
    }

    public RequestResult startSyncData(HealthNode node, int startedBy) {
        DataSyncThread thread = getAndInitDataSyncThread(node);
        Message msg;
        // If run() has not created the handler yet, a plain Message is used instead;
        // DataSyncThread.sendMessage then queues it in mWaitMsg until the handler exists.
        if (thread.mHandler != null) {
            msg = thread.mHandler.obtainMessage(DataHandlerMessage.CURRENT_NODE_SYNC_DATA_REQUEST
                    .ordinal());
        } else {
            WLOG.i(TAG, "startSyncData() handler is null");
            msg = Message.obtain();
        }
        // Set explicitly because the Message.obtain() path leaves what at 0.
        msg.what = DataHandlerMessage.CURRENT_NODE_SYNC_DATA_REQUEST.ordinal();
        // arg2 carries what started the sync; arg1 is used for the message token in
        // sendMessageToHandler.
        msg.arg2 = startedBy;
        thread.sendMessage(msg);
        WLOG.i(TAG, "startSyncData() sendMessage finish");
        return null;
    }

    public RequestResult startRequestData(HealthNode node, int startedBy) {
        DataSyncThread thread = getAndInitDataSyncThread(node);
        DiSharedPreferencesHelper diSharedPreferencesHelper =
                new DiSharedPreferencesHelper(mContext);
        // Until the first sync for this node is recorded as finished, a full request is sent
        // instead of the incremental one: false selects CURRENT_NODE_REQUEST_ALL_DATA_REQUEST,
        // true selects CURRENT_NODE_REQUEST_DATA_REQUEST.
        boolean isFirstFinish = diSharedPreferencesHelper.getIsFirstSyncFinish(node.getId());
        Message msg;
        if (thread.mHandler != null) {
            if (!isFirstFinish) {
                msg = thread.mHandler.obtainMessage(
                        DataHandlerMessage.CURRENT_NODE_REQUEST_ALL_DATA_REQUEST.ordinal());
            } else {
                msg = thread.mHandler.obtainMessage(
                        DataHandlerMessage.CURRENT_NODE_REQUEST_DATA_REQUEST.ordinal());
            }
        } else {
            WLOG.i(TAG, "startRequestData() handler is null");
            msg = Message.obtain();
            if (!isFirstFinish) {
                msg.what = DataHandlerMessage.CURRENT_NODE_REQUEST_ALL_DATA_REQUEST.ordinal();
            } else {
                msg.what = DataHandlerMessage.CURRENT_NODE_REQUEST_DATA_REQUEST.ordinal();
            }
        }
        msg.arg2 = startedBy;
        thread.sendMessage(msg);
        WLOG.i(TAG, "startRequestData() sendMessage finish");
        return null;
    }

    /**
     * Maps the command and action in the payload to a handler message. Command "request" gives
     * OTHER_NODE_REQUEST_DATA, OTHER_NODE_SYNC_DATA or OTHER_NODE_REQUEST_ALL_DATA requests.
     * Command "response" gives CURRENT_NODE_REQUEST_DATA_RESPONSE or
     * CURRENT_NODE_SYNC_DATA_RESPONSE. Any other pair is logged and dropped without creating a
     * thread.
     */
    public final void onReceiveFromOtherNode(int msgToken, String nodeId, String data) {
        SyncConstants$SyncProtocolData protocolData = new SyncConstants$SyncProtocolData(data);
        DataHandlerMessage message;
        if ("request".equals(protocolData.getCommand())) {
            if ("request_data".equals(protocolData.getAction())) {
                message = DataHandlerMessage.OTHER_NODE_REQUEST_DATA_REQUEST;
            } else if ("sync_data".equals(protocolData.getAction())) {
                message = DataHandlerMessage.OTHER_NODE_SYNC_DATA_REQUEST;
            } else if ("request_all_data".equals(protocolData.getAction())) {
                message = DataHandlerMessage.OTHER_NODE_REQUEST_ALL_DATA_REQUEST;
            } else {
                WLOG.e(TAG, "invalid action : " + protocolData.getAction());
                return;
            }
        } else if ("response".equals(protocolData.getCommand())) {
            // Both request kinds share one response message, so the handler cannot tell them apart
            // by the what value alone.
            if ("request_data".equals(protocolData.getAction())
                    || "request_all_data".equals(protocolData.getAction())) {
                message = DataHandlerMessage.CURRENT_NODE_REQUEST_DATA_RESPONSE;
            } else if ("sync_data".equals(protocolData.getAction())) {
                message = DataHandlerMessage.CURRENT_NODE_SYNC_DATA_RESPONSE;
            } else {
                WLOG.e(TAG, "invalid action : " + protocolData.getAction());
                return;
            }
        } else {
            WLOG.e(TAG, "invalid command : " + protocolData.getCommand());
            return;
        }
        sendMessageToHandler(msgToken, nodeId, protocolData, message);
    }

    /**
     * Only the message values "REQUEST" and "RESPONSE" are accepted; the finer command and action
     * come from the data payload, not from this value.
     */
    public WearableMessageManager.MessageDataListener mMessageDataListener =
            (msgToken, nodeId, message, data) -> {
                WLOG.d(TAG, "onDataReceived() : " + msgToken + " message value : " + message);
                if ("REQUEST".equals(message) || "RESPONSE".equals(message)) {
                    onReceiveFromOtherNode(msgToken, nodeId, data);
                    WLOG.d(TAG, "onDataReceived() end");
                } else {
                    WLOG.e(TAG, "onDataReceived() invalid message value : " + message);
                }
            };

    public void sendMessageToHandler(int msgToken, String nodeId, SyncConstants$SyncProtocolData protocolData,
            DataHandlerMessage dataHandlerMessage) {
        WLOG.d(TAG, "[STEP] [REQ_MOBILE]");
        // Only a currently connected node is accepted, so an unknown id is dropped before any
        // thread is created for it.
        HealthNode node = getHealthNode(nodeId);
        if (node == null) {
            WLOG.e(TAG, "Invalid node id : " + nodeId);
            return;
        }
        DataSyncThread thread = getAndInitDataSyncThread(node);
        Message msg;
        if (thread.mHandler != null) {
            msg = thread.mHandler.obtainMessage(dataHandlerMessage.ordinal());
        } else {
            msg = Message.obtain();
            msg.what = dataHandlerMessage.ordinal();
        }
        // obj carries the parsed protocol data and arg1 the token, so the handler gets both with
        // the message.
        msg.obj = protocolData;
        msg.arg1 = msgToken;
        thread.sendMessage(msg);
    }

    public final HealthNode getHealthNode(String nodeId) {
        return mHealthNodeMonitor.getConnectedNode(nodeId);
    }

    /**
     * Looper thread for one node. Messages sent before the handler exists, or before
     * DataStoreManager is initialized, wait in mWaitMsg, and run() flushes them after creating the
     * handler.
     */
    public static class DataSyncThread extends Thread {
        /**
         * Static, so one lock is shared by every node's thread; it orders handler creation in
         * run() against listener registration.
         */
        public static final Object mLock = new Object();
        public final HealthNode mHealthNode;
        public final Context mContext;
        public final WearableMessageManager mWearableMessageManager;
        public final SyncConfig mSyncConfig;

        public DataSyncHandler mHandler;
        public Looper mHandlerLooper = null;

        /**
         * Pending messages; every access is synchronized on the list itself.
         */
        public final List<Message> mWaitMsg = new ArrayList<>();

        public DataSyncThread(Context context, HealthNode healthNode,
                WearableMessageManager wearableMessageManager, SyncConfig syncConfig) {
            super("DataSyncThread");
            // Its looper never quits, so the thread must not keep the process alive.
            setDaemon(true);
            mHealthNode = healthNode;
            mContext = context;
            mWearableMessageManager = wearableMessageManager;
            mSyncConfig = syncConfig;
        }

        /**
         * Keeps a listener registered before the handler existed; run() passes it to the new
         * handler.
         */
        public SyncStatusChangeListener mSyncListener;

        public void registerListener(SyncStatusChangeListener listener) {
            synchronized (mLock) {
                if (mHandler == null) {
                    mSyncListener = listener;
                    WLOG.i(TAG, "DataSyncThread mHandler is null");
                    return;
                }
            }
            // Called outside the lock; mHandler is non-null here because it is only ever assigned
            // once, from null to a handler.
            mHandler.registerListener(listener);
            WLOG.i(TAG, "DataSyncThread registerListener()");
        }

        public void run() {
            WLOG.i(TAG, "DataSyncThread.run()");
            // Must come before myLooper() and handler creation, which binds the handler to this
            // thread's looper.
            Looper.prepare();
            mHandlerLooper = Looper.myLooper();

            synchronized (mLock) {
                if (mHandler == null) {
                    WLOG.i(TAG, "DataSyncThread new DataSyncHandler");
                    mHandler = new DataSyncHandler(mContext, mHealthNode, mWearableMessageManager,
                            mHandlerLooper, mSyncConfig);
                    // Passes the listener from an earlier registerListener call, or null if none
                    // was registered yet.
                    mHandler.registerListener(mSyncListener);
                }
                WLOG.i(TAG, "DataSyncThread finish lock");
            }

            // Flushes once, right after the handler is created; a message that still fails the
            // DataStoreManager init check goes back into mWaitMsg.
            synchronized (mWaitMsg) {
                if (!mWaitMsg.isEmpty()) {
                    // Copy first: sendMessage may put a message back into mWaitMsg
                    List<Message> waitMsg = new ArrayList<>(mWaitMsg);
                    mWaitMsg.clear();
                    for (Message msg : waitMsg) {
                        sendMessage(msg);
                    }
                }
            }
            // Blocks here handling messages; the log after it runs only if the looper quits.
            Looper.loop();
            WLOG.d(TAG, LogUtil.getUnidentifiableString(mHealthNode.getId())
                    + "DataSyncThread. [THREAD | RUN]");
        }

        /**
         * Forwards while holding the mWaitMsg lock, the same lock run() holds during its flush, so
         * sends from other threads wait until queued messages have been resent.
         */
        public void sendMessage(Message msg) {
            WLOG.i(TAG, "DataSyncThread sendMessage() START");
            synchronized (mWaitMsg) {
                if (mHandler == null) {
                    WLOG.i(TAG, "DataSyncThread handler is null. add in queue");
                    mWaitMsg.add(msg);
                } else if (!DataStoreManager.getInstance().isInitFinish()) {
                    WLOG.i(TAG,
                            "DataSyncThread DataStoreManager.isInitFinish false. add in queue");
                    mWaitMsg.add(msg);
                } else {
                    mHandler.sendMessage(msg);
                    WLOG.i(TAG, "DataSyncThread sendMessage() END");
                }
            }
        }
    }
}
