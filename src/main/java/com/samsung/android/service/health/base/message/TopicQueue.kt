package com.samsung.android.service.health.base.message

/**
 * Publishing side of the topic bus. Callers learn the outcome only through the returned flag.
 */
interface TopicQueue {
    /**
     * Publishes a topic to the message bus
     *
     * @param topicName Topic ID
     * @param data Topic data
     *
     * @return true if message is successfully published, false if not
     */
    fun publishTopic(topicName: String, data: ByteArray): Boolean
}
