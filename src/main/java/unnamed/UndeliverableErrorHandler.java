/*
 * An RxJava error-hook consumer. It unwraps an UndeliverableException to its cause and logs the
 * resulting throwable under the RxJava_HOOK tag.
 */
package unnamed;

import io.reactivex.exceptions.UndeliverableException;

public final class UndeliverableErrorHandler implements sj {
    
    public final void accept(Object value) {
        Throwable t = (Throwable) value;
        Throwable error = t instanceof UndeliverableException ? t.getCause() : t;
        Logger.c("RxJava_HOOK", "Undeliverable exception received, not sure what to do ", error);
    }
}
