/*
 * Moves data arriving from the Receiver into the internal topic queue. Construction registers a
 * listener with the receiver, and each payload the receiver reports is published together with its
 * source id and topic. The listener answers true after every publish.
 */
package com.samsung.android.service.health.deviceinteraction.messagebroker

import com.samsung.android.service.health.base.message.Topic
import com.samsung.android.service.health.deviceinteraction.message.util.WLOG
import com.samsung.android.service.health.deviceinteraction.messagebroker.queue.TopicQueueInternal
import com.samsung.android.service.health.deviceinteraction.messagebroker.receiver.Receiver

class Exchanger(val mReceiver: Receiver, val mTopicQueue: TopicQueueInternal) {

    companion object {
        private const val TAG = "SHS#DI#Exchanger"
    }

    private val mDataListener = object : Receiver.DataListener {
        override fun onDataReceived(sourceId : String, topic: Topic, data : ByteArray): Boolean {
            return dataReceived(sourceId, topic, data)
        }
    }

    /**
     * mDataListener is declared above this block, so it is already initialized when it is
     * registered; putting init before that declaration would register null.
     */
    init {
        registerListener()
    }

    private fun registerListener(){
        WLOG.i(TAG, "registerListener() mReceiver $mReceiver")
        mReceiver.registerDataReceiver(mDataListener)
    }

    private fun dataReceived(sourceId : String, topic: Topic, data : ByteArray): Boolean{
        WLOG.i(TAG, "dataReceived() sourceId : $sourceId, Topic $topic")
        mTopicQueue.publishTopicWithSource(sourceId, topic, data)
        return true
    }
}
