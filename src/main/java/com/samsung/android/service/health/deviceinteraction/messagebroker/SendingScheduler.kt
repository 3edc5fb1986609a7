/*
 * Forwards topic queue data to connected health nodes and tracks which messages each node has
 * acknowledged. A new queue entry fans out to every connected node except its source, and each
 * send must first pass a subscription check in SubscriberManager. Sender responses are matched to
 * the topic id that was sent through numberTopicIdMap, and a successful response advances that
 * node's record. When a node connects, and once shortly after startup for nodes that are already
 * connected, queue data is looked up per topic against the node's last sent id and sent.
 */
package com.samsung.android.service.health.deviceinteraction.messagebroker

import android.content.Context
import com.samsung.android.service.health.base.message.Topic
import com.samsung.android.service.health.deviceinteraction.message.status.HealthNode
import com.samsung.android.service.health.deviceinteraction.message.status.HealthNodeMonitor
import com.samsung.android.service.health.deviceinteraction.message.util.WLOG
import com.samsung.android.service.health.deviceinteraction.messagebroker.constants.BrokerConstants
import com.samsung.android.service.health.deviceinteraction.messagebroker.constants.BrokerConstants.ResponseResultValue
import com.samsung.android.service.health.deviceinteraction.messagebroker.queue.TopicQueueInternal
import com.samsung.android.service.health.deviceinteraction.messagebroker.sender.Sender
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.ConcurrentHashMap

