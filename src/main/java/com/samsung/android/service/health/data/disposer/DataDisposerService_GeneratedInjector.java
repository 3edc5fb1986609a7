/*
 * Declares the callback a component uses to fill a DataDisposerService's dependencies.
 */
package com.samsung.android.service.health.data.disposer;

public interface DataDisposerService_GeneratedInjector {
    void injectDataDisposerService(DataDisposerService dataDisposerService);
}
