/*
 * Fills TrackerProviderService.stepDataTracker from a Dagger provider. injectMembers takes one
 * value from the provider per call and passes it to the static setter, which generated code may
 * also call directly with an already obtained tracker.
 */
package com.samsung.android.service.health.tracking.requesthandler;

import javax.inject.Provider;

import com.samsung.android.service.health.tracking.tracker.steps.StepsDataTracker;

import dagger.MembersInjector;

public final class TrackerProviderService_MembersInjector implements MembersInjector<TrackerProviderService> {
    private final Provider<StepsDataTracker> stepDataTrackerProvider;

    public TrackerProviderService_MembersInjector(Provider<StepsDataTracker> stepDataTrackerProvider) {
        this.stepDataTrackerProvider = stepDataTrackerProvider;
    }

    @Override
    public void injectMembers(TrackerProviderService instance) {
        // Whether each call yields a new or shared StepsDataTracker is decided by the provider's
        // scope, not here.
        injectStepDataTracker(instance, stepDataTrackerProvider.get());
    }

    public static MembersInjector<TrackerProviderService> create(Provider<StepsDataTracker> stepDataTrackerProvider) {
        return new TrackerProviderService_MembersInjector(stepDataTrackerProvider);
    }

    public static void injectStepDataTracker(TrackerProviderService instance, StepsDataTracker stepDataTracker) {
        // Writes the field directly, so it cannot be private in TrackerProviderService.
        instance.stepDataTracker = stepDataTracker;
    }
}
