/*
 * Implements the init() hook by calling subscribe() on its two injected helpers, the permission
 * manager first and then the profile helper.
 */
package com.samsung.android.service.health.annotation.gen;

import com.samsung.android.service.health.annotation.delegate.MessageDeliveryDelegator;

public class MessageDeliveryDelegatorImpl implements MessageDeliveryDelegator {
    public com_samsung_android_service_health_annotation_gen_Ms_UserPermissionManager userPermissionManager;
    public com_samsung_android_service_health_annotation_gen_Ms_UserProfileHelper userProfileHelper;
    public MessageDeliveryDelegatorImpl(com_samsung_android_service_health_annotation_gen_Ms_UserPermissionManager userPermissionManager, com_samsung_android_service_health_annotation_gen_Ms_UserProfileHelper userProfileHelper) {
        this.userPermissionManager = userPermissionManager;
        this.userProfileHelper = userProfileHelper;
    }

    @Override
    public void init() {
        // Neither field is null-checked, so both must be set before init() runs, and the calls
        // happen in this fixed order.
        userPermissionManager.subscribe();
        userProfileHelper.subscribe();
    }
}
