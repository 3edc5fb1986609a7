/*
 * Requires the topic queue, exchanger, sending scheduler and consumer manager to exist before it
 * is built; the links between them are made in those components' own init blocks, and this class
 * only logs its creation.
 */
package com.samsung.android.service.health.deviceinteraction.messagebroker

import com.samsung.android.service.health.deviceinteraction.message.util.WLOG
import com.samsung.android.service.health.deviceinteraction.messagebroker.queue.TopicQueueInternal

internal class MessageBroker(mTopicQueue: TopicQueueInternal,
                             mExchanger: Exchanger,
                             mSendingScheduler: SendingScheduler,
                             mConsumerManager: ConsumerManager) {
    init {
        WLOG.i("SHS#DI#MessageBroker", "MessageBroker()")
    }
}
