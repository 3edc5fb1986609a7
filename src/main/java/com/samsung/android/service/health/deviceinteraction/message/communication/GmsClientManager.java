/*
 * Sends strings to a wearable node over the Wearable ChannelClient API on one background looper
 * thread, and routes strings passed into onReceiveData to listeners by path. The constructor
 * starts that thread. sendShealthCapability and sendWearableMessage wrap the text in a MessageData
 * and hand it to GmsClientRunnable, which queues it until its SenderHandler exists and then posts
 * it. SenderHandler opens a channel per message and writes the text as UTF-8, so sends happen one
 * at a time in posting order. Incoming events only go to whichever listener was set, and are
 * logged and dropped when none is.
 */
package com.samsung.android.service.health.deviceinteraction.message.communication;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.wearable.CapabilityClient;
import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.ChannelClient;
import com.samsung.android.service.health.base.status.DeviceSetupWizardState;
import com.samsung.android.service.health.deviceinteraction.message.util.LogUtil;
import com.samsung.android.service.health.deviceinteraction.message.util.WLOG;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Queue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeoutException;

public class GmsClientManager {
    private static final String TAG = "SHS#DI#GmsClientManager";
    /**
     * The listener fields are plain public fields set by the setters below and read on each
     * incoming event; an event that arrives before its setter runs is logged and lost.
     */
    public CapabilityClient.OnCapabilityChangedListener mCapabilityChangedListener;
    public CapabilityListener mCapabilityListener;
    public MessageListener mMessageListener;
    /**
     * Created once in the constructor and shared by every send; it owns the looper thread's
     * handler.
     */
    public final GmsClientRunnable mSenderRunnable;

    /**
     * Receives the text that arrived on the capability path, together with the sending node id.
     */
    public interface CapabilityListener {
        void onReceive(String fromNodeId, String message);
    }

    /**
     * Receives the text that arrived on the wearable message path, together with the sending node
     * id.
     */
    public interface MessageListener {
        void onReceive(String fromNodeId, String message);
    }

    public GmsClientManager(Context context, DeviceSetupWizardState deviceSetupWizardState) {
        WLOG.i(TAG, "GmsClientManager()");
        // The executor is not kept. Its only thread stays inside Looper.loop() for as long as the
        // loop runs, as a daemon so that it does not keep the process from ending.
        ExecutorService exec = Executors.newSingleThreadExecutor(runnable -> { Thread thread = new Thread(runnable, "GmsClientManager"); thread.setDaemon(true); return thread; });
        // Passing true makes run() build a SenderHandler, which is the only branch that sets
        // mHandler.
        GmsClientRunnable gmsClientRunnable = new GmsClientRunnable(context, true, deviceSetupWizardState);
        this.mSenderRunnable = gmsClientRunnable;
        // This returns at once while run() prepares the looper on the new thread, so sends made
        // right after construction may find no handler yet and are queued instead.
        exec.execute(gmsClientRunnable);
    }

    public void setCapabilityListener(CapabilityListener listener) {
        this.mCapabilityListener = listener;
    }

    public void setMessageListener(MessageListener listener) {
        WLOG.i(TAG, "setMessageListener()");
        this.mMessageListener = listener;
    }

    public void setCapabilityChangedListener(CapabilityClient.OnCapabilityChangedListener listener) {
        this.mCapabilityChangedListener = listener;
    }

    public boolean sendShealthCapability(String from, String capability) {
        // Capability texts are always sent with number 0.
        return sendData(from, "/samsung_health_service/capability", capability, 0);
    }

    /**
     * chunkId travels as MessageData.mNum and is only written to the send log; the text itself is
     * sent unchanged.
     */
    public boolean sendWearableMessage(String from, String message, int chunkId) {
        return sendData(from, "/samsung_health_service/wearable_message", message, chunkId);
    }

    /**
     * Always returns true, because the send happens later on the looper thread and its outcome is
     * only logged by SenderHandler; callers cannot learn from this value whether delivery worked.
     */
    public final boolean sendData(String from, String path, String message, int chunkId) {
        sendMessageToSenderHandler(new MessageData(from, path, message, chunkId));
        return true;
    }

    /**
     * Passes the change to the registered listener on the calling thread, not on the looper
     * thread.
     */
    public void onReceiveGoogleCapabilityChangeEvent(CapabilityInfo capabilityInfo) {
        CapabilityClient.OnCapabilityChangedListener onCapabilityChangedListener = this.mCapabilityChangedListener;
        if (onCapabilityChangedListener == null) {
            WLOG.e(TAG, "mCapabilityChangedListener is null");
        } else {
            onCapabilityChangedListener.onCapabilityChanged(capabilityInfo);
        }
    }

