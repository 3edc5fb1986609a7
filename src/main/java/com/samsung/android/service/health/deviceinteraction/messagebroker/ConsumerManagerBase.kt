/*
 * Holds the shared logic for passing queued topic data to consumers: mQueueChangeListener logs
 * each queue change and forwards its topic and payload to notifyToConsumer, which delivers them
 * under the topic's name.
 */
package com.samsung.android.service.health.deviceinteraction.messagebroker

import com.samsung.android.service.health.base.message.MessageDelivery
import com.samsung.android.service.health.base.message.Topic
import com.samsung.android.service.health.deviceinteraction.message.util.WLOG
import com.samsung.android.service.health.deviceinteraction.messagebroker.queue.TopicQueueInternal

abstract class ConsumerManagerBase{

    companion object{
        val TAG = "SHS#DI#ConsumerManager"
    }

    init {
        WLOG.i(TAG, "ConsumerManagerBase()")
    }

    /**
     * Starts the delivery by subscribing and returns true in every case; the outcome of the
     * delivery is not reported back.
     */
    fun notifyToConsumer(topic : Topic, data : ByteArray): Boolean{
        MessageDelivery.deliver(topic.name, data).subscribe()
        return true
    }

    val mQueueChangeListener = object: TopicQueueInternal.QueueChangeListener {
        override fun onChange(sourceId: String, topic: Topic, topicId: Long, data: ByteArray) {
            WLOG.i(TAG, "onChange() #$sourceId, Topic : $topic, id :$topicId")
            notifyToConsumer(topic, data)
        }
    }

}
