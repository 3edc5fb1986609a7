/*
 * Links the wearable message layer to the broker. mMessageDataListener, registered through
 * registerMessageDataListener, parses each incoming JSON body and routes REQUEST messages to the
 * DataListener and RESPONSE messages to the Sender. For a request, the listener's Boolean result
 * goes back as a JSON response with the same sequence number and topic. registerDataReceiver must
 * be called before any request arrives, because mListener is lateinit and reading it unset throws.
 */
package com.samsung.android.service.health.deviceinteraction.messagebroker.receiver

import android.util.Base64

import com.samsung.android.service.health.base.message.Topic
import com.samsung.android.service.health.deviceinteraction.message.util.WLOG
import com.samsung.android.service.health.deviceinteraction.message.wearablemessage.WearableMessageManager
import com.samsung.android.service.health.deviceinteraction.messagebroker.constants.BrokerConstants
import com.samsung.android.service.health.deviceinteraction.messagebroker.sender.Sender

import org.json.JSONObject

class Receiver constructor(var mWearableMessageManager: WearableMessageManager, var mSender: Sender) {
    lateinit var mListener: DataListener

    init {
        WLOG.i(TAG, "init")
    }

    fun registerDataReceiver(listener: DataListener) {
        this.mListener = listener
    }

    fun requestReceived(sequenceNumber: Int, sourceId: String, topic: Topic, data: ByteArray) {
        WLOG.i(TAG, "requestReceived() sequenceNumber : $sequenceNumber, topic : $topic")
        val result = mListener.onDataReceived(sourceId, topic, data)
        // The reply reuses the incoming sequenceNumber and sourceId, which ties it to this
        // request.
        sendResponseMessage(result, sequenceNumber, sourceId, topic)
    }

    /**
     * The body has two keys: TOPIC, and RESPONSE_RESULT set to SUCCESS when result is true and
     * FAIL otherwise. It is sent back through responseMessage under the request's sequence number.
     */
    fun sendResponseMessage(result: Boolean, sequenceNumber: Int, sourceId: String, topic: Topic) {
        val jsonObject = JSONObject()
        jsonObject.put(BrokerConstants.MessageKey.TOPIC.name, topic)
        if (result) {
            WLOG.i(TAG, "sendResponseMessage() Will send response result success")
            jsonObject.put(BrokerConstants.MessageKey.RESPONSE_RESULT.name, BrokerConstants.ResponseResultValue.SUCCESS)
        } else {
            jsonObject.put(BrokerConstants.MessageKey.RESPONSE_RESULT.name, BrokerConstants.ResponseResultValue.FAIL)
            WLOG.i(TAG, "sendResponseMessage() Will send response result fail")
        }
        mWearableMessageManager.responseMessage(sequenceNumber, sourceId, jsonObject.toString())
    }

    fun responseReceived(sequenceNumber: Int, result: BrokerConstants.ResponseResultValue, sourceId: String, topic: Topic) {
        mSender.onReceiveResponse(sequenceNumber, result, sourceId, topic)
    }

    fun registerMessageDataListener(receiver: String) {
        WLOG.d(TAG, "registerMessageDataListener() : $receiver")
        mWearableMessageManager.registerMessageDataListener(receiver, mMessageDataListener)
    }

    val mMessageDataListener = object : WearableMessageManager.MessageDataListener {
        override fun onDataReceived(sequenceNumber: Int, sourceNodeId: String?, messageValue: String?, receiveBody: String?) {
            // A missing sender, body or message type drops the message with only a log line, and
            // no response is sent.
            if (sourceNodeId == null || receiveBody == null || messageValue == null) {
                WLOG.i(TAG, "mMessageDataListener Invalid param $sourceNodeId, $receiveBody, $messageValue")
                return
            }

            WLOG.debug(TAG, "onDataReceived() $sourceNodeId, $receiveBody")
            val jsonObject = JSONObject(receiveBody)
            // TOPIC must be a String naming a Topic constant. A missing key, another value type or
            // an unknown name throws from the JSON lookup, the cast or valueOf.
            val topicString = jsonObject[BrokerConstants.MessageKey.TOPIC.name] as String
            val topic = Topic.valueOf(topicString)
            if (messageValue == "REQUEST") {
                val messageString = jsonObject[BrokerConstants.MessageKey.MESSAGE.name] as String
                // MESSAGE carries the payload as Base64 without line wrapping and is decoded to
                // the raw bytes given to the listener.
                val messageData = Base64.decode(messageString, Base64.NO_WRAP)
                requestReceived(sequenceNumber, sourceNodeId, topic, messageData)
            } else if (messageValue == "RESPONSE") {
                // A response without RESPONSE_RESULT is passed on as NONE. A messageValue other
                // than REQUEST or RESPONSE is ignored.
                var result = BrokerConstants.ResponseResultValue.NONE
                if (jsonObject.has(BrokerConstants.MessageKey.RESPONSE_RESULT.name)) {
                    val resultString = jsonObject[BrokerConstants.MessageKey.RESPONSE_RESULT.name] as String
                    result = BrokerConstants.ResponseResultValue.valueOf(resultString)
                }
                responseReceived(sequenceNumber, result, sourceNodeId, topic)
            }
        }
    }

    interface DataListener {
        fun onDataReceived(sourceId: String, topic: Topic, data: ByteArray): Boolean
    }

    companion object {
        private const val TAG = "SHS#DI#Receiver"
    }
}
