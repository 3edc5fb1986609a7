/*
 * Static setters that write TestActivity's four injected fields: data manager, data backup, sync
 * trigger manager and topic queue. Each assigns the passed value as is, with no null check, so a
 * null binding leaves that field null until it is reassigned.
 */
package com.samsung.android.service.health.app;

import com.samsung.android.service.health.base.contract.DataBackup;
import com.samsung.android.service.health.base.message.TopicQueue;
import com.samsung.android.service.health.data.DataManager;
import com.samsung.android.service.health.deviceinteraction.sync.policy.SyncTriggerManager;

public final class TestActivity_MembersInjector {
  public static void injectDataManager(TestActivity instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectDataBackup(TestActivity instance, DataBackup dataBackup) {
    instance.dataBackup = dataBackup;
  }

  public static void injectSyncTriggerManager(TestActivity instance,
      SyncTriggerManager syncTriggerManager) {
    instance.syncTriggerManager = syncTriggerManager;
  }

  public static void injectTopicQueue(TestActivity instance, TopicQueue topicQueue) {
    instance.topicQueue = topicQueue;
  }
}
