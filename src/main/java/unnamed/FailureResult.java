/*
 * Wraps a Throwable as a failure value; the shared FAILURE_INSTANCE carries a fixed
 * FailureException.
 */
package unnamed;

public final class FailureResult {
    public static final FailureResult FAILURE_INSTANCE = new FailureResult(new FailureException("Failure occurred while trying to finish a future."));
    public final Throwable cause;

    public FailureResult(Throwable th) {
        boolean debug = FailureFlags.DEBUG;
        // Calling getClass throws a NullPointerException on a null throwable, so cause is never
        // null.
        th.getClass();
        this.cause = th;
    }
}
