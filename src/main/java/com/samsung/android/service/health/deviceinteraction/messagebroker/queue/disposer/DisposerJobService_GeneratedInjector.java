/*
 * Declares the hook through which the generated component injects a DisposerJobService.
 */
package com.samsung.android.service.health.deviceinteraction.messagebroker.queue.disposer;

public interface DisposerJobService_GeneratedInjector {
    void injectDisposerJobService(DisposerJobService disposerJobService);
}
