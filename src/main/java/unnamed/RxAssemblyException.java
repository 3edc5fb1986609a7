/*
 * Throwable that records where a reactive subscription was assembled and attaches that trace to
 * errors before they are delivered. reportError wraps the thread's current uncaught handler in an
 * AssemblyUncaughtHandler, trims the trace and chains it onto the error, then passes the error to
 * the sink chosen by the dispatcher's taskId. A finally block restores the original handler even
 * if delivery throws.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public final class RxAssemblyException extends Throwable {
    public static final List rxPackagePrefixes = Arrays.asList("com.samsung.android.sdk.shealth.data.privileged.tool.rxjava2debug", "io.reactive");
    public static final StackTraceElement rxSubscriptionMarker = new StackTraceElement("=============Rx was subscribed from above. Original trace is below", "=============", "", 0);

    public static void reportError(TaskDispatcher taskDispatcher, Throwable th, RxAssemblyException rxAssemblyException) {
        final Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.currentThread().getUncaughtExceptionHandler();
        try {
            Thread.currentThread().setUncaughtExceptionHandler(new AssemblyUncaughtHandler(uncaughtExceptionHandler, rxAssemblyException));
            trimStackTrace(th, rxAssemblyException);
            // taskId 4 to 7 choose the flowable, subscriber, maybe and observer sinks; every other
            // id is treated as a single sink.
            switch (taskDispatcher.taskId) {
                case 4:
                    ((FlowableSink) taskDispatcher.payload).onError(th);
                    return;
                case 5:
                    ((ItemSubscriber) taskDispatcher.payload).onError(th);
                    return;
                case 6:
                    ((MaybeSink) taskDispatcher.payload).onError(th);
                    return;
                case 7:
                    ((ItemObserver) taskDispatcher.payload).onError(th);
                    return;
                default:
                    ((SingleSink) taskDispatcher.payload).onError(th);
                    return;
            }
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(uncaughtExceptionHandler);
        }
    }

    public static void trimStackTrace(Throwable th, final RxAssemblyException rxAssemblyException) {
        final StackTraceElement[] stackTrace = rxAssemblyException.getStackTrace();
        // Example: for frames [rx, rx, app, rx] the index stops at 2 and the kept trace is [app,
        // rx]. If every frame matches a prefix, the loop ends without trimming and the trace stays
        // whole.
        int index = 0;
        // Skips the leading frames from the listed packages and keeps the trace from the first other frame
        outer:
        while (index < stackTrace.length) {
            for (Object prefix : rxPackagePrefixes) {
                final String className = stackTrace[index].getClassName();
                if (className != null && className.startsWith((String) prefix)) {
                    index++;
                    continue outer;
                }
            }
            try {
                // Failures here are ignored so that trimming never blocks error delivery.
                rxAssemblyException.setStackTrace(Arrays.copyOfRange(stackTrace, index, stackTrace.length));
            } catch (Throwable unused) {
            }
            break;
        }
        // Walks to the deepest cause, because initCause only attaches to a throwable whose cause
        // is not yet set. If even that one refuses, the error is delivered without the assembly
        // trace.
        while (th.getCause() != null) {
            th = th.getCause();
        }
        try {
            th.initCause(rxAssemblyException);
        } catch (Throwable unused2) {
        }
    }
}
