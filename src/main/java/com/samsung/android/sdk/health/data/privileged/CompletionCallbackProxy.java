package com.samsung.android.sdk.health.data.privileged;

import com.samsung.android.sdk.health.data.privileged.internal.CompletionCallbackDistributor;
import com.samsung.android.sdk.health.data.privileged.internal.CompletionFutureTask;
import com.samsung.android.sdk.health.data.privileged.internal.ErrorStatus;

/**
 * The one callback binder the platform answers through: it ends the task waiting under the
 * callback id and forgets it. An unknown id is ignored.
 */
public class CompletionCallbackProxy extends ICompletionCallback.Stub {
    public final CompletionCallbackDistributor distributor;

    public CompletionCallbackProxy(CompletionCallbackDistributor distributor) {
        this.distributor = distributor;
    }

    @Override
    public void onCompleted(long callbackId) {
        CompletionFutureTask task = (CompletionFutureTask) distributor.tasks.remove(callbackId);
        if (task != null) {
            task.complete();
        }
    }

    @Override
    public void onFailure(long callbackId, ErrorStatus error) {
        CompletionFutureTask task = (CompletionFutureTask) distributor.tasks.remove(callbackId);
        if (task != null) {
            task.setError(error.getException());
        }
    }
}
