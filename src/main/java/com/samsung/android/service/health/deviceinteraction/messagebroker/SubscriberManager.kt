/*
 * Tracks, for each Topic, the last topic id recorded per node id, and decides whether a newly
 * arrived id is newer than that record. At construction every Topic gets an in-memory map, filled
 * from a JSON string stored in shared preferences under the topic's name. checkTopic reads and may
 * seed these maps, updateTopicInfo writes a value and persists the whole topic map, and
 * updateCurrentNodeTopicSubscriptionInfo refreshes one node's entries from preferences without
 * persisting. Entries seeded in memory only are lost when getTopicInfoFromSp reloads.
 */
package com.samsung.android.service.health.deviceinteraction.messagebroker

import android.content.Context
import android.text.TextUtils
import com.samsung.android.service.health.base.message.Topic
import com.samsung.android.service.health.deviceinteraction.message.status.HealthNode
import com.samsung.android.service.health.deviceinteraction.message.util.DiSharedPreferencesHelper
import com.samsung.android.service.health.deviceinteraction.message.util.WLOG
import org.json.JSONObject

/**
 * Subscriber manager
 */
class SubscriberManager(private val mContext: Context) {
    /**
     * Outer keys are Topic values and inner maps go from node id to the last recorded topic id,
     * with -1 meaning nothing recorded; init assigns it, so it is set before any other method
     * runs.
     */
    lateinit var mTopicListMap: MutableMap<Topic, MutableMap<String, Long>>

    init {
        WLOG.i(TAG, "init")
        getTopicInfoFromSp()
    }

    /**
     * Returns true when sourceId has no entry yet or topicId is strictly greater than the stored
     * one; with stored 5, topicId 6 gives true and 5 gives false; a topic with no map gives false.
     */
    internal fun checkTopic(sourceId: String, topic: Topic, topicId: Long): Boolean {
        WLOG.i(TAG, "checkTopic() : $sourceId")
        var isAvailable = false
        mTopicListMap[topic]?.let { array ->

            val lastSendTopicId = array[sourceId]
            if (lastSendTopicId == null) {
                // The -1 seed exists only in memory, so a later call with any topicId of 0 or more
                // passes the greater-than check.
                array[sourceId] = -1L
                WLOG.i(TAG, "checkTopic() DEFAULT_TOPIC_ID")
                isAvailable = true
            } else {
                WLOG.i(TAG, "checkTopic() : $lastSendTopicId")
                if (topicId > lastSendTopicId) {
                    isAvailable = true
                }
            }
        }
        return isAvailable
    }

    /**
     * Overwrites the stored id even when it is smaller, then saves the topic's whole map; the
     * result is false only when the topic has no map.
     */
    internal fun updateTopicInfo(sourceId: String, topic: Topic, topicId: Long): Boolean {
        var result = false
        mTopicListMap[topic]?.let { topicSubscriptionInfo ->

            topicSubscriptionInfo[sourceId] = topicId
            WLOG.i(TAG, "updateTopicInfo() : topic : $topic, topicId : $topicId")
            updateTopicInfoToSp(topic)

            result = true
        }
        return result
    }

    /**
     * Returns -1 when the topic has no map, but null when the map exists and destId has no entry,
     * so callers must handle both.
     */
    internal fun getLastSendTopicId(destId: String, topic: Topic): Long? {
        var topicId: Long? = -1
        val topicSubscriptionInfo = mTopicListMap[topic]
        when (topicSubscriptionInfo) {
            null -> {
                WLOG.i(TAG, "getNowNodeTopicSubscription() : topicSubscriptionInfo is null not support topic $topic")
                topicId = -1
            }
            else -> {
                topicId = topicSubscriptionInfo[destId]
            }
        }
        return topicId
    }

