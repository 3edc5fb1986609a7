/*
 * Wraps a payload in a JSON message and hands it to WearableMessageManager for delivery to one
 * destination, returning that manager's int result unchanged. Responses come back through
 * onReceiveResponse, which passes them to the single listener set by registerSenderListener.
 */
package com.samsung.android.service.health.deviceinteraction.messagebroker.sender

import android.util.Base64
import com.samsung.android.service.health.base.message.Topic
import com.samsung.android.service.health.deviceinteraction.message.util.WLOG
import com.samsung.android.service.health.deviceinteraction.message.wearablemessage.WearableMessageManager
import com.samsung.android.service.health.deviceinteraction.messagebroker.constants.BrokerConstants.MessageKey
import com.samsung.android.service.health.deviceinteraction.messagebroker.constants.BrokerConstants.ResponseResultValue
import org.json.JSONObject

class Sender(var mWearableMessageManager: WearableMessageManager) {

    /**
     * Holds only one listener, so each registerSenderListener call replaces the previous one. It
     * must be set before onReceiveResponse runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mSenderListener: SenderListener

    init {
        WLOG.i("SHS#DI#Sender", "init")
    }

    fun registerSenderListener(senderListener: SenderListener) {
        mSenderListener = senderListener
    }

    fun sendData(destinationId: String, topic: Topic, data: ByteArray): Int {
        val json = JSONObject()
        json.put(MessageKey.TOPIC.name, topic)
        // NO_WRAP keeps the Base64 text on one line with no newline characters inside the JSON
        // string value.
        json.put(MessageKey.MESSAGE.name, Base64.encodeToString(data, Base64.NO_WRAP))
        WLOG.debug("SHS#DI#Sender", "sendData() : $json")
        // The same broker string is passed as both of the first two arguments.
        return mWearableMessageManager.requestMessage(
            "com.samsung.android.service.health.deviceinteraction.MESSAGE_BROKER",
            "com.samsung.android.service.health.deviceinteraction.MESSAGE_BROKER",
            destinationId, "MESSAGE", json.toString()
        )
    }

    fun onReceiveResponse(
        messageSequenceNumber: Int,
        result: ResponseResultValue, sourceId: String, topic: Topic
    ) {
        // Passes the response fields to the listener unchanged.
        mSenderListener.responseReceived(messageSequenceNumber, result, sourceId, topic)
    }

    interface SenderListener {
        fun responseReceived(
            messageSequenceNumber: Int,
            result: ResponseResultValue, sourceId: String, topic: Topic
        )
    }
}
