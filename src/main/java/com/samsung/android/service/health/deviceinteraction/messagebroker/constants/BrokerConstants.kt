/*
 * Groups the broker's shared types: TopicData, one stored message identified by topic, id and
 * source node with its payload, plus enums of message keys and response results.
 */
package com.samsung.android.service.health.deviceinteraction.messagebroker.constants

import com.samsung.android.service.health.base.message.Topic

/**
 * Broker constants
 */
class BrokerConstants {
    /**
     * TopicData
     */
    data class TopicData(val mTopic: Topic, val mTopicId: Long, val mSourceId: String,
                    val message: ByteArray) {
        /**
         * Compares the payload by content; a data class's generated equality compares array
         * references.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as TopicData

            if (mTopic != other.mTopic) return false
            if (mTopicId != other.mTopicId) return false
            if (mSourceId != other.mSourceId) return false
            if (!message.contentEquals(other.message)) return false

            return true
        }

        /**
         * Uses contentHashCode so equal payload contents give equal hashes, matching equals.
         */
        override fun hashCode(): Int {
            var result = mTopic.hashCode()
            result = 31 * result + mTopicId.hashCode()
            result = 31 * result + mSourceId.hashCode()
            result = 31 * result + message.contentHashCode()
            return result
        }
    }

    /**
     * MessageKey
     */
    enum class MessageKey {
        TOPIC, MESSAGE, RESPONSE_RESULT
    }

    /**
     *ResponseResultValue
     */
    enum class ResponseResultValue {
        NONE, SUCCESS, FAIL
    }
}