    public void onReceiveData(String gmsNodeId, String path, String message) {
        if (path == null) {
            WLOG.e(TAG, "Invalid dataType");
            return;
        }
        // The "%8S" format pads the length to eight characters. message is dereferenced here
        // before the path is matched.
        WLOG.printGmsLog("[RECEIVE]  ", "Size : " + String.format("%8S", message.length()) + ", id : " + LogUtil.getUnidentifiableString(gmsNodeId) + ", path:" + path);
        // c records which known path matched: 0 for the wearable message path, 1 for the
        // capability path, and 65535 for none. The hash is checked first and equals() confirms it,
        // so an unrelated path with the same hash still stays unmatched.
        char c = 65535;
        int hashCode = path.hashCode();
        if (hashCode != -659709663) {
            if (hashCode == 1761750122 && path.equals("/samsung_health_service/wearable_message")) {
                c = 0;
            }
        } else if (path.equals("/samsung_health_service/capability")) {
            c = 1;
        }
        // Unknown paths are logged and dropped, the capability path goes to mCapabilityListener,
        // and the wearable message path falls through to mMessageListener below.
        if (c != 0) {
            if (c != 1) {
                WLOG.e(TAG, "invalid : " + path);
                return;
            }
            CapabilityListener capabilityListener = this.mCapabilityListener;
            if (capabilityListener != null) {
                capabilityListener.onReceive(gmsNodeId, message);
                return;
            } else {
                WLOG.e(TAG, "mCapabilityListener is null");
                return;
            }
        }
        MessageListener messageListener = this.mMessageListener;
        if (messageListener != null) {
            messageListener.onReceive(gmsNodeId, message);
        } else {
            WLOG.e(TAG, "mMessageListener is null");
        }
    }

    public final void sendMessageToSenderHandler(MessageData messageData) {
        GmsClientRunnable gmsClientRunnable = this.mSenderRunnable;
        Handler handler = gmsClientRunnable.getHandler();
        Message message = null;
        // Before run() has created the handler there is no handler to obtain from, so a plain
        // Message is built; GmsClientRunnable.sendMessage then stores it in its queue until the
        // handler exists.
        if (handler == null) {
            WLOG.e(TAG, "sendMessageToSenderHandler() handler is null");
            message = new Message();
        } else {
            message = handler.obtainMessage();
            WLOG.d(TAG, "sendMessageToSenderHandler() obtainMessage " + message);
        }
        if (messageData == null) {
            WLOG.e(TAG, "messageData == null in message");
            return;
        }
        // obj carries the MessageData that SenderHandler.handleMessage casts back; what and the
        // other fields keep their defaults.
        message.obj = messageData;
        this.mSenderRunnable.sendMessage(message);
    }

    /**
     * Body of the looper thread. mHandler is volatile because it is written on that thread and
     * read by callers on others, and mMessageQueue holds messages posted before the handler is
     * set.
     */
    public static class GmsClientRunnable implements Runnable {
        public final Context mContext;
        public final DeviceSetupWizardState mDeviceSetupWizardState;
        public final boolean mIsSender;
        public volatile Handler mHandler = null;
        public final Queue<Message> mMessageQueue = new LinkedBlockingQueue<>();
        public String mSubTag = "";

        private GmsClientRunnable(Context context, boolean isSender, DeviceSetupWizardState deviceSetupWizardState) {
            this.mIsSender = isSender;
            this.mContext = context;
            this.mDeviceSetupWizardState = deviceSetupWizardState;
        }

        @Override
        public void run() {
            WLOG.d(GmsClientManager.TAG, "START WearableMessageRunnable.run()");
            // Looper.prepare() must come before the Handler is built, because the handler binds to
            // the looper of the current thread.
            Looper.prepare();
            if (this.mIsSender) {
                this.mSubTag = "[Sender] ";
                this.mHandler = new SenderHandler(Looper.myLooper(), this.mContext, this.mDeviceSetupWizardState);
                WLOG.d(GmsClientManager.TAG, "WearableMessageRunnable.run() SenderHandler");
            } else {
                this.mSubTag = "[Receiver] ";
                WLOG.d(GmsClientManager.TAG, "WearableMessageRunnable.run() ReceiverHandler");
            }
            // Deliver messages queued before the handler existed
            synchronized (this) {
                // The drain runs after mHandler is assigned and holds the same lock as
                // sendMessage, which it re-enters. A caller that saw a null handler queued its
                // message before this block took the lock, so that message is drained here in FIFO
                // order; a later caller finds the handler set and posts directly, behind the
                // drained messages.
                while (!this.mMessageQueue.isEmpty()) {
                    sendMessage(this.mMessageQueue.poll());
                }
            }
            WLOG.d(GmsClientManager.TAG, this.mSubTag + "LOOP WearableMessageRunnable.run()");
            // loop() blocks here handling posted messages, and returns only once the looper is
            // quit, so the END log follows only that.
            Looper.loop();
            WLOG.d(GmsClientManager.TAG, this.mSubTag + "END WearableMessageRunnable.run()");
        }

        public final Handler getHandler() {
            return this.mHandler;
        }

