/*
 * Routes messages on UserProfileHelper's unit-setting topic to the given helper, starting only
 * once subscribe is called.
 */
package com.samsung.android.service.health.annotation.gen;

import com.samsung.android.service.health.base.message.MessageDelivery;
import com.samsung.android.service.health.data.util.UserProfileHelper;

import kotlin.Unit;

/**
 * Generated class. Subscribes UserProfileHelper.listenTopicUpdated to its topic in MessageDelivery.
 */
public final class com_samsung_android_service_health_annotation_gen_Ms_UserProfileHelper {
    private final UserProfileHelper instance;

    public com_samsung_android_service_health_annotation_gen_Ms_UserProfileHelper(UserProfileHelper instance) {
        this.instance = instance;
    }

    public void subscribe() {
        // The topic name comes from the helper's own constant. The handler returns Unit.INSTANCE
        // because it is a Kotlin function type.
        MessageDelivery.INSTANCE.subscribe(UserProfileHelper.TOPIC_UNIT_SETTING, message -> {
            instance.listenTopicUpdated(message);
            return Unit.INSTANCE;
        });
    }
}
