/*
 * Routes wearable messages between the connected node and in-app listeners keyed by receiver
 * address. Incoming JSON is accepted only from the connected node's connection id, or queued until
 * a node connects. It is then stamped with source and destination node ids and given, with its
 * body unzipped, to the listener for its receiver. If no listener is registered, the message is
 * queued and a broadcast asks that receiver to register, and registering drains the queue.
 * Outgoing requests get a new sequence number and a gzip-plus-Base64 body, while responses reuse
 * the header saved from the matching incoming REQUEST, keyed by node id plus sequence number.
 */
package com.samsung.android.service.health.deviceinteraction.message.wearablemessage;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.samsung.android.service.health.deviceinteraction.message.base.MessageConfig;
import com.samsung.android.service.health.deviceinteraction.message.communication.GmsClientManager;
import com.samsung.android.service.health.deviceinteraction.message.status.HealthNode;
import com.samsung.android.service.health.deviceinteraction.message.status.HealthNodeMonitor;
import com.samsung.android.service.health.deviceinteraction.message.util.LogUtil;
import com.samsung.android.service.health.deviceinteraction.message.util.WLOG;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class WearableMessageManager {
    public final Context mContext;
    public final GmsClientManager mGmsClientManager;
    /**
     * Registered with the client manager in the constructor, so every incoming wire message enters
     * through onReceiveMessage.
     */
    public GmsClientManager.MessageListener mMessageListener = this::onReceiveMessage;
    // Delivers messages held while no node was connected, or drops them on disconnect
    public HealthNodeMonitor.ConnectionChangeListener mConnectionChangeListener = (node, isConnected) -> {
        if (isConnected) {
            WLOG.d("SHS#DI#WearableMessageManager", "onChange(). connected. check queue. " + this.mMessageDataQueueForWaitConnection.size());
            // Drained messages go to the node passed in, in arrival order, without the connection
            // id check that onReceiveMessage applies.
            while (!this.mMessageDataQueueForWaitConnection.isEmpty()) {
                sendDataToDataListener(node, this.mMessageDataQueueForWaitConnection.poll());
            }
        } else {
            WLOG.d("SHS#DI#WearableMessageManager", "onChange(). disconnected. clear queue");
            this.mMessageDataQueueForWaitConnection.clear();
        }
    };
    /**
     * Maps a receiver address to its listener; a later registration for the same address replaces
     * the earlier one.
     */
    public final Map<String, MessageDataListener> mMessageDataListenerMap = new ConcurrentHashMap<>();
    /**
     * Holds header copies, with the body cleared, of received REQUEST messages, keyed by node id
     * followed by sequence number, so "nodeA" and 7 give "nodeA7". responseMessage removes the
     * entry, so each request can be answered once.
     */
    public final Map<String, WearableMessageData> mMessageHeaderInfoForResponse = new ConcurrentHashMap<>();
    /**
     * Received messages whose receiver had no listener yet; their source and destination are
     * already set and their bodies are still compressed.
     */
    public final Queue<WearableMessageData> mMessageDataQueue = new LinkedBlockingDeque<>();
    /**
     * Messages received while no node was connected, waiting for the connection listener to
     * deliver or clear them.
     */
    public final Queue<WearableMessageData> mMessageDataQueueForWaitConnection = new LinkedBlockingDeque<>();
    public final HealthNodeMonitor mNodeMonitor;
    public final AtomicInteger mSequenceNumberAtomicInteger;

    public interface MessageDataListener {
        void onDataReceived(int i, String str, String str2, String str3);
    }

    public WearableMessageManager(Context context, HealthNodeMonitor nodeMonitor, GmsClientManager gmsClientManager, MessageConfig messageConfig) {
        WLOG.i("SHS#DI#WearableMessageManager", "WearableMessageManager()");
        this.mContext = context;
        this.mNodeMonitor = nodeMonitor;
        this.mGmsClientManager = gmsClientManager;
        // Seeded from the configured start number and read with incrementAndGet, so a start of 100
        // gives 101 to the first request.
        this.mSequenceNumberAtomicInteger = new AtomicInteger(messageConfig.getStartNumber());
        // Both listeners attach inside the constructor, so callbacks can arrive as soon as
        // construction ends.
        this.mNodeMonitor.setConnectionChangeListeners(this.mConnectionChangeListener);
        this.mGmsClientManager.setMessageListener(this.mMessageListener);
    }

    /**
     * The JSON is parsed before the node check, so malformed text throws IllegalArgumentException
     * to the client manager even when the message would have been dropped.
     */
    public final void onReceiveMessage(String nodeId, String dataString) {
        WLOG.d("SHS#DI#WearableMessageManager", "onReceiveMessage(). nodeId : " + nodeId);
        WearableMessageData receivedWMData = new WearableMessageData(dataString);
        HealthNode currentNode = this.mNodeMonitor.getConnectedNode();
        if (currentNode == null) {
            WLOG.d("SHS#DI#WearableMessageManager", "onReceiveMessage(). current node is null. result : " + this.mMessageDataQueueForWaitConnection.offer(receivedWMData));
        } else if (!currentNode.getConnectionId().equals(nodeId)) {
            WLOG.d("SHS#DI#WearableMessageManager", "onReceiveMessage(). Invalid node: " + nodeId);
        } else {
            sendDataToDataListener(currentNode, receivedWMData);
        }
    }

    /**
     * The body is decompressed only for the log and the listener; the message object keeps its
     * compressed body, so a queued message is decompressed again when checkMessageDataQueue drains
     * it.
     */
    public final void sendDataToDataListener(HealthNode currentNode, WearableMessageData receivedWMData) {
        receivedWMData.setSourceNode(currentNode.getId());
        receivedWMData.setDestinationNode(this.mNodeMonitor.getCurrentNodeId());
        String address = receivedWMData.getReceiver();
        String decompressedBody = checkAndGetDecompressedBody(receivedWMData.getBody());
        printResponseMessage(currentNode.getId(), receivedWMData, decompressedBody);
        MessageDataListener messageDataListener = this.mMessageDataListenerMap.get(address);
        if (messageDataListener == null) {
            WLOG.d("SHS#DI#WearableMessageManager", "messageDataListener is null. offer queue result : " + this.mMessageDataQueue.offer(receivedWMData) + ":" + address);
            // The broadcast lets the receiver start and register, and that registration delivers
            // this queued message.
            sendBrForMessageDataListener(address);
            return;
        }
        // The header is saved before the callback, so the listener can call responseMessage from
        // within onDataReceived.
        saveHeaderInfoForResponse(currentNode.getId(), receivedWMData);
        messageDataListener.onDataReceived(receivedWMData.getSequenceNum().intValue(), receivedWMData.getSourceNode(), receivedWMData.getMessage(), decompressedBody);
    }

    /**
     * Logs direction, a kind label, an unidentifiable form of the node id, the sequence number and
     * the decompressed and wire body lengths. REQUEST and REQUEST_ONLY show as request and
     * RESPONSE and ERROR as response, while any other value is logged as it is.
     */
    public final void printResponseMessage(String nodeId, WearableMessageData receivedWMData, String originalReceivedBody) {
        if (nodeId == null || receivedWMData == null || originalReceivedBody == null) {
            WLOG.e("SHS#DI#WearableMessageManager", "printResponseMessage IllegalArgument");
            return;
        }
        String receivedMessage = receivedWMData.getMessage();
        String type;
        switch (receivedMessage) {
            case "REQUEST":
            case "REQUEST_ONLY":
                type = "[REQUEST]   ";
                break;
            case "RESPONSE":
            case "ERROR":
                type = "[RESPONSE]  ";
                break;
            default:
                type = receivedMessage;
                break;
        }
        WLOG.printWearableMessageLog("[RECEIVE]  ", type, LogUtil.getUnidentifiableString(nodeId), receivedWMData.getSequenceNum().intValue(), originalReceivedBody.length(), receivedWMData.getBody().length());
    }

    /**
     * Only "REQUEST" saves a header, so REQUEST_ONLY, RESPONSE and ERROR messages cannot be
     * answered through responseMessage.
     */
    public final void saveHeaderInfoForResponse(String nodeId, WearableMessageData receivedWMData) {
        if (receivedWMData.getMessage().equals("REQUEST")) {
            // The copy is made by a toString round trip, so clearing its body leaves the message
            // handed to the listener untouched.
            WearableMessageData requestedWearableMessageDataHeader = new WearableMessageData(receivedWMData.toString());
            requestedWearableMessageDataHeader.setBody("");
            String key = nodeId + requestedWearableMessageDataHeader.getSequenceNum().intValue();
            this.mMessageHeaderInfoForResponse.put(key, requestedWearableMessageDataHeader);
            WLOG.d("SHS#DI#WearableMessageManager", "saveHeaderInfoForResponse(). " + key);
        }
    }

    public final void sendBrForMessageDataListener(String address) {
        // The intent action is the receiver address itself, restricted to the health service
        // package, so only a receiver whose filter uses that action gets it.
        Intent intent = new Intent(address);
        intent.setPackage("com.samsung.android.service.health");
        this.mContext.sendBroadcast(intent);
        WLOG.d("SHS#DI#WearableMessageManager", "sendBrForMessageDataListener(). receiver : " + intent.getAction());
    }

    /**
     * A null address throws IllegalArgumentException, and a null listener makes the
     * ConcurrentHashMap put throw NullPointerException.
     */
    public void registerMessageDataListener(String address, MessageDataListener messageDataListener) {
        if (address == null) {
            WLOG.e("SHS#DI#WearableMessageManager", "Invalid input parameter");
            throw new IllegalArgumentException("Invalid input parameter");
        }
        WLOG.d("SHS#DI#WearableMessageManager", "registerMessageDataListener() trackerAddress : " + address + ", messageDataListener : " + messageDataListener);
        this.mMessageDataListenerMap.put(address, messageDataListener);
        // The listener is stored before the queue is drained, so messages arriving meanwhile go
        // straight to it instead of into the queue.
        WLOG.d("SHS#DI#WearableMessageManager", "result : " + checkMessageDataQueue(address, messageDataListener));
    }

    /**
     * Drains the pending queue once and returns false only for a null receiver. Messages for this
     * receiver, or every message when the receiver is "RECEIVER_ADDRESS_ALL", go to the listener.
     * Others are parked in a local queue and put back afterwards in their original order.
     */
    public final boolean checkMessageDataQueue(String receiver, MessageDataListener messageDataListener) {
        if (receiver == null) {
            WLOG.e("SHS#DI#WearableMessageManager", "receiverAddress is null in checkMessageDataQueue()");
            return false;
        }
        Queue<WearableMessageData> delayedQueue = new LinkedBlockingDeque<>();
        while (!this.mMessageDataQueue.isEmpty()) {
            WearableMessageData messageData = this.mMessageDataQueue.poll();
            if (messageData == null) {
                WLOG.d("SHS#DI#WearableMessageManager", "messageData is null in checkMessageDataQueue()");
            } else {
                try {
                    if (!"RECEIVER_ADDRESS_ALL".equals(receiver) && !receiver.equals(messageData.getReceiver())) {
                        WLOG.d("SHS#DI#WearableMessageManager", "checkMessageDataQueue() this message is not current receiver : " + receiver + ", result : " + delayedQueue.offer(messageData));
                        continue;
                    }
                    saveHeaderInfoForResponse(messageData.getSourceNode(), messageData);
                    messageDataListener.onDataReceived(messageData.getSequenceNum().intValue(), messageData.getSourceNode(), messageData.getMessage(), checkAndGetDecompressedBody(messageData.getBody()));
                } catch (Exception e) {
                    WLOG.logThrowable("SHS#DI#WearableMessageManager", e);
                }
            }
        }
        // Parked messages are re-offered only after the loop, because offering them back inside it
        // would keep the queue from ever becoming empty.
        while (!delayedQueue.isEmpty()) {
            WearableMessageData messageData2 = delayedQueue.poll();
            if (messageData2 == null) {
                WLOG.d("SHS#DI#WearableMessageManager", "messageData is null in checkMessageDataQueue()");
            } else {
                WLOG.d("SHS#DI#WearableMessageManager", "messageData addQueue : " + this.mMessageDataQueue.offer(messageData2));
            }
        }
        return true;
    }

    /**
     * Null arguments other than type throw IllegalArgumentException. Returns the sequence number
     * sent, or -1 when no node is connected or nodeId is not the connected node's id. The counter
     * advances even in those -1 cases, leaving a gap in the numbers.
     */
    public int requestMessage(String sender, String receiver, String nodeId, String type, String attachedData) {
        if (nodeId == null || attachedData == null || sender == null || receiver == null) {
            WLOG.e("SHS#DI#WearableMessageManager", "Error : input parameter is invalid in request message");
            throw new IllegalArgumentException("Invalid input parameter");
        }
        int secondNumber = this.mSequenceNumberAtomicInteger.incrementAndGet();
        HealthNode currentNode = this.mNodeMonitor.getConnectedNode();
        if (currentNode == null) {
            WLOG.e("SHS#DI#WearableMessageManager", "Node is null");
            return -1;
        } else if (!currentNode.getId().equals(nodeId)) {
            WLOG.e("SHS#DI#WearableMessageManager", "Invalid node : " + nodeId);
            return -1;
        } else {
            String message = "REQUEST";
            // The source is this device's node id and the destination is the connected node's
            // connection id; the body is gzipped and then Base64-encoded.
            WearableMessageData wearableMessageData = new WearableMessageData(message, sender, receiver, 5.03d, secondNumber, type, this.mNodeMonitor.getCurrentNodeId(), currentNode.getConnectionId(), checkAndGetCompressedBody(attachedData));
            WLOG.printWearableMessageLog("[SEND]     ", "[REQUEST]   ", LogUtil.getUnidentifiableString(currentNode.getId()), wearableMessageData.getSequenceNum().intValue(), attachedData.length(), wearableMessageData.getBody().length());
            this.mGmsClientManager.sendWearableMessage(currentNode.getConnectionId(), wearableMessageData.toString(), wearableMessageData.getSequenceNum().intValue());
            WLOG.debug("SHS#DI#WearableMessageManager", "[WMessage_debug] " + wearableMessageData.toString());
            // The caller uses the returned number to match the RESPONSE, which carries the same
            // sequence number.
            return secondNumber;
        }
    }

    /**
     * Builds a RESPONSE from the saved request header, swapping sender and receiver and keeping
     * the type and sequence number. connectionIdToRespond followed by the sequence number must
     * equal the key saved from the request's source node id. A missing header throws
     * IllegalArgumentException.
     */
    public boolean responseMessage(int sequenceIdToRespond, String connectionIdToRespond, String attachedData) {
        if (connectionIdToRespond == null || attachedData == null) {
            WLOG.e("SHS#DI#WearableMessageManager", "Error : input parameter is invalid in request message");
            throw new IllegalArgumentException("Invalid input parameter");
        }
        HealthNode currentNode = mNodeMonitor.getConnectedNode();
        // This check runs before the header is removed, so with no connected node the call returns
        // false and the request can still be answered later.
        if (currentNode == null) {
            WLOG.e("SHS#DI#WearableMessageManager", "Node is null");
            return false;
        }
        WearableMessageData wearableMessageData = mMessageHeaderInfoForResponse.remove(connectionIdToRespond + sequenceIdToRespond);
        if (wearableMessageData == null) {
            WLOG.e("SHS#DI#WearableMessageManager", "Error : requestedWearableMessageDataHeader is null " + connectionIdToRespond + ", " + sequenceIdToRespond);
            throw new IllegalArgumentException("Invalid input parameter");
        }
        WearableMessageData wearableMessageData2 = new WearableMessageData("RESPONSE", wearableMessageData.getReceiver(), wearableMessageData.getSender(), 5.03d, sequenceIdToRespond, wearableMessageData.getType(), mNodeMonitor.getCurrentNodeId(), currentNode.getConnectionId(), checkAndGetCompressedBody(attachedData));
        WLOG.printWearableMessageLog("[SEND]     ", "[RESPONSE]  ", LogUtil.getUnidentifiableString(currentNode.getId()), wearableMessageData2.getSequenceNum().intValue(), attachedData.length(), wearableMessageData2.getBody().length());
        mGmsClientManager.sendWearableMessage(currentNode.getConnectionId(), wearableMessageData2.toString(), wearableMessageData2.getSequenceNum().intValue());
        WLOG.debug("SHS#DI#WearableMessageManager", "[WMessage_debug] " + wearableMessageData2.toString());
        return true;
    }

    /**
     * Compresses with gzip and encodes with Base64 flag 2 (NO_WRAP), so the JSON body has no line
     * breaks. If compression fails, the original text is sent, and checkAndGetDecompressedBody
     * returns such text unchanged when it does not decode to gzip data.
     */
    public final String checkAndGetCompressedBody(String originalBody) {
        WLOG.d("SHS#DI#WearableMessageManager", "checkAndGetCompressedBody()");
        byte[] bytesData = compressStringToByte(originalBody);
        if (bytesData != null) {
            try {
                originalBody = Base64.encodeToString(bytesData, 2);
            } catch (AssertionError assertionError) {
                throw new IllegalArgumentException(assertionError);
            }
        } else {
            WLOG.e("SHS#DI#WearableMessageManager", "checkAndGetCompressedBody() deflate is null.  return currentBody");
        }
        WLOG.d("SHS#DI#WearableMessageManager", "checkAndGetCompressedBody() return compressed body");
        return originalBody;
    }

    /**
     * Accepts both compressed and plain bodies: text that is not valid Base64, or whose decoded
     * bytes do not start with the gzip magic, is returned unchanged.
     */
    public final String checkAndGetDecompressedBody(String originalCompressedBody) {
        try {
            byte[] decodedBody = Base64.decode(originalCompressedBody, 2);
            // The first two bytes are read little-endian, so 0x1f followed by 0x8b forms 0x8b1f,
            // which equals GZIPInputStream.GZIP_MAGIC.
            if (decodedBody.length < 2 || ((decodedBody[0] & 0xff) | ((decodedBody[1] & 0xff) << 8)) != GZIPInputStream.GZIP_MAGIC) {
                WLOG.e("SHS#DI#WearableMessageManager", "checkAndGetDecompressedBody() not gzip data. return currentBody");
                return originalCompressedBody;
            }
            // If the gzip data is corrupt after the magic, this returns "" rather than the
            // original text.
            originalCompressedBody = decompressByteToString(decodedBody);
            WLOG.d("SHS#DI#WearableMessageManager", "checkAndGetDecompressedBody() return decompressed body");
        } catch (IllegalArgumentException e) {
            WLOG.logThrowable("SHS#DI#WearableMessageManager", e);
            WLOG.e("SHS#DI#WearableMessageManager", "checkAndGetDecompressedBody() IOException or IllegalArgumentException. return currentBody");
        }
        return originalCompressedBody;
    }

    public static byte[] compressStringToByte(String originalBody) {
        byte[] compressedData = null;
        // Sizing the buffer to the string length only sets its initial capacity; it grows as
        // needed.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(originalBody.length());
        try {
            GZIPOutputStream outputGzip = new GZIPOutputStream(outputStream);
            outputGzip.write(originalBody.getBytes(StandardCharsets.UTF_8));
            // close() must come before toByteArray because closing writes the remaining compressed
            // data and the gzip trailer.
            outputGzip.close();
            compressedData = outputStream.toByteArray();
            outputStream.close();
        } catch (IOException e) {
            WLOG.logThrowable("SHS#DI#WearableMessageManager", e);
        }
        return compressedData;
    }

    /**
     * Null input or any read failure returns "", so an empty string is both a valid result and the
     * failure value. Both the inflater and the copy loop use 102400-byte buffers.
     */
    public static String decompressByteToString(byte[] compressedData) {
        if (compressedData == null) {
            return "";
        }
        try (ByteArrayInputStream inputStream = new ByteArrayInputStream(compressedData);
             GZIPInputStream inputGzip = new GZIPInputStream(inputStream, 102400)) {
            ByteArrayOutputStream strData = new ByteArrayOutputStream();
            byte[] buffer = new byte[102400];
            while (true) {
                int byteRead = inputGzip.read(buffer);
                if (byteRead == -1) {
                    break;
                }
                strData.write(buffer, 0, byteRead);
            }
            return new String(strData.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            WLOG.logThrowable("SHS#DI#WearableMessageManager", e);
            return "";
        }
    }
}
