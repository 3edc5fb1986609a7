/*
 * Stores each published payload through TopicDataHelper, which returns the assigned topic id, then
 * passes source id, topic, id and payload to listeners registered per topic. Listeners live in two
 * separate registries, internal and external. publishTopic uses the current node id and notifies
 * internal listeners only when the topic's supportCurrentNode is true, then external ones.
 * publishTopicWithSource always notifies both for the given source. Saving always comes first, so
 * every listener receives the id the helper assigned.
 */
package com.samsung.android.service.health.deviceinteraction.messagebroker.queue

import android.content.Context
import com.samsung.android.service.health.base.message.Topic
import com.samsung.android.service.health.deviceinteraction.message.status.HealthNodeMonitor
import com.samsung.android.service.health.deviceinteraction.message.util.WLOG
import com.samsung.android.service.health.deviceinteraction.messagebroker.constants.BrokerConstants
import com.samsung.android.service.health.deviceinteraction.messagebroker.queue.TopicQueueInternal.QueueChangeListener
import com.samsung.android.service.health.deviceinteraction.messagebroker.queue.database.TopicDataHelper
import com.samsung.android.service.health.deviceinteraction.messagebroker.queue.disposer.scheduleJob

/**
 * topic queue base
 */
open class TopicQueueBase(protected val mHealthNodeMonitor: HealthNodeMonitor,
                          private val mTopicDataHelper: TopicDataHelper,
                          private val context: Context) : TopicQueueInternal {

    /**
     * Per-topic lists are created on first register or notify; this class only adds listeners and
     * never removes them.
     */
    private var mInternalQueueChangeListenerListMap: MutableMap<Topic, MutableList<QueueChangeListener>>
    private var mExternalQueueChangeListenerListMap: MutableMap<Topic, MutableList<QueueChangeListener>>

    init {
        WLOG.i(TAG, "TopicQueueBase()")

        // Runs once for each constructed instance.
        scheduleJob(context)

        // init child topic queue change listener List Map
        mInternalQueueChangeListenerListMap = mutableMapOf()
        mExternalQueueChangeListenerListMap = mutableMapOf()
    }

    override fun registerQueueChangeListener(topic: Topic, listener: QueueChangeListener) {
        val list = checkAndGetExternalQueueChangeListener(topic)

        WLOG.i(TAG, "registerQueueChangeListener() prev size : " + list.size + ", added new listener $listener")
        list.add(listener)
    }

    override fun registerInternalQueueChangeListener(topic: Topic, listener: QueueChangeListener) {
        val list = checkAndGetInternalQueueChangeListener(topic)

        WLOG.i(TAG, "registerInternalQueueChangeListener() prev size : " + list.size + ", added new listener $listener")
        list.add(listener)
    }

    override fun publishTopic(topicName: String, data: ByteArray): Boolean {
        // valueOf throws IllegalArgumentException when the name matches no Topic constant.
        val topic = Topic.valueOf(topicName)
        WLOG.i(TAG, "publishTopic() : $topic")
        val sourceId = mHealthNodeMonitor.currentNodeId
        // Saving first gives listeners the stored id instead of a placeholder.
        val topicId = saveInStorage(sourceId, topic, data)

        if (topic.supportCurrentNode) {
            WLOG.i(TAG, "publishTopic() Notify to internal listener")
            notifyToInternalListener(mHealthNodeMonitor.currentNodeId, topic, topicId, data)
        }

        notifyToExternalListener(mHealthNodeMonitor.currentNodeId, topic, topicId, data)

        // Listeners are notified whatever the id; only the return value reports whether the helper
        // gave a positive id.
        return topicId > 0
    }

    /**
     * publish topic to queue with specific node
     * if the topic was received from other peer, migrate to source node
     * if the topic was generated from this peer, migrate to current node
     */
    override fun publishTopicWithSource(sourceId: String, topic: Topic, data: ByteArray) {
        WLOG.i(TAG, "publishTopicWithSource() source id : $sourceId, topic : $topic ")
        val topicId = saveInStorage(sourceId, topic, data)
        // Unlike publishTopic, internal listeners are called here regardless of
        // supportCurrentNode.
        notifyToInternalListener(sourceId, topic, topicId, data)
        notifyToExternalListener(sourceId, topic, topicId, data)
    }

    override fun getTopicDataList(topic: Topic, topicId: Long): List<BrokerConstants.TopicData> {
        // Delegates directly to the helper; per the interface, topicId is the start id of the
        // returned set.
        return mTopicDataHelper.getData(topic, topicId)
    }

    private fun saveInStorage(sourceId: String, topic: Topic, data: ByteArray): Long {
        val topicId = mTopicDataHelper.insertData(topic, sourceId, data)
        WLOG.i(TAG, "saveInStorage() number : $topicId")

        return topicId
    }


    private fun notifyToInternalListener(sourceId: String, topic: Topic, topicId: Long, data: ByteArray) {
        val list = checkAndGetInternalQueueChangeListener(topic)
        // Listeners run on the caller's thread in registration order; an exception thrown by one
        // stops the rest and the external notification that follows.
        list.forEach {
            it.onChange(sourceId, topic, topicId, data)
        }
    }

    private fun notifyToExternalListener(sourceId: String, topic: Topic, topicId: Long, data: ByteArray) {
        val list = checkAndGetExternalQueueChangeListener(topic)
        list.forEach {
            it.onChange(sourceId, topic, topicId, data)
        }
    }


    /**
     * Get-or-create, so a notify for a topic with no registrations leaves an empty list in the
     * map.
     */
    private fun checkAndGetExternalQueueChangeListener(topic: Topic): MutableList<QueueChangeListener> {
        var list = mExternalQueueChangeListenerListMap[topic]
        if (list == null) {
            list = mutableListOf()
            mExternalQueueChangeListenerListMap[topic] = list
        }
        return list
    }

    private fun checkAndGetInternalQueueChangeListener(topic: Topic): MutableList<QueueChangeListener> {
        var list = mInternalQueueChangeListenerListMap[topic]
        if (list == null) {
            list = mutableListOf()
            mInternalQueueChangeListenerListMap[topic] = list
        }
        return list
    }

    companion object {
        private const val TAG = "SHS#DI#TopicQueueBase"
    }
}
