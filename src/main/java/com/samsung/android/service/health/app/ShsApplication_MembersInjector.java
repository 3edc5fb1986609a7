/*
 * Static setters that assign each injectable field of ShsApplication, one method per field: the
 * two delegators, the message broker, the data manager and the starter. They write the fields
 * directly without null checks, so the injecting component must supply every value, and the fields
 * must be non-private and reachable from this package.
 */
package com.samsung.android.service.health.app;

import com.samsung.android.service.health.Starter;
import com.samsung.android.service.health.annotation.delegate.MessageDeliveryDelegator;
import com.samsung.android.service.health.annotation.delegate.TaskTriggerDelegator;
import com.samsung.android.service.health.data.DataManager;
import com.samsung.android.service.health.deviceinteraction.messagebroker.MessageBroker;

public final class ShsApplication_MembersInjector {
  public static void injectMTaskDelegator(ShsApplication instance, TaskTriggerDelegator mTaskDelegator) {
    instance.mTaskDelegator = mTaskDelegator;
  }

  public static void injectMMessageDelegator(ShsApplication instance,
      MessageDeliveryDelegator mMessageDelegator) {
    instance.mMessageDelegator = mMessageDelegator;
  }

  public static void injectMMessageBroker(ShsApplication instance, MessageBroker mMessageBroker) {
    instance.mMessageBroker = mMessageBroker;
  }

  public static void injectMDataManager(ShsApplication instance, DataManager mDataManager) {
    instance.mDataManager = mDataManager;
  }

  public static void injectMStarter(ShsApplication instance, Starter mStarter) {
    instance.mStarter = mStarter;
  }
}
