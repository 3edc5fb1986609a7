/*
 * Supplies the topic queue to dependency injection. It builds one TopicQueueBase from the node
 * monitor, topic data helper and context, then hands that same object back on later calls.
 * provideTopicQueue delegates to provideTopicQueueInternal, so the public TopicQueue view and the
 * internal view both resolve to the one instance cached in topicQueueInternal.
 */
package com.samsung.android.service.health.deviceinteraction.messagebroker.di;

import android.content.Context;

import com.samsung.android.service.health.base.message.TopicQueue;
import com.samsung.android.service.health.deviceinteraction.message.status.HealthNodeMonitor;
import com.samsung.android.service.health.deviceinteraction.message.util.WLOG;
import com.samsung.android.service.health.deviceinteraction.messagebroker.queue.TopicQueueBase;
import com.samsung.android.service.health.deviceinteraction.messagebroker.queue.TopicQueueInternal;
import com.samsung.android.service.health.deviceinteraction.messagebroker.queue.database.TopicDataHelper;

public class BrokerCommonModule {
    /**
     * Cache shared by both provider methods; it stays null until the first provide call.
     */
    public TopicQueueInternal topicQueueInternal;

    public BrokerCommonModule() {
    }

    public TopicQueue provideTopicQueue(HealthNodeMonitor healthNodeMonitor, TopicDataHelper topicDataHelper, Context context) {
        WLOG.i("SHS#DI#BrokerCommonModule", "provideTopicQueue()");
        return provideTopicQueueInternal(healthNodeMonitor, topicDataHelper, context);
    }

    // Lazily creates a single shared queue instance
    public TopicQueueInternal provideTopicQueueInternal(HealthNodeMonitor healthNodeMonitor, TopicDataHelper topicDataHelper, Context context) {
        WLOG.i("SHS#DI#BrokerCommonModule", "provideTopicQueueInternal()");
        // Arguments passed after the first build are ignored, since the cached instance is
        // returned as it is.
        if (this.topicQueueInternal == null) {
            this.topicQueueInternal = new TopicQueueBase(healthNodeMonitor, topicDataHelper, context);
            WLOG.i("SHS#DI#BrokerCommonModule", "provideTopicQueueInternal() newInstance");
        }
        return this.topicQueueInternal;
    }
}
