/*
 * Dagger provider for MessageDeliveryDelegatorImpl: it holds one provider per constructor argument
 * and, on each get(), asks both for a value and passes them to the constructor, so every call
 * yields a new delegator instance.
 */
package com.samsung.android.service.health.annotation.gen;

import javax.inject.Provider;

public final class MessageDeliveryDelegatorImpl_Factory implements Provider<MessageDeliveryDelegatorImpl> {
  private final Provider<com_samsung_android_service_health_annotation_gen_Ms_UserPermissionManager> userPermissionManagerProvider;
  private final Provider<com_samsung_android_service_health_annotation_gen_Ms_UserProfileHelper> userProfileHelperProvider;

  public MessageDeliveryDelegatorImpl_Factory(
      Provider<com_samsung_android_service_health_annotation_gen_Ms_UserPermissionManager> userPermissionManagerProvider,
      Provider<com_samsung_android_service_health_annotation_gen_Ms_UserProfileHelper> userProfileHelperProvider) {
    this.userPermissionManagerProvider = userPermissionManagerProvider;
    this.userProfileHelperProvider = userProfileHelperProvider;
  }

  @Override
  public MessageDeliveryDelegatorImpl get() {
    // Arguments are fetched in constructor order, permission manager before profile helper;
    // whether either provider hands back a shared or a fresh object is up to that provider.
    return newInstance(userPermissionManagerProvider.get(), userProfileHelperProvider.get());
  }

  public static MessageDeliveryDelegatorImpl newInstance(
      com_samsung_android_service_health_annotation_gen_Ms_UserPermissionManager userPermissionManager,
      com_samsung_android_service_health_annotation_gen_Ms_UserProfileHelper userProfileHelper) {
    return new MessageDeliveryDelegatorImpl(userPermissionManager, userProfileHelper);
  }
}
