/*
 * Links the internal topic queue to outgoing delivery: at construction it registers the inherited
 * queue listener for every Topic, so each internal queue change reaches notifyToConsumer.
 */
package com.samsung.android.service.health.deviceinteraction.messagebroker

import com.samsung.android.service.health.base.message.Topic
import com.samsung.android.service.health.deviceinteraction.message.util.WLOG
import com.samsung.android.service.health.deviceinteraction.messagebroker.queue.TopicQueueInternal

class ConsumerManager(private val mTopicQueue: TopicQueueInternal) : ConsumerManagerBase() {

    init {
        WLOG.i(TAG, "init()")
        // The base class has already initialized mQueueChangeListener by the time this block runs,
        // so the registration hands over a live listener.
        registerDataChangeListener()
    }

    private fun registerDataChangeListener() {
        WLOG.i(TAG, "registerDataChangeListener()")
        Topic.values().forEach { it ->
            mTopicQueue.registerInternalQueueChangeListener(it, mQueueChangeListener)
        }
    }
}
