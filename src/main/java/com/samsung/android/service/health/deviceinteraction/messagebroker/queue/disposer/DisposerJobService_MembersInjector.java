/*
 * Sets the topicDataHelper field of a DisposerJobService directly; the field must be visible to
 * this package for the assignment to compile.
 */
package com.samsung.android.service.health.deviceinteraction.messagebroker.queue.disposer;

import com.samsung.android.service.health.deviceinteraction.messagebroker.queue.database.TopicDataHelper;

public final class DisposerJobService_MembersInjector {
    public static void injectTopicDataHelper(DisposerJobService disposerJobService, TopicDataHelper topicDataHelper) {
        disposerJobService.topicDataHelper = topicDataHelper;
    }
}
