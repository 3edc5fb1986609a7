/*
 * A Cursor future that is filled from outside through setResult or setError and is returned by
 * readData and readChangedData. Its get runs the attached read on the caller's thread, then
 * returns the cursor or throws the stored error.
 */
package com.samsung.android.sdk.health.data.privileged.internal;

import android.database.Cursor;

import com.samsung.android.sdk.health.data.privileged.exception.PrivHealthDataException;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * @hide
 */
public class ReadDataFutureTask extends FutureTask<Cursor> {
    public Runnable runnable;

    public ReadDataFutureTask() {
        // The callable only satisfies the FutureTask constructor; the result comes from setResult
        // and setError.
        super(new Callable<Cursor>() {
            @Override
            public Cursor call() {
                return null;
            }
        });
    }

    public void setRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    public void setResult(Cursor result) {
        this.set(result);
    }

    public void setError(Throwable error) {
        this.setException(error);
    }

    @Override
    public Cursor get(long timeout, TimeUnit unit) throws
        ExecutionException, InterruptedException, TimeoutException {
        // The read runs before waiting, so no work happens until get is called; setRunnable must
        // come first, and each get call runs the read again.
        this.runnable.run();

        try {
            return super.get(timeout, unit);
        } catch (ExecutionException e) {
            // Library exceptions are rethrown directly with their own type and code; any other
            // cause stays wrapped in the ExecutionException.
            if (e.getCause() instanceof PrivHealthDataException) {
                throw (PrivHealthDataException) e.getCause();
            }
            throw e;
        }
    }

    @Override
    public Cursor get() throws ExecutionException, InterruptedException {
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
