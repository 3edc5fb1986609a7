/*
 * Component contract that injects TrackerProviderService from its Hilt base class.
 */
package com.samsung.android.service.health.tracking.requesthandler;

public interface TrackerProviderService_GeneratedInjector {
    void injectTrackerProviderService(TrackerProviderService trackerProviderService);
}
