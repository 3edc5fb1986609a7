/*
 * Adapts a plain Executor into a dispatcher. dispatch hands each Runnable to the executor, and
 * close shuts the executor down when it is an ExecutorService. Equality, hashing and the string
 * form all follow the wrapped executor object. If the executor rejects a task, the rejection goes
 * to the context's cancellation handler, if there is one, as a CancellationException, and the task
 * is then handed to the shared fallback dispatcher.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class ExecutorDispatcher extends ExecutorDispatcherBase implements DispatcherCapability {
    public final Executor executor;

    public ExecutorDispatcher(Executor executor) {
        this.executor = executor;
        Method policyMethod = ExecutorHelper.removeOnCancelMethod;
        // Applies the cached policy method to scheduled executors; any failure is ignored
        try {
            // Only a ScheduledThreadPoolExecutor gets the reflective call with TRUE; other
            // executors are left as they are, and a null cached method skips the call.
            ScheduledThreadPoolExecutor scheduledExecutor = executor instanceof ScheduledThreadPoolExecutor ? (ScheduledThreadPoolExecutor) executor : null;
            if (scheduledExecutor != null) {
                Method method = ExecutorHelper.removeOnCancelMethod;
                if (method != null) {
                    method.invoke(scheduledExecutor, Boolean.TRUE);
                }
            }
        } catch (Throwable unused) {
        }
    }

    @Override // unnamed.ExecutorDispatcherBase
    public final void dispatch(TaskContext context, Runnable runnable) {
        try {
            this.executor.execute(runnable);
        } catch (RejectedExecutionException e) {
            // initCause keeps the RejectedExecutionException as the cause, so the handler can see
            // why the task was not run.
            CancellationException cancellationException = new CancellationException("The task was rejected");
            cancellationException.initCause(e);
            CancellationHandler cancellationHandler = (CancellationHandler) context.get(ContextKeys.CANCELLATION_HANDLER);
            if (cancellationHandler != null) {
                cancellationHandler.cancel(cancellationException);
            }
            // This runs after the cancellation notice, so a rejected task is still handed on
            // rather than dropped.
            SharedDispatchers.FALLBACK.dispatch(context, runnable);
        }
    }

    @Override
    public final void close() {
        Executor executor = this.executor;
        // Executors that are not an ExecutorService cannot be shut down, so close does nothing for
        // them.
        ExecutorService executorService = executor instanceof ExecutorService ? (ExecutorService) executor : null;
        if (executorService != null) {
            executorService.shutdown();
        }
    }

    @Override
    public final boolean equals(Object obj) {
        // Compares executors by reference, to match hashCode's identity hash, even if the executor
        // overrides equals.
        return (obj instanceof ExecutorDispatcher) && ((ExecutorDispatcher) obj).executor == this.executor;
    }

    @Override
    public final int hashCode() {
        return System.identityHashCode(this.executor);
    }

    @Override
    public final String toString() {
        return this.executor.toString();
    }
}
