/*
 * Hands out completion callbacks, each tagged with a fresh id and registered against its task in a
 * shared map, and all of them routed through the one proxy built around this single instance.
 */
package com.samsung.android.sdk.health.data.privileged.internal;

import java.util.concurrent.ConcurrentHashMap;

import com.samsung.android.sdk.health.data.privileged.ICompletionCallback;

import com.samsung.android.sdk.health.data.privileged.CompletionCallbackProxy;

/**
 * @hide
 */
public class CompletionCallbackDistributor {
    public static final CompletionCallbackDistributor instance = new CompletionCallbackDistributor();
    public final ConcurrentHashMap tasks = new ConcurrentHashMap<>();
    public long nextId = 0;

    public final CompletionCallbackProxy callback = new CompletionCallbackProxy(this);

    // Registers the task under a new id and returns a callback routed through the shared proxy.
    public static synchronized CompletionCallback getCallback(CompletionFutureTask task) {
        // The task is stored under nextId before the increment, so the map key equals the returned
        // callbackId: the first call stores under 0 and the next under 1.
        instance.tasks.put(instance.nextId, task);
        long callbackId = instance.nextId++;
        ICompletionCallback cb = instance.callback;
        CompletionCallback completionCallback = new CompletionCallback();
        completionCallback.callbackId = callbackId;
        completionCallback.callback = cb;
        return completionCallback;
    }
}
