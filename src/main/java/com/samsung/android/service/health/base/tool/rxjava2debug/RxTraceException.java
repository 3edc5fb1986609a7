package com.samsung.android.service.health.base.tool.rxjava2debug;

import io.reactivex.exceptions.OnErrorNotImplementedException;

import java.util.Arrays;
import java.util.List;

/**
 * Throwable built at subscribe time only to carry that call's stack. It is chained as the cause of
 * the deepest throwable in an error.
 */
public class RxTraceException extends Throwable {
    /**
     * Leading frames whose class starts with one of these prefixes are dropped from the trace.
     */
    public static final List<String> TRACE_BASELINE_IGNORE = Arrays.asList(new String[]{"com.samsung.android.service.health.base.tool.rxjava2debug", "io.reactive"});
    /**
     * Synthetic frame that prints as a separator line between the subscription frame and the
     * original trace.
     */
    public static final StackTraceElement TRACE_ELEMENT_GUIDE_LINE = new StackTraceElement("=============Rx was subscribed from above. Original trace is below", "=============", "", 0);

    public interface Consumer<T extends Throwable> {
        void accept(T t);
    }

    /**
     * Walks to the deepest cause and chains the trace there, unless a trace is already chained in
     * the cause chain. initCause throws if that cause was
     * already set, and then the chain stays as it was. The same throwable is always returned.
     */
    public static Throwable decorateThrowable(Throwable originalThrowable, RxTraceException traceThrowable) {
        traceThrowable.adjustStackTraces();
        Throwable rootCause = originalThrowable;
        while (rootCause.getCause() != null) {
            rootCause = rootCause.getCause();
            if (rootCause instanceof RxTraceException) {
                return originalThrowable;
            }
        }
        try {
            rootCause.initCause(traceThrowable);
        } catch (Throwable th) {
            // the cause can't be set; keep the original chain
        }
        return originalThrowable;
    }

    public static void decorateThrowable(Consumer<Throwable> errorConsumer, Throwable exception, RxTraceException traceException) {
        // The thread's handler is swapped only while the consumer runs. The finally block restores
        // it even when accept returns normally.
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        try {
            // prepend the subscription trace to an unhandled OnErrorNotImplementedException
            Thread.currentThread().setUncaughtExceptionHandler((t, e) -> {
                // The previous handler is put back first, so a second uncaught exception goes
                // straight to it.
                Thread.currentThread().setUncaughtExceptionHandler(handler);
                if (e instanceof OnErrorNotImplementedException) {
                    StackTraceElement[] traces = e.getStackTrace();
                    StackTraceElement[] merged = new StackTraceElement[(traces.length + 2)];
                    // Only the first frame of the subscription trace is prepended, then the
                    // separator. A trace of 10 frames becomes 12.
                    merged[0] = traceException.getStackTrace()[0];
                    merged[1] = TRACE_ELEMENT_GUIDE_LINE;
                    System.arraycopy(traces, 0, merged, 2, traces.length);
                    e.setStackTrace(merged);
                }
                handler.uncaughtException(t, e);
            });
            decorateThrowable(exception, traceException);
            errorConsumer.accept(exception);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
    }

    /**
     * Stops at the first frame outside the ignored prefixes and keeps the rest. If every frame
     * matches, the trace is left as is.
     */
    public final void adjustStackTraces() {
        StackTraceElement[] stackTrace = getStackTrace();
        int i = 0;
        // skip the leading frames that belong to ignored packages
        outer:
        while (i < stackTrace.length) {
            for (String ignore : TRACE_BASELINE_IGNORE) {
                String traceClass = stackTrace[i].getClassName();
                if (traceClass != null && traceClass.startsWith(ignore)) {
                    i++;
                    continue outer;
                }
            }
            try {
                setStackTrace((StackTraceElement[]) Arrays.copyOfRange(stackTrace, i, stackTrace.length));
            } catch (Throwable th) {
                // keep the full trace
            }
            break;
        }
    }
}
