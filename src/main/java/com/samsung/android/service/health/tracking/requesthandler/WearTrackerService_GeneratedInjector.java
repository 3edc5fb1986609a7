/*
 * Component contract that injects WearTrackerService from its Hilt base class.
 */
package com.samsung.android.service.health.tracking.requesthandler;

public interface WearTrackerService_GeneratedInjector {
    void injectWearTrackerService(WearTrackerService wearTrackerService);
}
