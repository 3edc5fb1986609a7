/*
 * Routes every message on the "PERMISSION" topic of MessageDelivery to the given
 * UserPermissionManager, starting only once subscribe is called.
 */
package com.samsung.android.service.health.annotation.gen;

import com.samsung.android.service.health.base.message.MessageDelivery;
import com.samsung.android.service.health.data.permission.UserPermissionManager;

import kotlin.Unit;

/**
 * Generated class. Subscribes UserPermissionManager.onNewTopic to its topic in MessageDelivery.
 */
public final class com_samsung_android_service_health_annotation_gen_Ms_UserPermissionManager {
    private final UserPermissionManager instance;

    public com_samsung_android_service_health_annotation_gen_Ms_UserPermissionManager(UserPermissionManager instance) {
        this.instance = instance;
    }

    public void subscribe() {
        // The handler is a Kotlin function type, so the lambda returns Unit.INSTANCE after passing
        // the message to onNewTopic.
        MessageDelivery.INSTANCE.subscribe("PERMISSION", message -> {
            instance.onNewTopic(message);
            return Unit.INSTANCE;
        });
    }
}