    /**
     * Get topic info map
     */
    internal fun getTopicInfoFromSp() {
        WLOG.i(TAG, "getTopicInfoFromSp()")
        // Replaces the whole map, dropping in-memory entries that were never saved, such as seeds
        // from checkTopic.
        mTopicListMap = mutableMapOf()
        for (eachTopic in Topic.values()) {
            val eachTopicMap = mutableMapOf<String, Long>()
            // The map is registered before the saved data is read, so each topic gets one even
            // when nothing is saved.
            mTopicListMap[eachTopic] = eachTopicMap
            val jsonObject = getJsonDataFromSp(eachTopic.name)
            if (jsonObject == null) {
                WLOG.i(TAG, "getTopicInfoFromSp() jsonObject is empty")
                continue
            }
            WLOG.debug(TAG, "getTopicInfoFromSp() jsonObject : $jsonObject")
            val jsonObjectIter = jsonObject.keys()
            while (jsonObjectIter.hasNext()) {
                val key = jsonObjectIter.next() as String
                // getLong throws JSONException when a saved value is not numeric.
                eachTopicMap[key] = jsonObject.getLong(key)
            }
        }
    }

    private fun updateTopicInfoToSp(topic: Topic) {
        val topicSubscriptionInfo = mTopicListMap[topic]
        if (topicSubscriptionInfo == null) {
            WLOG.e(TAG, "updateTopicInfoToSp() topicSubscriptionInfo is null")
            return
        }

        // Keys become node ids and values longs; the saved string replaces any earlier one for
        // this topic name.
        val jsonObject = JSONObject(topicSubscriptionInfo as Map<*, *>)
        WLOG.debug(TAG, "updateTopicInfoToSp() jsonObject : $jsonObject")
        DiSharedPreferencesHelper(mContext).saveTopicSubscriptionString(topic.name, jsonObject.toString())
    }

    /**
     * update current node topic subscription info
     *
     * @param healthNode node to update topic subscription info
     */
    internal fun updateCurrentNodeTopicSubscriptionInfo(healthNode: HealthNode) {
        WLOG.i(TAG, "updateCurrentNodeTopicSubscriptionInfo() : ${healthNode.id}")

        getSupportTopicList().forEach { topic ->
            val topicSubscriptionInfo = mTopicListMap[topic]
            when (topicSubscriptionInfo) {
                null -> WLOG.i(TAG, "updateCurrentNodeTopicSubscriptionInfo() : topicSubscriptionInfo is null not support topic $topic")
                else -> {
                    val id = healthNode.id
                    topicSubscriptionInfo[id] = getTopicFromJson(getJsonDataFromSp(topic.name), healthNode.id)
                }
            }
        }
    }

    private fun getTopicFromJson(jsonObject: JSONObject?, destId: String): Long {
        // optLong yields -1 both when the key is missing and when the value is not numeric; a null
        // object also gives -1.
        return jsonObject?.optLong(destId, -1L) ?: -1L
    }

    private fun getJsonDataFromSp(topic: String): JSONObject? {
        val topicSubscriptionString = DiSharedPreferencesHelper(mContext).getTopicSubscriptionString(topic)

        // TextUtils.isEmpty treats both null and "" as empty, so an unsaved topic returns null.
        if (TextUtils.isEmpty(topicSubscriptionString)) {
            WLOG.i(TAG, "getTopicInfoFromSp() jsonObject is empty")
            return null
        } else {
            // The JSONObject constructor throws JSONException on malformed text, and nothing here
            // catches it.
            return JSONObject(topicSubscriptionString)
        }
    }

    /**
     * get the list of supported topics
     *
     * @return all topics
     */
    private fun getSupportTopicList(): List<Topic> {
        // Returns every enum value, so callers iterate all topics.
        val topicList = Topic.values()
        WLOG.i(TAG, "getSupportTopicList() : ${topicList.size}")
        return topicList.asList()
    }

    companion object {
        private const val TAG = "SHS#DI#SubscriberManager"

    }
}
