/*
 * Turns a pedometer insert request into a deferred future. The list and the future are bound into
 * a task that starts only when the caller invokes get on the returned future, which then waits for
 * the future's outcome.
 */
package com.samsung.android.sdk.health.data.privileged.internal;

import com.samsung.android.sdk.health.data.privileged.PedometerDataInjector;
import com.samsung.android.sdk.health.data.privileged.PrivilegedDataService;
import com.samsung.android.sdk.health.data.privileged.data.PedometerData;

import java.util.List;
import java.util.concurrent.Future;

import unnamed.PedometerInsertTask;

/**
 * @hide
 */
public class PedometerDataInjectorImpl implements PedometerDataInjector {

    public final PrivilegedDataService service;

    public PedometerDataInjectorImpl(PrivilegedDataService service) {
        this.service = service;
    }

    @Override
    public Future<Void> insertPedometerData(List<PedometerData> list_request_inject_pedometer_datajson) {
        CompletionFutureTask futureResult = new CompletionFutureTask();
        Runnable run = new PedometerInsertTask(3, this, list_request_inject_pedometer_datajson,
                futureResult);
        // The runnable must be attached before the future is returned, because get runs it
        // unconditionally.
        futureResult.setRunnable(run);
        return futureResult;
    }
}