class SendingScheduler(private val topicQueue: TopicQueueInternal,
                       private val sender: Sender,
                       private val healthNodeMonitor: HealthNodeMonitor,
                       context : Context
){
    companion object {
        private const val TAG = "SHS#DI#SendingScheduler"
    }

    private val subscriberManager = SubscriberManager(context)
    /**
     * Maps the sequence number returned by Sender.sendData to the topic id that send carried. For
     * example, topic id 42 sent as number 7 stores 7 to 42, and a response for 7 removes that
     * entry. The map is written from listener callbacks and from the startup executor thread.
     */
    private val numberTopicIdMap = ConcurrentHashMap<Int, Long>()

    private val queueChangeListener = object : TopicQueueInternal.QueueChangeListener {
        override fun onChange(sourceId: String, topic: Topic, topicId: Long, data: ByteArray) =
            queueDataChangeReceived(sourceId, topic, topicId, data)
    }

    private val senderListener = object : Sender.SenderListener {
        override fun responseReceived(messageSequenceNumber: Int, result: ResponseResultValue, sourceId: String, topic: Topic)
                = onReceiveResponse(messageSequenceNumber, result, sourceId, topic)
    }

    private val connectionChangeListener = object : HealthNodeMonitor.ConnectionChangeListener {
        override fun onChange(node: HealthNode?, isConnected : Boolean) {
            if(node==null)
            {
                WLOG.e(TAG, "onChange() node is null")
                return
            }

            WLOG.i(TAG, "onChange() node.id : " + node.id + " : " + isConnected)

            // Only connections trigger work. Subscription info is refreshed first, so the replay
            // in checkSaveMessage checks against the node's current subscriptions.
            if(isConnected) {
                subscriberManager.updateCurrentNodeTopicSubscriptionInfo(node)
                checkSaveMessage(node.id)
            }

        }
    }

    /**
     * The listener properties are declared above this block, so they are initialized before they
     * are registered.
     */
    init {
        WLOG.i(TAG, "init")
        registerDataChangeListener()
        registerSenderListener()
        registerConnectionChangeListener()
        // Catch-up for nodes already connected at startup runs 100 ms later on a separate thread,
        // after all the listeners above are registered. The thread is a daemon, so it does not keep the process alive.
        Executors.newSingleThreadScheduledExecutor { Thread(it).apply { isDaemon = true } }.schedule(Runnable { checkSaveMessage() }, 100, TimeUnit.MILLISECONDS)
    }

    /**
     * Runs catch-up for every node connected at this moment; it runs on the scheduled executor
     * thread, not on the caller's thread.
     */
    private fun checkSaveMessage(){
        WLOG.i(TAG, "checkSaveMessage()")
        healthNodeMonitor.connectedNodeList.forEach {
            checkSaveMessage(it.id)
        }
    }

    /**
     * For each topic, a missing last sent id means nothing is recorded for this node, so that
     * topic is skipped; return@forEach moves on to the next topic and does not leave the method.
     */
    private fun checkSaveMessage(destId: String){
        Topic.values().forEach {
            val lastSendId = subscriberManager.getLastSendTopicId(destId, it)

            if(lastSendId == null) {
                WLOG.i(TAG, "checkSaveMessage() lastSendId is null")
                return@forEach
            }

            WLOG.i(TAG, "checkSaveMessage() lastSendId : $lastSendId")

            val dataList = topicQueue.getTopicDataList(it, lastSendId)

            sendAllData(it, destId, dataList)
        }
    }

    /**
     * The topic parameter is used only in the log; each entry is sent with its own mTopic and id
     * and still has to pass the subscription check.
     */
    private fun sendAllData(it: Topic, destId: String, dataList: List<BrokerConstants.TopicData>) {
        WLOG.i(TAG, "sendAllData() topic : $it, destId : $destId, size : ${dataList.size}")
        dataList.forEach { data ->
            checkAndSendData(destId, data.mTopic, data.mTopicId, data.message)
        }
    }

    private fun registerDataChangeListener() {
        WLOG.i(TAG, "registerDataChangeListener()")
        Topic.values().forEach {
            topicQueue.registerQueueChangeListener(it, queueChangeListener)
        }
    }

    private fun registerSenderListener() {
        WLOG.i(TAG, "registerSenderListener()")
        sender.registerSenderListener(senderListener)
    }

    private fun registerConnectionChangeListener() {
        WLOG.i(TAG, "registerConnectionChangeListener()")
        healthNodeMonitor.setConnectionChangeListeners(connectionChangeListener)
    }

    private fun queueDataChangeReceived(sourceId: String, topic: Topic, topicId: Long, data: ByteArray) {
        WLOG.i(TAG, "queueDataChangeReceived() sourceId : $sourceId, Topic : $topic, topicId : $topicId")

        // Skipping the node whose id equals sourceId keeps data from being sent back to the node
        // that produced it; all other nodes are still processed.
        healthNodeMonitor.connectedNodeList.forEach {
            if(it.id == sourceId){
                WLOG.i(TAG, "queueDataChangeReceived() source and dest are same")
                return@forEach
            }
            checkAndSendData(it.id, topic, topicId, data)
        }
    }

    private fun checkAndSendData(destId: String, topic: Topic, topicId: Long, data: ByteArray){
        // check subscriber's status
        if(subscriberManager.checkTopic(destId, topic, topicId)) {
            // send data
            val number = sendData(destId, topic, data)
            // Recorded so that onReceiveResponse can recover which topic id this send carried.
            numberTopicIdMap[number] = topicId
            WLOG.i(TAG, "[MESSAGE_BROKER] request sent. number : $number")
        } else {
            WLOG.i(TAG, "checkAndSendData() There is no subscriber $destId, topic : $topic, id : $topicId")
        }
    }

    private fun sendData(destId: String, topic: Topic, data: ByteArray): Int {
        return sender.sendData(destId, topic, data)
    }

    internal fun onReceiveResponse(number : Int, result: ResponseResultValue, sourceId: String, topic: Topic){
        // The entry is removed before the result is checked, so a failed response also clears it.
        // Only a SUCCESS with a known number updates SubscriberManager, keyed by the responding
        // node's sourceId; an unknown number is logged and dropped.
        val topicId = numberTopicIdMap.remove(number)
        if(ResponseResultValue.SUCCESS == result) {

            if(topicId == null) {
                WLOG.e(TAG, "onReceiveResponse() topicId is null. number : $number")
                return
            }

            subscriberManager.updateTopicInfo(sourceId, topic, topicId)

            WLOG.i(TAG, "[MESSAGE_BROKER] response received. number : $number")
        } else {
            WLOG.i(TAG, "onReceiveResponse() Invalid result ${result.name}")
        }
    }
}
