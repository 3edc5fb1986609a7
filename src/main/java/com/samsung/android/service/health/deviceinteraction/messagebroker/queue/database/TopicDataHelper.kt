/*
 * Forwards insert, query and delete calls unchanged to one TopicDatabase per instance, so callers
 * get that class's row ids, row lists and delete counts as they are.
 */
package com.samsung.android.service.health.deviceinteraction.messagebroker.queue.database

import android.content.Context

import com.samsung.android.service.health.base.message.Topic
import com.samsung.android.service.health.deviceinteraction.message.util.WLOG
import com.samsung.android.service.health.deviceinteraction.messagebroker.constants.BrokerConstants

class TopicDataHelper(val mContext: Context) {
    val mDataBase = TopicDatabase(mContext)

    init {
        WLOG.i(TAG, "TopicDataHelper()")
    }

    fun insertData(topic: Topic, sourceId: String, message: ByteArray): Long {
        return mDataBase.insertData(topic, sourceId, message)
    }

    fun getData(topic: Topic, lastSendTopicId: Long): List<BrokerConstants.TopicData> {
        return mDataBase.getData(topic, lastSendTopicId)
    }

    /**
     * Topics that keep only their last message return 0 and lose nothing here.
     */
    fun deleteData(topic: Topic, lastTime: Long): Int {
        return mDataBase.deleteData(topic, lastTime)
    }

    companion object {
        private const val TAG: String = "SHS#DI#TopicDataHelper"
    }
}
