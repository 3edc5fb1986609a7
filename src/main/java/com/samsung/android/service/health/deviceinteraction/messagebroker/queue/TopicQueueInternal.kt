package com.samsung.android.service.health.deviceinteraction.messagebroker.queue

import com.samsung.android.service.health.base.message.Topic
import com.samsung.android.service.health.base.message.TopicQueue
import com.samsung.android.service.health.deviceinteraction.messagebroker.constants.BrokerConstants

/**
 * Adds listener registration, data lookup by start id and publishing with an explicit source on
 * top of TopicQueue.
 */
interface TopicQueueInternal : TopicQueue {
    /**
     * interface for internal listener.
     */
    interface QueueChangeListener {
        /**
         * called when queue data changed.
         * @param topic topic name
         * @param topicId id to handle topic data
         */
        fun onChange(sourceId: String, topic: Topic, topicId: Long, data: ByteArray)
    }

    /**
     * register queue change listener.
     * @param topic topic name
     * @param listener listener which will be notified the change of queue.
     */
    fun registerQueueChangeListener(topic: Topic, listener: QueueChangeListener)

    /**
     * In TopicQueueBase, internal listeners are reached on every publishTopicWithSource call. From
     * publishTopic they are reached only for topics with supportCurrentNode.
     */
    fun registerInternalQueueChangeListener(topic: Topic, listener: QueueChangeListener)

    /**
     * get the data set with topic name and id.
     * @param topic topic name
     * @param topicId start id for data
     * @return data set
     */
    fun getTopicDataList(topic: Topic, topicId: Long): List<BrokerConstants.TopicData>

    /**
     * publish topic to queue with specific node
     * if the topic was received from other peer, migrate to source node
     * if the topic was generated from this peer, migrate to current node
     */
    fun publishTopicWithSource(sourceId: String, topic: Topic, data: ByteArray)
}
