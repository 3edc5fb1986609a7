/*
 * A message-only Throwable whose fillInStackTrace returns itself, so creating one records no stack
 * frames.
 */
package unnamed;

public final class NoStackTraceException extends Throwable {
    @Override
    public final Throwable fillInStackTrace() {
        return this;
    }

    public NoStackTraceException(String str) {
        super(str);
    }
}