        /**
         * This is synchronized so the null-handler check and the enqueue cannot interleave with
         * the drain in run(). A null message is rejected with IllegalArgumentException rather than
         * queued.
         */
        public final synchronized void sendMessage(Message message) {
            if (message != null) {
                Handler handler = this.mHandler;
                if (handler == null) {
                    boolean result = this.mMessageQueue.offer(message);
                    WLOG.d(GmsClientManager.TAG, this.mSubTag + "WearableMessageRunnable sendMessage() Handler is null. Add queue result : " + result);
                    return;
                }
                WLOG.d(GmsClientManager.TAG, this.mSubTag + "WearableMessageRunnable sendMessage()");
                handler.sendMessage(message);
                return;
            }
            throw new IllegalArgumentException("Message is null");
        }
    }

    public static class SenderHandler extends Handler {
        public final Context mContext;
        public final DeviceSetupWizardState mDeviceSetupWizardState;

        private SenderHandler(Looper looper, Context context, DeviceSetupWizardState deviceSetupWizardState) {
            super(looper);
            this.mContext = context;
            this.mDeviceSetupWizardState = deviceSetupWizardState;
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Each message is handled fully on the looper thread before the next one, so a slow
            // channel open or a 10-second timeout holds up every later send.
            MessageData data = (MessageData) message.obj;
            if (sendDataToUseChannelClient(data)) {
                WLOG.d(GmsClientManager.TAG, "SenderHandler data send success. size : " + data.mData.length());
            } else {
                WLOG.d(GmsClientManager.TAG, "SenderHandler data send fail. size : " + data.mData.length());
            }
        }

        public final boolean sendDataToUseChannelClient(MessageData messageData) {
            // Until setup has completed, the message is dropped rather than retried, so text sent
            // during setup is lost.
            if (!this.mDeviceSetupWizardState.isCompleted()) {
                WLOG.printGmsLog("[SEND]     ", "onChannelOpened() DeviceSetupWizardState is not finish");
                return false;
            }
            // A new helper is made for each message; it keeps only the context.
            GmsWearableHelper gmsWearableHelper = new GmsWearableHelper(this.mContext);
            try {
                WLOG.i(GmsClientManager.TAG, "PERF_GMS openChannel() START");
                // This blocks for up to 10 seconds; a failure or timeout throws and is handled by
                // the outer catch blocks.
                ChannelClient.Channel channel = gmsWearableHelper.openChannel(messageData.mGmsNodeId, messageData.mPath);
                WLOG.i(GmsClientManager.TAG, "PERF_GMS openChannel() END: " + channel);
                if (channel == null) {
                    WLOG.i(GmsClientManager.TAG, "PERF_GMS channel is not opened");
                    return false;
                }
                WLOG.i(GmsClientManager.TAG, "PERF_GMS getOutputStreamAwait() START");
                // try-with-resources closes the stream after the write, also when write throws.
                try (OutputStream os = gmsWearableHelper.getOutputStreamAwait(channel)) {
                    WLOG.i(GmsClientManager.TAG, "PERF_GMS getOutputStreamAwait() END");
                    // The text goes out as UTF-8 bytes, but the logged size is mData.length(), a
                    // count of UTF-16 chars. The two differ for non-ASCII text: "é" is one char
                    // but two bytes.
                    os.write(messageData.mData.getBytes(StandardCharsets.UTF_8));
                    os.flush();
                    WLOG.printGmsLog("[SEND]     ", "Size : " + String.format("%8S", Integer.valueOf(messageData.mData.length())) + ", id : " + LogUtil.getUnidentifiableString(messageData.mGmsNodeId) + ", num : " + messageData.mNum);
                } catch (IOException e) {
                    WLOG.e(GmsClientManager.TAG, "PERF_GMS outputStreamTask Task failed: " + e);
                    return false;
                }
                return true;
            } catch (ExecutionException | TimeoutException e2) {
                WLOG.logThrowable(GmsClientManager.TAG, e2);
                WLOG.printGmsLog("[NONE]     ", "PERF_GMS openChannelTask Task failed: " + e2.getMessage());
                return false;
            } catch (InterruptedException e3) {
                WLOG.logThrowable(GmsClientManager.TAG, e3);
                WLOG.printGmsLog("[NONE]     ", "PERF_GMS Interrupt occurred: " + e3.getMessage());
                // Restores the interrupt flag that the interrupted wait cleared, so the looper
                // thread keeps its interrupted status.
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /**
     * Plain holder posted as Message.obj; mNum is the chunk id, which is 0 for capability texts.
     */
    public static class MessageData {
        public String mData;
        public String mGmsNodeId;
        public int mNum;
        public String mPath;

        private MessageData(String gmsNodeId, String path, String data, int num) {
            this.mGmsNodeId = gmsNodeId;
            this.mPath = path;
            this.mData = data;
            this.mNum = num;
        }
    }
}
