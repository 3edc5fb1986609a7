/*
 * A result-less future whose outcome is set from outside through complete or setError rather than
 * by running its callable. Its get runs the attached work on the caller's thread first and then
 * waits for that outcome.
 */
package com.samsung.android.sdk.health.data.privileged.internal;

import com.samsung.android.sdk.health.data.privileged.exception.PrivHealthDataException;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * @hide
 */
public class CompletionFutureTask extends FutureTask<Void> {
    public Runnable runnable;

    public CompletionFutureTask() {
        // The callable only satisfies the FutureTask constructor; completion comes from complete
        // and setError.
        super(new Callable<Void>() {
            @Override
            public Void call() {
                return null;
            }
        });
    }

    public void setRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    public void complete() {
        this.set(null);
    }

    public void setError(Throwable error) {
        this.setException(error);
    }

    @Override
    public Void get(long timeout, TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
        // setRunnable must have been called before get, and the runnable runs again on every get
        // call.
        this.runnable.run();

        try {
            return super.get(timeout, unit);
        } catch (ExecutionException e) {
            // Library exceptions are unwrapped so callers receive the specific
            // PrivHealthDataException subtype; any other cause stays wrapped in the
            // ExecutionException.
            if (e.getCause() instanceof PrivHealthDataException) {
                throw (PrivHealthDataException) e.getCause();
            }
            throw e;
        }
    }

    @Override
    public Void get() throws ExecutionException, InterruptedException {
        this.runnable.run();

        try {
            return super.get();
        } catch (ExecutionException e) {
            if (e.getCause() instanceof PrivHealthDataException) {
                throw (PrivHealthDataException) e.getCause();
            }
            throw e;
        }
    }
}
