/*
 * Static entry point that gets the internal queue view from a BrokerCommonModule, rejects a null
 * result through Dagger's provides check and returns it. It reaches the same cached instance as
 * the TopicQueue factory, so both injected types share one queue when they come from one module.
 */
package com.samsung.android.service.health.deviceinteraction.messagebroker.di;

import android.content.Context;

import com.samsung.android.service.health.deviceinteraction.message.status.HealthNodeMonitor;
import com.samsung.android.service.health.deviceinteraction.messagebroker.queue.TopicQueueInternal;
import com.samsung.android.service.health.deviceinteraction.messagebroker.queue.database.TopicDataHelper;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BrokerCommonModule_ProvideTopicQueueInternalFactory {
    public static TopicQueueInternal provideTopicQueueInternal(BrokerCommonModule brokerCommonModule, HealthNodeMonitor healthNodeMonitor, TopicDataHelper topicDataHelper, Context context) {
        TopicQueueInternal topicQueueInternalProvideTopicQueueInternal = brokerCommonModule.provideTopicQueueInternal(healthNodeMonitor, topicDataHelper, context);
        // A null result fails here rather than reaching a consumer.
        Preconditions.checkNotNullFromProvides(topicQueueInternalProvideTopicQueueInternal);
        return topicQueueInternalProvideTopicQueueInternal;
    }
}
