/*
 * Static entry point that injection code uses to get a TopicQueue. It asks the module for its
 * queue and passes the result through Dagger's non-null check for provides methods before
 * returning it. Because the module caches the queue, repeated calls on one module return the same
 * object.
 */
package com.samsung.android.service.health.deviceinteraction.messagebroker.di;

import android.content.Context;

import com.samsung.android.service.health.base.message.TopicQueue;
import com.samsung.android.service.health.deviceinteraction.message.status.HealthNodeMonitor;
import com.samsung.android.service.health.deviceinteraction.messagebroker.queue.database.TopicDataHelper;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BrokerCommonModule_ProvideTopicQueueFactory {
    public static TopicQueue provideTopicQueue(BrokerCommonModule brokerCommonModule, HealthNodeMonitor healthNodeMonitor, TopicDataHelper topicDataHelper, Context context) {
        TopicQueue topicQueueProvideTopicQueue = brokerCommonModule.provideTopicQueue(healthNodeMonitor, topicDataHelper, context);
        // Throws if the module returned null, so a null queue is never injected.
        Preconditions.checkNotNullFromProvides(topicQueueProvideTopicQueue);
        return topicQueueProvideTopicQueue;
    }
}
